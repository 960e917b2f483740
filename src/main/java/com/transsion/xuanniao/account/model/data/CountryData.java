package com.transsion.xuanniao.account.model.data;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The country list of the phone-number pickers, with the time it was fetched and how long it stays valid. */
public class CountryData implements Serializable {
    public ArrayList<Country> countries;
    public long baseTime;
    public long validity;

    /** One country: dialing code, ISO region, localized and English names. */
    public static class Country implements Serializable {
        public String code;
        public String countryCode;
        public String displayName;
        public String country;
        public String countryName;
        public String language;
        public boolean isSelected;
    }

    /** The device's region: the SIM's, else the network's, else the locale's. */
    public static String getRegion(Context context) {
        String region = null;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            region = tm.getSimCountryIso();
            if (TextUtils.isEmpty(region)) {
                region = tm.getNetworkCountryIso();
            }
        }
        if (TextUtils.isEmpty(region)) {
            region = Locale.getDefault().getCountry();
        }
        return region == null ? "" : region.toUpperCase(Locale.ROOT);
    }

    /** The dialing code of the device's region, or "" when the list does not hold it. */
    public static String getCountryCode(Context context, List<Country> countries) {
        if (countries == null) {
            return "";
        }
        String region = getRegion(context);
        for (Country c : countries) {
            if (c != null && region.equalsIgnoreCase(c.countryCode)) {
                return c.code == null ? "" : c.code;
            }
        }
        return "";
    }

    /** The ISO region of a dialing code; the device's region when the list does not hold it. */
    public static String getCode(Context context, String dialCode, List<Country> countries) {
        if (countries != null && !TextUtils.isEmpty(dialCode)) {
            for (Country c : countries) {
                if (c != null && dialCode.equals(c.code) && !TextUtils.isEmpty(c.countryCode)) {
                    return c.countryCode;
                }
            }
        }
        return getRegion(context);
    }

    /** The English name of the country shown as displayName; displayName itself when not listed. */
    public static String getEnName(Context context, String displayName, List<Country> countries) {
        if (countries != null && displayName != null) {
            for (Country c : countries) {
                if (c != null && displayName.equals(c.displayName)) {
                    return c.country;
                }
            }
        }
        return displayName;
    }

    /** A list built from the platform's regions, used while no list was fetched yet (no dialing codes). */
    public static CountryData makeCountryData(Context context) {
        CountryData data = new CountryData();
        data.countries = new ArrayList<>();
        String language = Locale.getDefault().getLanguage();
        for (String iso : Locale.getISOCountries()) {
            Locale locale = new Locale("", iso);
            Country c = new Country();
            c.countryCode = iso;
            c.code = "";
            c.displayName = locale.getDisplayCountry();
            c.country = locale.getDisplayCountry(Locale.ENGLISH);
            c.countryName = c.displayName;
            c.language = language;
            data.countries.add(c);
        }
        return data;
    }
}
