/*
 * Runs a SQL query through DbUtils and hands each result row to the subclass's op(), closing the
 * cursor whether iteration finishes or throws. Subclasses also supply await().
 */
package peace.org.tools;

import android.database.Cursor;

import com.google.android.gms.common.api.Result;
import com.kookong.sdk.db.DbUtils;

import java.util.concurrent.TimeUnit;

import mifi.callback.AppPreconditions;

import shared.SQLBuilder;

public abstract class BatchDb$Query {
    /**
     * 查询，并将查询到的Cursor传到op()中
     */
    public void exec(DbUtils dbUtil, String sql, Object bindArgs) {
        SQLBuilder builder = new SQLBuilder(17, 0);
        // A null bindArgs adds no bind values. An array is spread into separate arguments, and any
        // other object is bound as a single argument.
        if (bindArgs != null) {
            if (bindArgs.getClass().isArray()) {
                builder.addBindArgs((Object[]) bindArgs);
            } else {
                builder.addBindArgs(bindArgs);
            }
        }
        builder.setSql(sql);
        Cursor c = dbUtil.execQuery(builder);
        try {
            while (c.moveToNext()) {
                op(c);
            }
        } catch (Exception e) {
            throw e;
        } finally {
            AppPreconditions.closeQuietly(c);
        }
    }

    /**
     * 对查询到的每一行做处理
     */
    public abstract void op(Cursor c);

    public abstract Result await(TimeUnit unit);
}
