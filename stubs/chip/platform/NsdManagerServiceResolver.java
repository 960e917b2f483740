// Stand-in for the Matter SDK's chip.platform.NsdManagerServiceResolver: a platform service the CHIP stack would call;
// without the stack it only keeps the context.
package chip.platform;

import android.content.Context;

public class NsdManagerServiceResolver {
    private final Context context;

    public NsdManagerServiceResolver(Context context) {
        this.context = context;
    }
}
