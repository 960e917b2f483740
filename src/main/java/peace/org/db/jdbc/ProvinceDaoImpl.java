/*
 * Holds one SQL string and uses it in three ways: as a Province lookup, as the source for
 * SpRemoteMap row mapping, and as a SQLiteEventStore.Function that runs the SQL on a database. The
 * int constructor builds a SELECT prefix from a type code, and the String constructors store
 * whatever SQL they are given. find appends an optional WHERE clause and bind value, runs the
 * statement through DbUtils and maps each row to a Province. apply executes SQL_SELECT directly
 * and then deletes events with 16 or more attempts.
 */
package peace.org.db.jdbc;

import query.SqlStatement;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.kookong.sdk.db.DbUtils;

import java.util.ArrayList;

import mifi.callback.AppPreconditions;

import peace.org.db.dto.Province;
import peace.org.db.dto.SpRemoteMap;

public final class ProvinceDaoImpl implements SQLiteEventStore.Function {
    /**
     * Taken from the constructor argument, or fixed at 3 by the one-argument String constructor;
     * toString treats 4 as a special case.
     */
    public final int classId;
    /**
     * A SELECT prefix when the int constructor builds it, but any SQL text when a String
     * constructor sets it; apply runs this text as given.
     */
    public final String SQL_SELECT;

    public ProvinceDaoImpl(String str, int i) {
        this.classId = i;
        this.SQL_SELECT = str;
    }

    /**
     * Expects the column order of the type 5 query: sp_id, city_id, area_id, remote_id, then rank,
     * which is read as an int.
     */
    public static void populateDto(SpRemoteMap dto, Cursor rs) {
        dto.setSpId(rs.getString(0));
        dto.setCityId(rs.getString(1));
        dto.setAreaId(rs.getString(2));
        dto.setRemoteId(rs.getString(3));
        dto.setRank(rs.getInt(4));
    }

    @Override
    public String toString() {
        // Only classId 4 prints the stored SQL inside angle brackets, so "abc" becomes "<abc>".
        // Every other id falls back to Object's default.
        switch (this.classId) {
            case 4:
                StringBuilder appendable = new StringBuilder();
                appendable.append('<');
                appendable.append(this.SQL_SELECT);
                appendable.append('>');
                return appendable.toString();
            default:
                return super.toString();
        }
    }

    public ProvinceDaoImpl(String str) {
        this.classId = 3;
        this.SQL_SELECT = str;
    }

    public ProvinceDaoImpl(int i) {
        this.classId = i;
        String table = "Province";
        // Type 5 selects SpRemoteMap columns and type 0 selects province columns from Province.
        // Any other type selects the province column names from SpRemoteMap.
        switch (i) {
            case 5:
                this.SQL_SELECT = new StringBuilder("SELECT sp_id, city_id, area_id, remote_id, rank FROM ")
                        .append("SpRemoteMap").toString();
                return;
            default:
                StringBuilder stringBuilder = new StringBuilder("SELECT province_id, province_name FROM ");
                switch (i) {
                    case 0:
                        break;
                    default:
                        table = "SpRemoteMap";
                }
                this.SQL_SELECT = stringBuilder.append(table).toString();
        }
    }

    /**
     * A null str leaves out the WHERE clause, so every row is returned. A non-null str2 is bound
     * as a single argument.
     */
    public final Province[] find(DbUtils dbUtils, String str, String str2) {
        StringBuilder stringBuilder = new StringBuilder(64);
        stringBuilder.append(this.SQL_SELECT);
        if (str != null) {
            stringBuilder.append(" WHERE ").append(str).append(" ");
        }
        SqlStatement statement = new SqlStatement(17, 0);
        if (str2 != null) {
            if (str2.getClass().isArray()) {
                statement.addBindArgs((Object[]) (Object) str2);
            } else {
                statement.addBindArgs(str2);
            }
        }
        statement.setSql(stringBuilder.toString());
        Cursor cursor = dbUtils.execQuery(statement);
        ArrayList arrayList = new ArrayList();
        // The cursor is closed in finally, so it is released even when mapping a row throws.
        try {
            while (cursor.moveToNext()) {
                Province dto = new Province();
                dto.setProvinceId(cursor.getString(0));
                dto.setProvinceName(cursor.getString(1));
                arrayList.add(dto);
            }
        } finally {
            AppPreconditions.closeQuietly(cursor);
        }
        // The result is an empty array, never null, when no rows match.
        Province[] objArr = new Province[arrayList.size()];
        arrayList.toArray(objArr);
        return objArr;
    }

    @Override
    public final Object apply(final Object input) {
        SQLiteDatabase sQLiteDatabase = (SQLiteDatabase) input;
        Encoding encoding = SQLiteEventStore.PROTOBUF_ENCODING;
        sQLiteDatabase.compileStatement(this.SQL_SELECT).execute();
        sQLiteDatabase.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute();
        return null;
    }
}
