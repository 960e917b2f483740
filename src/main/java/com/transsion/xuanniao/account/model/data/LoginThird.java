/*
 * Holds a serializable third-party sign-in credential: the constructor stores one auth code as
 * both the public ticket and the private token, together with a provider type from the integer
 * constants. Two static checks decide whether a provider option applies on the device, one from a
 * system feature and one from a language string in the app's resources.
 */
package com.transsion.xuanniao.account.model.data;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.syretro.nebula.R;

import java.io.Serializable;

public class LoginThird implements Serializable {

    public String authTicket;
    private String thirdToken;

    public static final int FACEBOOK_TYPE = 1;
    public static final int GOOGLE_TYPE = 2;
    public static final int TWITTER_TYPE = 3;
    public static final int TECNO_TYPE = 4;
    public static final int INFINIX_TYPE = 5;
    public static final int ITEL_TYPE = 6;
    public static final int LINE_TYPE = 7;
    public static final int VK_TYPE = 8;
    public String clientId;
    private int thirdType;

    /**
     * Both authTicket and thirdToken start as the same code; setThirdToken later changes only the
     * token.
     */
    public LoginThird(int thirdType, String authCode) {
        super();
        this.thirdType = thirdType;
        this.authTicket = authCode;
        this.thirdToken = authCode;
    }

    public int getThirdType() {
        return thirdType;
    }

    public void setThirdType(int thirdType) {
        this.thirdType = thirdType;
    }

    public String getThirdToken() {
        return thirdToken;
    }

    public void setThirdToken(String thirdToken) {
        this.thirdToken = thirdToken;
    }

    /**
     * Returns false only when the device reports the feature "com.google.android.feature.RU"; any
     * exception from the package manager is logged and treated as supported.
     */
    public static boolean isFbSupport(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            return !packageManager.hasSystemFeature("com.google.android.feature.RU");
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Compares the localized language resource case-insensitively with "ru", "kk-rKZ" and
     * "uk-rUA"; with null resources the string stays empty and the result is false.
     */
    public static boolean isVKSupport(Context context) {
        String language = "";
        Resources resources = context.getResources();
        if (resources != null) {
            language = resources.getString(R.string.xn_language);
        }
        return "ru".equalsIgnoreCase(language) || "kk-rKZ".equalsIgnoreCase(language) ||
                "uk-rUA".equalsIgnoreCase(language);
    }
}
