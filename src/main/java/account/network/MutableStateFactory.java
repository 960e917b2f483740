package account.network;

import android.content.Context;
import android.provider.Settings;

/** Device identity of the account requests: the device id and hex text of digests. */
public final class MutableStateFactory {
    private MutableStateFactory() {
    }

    /** The device's Android id ("" when unavailable). */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** Lowercase hex of the bytes, two digits each. */
    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
