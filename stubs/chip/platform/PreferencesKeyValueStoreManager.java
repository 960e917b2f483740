// Stand-in for the Matter SDK's chip.platform.PreferencesKeyValueStoreManager: a platform service the CHIP stack would call;
// without the stack it only keeps the context.
package chip.platform;

import android.content.Context;

public class PreferencesKeyValueStoreManager {
    private final Context context;

    public PreferencesKeyValueStoreManager(Context context) {
        this.context = context;
    }
}
