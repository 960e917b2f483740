// Stand-in for the account SDK's Athena tracker (tech.belraria.lib.athena, not served by any registry):
// account events go to the Athena stand-in as custom events of the account SDK's app id.
package tech.belraria.lib.athena;

import android.content.Context;
import android.os.Bundle;

import com.transsion.athenacust.AthenaCust;

public final class AthenaImpl {
    /** Athena app id of the account SDK's events (placeholder, as in PalmDefaultImpl). */
    private static final int ACCOUNT_APP_ID = 0;

    private static volatile AthenaImpl instance;

    private AthenaImpl() {
    }

    public static AthenaImpl getInstance(Context context) {
        if (instance == null) {
            synchronized (AthenaImpl.class) {
                if (instance == null) {
                    instance = new AthenaImpl();
                }
            }
        }
        return instance;
    }

    /** Sends event with the bundle's fields (none when bundle is null). */
    public void trackAccountEvent(Bundle bundle, String event) {
        new AthenaCust(event, ACCOUNT_APP_ID).trackCommon(bundle).submit();
    }
}
