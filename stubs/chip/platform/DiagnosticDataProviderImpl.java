// Stand-in for the Matter SDK's chip.platform.DiagnosticDataProviderImpl: a platform service the CHIP stack would call;
// without the stack it only keeps the context.
package chip.platform;

import android.content.Context;

public class DiagnosticDataProviderImpl {
    private final Context context;

    public DiagnosticDataProviderImpl(Context context) {
        this.context = context;
    }
}
