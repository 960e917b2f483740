/*
 * Builds the country list for the SDK's configured language from the offline database and sorts it
 * for that language; it runs as an OfflineDataSource.QueryTask. Country names are looked up for
 * the full language code, then for its language part, then for English, stopping at the first
 * lookup that returns rows.
 */
package com.hzy.tvmao.offline;

import com.hzy.tvmao.KookongSDK;
import com.kookong.app.data.CountryList;
import com.kookong.app.service.CountryListServlet$1;
import com.kookong.sdk.db.DbUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import peace.org.db.dto.CountryInternational;
import peace.org.tm.ctrl.AddressW2;

class CountryListLoader implements OfflineDataSource.QueryTask {
    private final OfflineDataSource dbSource;

    public CountryListLoader(final OfflineDataSource dataSource) {
        this.dbSource = dataSource;
    }

    public CountryList loadCountries() throws Exception {
        final DbUtils dbUtils = dbSource.getDbUtils();
        final String languageCode = KookongSDK.getConfig().getLanguageCode();
        final int separatorIndex = languageCode.indexOf("_");
        final CountryList countryList = new CountryList();
        CountryInternational[] internationals = AddressW2.getCountryInternationals(dbUtils, languageCode);
        // With "zh_CN", a miss retries with "zh". A code without "_" gives separatorIndex -1 and
        // skips this retry, and so does an underscore at position 0.
        if (internationals.length == 0 && separatorIndex > 0) {
            internationals = AddressW2.getCountryInternationals(dbUtils, languageCode.substring(0,
                    separatorIndex));
        }
        if (internationals.length == 0) {
            internationals = AddressW2.getCountryInternationals(dbUtils, "en");
        }
        for (final CountryInternational international : internationals) {
            final CountryList.Country country = new CountryList.Country();
            country.countryCode = international.getCountryCode();
            country.countryName = international.getCountryName();
            countryList.countryList.add(country);
        }
        // The same split builds the sort Locale: "zh_CN" gives language "zh" and country "CN",
        // while a code with no usable underscore is used whole as the language. The locale stays
        // the configured one even when the names came from the English fallback.
        final Locale locale = (separatorIndex > 0) ? new Locale(languageCode.substring(0,
                separatorIndex), languageCode.substring(separatorIndex + 1, languageCode.length())) : new Locale(languageCode);
        final Comparator<CountryList.Country> comparator = new CountryListServlet$1(locale);
        // The list is sorted in place and that same list is returned.
        Collections.sort(countryList.countryList, comparator);
        return countryList;
    }

    @Override
    public Object execute() throws Exception {
        return loadCountries();
    }
}
