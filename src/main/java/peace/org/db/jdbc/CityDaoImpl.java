/*
 * Builds a SELECT prefix over either the City or the RcRemoteKey table and runs city lookups with
 * it. The constructor fixes SQL_SELECT from a type code. find appends the caller's WHERE
 * condition, binds its arguments, runs the statement through DbUtils and maps each row to a City.
 * populateDto separately copies one remote key row into an RcRemoteKey, using the column order of
 * the type 1 query.
 */
package peace.org.db.jdbc;

import query.SqlStatement;

import android.database.Cursor;

import com.kookong.sdk.db.DbUtils;

import java.io.Serializable;
import java.util.ArrayList;

import mifi.callback.AppPreconditions;

import peace.org.db.dto.City;
import peace.org.db.dto.RcRemoteKey;

public final class CityDaoImpl {
    public final String SQL_SELECT;

    /**
     * Reads columns by position 0 to 6, so the cursor must list remote_key_id, remote_id,
     * function_id, format_id, system_code, data_code and pulse_data in that order, as the type 1
     * query does.
     */
    public static void populateDto(RcRemoteKey dto, Cursor rs) {
        dto.setRemoteKeyId(rs.getInt(0));
        dto.setRemoteId(rs.getString(1));
        dto.setFunctionId(rs.getInt(2));
        dto.setFormatId(rs.getString(3));
        dto.setSystemCode(rs.getString(4));
        dto.setDataCode(rs.getString(5));
        dto.setPulseData(rs.getBlob(6));
    }

    // Type 1 reads remote key columns; every other type reads city columns.
    public CityDaoImpl(int i) {
        String table = "City";
        switch (i) {
            case 1:
                this.SQL_SELECT = new StringBuilder(
                        "SELECT remote_key_id,remote_id,function_id,format_id,system_code,data_code,pulse_data from ")
                        .append("RcRemoteKey").toString();
                return;
            default:
                // Type 0 keeps the City table; any other type except 1, such as 2, selects the
                // city column names from RcRemoteKey instead.
                switch (i) {
                    case 0:
                        break;
                    default:
                        table = "RcRemoteKey";
                }
                this.SQL_SELECT = new StringBuilder("SELECT city_id, city_name, province_id FROM ")
                        .append(table).toString();
                return;
        }
    }

    /**
     * WHERE is always appended, so str must be a complete condition such as "province_id = ?". An
     * array in serializable gives one bind argument per element; any other non-null object is
     * bound as a single argument.
     */
    public final City[] find(DbUtils dbUtils, String str, Serializable serializable) {
        StringBuilder stringBuilder = new StringBuilder(64);
        stringBuilder.append(this.SQL_SELECT);
        stringBuilder.append(" WHERE ");
        stringBuilder.append(str);
        stringBuilder.append(" ");
        SqlStatement statement = new SqlStatement(17, 0);
        if (serializable != null) {
            if (serializable.getClass().isArray())
                statement.addBindArgs((Object[]) serializable);
            else
                statement.addBindArgs(serializable);
        }
        statement.setSql(stringBuilder.toString());
        Cursor cursor = dbUtils.execQuery(statement);
        ArrayList arrayList = new ArrayList();
        // The cursor is closed in finally, so it is released even when mapping a row throws.
        try {
            while (cursor.moveToNext()) {
                City dto = new City();
                dto.setCityId(cursor.getString(0));
                dto.setCityName(cursor.getString(1));
                dto.setProvinceId(cursor.getString(2));
                arrayList.add(dto);
            }
        } finally {
            AppPreconditions.closeQuietly(cursor);
        }
        // Copying into an array sized from the list gives an empty array, not null, when no rows
        // match.
        City[] objArr = new City[arrayList.size()];
        arrayList.toArray(objArr);
        return objArr;
    }
}
