/*
 * Assembles infrared remote data from a DbUtils database: builds SQL fragments and queries for
 * test keys, brand-remote mappings and function names, merges per-locale brand rows into RcBrand
 * objects, and turns hex key codes into pulse timing strings through IrDevice. addQuotes produces
 * the quoted "in" lists that getFirstTestFunction and both getFunctionClause builders splice into
 * their SQL. compoundRcBrand expects rows grouped by brand id in the Object[] shape that
 * TestRemoteKeyQuery builds. executeTestKeySqlV3 fills a caller's list with
 * RcTestRemoteKeyV3Result rows through a mode-2 TestRemoteKeyQuery.
 */
package peace.org.tm.ctrl;

import account.address.SqlQuery;

import android.database.Cursor;

import com.hzy.tvmao.ir.encode.IrDevice;
import com.hzy.tvmao.utils.StringUtil;
import com.kookong.sdk.db.DbUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import mifi.callback.AppPreconditions;

import oneid.RcDaoImpl;

import peace.org.db.dto.RcBrandRemoteMap;
import peace.org.db.dto.RcCountryFunctions;
import peace.org.db.dto.RcFunctions;
import peace.org.db.factory.RcBrandRemoteMapDaoFactory;
import peace.org.db.factory.RcFunctionsDaoFactory;
import peace.org.struct.RcBrand;

import obrevo_db.DbQueries;

import obrevo_util.CodecUtils;
import obrevo_util.TextChecks;

/**
 * 功能简述: 红外数据组装
 * 
 */
public final class RcW2 {

	/**
	 * Shared instance; executeTestKeySqlV3 hands it to each TestRemoteKeyQuery it creates as the
	 * owner.
	 */
	public static final RcW2 inst = new RcW2();

	// Wraps each comma-separated id in single quotes for use in an SQL "in" list
	public static String addQuotes(final String devId) {
		// Embedded single quotes are doubled, so "a,b'c" becomes 'a','b''c'; split drops trailing
		// empty pieces, so "a," yields only 'a'.
		if (devId.contains(",")) {
			final StringBuilder builder = new StringBuilder();

			for (String str : devId.split(",")) {
				builder.append(",'").append(str.replace("'", "''")).append("'");
			}

			// substring(1) drops the comma written before the first quoted item.
			return builder.substring(1);
		} else {
			return "'" + devId.replace("'", "''") + "'";
		}
	}

	/**
	 * Merges locale rows into one RcBrand per brand id and appends each to destArray. Rows must be
	 * grouped by brand id, because a new brand starts whenever the id differs from the previous
	 * row's. Each row is read at index 0 for the id, 1 for the locale, 2 for the initial, 3 for
	 * the name and 5 for the pinyin. With locale "de", an "en" row for brand 5 sets englishName
	 * and initial. A following "fr" row still finds localName empty, so it sets localName and
	 * initial from its own values.
	 */
	public static void compoundRcBrand(final String locale, ArrayList rows, ArrayList destArray) {
		String localName = null;
		RcBrand brand = null;
		int compareBrandId = 0;
		int brandId = 0;
		final Iterator it = rows.iterator();

		while (it.hasNext()) {
			final Object[] obs = (Object[]) it.next();

			brandId = (Integer) obs[0];
			localName = (String) obs[1];
			final String val3 = (String) obs[2];
			final String val4 = (String) obs[3];
			final String val5 = (String) obs[5];

			// A change of id closes the previous brand: an empty localName or pinyin falls back to
			// englishName, then the new brand starts with empty strings.
			if (brandId != compareBrandId) {
				if (brand != null) {
					if (TextChecks.isEmpty(brand.localName)) {
						brand.localName = brand.englishName;
					}

					if (TextChecks.isEmpty(brand.pinyin)) {
						brand.pinyin = brand.englishName;
					}
				}

				brand = new RcBrand();
				brand.initial = "";
				brand.localName = "";
				brand.englishName = "";
				brand.pinyin = "";
				destArray.add(brand);
			}

			//如果是简体中文，强制设置拼音。
			if (localName.equalsIgnoreCase("zh_CN")) {
				brand.pinyin = val5;
			} else if (localName.equalsIgnoreCase("zh")) {
				//如果没有其他简体，设置为繁体
				if (TextChecks.isEmpty(brand.pinyin)) {
					brand.pinyin = val5;
				}
			}

			// A row in the requested locale always sets name and initial. An "en" row fills
			// englishName, and fills the initial only while it is empty. Any other locale is used
			// only while no local name has been set.
			if (localName.equalsIgnoreCase(locale)) {
				brand.localName = val4;
				brand.initial = val3;

				if (locale.equals("en")) {
					brand.englishName = val4;
				}
			} else if (localName.equalsIgnoreCase("en")) {
				brand.englishName = val4;

				if (TextChecks.isEmpty(brand.initial)) {
					brand.initial = val3;
				}
			} else {
				if ((brand.localName == null) || (brand.localName.length() <= 0)) {
					brand.localName = val4;
					brand.initial = val3;
				}
			}

			// Set from the first row of the group; later rows with the same id leave it unchanged.
			if (brand.brandId == 0) {
				brand.brandId = brandId;
			}

			compareBrandId = brandId;
		}

		// The last group is closed here, since no id change follows it.
		if (brand != null) {
			if (TextChecks.isEmpty(brand.localName)) {
				brand.localName = brand.englishName;
			}

			if (TextChecks.isEmpty(brand.pinyin)) {
				brand.pinyin = brand.englishName;
			}
		}

	}

