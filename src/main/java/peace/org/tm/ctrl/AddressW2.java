/*
 * Looks up the CountryInternational rows for one language code. It reuses the shared type 1 query
 * from CountryInternationalDaoFactory and appends a lang_code placeholder. It then binds the
 * caller's code, runs the statement through DbUtils and maps the three selected columns into
 * CountryInternational objects.
 */
package peace.org.tm.ctrl;

import query.SqlStatement;

import android.database.Cursor;

import com.kookong.sdk.db.DbUtils;

import java.util.ArrayList;

import mifi.callback.AppPreconditions;

import peace.org.db.dto.CountryInternational;
import peace.org.db.factory.CountryInternationalDaoFactory;
import peace.org.db.jdbc.RcRemoteKeyExtDaoImpl;

public abstract class AddressW2 {
    /**
     * A null str adds no bind argument for the placeholder. When no row matches, the result is an
     * empty array, never null.
     */
    public static CountryInternational[] getCountryInternationals(DbUtils dbUtils, String str) {
        RcRemoteKeyExtDaoImpl implDao = CountryInternationalDaoFactory.implDao;
        StringBuilder stringBuilder = new StringBuilder(64);
        stringBuilder.append(implDao.SQL_SELECT);
        stringBuilder.append(" WHERE lang_code= ?  ");
        SqlStatement statement = new SqlStatement(17, 0);
        if (str != null) {
            if (str.getClass().isArray()) {
                statement.addBindArgs((Object[]) (Object) str);
            } else {
                statement.addBindArgs(str);
            }
        }
        statement.setSql(stringBuilder.toString());
        Cursor execQuery = dbUtils.execQuery(statement);
        ArrayList arrayList = new ArrayList();
        // The array is built and returned inside try, so finally closes the cursor after it is
        // copied and also when mapping throws.
        try {
            while (execQuery.moveToNext()) {
                CountryInternational countryInternational = new CountryInternational();
                // Column positions follow the factory query's order: lang_code, country_code,
                // country_name.
                countryInternational.setLangCode(execQuery.getString(0));
                countryInternational.setCountryCode(execQuery.getString(1));
                countryInternational.setCountryName(execQuery.getString(2));
                arrayList.add(countryInternational);
            }
            CountryInternational[] countryInternationalArr = new CountryInternational[arrayList.size()];
            arrayList.toArray(countryInternationalArr);
            return countryInternationalArr;
        } finally {
            AppPreconditions.closeQuietly(execQuery);
        }
    }
}
