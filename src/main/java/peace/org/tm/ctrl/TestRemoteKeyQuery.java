/*
 * A Query whose op turns the current cursor row into one entry of the caller's retList, which it
 * fills in place. classId chooses the row shape: 0 builds a six-slot brand Object[] that includes
 * a sort order, 1 builds a brand row without one, and any other value builds an
 * RcTestRemoteKeyV3Result.
 */
package peace.org.tm.ctrl;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import peace.org.tools.BatchDb.Query;

import obrevo_util.CodecUtils;
import obrevo_util.TextChecks;

public final class TestRemoteKeyQuery extends Query {

	public final RcW2 owner;

	public final List retList;
	public final int classId;

	public TestRemoteKeyQuery(final RcW2 arg0, final ArrayList arg1, final int arg2) {
		super();
		this.classId = arg2;
		this.owner = arg0;
		this.retList = arg1;
	}

	private void addBrandRow(final Cursor cursor) {
		final List retList = this.retList;
		retList.add(new Object[] {
				Integer.valueOf(CodecUtils.dec2Int(cursor.getString(0))), /*brandId*/
				cursor.getString(1), /*localeStr*/
				CodecUtils.dec2Str(cursor.getString(2)), //initial
				CodecUtils.dec2Str(cursor.getString(3)), //name
				Integer.valueOf(cursor.getInt(4)), //sort order
				CodecUtils.dec2Str(cursor.getString(5)) //pinyin
				});
	}

	/**
	 * Leaves index 4 empty and stores cursor column 4 as pinyin at index 5, so compoundRcBrand
	 * reads the same slots as it does for addBrandRow rows.
	 */
	private void addBrandRowWithoutOrder(final Cursor cursor) {
		final Object[] row = new Object[6];
		row[0] = CodecUtils.dec2Int(cursor.getString(0)); /*brandId*/
		row[1] = cursor.getString(1); //localeStr
		row[2] = CodecUtils.dec2Str(cursor.getString(2)); //initial
		row[3] = CodecUtils.dec2Str(cursor.getString(3)); //name
		row[5] = CodecUtils.dec2Str(cursor.getString(4)); //pinyin
		this.retList.add(row);
	}

	private void addTestKeyResult(final Cursor cursor) {
		final RcTestRemoteKeyV3Result dataBean = new RcTestRemoteKeyV3Result();
		dataBean.formatId = cursor.getString(0);
		dataBean.sysCode = cursor.getString(1);
		dataBean.dataCode = cursor.getString(2);
		dataBean.remoteKeyId = cursor.getInt(3);

		// Column 4 may hold several remote ids separated by commas. Each one goes through
		// CodecUtils.dec2Str on its own and the results are rejoined with commas. Empty or null
		// values are stored unchanged.
		String remoteId = cursor.getString(4);

		if (!TextChecks.isEmpty(remoteId)) {
			if (remoteId.contains(",")) {
				final StringBuilder builder = new StringBuilder();

				for (String str : remoteId.split(",")) {
					builder.append(",").append(CodecUtils.dec2Str(str));
				}

				remoteId = builder.substring(1);
			} else {
				remoteId = CodecUtils.dec2Str(remoteId);
			}
		}

		dataBean.remoteId = remoteId;
		dataBean.functionId = cursor.getInt(5);
		dataBean.pulseData = cursor.getBlob(6);
		dataBean.frequency = cursor.getInt(7);
		dataBean.rank = cursor.getInt(8);
		dataBean.param = cursor.getBlob(9);
		this.retList.add(dataBean);
	}

	@Override
	public final void op(Cursor db) {
		switch (classId) {
		case 0:
			addBrandRow(db);
			break;
		case 1:
			addBrandRowWithoutOrder(db);
			break;
		default:
			addTestKeyResult(db);
			break;
		}
	}
}