	//================================================
	//[Methods] code转脉冲序列
	//脉冲序列以str格式传递，各脉冲以“,” “&” 分隔
	//================================================
	public static String decodePulse(final String code, final byte[] ircode) {
		int i = 0;
		// Input that is empty, has no ircode, or already contains commas is taken as already
		// decoded and returned as is.
		if ((ircode == null) || (TextChecks.isEmpty(code)) || code.contains(",")) {
			return code;
		}

		final StringBuilder builder = new StringBuilder();

		// The IrDevice class lock keeps createRemote and the following getTimePattern calls
		// together, so no other block synchronized on IrDevice.class can load a different remote
		// between them.
		synchronized (IrDevice.class) {
			IrDevice.createRemote(0, ircode);
			// Each '&'-separated part is one hex code. Its timing values are written
			// comma-separated and the parts are joined by '&', so a two-part code yields
			// "a1,a2,...&b1,b2,...".
			final String[] codes = code.split("&");
			final int codeArrLen = codes.length;
			int[] pulse = null;
			int pulseLen = 0;

			for (i = 0; i < codeArrLen; i++) {
				final byte[] data = StringUtil.hex2Bytes(codes[i]);

				// A part that yields no bytes aborts the whole decode and returns the original
				// code, discarding the pulses built so far.
				if (data.length == 0) {
					return code;
				}

				pulse = IrDevice.getTimePattern(data);

				pulseLen = pulse.length;

				for (int ii = 0; ii < pulseLen; ii++) {
					builder.append(pulse[ii]).append(',');
				}

				// Replaces this part's trailing comma with the '&' separator.
				if (builder.length() > 0) {
					builder.setLength(builder.length() - 1);
					builder.append('&');
				}
			}
		}

		// Drops the '&' left after the last part.
		if (builder.length() > 0) {
			builder.setLength(builder.length() - 1);
		}

		return builder.toString();
	}

