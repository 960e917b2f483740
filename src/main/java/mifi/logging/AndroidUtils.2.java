package mifi.logging;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;
import com.google.android.gms.measurement.internal.zzet;
import com.realsil.sdk.core.RtkConfigure;
import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;

/*
 * Piece of AndroidUtils (the rest is in AndroidUtils.java). Not compiled: R8 merged these two
 * members from the measurement SDK's database helper; they read package-private fields of gms
 * zzet (its log handles zzg and zzd), which compile only inside that library.
 */
public abstract class AndroidUtils {
	public static void ensureTableSchema(zzet logger, SQLiteDatabase db, String table, String createTableSql, String requiredColumns, String[] newColumnCandidates) {
		RtkConfigure warnLog = logger.zzg; // 获取 Log 对象
		Cursor cursor = null;

		// =============================================================
		// 1. 检查表是否存在
		// =============================================================
		// 表不存在或查询失败时需要建表
		boolean shouldCreate = false;
		try {
			cursor = db.query("SQLITE_MASTER", new String[]{"name"}, "name=?", new String[]{table}, null, null, null);

			if (!cursor.moveToFirst()) {
				shouldCreate = true; // 标记：需要创建
			} else {
				shouldCreate = false; // 标记：已存在，不用创建
			}
		} catch (SQLiteException e) {
			warnLog.zzc(table, "Error querying for table", e);
			shouldCreate = true;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		// 在 cursor 关闭后再执行建表操作
		if (shouldCreate) {
			// Errors from execSQL here are not caught and reach the caller.
			db.execSQL(createTableSql);
		}

		// =============================================================
		// 2. 校验表结构
		// =============================================================
		try {
			// 使用 HashSet 存储表中现有的列名
			HashSet<String> columns = new HashSet<>();

			// LIMIT 0 reads only the column names. The table name is placed into the SQL text as
			// given.
			Cursor tableInfo = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", /* args= */ null);
			try {
				Collections.addAll(columns, tableInfo.getColumnNames());
			} finally {
				tableInfo.close(); // 立即释放这个游标
			}

			// 检查必要列
			String[] requiredArr = requiredColumns.split(",");
			// Names are split on ',' without trimming, so "a, b" looks for " b". Removing each
			// matched name leaves only the unexpected columns in the set.
			for (String r : requiredArr) {
				if (!columns.remove(r)) {
					throw new SQLiteException("Table " + table + " is missing required column: " + r);
				}
			}

			// 检查并添加新列（数组按 列名, 建列 SQL 成对排列）
			if (newColumnCandidates != null) {
				// Entries come in pairs of name then column SQL, so an odd length puts the last i
				// + 1 out of range. A failing statement is logged and rethrown below.
				for (int i = 0; i < newColumnCandidates.length; i += 2) {
					// 如果列不存在，尝试添加
					if (!columns.remove(newColumnCandidates[i])) {
						db.execSQL(newColumnCandidates[i + 1]);
					}
				}
			}

			// 处理多余的列
			if (!columns.isEmpty()) {
				warnLog.zzc(table, "Table has extra columns. table, columns", TextUtils.join(", ", columns));
			}

		} catch (SQLiteException e) {
			// 记录错误后重新抛出
			logger.zzd.zzb(table, "Failed to verify columns on table that was just created");
			// This also covers the exception thrown above for a missing required column.
			throw e;
		}
	}
	

	// 只允许拥有者读写数据库文件
	public static void restrictDatabaseFilePermissions(zzet logger, SQLiteDatabase db) {
		File file = new File(db.getPath());

		// Everyone's bits are cleared before the owner's bits are set. In the reverse order,
		// ownerOnly=false would also clear the owner's bits. Failures are only logged, and the
		// later steps still run.
		if (!file.setReadable(false, false)) {
			// 尝试关闭所有人的读权限
			logger.zzg.zza("Failed to turn off database read permission");
		}
		if (!file.setWritable(false, false)) {
			// 尝试关闭所有人的写权限
			logger.zzg.zza("Failed to turn off database write permission");
		}

		if (!file.setReadable(true, true)) {
			// 尝试让拥有者能读
			logger.zzg.zza("Failed to turn on database read permission for owner");
		}
		if (!file.setWritable(true, true)) {
			// 尝试让拥有者能写
			logger.zzg.zza("Failed to turn on database write permission for owner");
		}
	}

}
