// Stand-in for the BES OTA SDK (packed by the maker as besotaaar, not served by any Maven
// registry): the UUID of the OTA service; here the serial-port (SPP) profile's UUID, which the
// stand-in's link opens.
package com.transsion.besotaaar.bes.bessdk;

import java.util.UUID;

public final class BesSdkConstants {
    public static final UUID BES_OTA_SERVICE_OTA_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private BesSdkConstants() {
    }
}