	/**
	 * Returns, as a string, the lowest-rank function id from RcTestKey for this device type,
	 * entity 0 and type localFunctionId that any of the given remotes has in RcRemoteKey. It falls
	 * back to "1" when no row matches or the query throws, because the exception is only printed.
	 */
	public static String getFirstTestFunction(final DbUtils dbUtils, final String remoteIds, final int typeId, final int localFunctionId) {
		String functionId = "1";

		try {
			final int[] ids = DbQueries.queryIntField(dbUtils,
					" select function_id from RcTestKey where device_type_id= ?  and entity_id= ?"
							+ "  and type= ?  and function_id in "
							+ " (  select function_id from RcRemoteKey where remote_id in  ( " + addQuotes(remoteIds) + " )  )" +
							"  order by rank limit 1",
					new Object[] { typeId, Integer.valueOf(0), Integer.valueOf(localFunctionId) });

			if (ids.length > 0) {
				functionId = String.valueOf(ids[0]);
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}

		return functionId;
	}

	/**
	 * Builds a parenthesized subquery that picks one function id. The inner select keeps functions
	 * of this test type and device type whose joined row count across the remotes equals count.
	 * The outer select groups them by format, data code and system code, using -remote_key_id when
	 * data_code is null so such keys never merge. It then takes the lowest rank, the largest
	 * group, then the lowest id. extraClause is added to both where parts and groupClause follows
	 * system_code in the group by list, so each is raw SQL carrying its own leading connector.
	 */
	public static String getFunctionClause1(final int deviceTypeId, final int type, final String remoteIds,
			final String extraClause, final String groupClause, final int count) {
		return " (  select b.function_id from RcRemoteKey b , RcTestKey a"
				+ " where a.type=" + type + " and entity_id=0 and b.function_id in"
				+ "  (  select b.function_id from RcRemoteKey b , RcTestKey a" +
				" where a.type=" + type + " and entity_id=0 and remote_id in  ( " + addQuotes(remoteIds) + " )" +
				"  and b.function_id=a.function_id and device_type_id=" + deviceTypeId + extraClause +
				" group by b.function_id having  count(1) =" + count + " )  and remote_id in " +
				" ( " + addQuotes(remoteIds) + " )  and b.function_id=a.function_id and device_type_id="
				+ deviceTypeId + extraClause + " group by b.function_id , format_id ," +
				" ifnull(data_code , -remote_key_id )  , system_code" + groupClause + " order by rank ," +
				"  count(1)  desc  , b.function_id limit  1  ) ";
	}

	/**
	 * Builds a subquery that picks the function whose keys among the remotes carry the most
	 * distinct format, data and system code combinations. Ties go to fewer rows, then to the lower
	 * function id. curFunction is spliced in as raw SQL after the remote list.
	 */
	public static String getFunctionClause2(final int deviceTypeId, final int type, final DbUtils dbUtils,
			final String remoteIds, final String curFunction) {
		final int[] curFunctionArr = DbQueries.queryIntField(dbUtils,
				" select function_id from RcTestKey where device_type_id= ?  and entity_id= ?  and type= ? ",
				new Object[] { deviceTypeId, Integer.valueOf(0), type });
		String val1 = "";
		String val2 = "";

		// With no test functions for this device type, any function may be picked, and one whose
		// rows all have distinct code combinations passes the having test even with a single row.
		// Otherwise only the listed test function ids are considered, and at least two distinct
		// combinations are required.
		if (curFunctionArr.length <= 0) {
			val1 = "count(remote_id)=count(distinct format_id||','||ifnull(data_code , -remote_key_id ) ||','||system_code )  or ";
		} else {
			final StringBuilder val3 = new StringBuilder();
			final int val3Len = curFunctionArr.length;
			int ii = 0;

			for (; ii < val3Len; ii++) {
				val3.append(',').append(curFunctionArr[ii]);
			}

			val2 = " and b.function_id in  ( " + val3.substring(1) + " ) ";
		}

		return " (  select b.function_id from RcRemoteKey b where remote_id in  ( " + addQuotes(remoteIds) + " ) " + curFunction + val2 + " group by b.function_id having " + val1 + "count(distinct format_id||','||ifnull(data_code , -remote_key_id ) ||','||system_code )  > 1 order by count(distinct format_id||','||ifnull(data_code , -remote_key_id ) ||','||system_code )  desc  , count(remote_id) , function_id limit  1  ) ";
	}

	/*
	 * 多个ID间自动加','
	 */
	public static String join(final ArrayList items) {
		final StringBuilder builder = new StringBuilder();

		for (final Object str : items) {
			builder.append("," + str);
		}

		return builder.substring(1);
	}

	/**
	 * Joins the same way as join, but each item is cast to String and passed through
	 * CodecUtils.enc2Str first. An empty list throws in the same way.
	 */
	public static String joinAndEncrypt(final ArrayList items) throws UnsupportedEncodingException {
		final StringBuilder builder = new StringBuilder();

		for (int i = 0, j = items.size(); i < j; i++) {
			builder.append("," + CodecUtils.enc2Str((String) items.get(i)));
		}

		return builder.substring(1);
	}

	/**
	 * Looks up brand-remote rows for a brand, device type and country, matching brand_id against
	 * the CodecUtils.enc2Str form of the brand id. The rows are returned ordered by rank, then by
	 * numeric remote id.
	 */
	public static RcBrandRemoteMap[] getRcBrandRemoteMap(final DbUtils dbUtils, final int deviceTypeId, final int brandId, final String country) throws UnsupportedEncodingException {
		final RcBrandRemoteMap[] rcRemoteArray = RcBrandRemoteMapDaoFactory.implDao.find(dbUtils,
				"brand_id= ?  and device_type_id= ?  and country= ? ",
				new Object[] { CodecUtils.enc2Str(String.valueOf(brandId)), Integer.valueOf(deviceTypeId), country });

		Arrays.sort(rcRemoteArray, new RemoteMapComparator(1));

		return rcRemoteArray;
	}

	/**
	 * Returns the first RcFunctions row for this id, or null when none matches. Column 0 of
	 * dao.selectSql is read as the id and column 1 as the name. The cursor is closed even if
	 * reading throws.
	 */
	public static RcFunctions getRcFunction(final DbUtils dbUtils, final int functionId) {
		final RcDaoImpl dao = RcFunctionsDaoFactory.implDao;
		final Integer functionIdObj = new Integer(functionId);
		final StringBuilder builder = new StringBuilder(64).append(dao.selectSql).append(" WHERE function_id = ? ");
		final SqlQuery sqlQuery = new SqlQuery(17, 0);

		if (functionIdObj.getClass().isArray()) {
			sqlQuery.addBindArgs((Object[]) (Object) functionIdObj);
		} else {
			sqlQuery.addBindArgs(functionIdObj);
		}

		sqlQuery.setSql(builder.toString());
		final Cursor cursor = dbUtils.execQuery(sqlQuery);
		final ArrayList dataList = new ArrayList();

		try {
			while (cursor.moveToNext()) {
				final RcFunctions dataBean = new RcFunctions();
				dataBean.setFunctionId(cursor.getInt(0));
				dataBean.setFunctionName(cursor.getString(1));
				dataList.add(dataBean);
			}
		} catch (final Exception e) {
			throw e;
		} finally {
			AppPreconditions.closeQuietly(cursor);
		}

		int dataListLen = dataList.size();
		final RcFunctions[] rcFunctions = new RcFunctions[dataListLen];
		dataList.toArray(rcFunctions);

		return dataListLen == 0 ? null : rcFunctions[0];
	}

	/**
	 * Resolves a display name by trying the full locale, then its language part before '_', then
	 * "en", and finally the function's own name. For "zh_TW" the lookups are "zh_TW", "zh" and
	 * "en". The language step runs only when '_' comes after the first character.
	 */
	public static String getFunctionDisplayName(final DbUtils dbUtils, final RcFunctions rcFunction, final String localeStr) {
		RcCountryFunctions rcCountryFunction = getRcCountryFunctions(dbUtils, rcFunction.getFunctionId(), localeStr);

		if (rcCountryFunction == null) {
			final int localeIndex = localeStr.indexOf("_");

			if (localeIndex > 0) {
				final String language = localeStr.substring(0, localeIndex);
				rcCountryFunction = getRcCountryFunctions(dbUtils, rcFunction.getFunctionId(), language);
			}
		}

		if (rcCountryFunction == null) {
			rcCountryFunction = getRcCountryFunctions(dbUtils, rcFunction.getFunctionId(), "en");
		}

		return rcCountryFunction != null ? rcCountryFunction.getDisplayName() : rcFunction.getFunctionName();
	}

	/**
	 * Returns the first RcCountryFunctions row for this function id and exact lang_code, or null
	 * when none matches; the cursor is closed in all cases.
	 */
	public static RcCountryFunctions getRcCountryFunctions(final DbUtils dbUtils, final int rcFunctionId, final String locale) {
		final Object[] bindArgs = { rcFunctionId, locale };
		final StringBuilder builder = new StringBuilder(64)
				.append("SELECT function_id, lang_code, display_name FROM RcCountryFunctions WHERE function_id= ?  and lang_code= ?  ");
		final SqlQuery sqlQuery = new SqlQuery(17, 0);

		if (bindArgs.getClass().isArray()) {
			sqlQuery.addBindArgs(bindArgs);
		} else {
			sqlQuery.addBindArgs(new Object[] { bindArgs });
		}

		sqlQuery.setSql(builder.toString());
		final Cursor cursor = dbUtils.execQuery(sqlQuery);
		final ArrayList dataList = new ArrayList();

		try {
			while (cursor.moveToNext()) {
				final RcCountryFunctions dataBean = new RcCountryFunctions();
				dataBean.setFunctionId(cursor.getInt(0));
				dataBean.setLangCode(cursor.getString(1));
				dataBean.setDisplayName(cursor.getString(2));
				dataList.add(dataBean);
			}
		} catch (final Exception e) {
			throw e;
		} finally {
			AppPreconditions.closeQuietly(cursor);
		}

		int dataListLen = dataList.size();
		final RcCountryFunctions[] rcCountryFunctions = new RcCountryFunctions[dataListLen];
		dataList.toArray(rcCountryFunctions);

		return dataListLen > 0 ? rcCountryFunctions[0] : null;
	}

	/**
	 * Substitutes functionClause for every ${findFunctionClause} in sql and runs the result with a
	 * mode-2 TestRemoteKeyQuery, which appends one RcTestRemoteKeyV3Result per row to
	 * remoteKeyInfoList. The select must return its ten columns in the order addTestKeyResult
	 * reads them.
	 */
	public final void executeTestKeySqlV3(final DbUtils dbUtils, String sql, final String functionClause,
			final ArrayList remoteKeyInfoList) {
		new TestRemoteKeyQuery(this, remoteKeyInfoList, 2).exec(dbUtils, sql.replace("${findFunctionClause}", functionClause),
				null);
	}
}
