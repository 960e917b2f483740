// Stand-in for the Matter SDK's chip.platform.PreferencesConfigurationManager: a platform service the CHIP stack would call;
// without the stack it only keeps the context.
package chip.platform;

import android.content.Context;

public class PreferencesConfigurationManager {
    private final Context context;

    public PreferencesConfigurationManager(Context context) {
        this.context = context;
    }
}
