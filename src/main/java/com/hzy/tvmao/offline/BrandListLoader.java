/*
 * Builds a BrandList from the offline database for one device type and country, either directly or
 * as a task through call. It first queries the brands mapped to that country, ordered by rank,
 * merges the rows of one brand found in several languages, and marks up to the first ten as hot.
 * Outside CN it then queries the brands for the device type across all countries and appends them,
 * passing the same contrast set used in the first pass.
 */
package com.hzy.tvmao.offline;

import com.hzy.tvmao.KookongSDK;
import com.kookong.app.data.BrandList;
import com.kookong.app.service.BrandListServlet;
import com.kookong.sdk.db.DbUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

import peace.org.tm.ctrl.RcW2;

class BrandListLoader implements DbProvider.BrandSource {

	final int deviceTypeId;
	final String countryCode;
	final DbProvider dbProvider;

	public BrandListLoader(DbProvider dbProvider, int deviceTypeId, String countryCode) {
		this.dbProvider = dbProvider;
		this.deviceTypeId = deviceTypeId;
		this.countryCode = countryCode;
	}

	public BrandList loadBrands() throws Exception {
		final DbUtils dbutil = dbProvider.getDbUtils();
		final int deviceTypeId = this.deviceTypeId;
		// GB is looked up as UK, in any letter case; every other code is used unchanged.
		final String countryCode = "GB".equalsIgnoreCase(this.countryCode) ? "UK" : this.countryCode;
		final String langCode = KookongSDK.getConfig().getLanguageCode();
		final boolean isCN = "CN".equals(countryCode);

		final HashSet contrast = new HashSet<>();
		final BrandList output = new BrandList();
		final RcW2 inst = RcW2.inst;
		// 当前地区的品牌列表
		{

			String sql = " select r.brand_id , r.lang_code , r.initial , r.name , m.rank , r.pinyin from RcCountryBrand r , RcDeviceTypeBrandMap m where r.brand_id=m.brand_id and  m.device_type_id= ?  and  m.country= ?  and  (  r.lang_code= ?  or  r.lang_code= ? ";

			final Object[] params;
			// A language code with an underscore also matches its prefix: zh_TW queries zh_TW, en
			// and zh. The params follow the placeholder order of device type, country and then the
			// language codes.
			int index = langCode.indexOf("_");
			if (index > 0) {
				params = new Object[]{deviceTypeId, countryCode, langCode, "en", langCode.substring(0, index)};
				sql += " or  r.lang_code= ? ";
			} else {
				params = new Object[]{deviceTypeId, countryCode, langCode, "en"};
			}
			sql += " )  order by m.rank";

			ArrayList brands = new ArrayList<>();
			ArrayList tmp = new ArrayList<>();
			new RcW2.BrandQuery(inst, tmp, 0).exec(dbutil, sql, params);
			// 这里合并相同品牌的多语言信息
			if (tmp.size() > 0) {
				Collections.sort(tmp, new RcW2.ComparatorRcBrand(2));
				RcW2.compoundRcBrand(langCode, tmp, brands);
			}
			BrandListServlet.addBrand2List(brands, output.brandList, contrast);
			// The hot count covers at most the first ten entries; for example, 4 brands give 4 and
			// 25 brands give 10.
			output.hotCount = Math.min(10, output.brandList.size());
		}

		// 其它地区的品牌
		if (!isCN) {
			// 其它地区支持设备类型的品牌

			String sql = " select r.brand_id , r.lang_code , r.initial , r.name , r.pinyin from RcCountryBrand r ,  (  select  distinct a.brand_id from RcDeviceTypeBrandMap a where  a.device_type_id= ?  )  m where r.brand_id=m.brand_id and  (  r.lang_code= ?  or  r.lang_code= ? ";

			final Object[] params;
			int index = langCode.indexOf("_");
			if (index > 0) {
				// The same prefix rule applies, but without the country parameter, so the language
				// codes start at the second placeholder.
				params = new Object[]{deviceTypeId, langCode, "en", langCode.substring(0, index)};
				sql += " or  r.lang_code= ? ";
			} else {
				params = new Object[]{deviceTypeId, langCode, "en"};
			}
			sql += " ) ";

			ArrayList tmp = new ArrayList<>();
			new RcW2.BrandQuery(inst, tmp, 1).exec(dbutil, sql, params);
			ArrayList brands = new ArrayList<>();
			// 这里合并相同品牌的多语言信息
			if (tmp.size() > 0) {
				Collections.sort(tmp, new RcW2.ComparatorRcBrand(3));
				RcW2.compoundRcBrand(langCode, tmp, brands);
			}

			BrandListServlet.addBrand2List(brands, output.brandList, contrast);
		}

		return output;
	}

	@Override
	public Object call() throws Exception {
		return loadBrands();
	}

}
