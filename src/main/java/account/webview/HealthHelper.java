package account.webview;


import app.ui.listeners.PerformableAction;





import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;


import com.transsion.athena.data.athena;
import com.transsion.xuanniao.account.help.view.PrivacyCenterActivity;





import isSubmitting.PreferenceHelper;

import mifi.logging.AppContext;
import mifi.logging.DisplayUtils;





import tech.belraria.lib.athena.AthenaImpl;

/*  HealthHelper.java  */
public final class HealthHelper implements PerformableAction {

    public static HealthHelper fallbackInstance;
    public static volatile HealthHelper volatileInstance;

    public static HealthHelper instance;
    public Context context;

    public HealthHelper() {
    }

    public HealthHelper(Context context, int mode) {
        // Mode 1 also opens the "SettingSP" preferences. Every other mode only stores the context.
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
        // Returns the digit's value from 0 to 15. indexOf gives -1 for any character outside the
        // table, including lowercase letters.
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
            // Masking with 0xFF turns a negative byte into 0 to 255, so the byte -1 becomes "ff"
            // and not "ffffffff".
            String hex = Integer.toHexString(data[i] & 0xFF);
            // A single digit is padded, so the byte 10 becomes "0a" and every byte produces
            // exactly two characters. An empty array returns "".
            if (hex.length() == 1) {
                hex = "0" + hex;
            }
            android2md5 += hex.toLowerCase();
        }
        return android2md5;
    }

    public static HealthHelper getInstance(Context context) {
        // The context from the first call is kept. Context arguments on later calls are ignored.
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
        for (int i = max; i > 0; i--) { // 字符串从最低位开始取
            char c = hex.charAt(i - 1);
            int algorism;
            if (c >= '0' && c <= '9') { // 如果在“09”之间
                algorism = c - '0';
            } else {
                // Subtracting 55 maps 'A' (65) to 10, up to 'F' (70), which maps to 15.
                algorism = c - 55; // 如果为“A~F”
            }
            // Worked example: "1A" gives 10 × 16^0 + 1 × 16^1 = 26. An empty string returns 0.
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
        // A null or empty input returns null, not an empty array.
        if (TextUtils.isEmpty(hexString)) {
            return null;
        }
        // The string is uppercased first because hexCharToByte only finds uppercase digits.
        hexString = hexString.toUpperCase();
        // With an odd length the last character is ignored. For example, "ABC" gives the single
        // byte 0xAB.
        int length = hexString.length() / 2;
        // 转换成char数组
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            // Worked example: "1F" gives (1 << 4) | 15 = 0x1F, which is 31.
            d[i] = (byte) (hexCharToByte(hexChars[pos]) << 4 | hexCharToByte(hexChars[pos + 1]));
        }
        return d;
    }

    /**
     * 将英文字符串转为unicode字符串
     *
     * @param str
     * @return
     */
    public static String string2unicode(String str) {
        String unicode = "";
        for (int i = 0; i < str.length(); i++) {
            // 转换为unicode
            int codePoint = str.codePointAt(i);
            // Control characters below 32, the range 127 to 159, and code point 8197 are dropped
            // from the output.
            if (codePoint < 32 || codePoint == 8197 || (codePoint >= 127 && codePoint <= 159)) {
                continue;
            } else if (codePoint == 9924 || codePoint == 9748) {
                continue;
            } else if (i == str.length() - 1 && codePoint <= 32) {
                continue;
            }
            String hexString = Integer.toHexString(codePoint).toUpperCase();
            // Every code point up to FFFF is padded to four hex digits, so "A" becomes "0041".
            if (hexString.length() == 2) {
                hexString = "00" + hexString;
            } else if (hexString.length() == 3) {
                hexString = "0" + hexString;
            } else if (hexString.length() == 1) {
                hexString = "000" + hexString;
            }
            unicode = unicode + hexString;
        }
        DisplayUtils.d("推送的内容 = " + str + ",unicode =" + unicode, "test");
        return unicode;
    }

    /**
     * 查看隐私中心
     */
    @Override
    public void performAction() {
        Context context = this.context;
        AthenaImpl athena = AthenaImpl.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString("link", "help");
        // The tap is tracked before the privacy center activity is started.
        athena.trackAccountEvent(bundle, "agreement_up_ln_cl");
        context.startActivity(new Intent(context, PrivacyCenterActivity.class));
    }

    /**
     * 计算卡路里
     * @param step
     * @param activeType
     * @return
     */
    public float calculateCalories(int step,int activeType){
        float result = 0;
        // When the 4096 function check passes, stride is derived from height and gender. Otherwise
        // the stored step_length is used, with a default of "71".
        if(AppContext.isSupportFunction_Second(4096,context)){
            if(activeType == 1) {
                String sHeight = PreferenceHelper.getInstance(context).preferences.getString("personage_height", "170");
                // Float.parseFloat throws NumberFormatException if the stored value is not
                // numeric. Nothing here catches it.
                float height = Float.parseFloat(sHeight);
                float weight = Float.parseFloat(PreferenceHelper.getInstance(context).getPersonageWeight());
                boolean gender = PreferenceHelper.getInstance(context).preferences.getBoolean("personage_gender_sp", true);
                double weightFactor;
                if (gender) {
                    height = height * 0.5461055f;
                    weightFactor = weight * 0.9288487;
                } else {
                    height = height * 0.5047813f;
                    weightFactor = weight * 1.23493;
                }
                // Worked example, running with gender true: height 170 gives 170 × 0.5461055 ≈
                // 92.84, and weight 60 gives 60 × 0.9288487 ≈ 55.73. For 1000 steps that is 92.84
                // × 55.73 × 1000 / 100000 ≈ 51.74.
                double calories = weightFactor * height * step / 100000.0;
                result = (float) calories;
                String msg = "跑步步数 =" + step + ",卡路里 =" + calories + ",性别 =" + gender + ",身高 =" + sHeight + ",体重 =" + weight;
                DisplayUtils.d(msg , "calculateCalories");
            }else if(activeType == 2 || activeType == 3
                    || activeType == 4){
                // Activity types 2, 3 and 4 always report 0 calories, whichever branch is taken.
                result = 0;
            }else {
                String sHeight =PreferenceHelper.getInstance(context).preferences.getString("personage_height", "170");
                float height = Float.parseFloat(sHeight);
                float weight = Float.parseFloat(PreferenceHelper.getInstance(context).getPersonageWeight());
                boolean gender = PreferenceHelper.getInstance(context).preferences.getBoolean("personage_gender_sp", true);
                double weightFactor;
                if (gender) {
                    height = height * 0.410267f;
                    weightFactor = weight * 0.5907296;
                } else {
                    height = height * 0.4151582f;
                    weightFactor = weight * 0.7918928;
                }
                // Same formula as running, with the walking factors. Height 170 and weight 60 with
                // gender true give about 69.75 × 35.44 × 1000 / 100000 ≈ 24.72 for 1000 steps.
                double calories = weightFactor * height * step / 100000.0;
                result = (float) calories;
                String msg = "走路步数 =" + step + ",卡路里 =" + calories + ",性别 =" + gender + ",身高 =" + sHeight + ",体重 =" + weight;
                DisplayUtils.d(msg , "calculateCalories");
            }
        }else {
            if(activeType == 1) {
                String length = PreferenceHelper.getInstance(context).preferences.getString("step_length", "71");
                String weight = PreferenceHelper.getInstance(context).getPersonageWeight();
                float stepDis = Float.parseFloat(length);
                float weightFloat = Float.parseFloat(weight);
                // Worked example: step_length 71, weight 60 and 1000 steps give 0.708 × 60 × 71 ×
                // 1000 / 100000 ≈ 30.16.
                double calories = 0.708 * weightFloat * stepDis * step / 100000.0;
                result = (float) calories;
                String msg = "常规步数 =" + step + ",卡路里 =" + calories + ",Length =" + stepDis + ",体重 =" + weightFloat;
                DisplayUtils.d(msg , "calculateCalories");
            }else if(activeType == 2 || activeType == 3
                    || activeType == 4){
                result = 0;
            }else {
                String length = PreferenceHelper.getInstance(context).preferences.getString("step_length", "71");
                String weight = PreferenceHelper.getInstance(context).getPersonageWeight();
                float stepDis = Float.parseFloat(length);
                float weightFloat = Float.parseFloat(weight);
                double calories = 0.708 * weightFloat * stepDis * step / 100000.0;
                result = (float) calories;
                String msg = "常规步数 =" + step + ",卡路里 =" + calories + ",Length =" + stepDis + ",体重 =" + weightFloat;
                DisplayUtils.d(msg , "calculateCalories");
            }
        }

        return result;
    }

    /**
     * 计算距离
     * @param step
     * @param activeType
     * @return
     */
    public float calculateDistance(int step,int activeType){
        float result = 0;
        if(AppContext.isSupportFunction_Second(4096,context)){
            if(activeType == 1) {
                String sHeight = PreferenceHelper.getInstance(context).preferences.getString("personage_height", "170");
                float height = Float.parseFloat(sHeight);
                boolean gender = PreferenceHelper.getInstance(context).preferences.getBoolean("personage_gender_sp", true);
                float stride;
                if (gender) {
                    stride = height * 0.5461055f;
                } else {
                    stride = height * 0.5047813f;
                }
                // Worked example: gender true, height 170 and 1000 running steps give 1000 × 92.84
                // / 100000 ≈ 0.928.
                result = step * stride / 100000.0f;
                String msg = "跑步步数 =" + step + ",路程=" + result + ",性别 =" + gender + ",身高 =" + height;
                DisplayUtils.d(msg , "calculateDistance");
            }else {
                String sHeight =PreferenceHelper.getInstance(context).preferences.getString("personage_height", "170");
                float height = Float.parseFloat(sHeight);
                boolean gender = PreferenceHelper.getInstance(context).preferences.getBoolean("personage_gender_sp", true);
                float stride;
                if (gender) {
                    stride = height * 0.410267f;
                } else {
                    stride = height * 0.4151582f;
                }
                result = step * stride / 100000.0f;
                String msg = "走路步数 =" + step + ",路程=" + result + ",性别 =" + gender + ",身高 =" + height;
                DisplayUtils.d(msg , "calculateDistance");
            }
        }else {
            if(activeType == 1) {
                String length = PreferenceHelper.getInstance(context).preferences.getString("step_length", "71");
                float stepDis = Float.parseFloat(length);
                // Worked example: step_length 71 and 1000 steps give 71000 / 100000 = 0.71. Both
                // activity branches compute the same value.
                result = step * stepDis / 100000.0f;
                String msg = "常规步数 =" + step + ",路程=" + result + ",Length =" + stepDis;
                DisplayUtils.d(msg , "calculateDistance");
            }else {
                String length = PreferenceHelper.getInstance(context).preferences.getString("step_length", "71");
                float stepDis = Float.parseFloat(length);
                result = step * stepDis / 100000.0f;
                String msg = "常规步数 =" + step + ",路程=" + result + ",Length =" + stepDis ;
                DisplayUtils.d(msg , "calculateDistance");
            }
        }

        return result;
    }
}
