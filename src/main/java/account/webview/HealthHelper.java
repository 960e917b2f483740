/*
 * Groups static hex and Unicode conversion helpers with an action that, given a stored Context,
 * records an analytics event and opens the privacy center screen. The conversions are independent
 * static functions. Only performAction reads the context field, which the Context-taking
 * constructors or getInstance fill in.
 */
package account.webview;


import app.ui.listeners.PerformableAction;





import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;


import com.transsion.xuanniao.account.help.view.PrivacyCenterActivity;






import mifi.logging.DisplayUtils;





import tech.belraria.lib.athena.AthenaImpl;

/*  HealthHelper.java  */
public final class HealthHelper implements PerformableAction {

    public static HealthHelper fallbackInstance;
    public static volatile HealthHelper volatileInstance;

    /**
     * Set by getInstance on its first call and reused afterwards.
     */
    public static HealthHelper instance;
    public Context context;

    public HealthHelper() {
    }

    /**
     * Both branches keep the context; mode 1 also opens the private "SettingSP" preferences file
     * first, without holding on to the returned object.
     */
    public HealthHelper(Context context, int mode) {
        if (mode == 1) {
            this.context = context;
            context.getSharedPreferences("SettingSP",  Context.MODE_PRIVATE);
            return;
        }

        this.context = context;
    }
    
    public HealthHelper(Context context) {
            this.context = context;
    }

    /**
     * 将字母或数字转换成十进制
     *
     * @param hex
     * @return
     */
    public static byte hexCharToByte(char hex) {
        // The index in the uppercase digit table is the value, e.g. 'C' gives 12; lowercase
        // letters and any other character give -1.
        return (byte) "0123456789ABCDEF".indexOf(hex);
    }

    /**
     * 字节数组转16进制字符串
     *
     * @param data
     * @return
     */
    public static String bytes2HexString(byte[] data) {
        String android2md5 = "";
        for (int i = 0; i < data.length; i++) {
            // Masking with 0xFF turns a negative byte into 0..255, so -1 becomes "ff" rather than
            // a sign-extended value.
            String hex = Integer.toHexString(data[i] & 0xFF);
            if (hex.length() == 1) {
                hex = "0" + hex;
            }
            android2md5 += hex.toLowerCase();
        }
        return android2md5;
    }

    /**
     * Later calls return the first instance and ignore their context argument.
     */
    public static HealthHelper getInstance(Context context) {
        if (instance == null) {
            instance = new HealthHelper(context);
        }
        return instance;
    }

    /**
     * 16进制转10进制
     *
     * @param hex
     * @return
     */
    public static int hexStringToAlgorism(String hex) {
        hex = hex.toUpperCase();
        int max = hex.length();
        int result = 0;
        // Walks from the last character so its position from the right is the power of 16; "1F"
        // gives 15*1 + 1*16 = 31.
        for (int i = max; i > 0; i--) { // 字符串从最低位开始取
            char c = hex.charAt(i - 1);
            int algorism;
            if (c >= '0' && c <= '9') { // 如果在“09”之间
                algorism = c - '0';
            } else {
                // Subtracting 55 maps 'A'..'F' to 10..15 after the uppercasing above.
                algorism = c - 55; // 如果为“A~F”
            }
            result += Math.pow(16, max - i) * algorism;
        }
        return result;
    }

    /**
     * 将hex字符串转换为byte数组
     *
     * @param hexString
     * @return byte[]
     */
    public static byte[] hexStringToBytes(String hexString) {
        if (TextUtils.isEmpty(hexString)) {
            return null;
        }
        hexString = hexString.toUpperCase();
        // An odd length drops the last character, so "1A2" yields one byte, 0x1A.
        int length = hexString.length() / 2;
        // 转换成char数组
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            // The high nibble is shifted left four and ORed with the low one; "FF" becomes
            // (byte)0xFF, i.e. -1.
            d[i] = (byte) (hexCharToByte(hexChars[pos]) << 4 | hexCharToByte(hexChars[pos + 1]));
        }
        return d;
    }

    /**
     * 将英文字符串转为unicode字符串
     *
     * @param text
     * @return
     */
    public static String string2unicode(String text) {
        String unicode = "";
        for (int i = 0; i < text.length(); i++) {
            // 转换为unicode
            int codePoint = text.charAt(i);
            if (codePoint < 32 || codePoint == 8197 || (codePoint >= 127 && codePoint <= 159)) {
                continue;
            } else if (codePoint == 9924 || codePoint == 9748) {
                continue;
            } else if (i == text.length() - 1 && codePoint <= 32) {
                continue;
            }
            String hexString = Integer.toHexString(codePoint).toUpperCase();
            // Pads to four digits; 'A' (65) becomes "41" and then "0041".
            if (hexString.length() == 2) {
                hexString = "00" + hexString;
            } else if (hexString.length() == 3) {
                hexString = "0" + hexString;
            } else if (hexString.length() == 1) {
                hexString = "000" + hexString;
            }
            unicode = unicode + hexString;
        }
        DisplayUtils.i("推送的内容 = " + text + ",unicode =" + unicode, "test");
        return unicode;
    }

    /**
     * 查看隐私中心
     */
    @Override
    public void performAction() {
        // Needs a context set by a constructor; the no-argument constructor leaves it null.
        Context context = this.context;
        AthenaImpl athena = AthenaImpl.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString("link", "help");
        // The bundle carries link=help under this event name before the activity starts.
        athena.trackAccountEvent(bundle, "agreement_up_ln_cl");
        context.startActivity(new Intent(context, PrivacyCenterActivity.class));
    }


    public static void throwInstantiateGlideModuleException(
            Class clazz, ReflectiveOperationException e) {
        // Always throws, keeping the reflective failure as the cause so its stack trace stays
        // attached.
        throw new RuntimeException("Unable to instantiate GlideModule implementation for " + clazz, e);
    }

}
