/*
 * Runs a query made of this object's sqlPrefix, a caller-supplied WHERE clause and bind arguments,
 * and turns each result row into an RcBrandRemoteMap.
 */
package account.helper;

import account.address.SqlQuery;

import android.database.Cursor;

import com.kookong.sdk.db.DbUtils;

import java.util.ArrayList;

import mifi.callback.AppPreconditions;

import peace.org.db.dto.RcBrandRemoteMap;

// The rest of TableQuery: its IR-database role (the Kookong SDK's DbUtils), merged in by R8.
public class TableQuery {
    public final RcBrandRemoteMap[] find(DbUtils db, String where, Object parameters) {
        StringBuilder qs = new StringBuilder(64);
        qs.append(this.sqlPrefix);
        qs.append(" WHERE ");
        qs.append(where);
        qs.append(" ");
        SqlQuery s = new SqlQuery(17, 0);
        // An array is bound as separate arguments, in order. Any other object becomes a single
        // argument, and null parameters throw NullPointerException.
        if (parameters.getClass().isArray()) {
            s.addBindArgs((Object[]) parameters);
        } else {
            s.addBindArgs(parameters);
        }
        s.setSql(qs.toString());
        Cursor c = db.execQuery(s);
        ArrayList<RcBrandRemoteMap> ret = new ArrayList<>();
        // No rows give an empty array. The cursor is closed in every case, including when a row
        // fails to map.
        try {
            while (c.moveToNext()) {
                RcBrandRemoteMap obj = new RcBrandRemoteMap();
                populateDto(obj, c);
                ret.add(obj);
            }
            RcBrandRemoteMap[] retArray = new RcBrandRemoteMap[ret.size()];
            ret.toArray(retArray);
            return retArray;
        } catch (Exception ex) {
            throw ex;
        } finally {
            AppPreconditions.closeQuietly(c);
        }
    }

    /**
     * Columns are read by position, so sqlPrefix must select device type id, brand id, remote id,
     * rank and country in that order.
     */
    public static void populateDto(RcBrandRemoteMap obj, Cursor cursor) {
        obj.setDeviceTypeId(cursor.getInt(0));
        obj.setBrandId(cursor.getString(1));
        obj.setRemoteId(cursor.getString(2));
        obj.setRank(cursor.getInt(3));
        obj.setCountry(cursor.getString(4));
    }
}
