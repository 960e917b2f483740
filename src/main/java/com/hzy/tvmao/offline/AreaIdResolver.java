/*
 * Resolves a province, city and optional area name to a numeric id from the offline database, and
 * runs as an OfflineDataSource.QueryTask through execute(). Each level is first looked up by its
 * exact name, passed through CodecUtils.enc2Str. If nothing matches, a trailing administrative
 * suffix is stripped and the first row whose name contains the rest is taken. The city lookup is
 * limited to the resolved province and the area lookup to the resolved city, so the steps must run
 * in that order. An empty or unmatched province or city yields 0, and an unmatched or absent area
 * falls back to the city id.
 */
package com.hzy.tvmao.offline;

import com.kookong.sdk.db.DbUtils;

import peace.org.db.dto.City;
import peace.org.db.dto.CityArea;
import peace.org.db.dto.Province;
import peace.org.db.factory.CityAreaDaoFactory;
import peace.org.db.factory.CityDaoFactory;
import peace.org.db.factory.ProvinceDaoFactory;
import peace.org.db.jdbc.CityDaoImpl;
import peace.org.db.jdbc.ProvinceDaoImpl;

import tech.belraria.lib.user.UserInfoImpl;

import obrevo_codec.CodecUtils;

class AreaIdResolver implements OfflineDataSource.QueryTask {
    private final OfflineDataSource dbSource;
    private final String provinceName;
    private final String cityName;
    private final String areaName;

    public AreaIdResolver(final OfflineDataSource dataSource, final String provinceName, final String cityName, final String areaName) {
        this.dbSource = dataSource;
        this.provinceName = provinceName;
        this.cityName = cityName;
        this.areaName = areaName;
    }

    /**
     * Returns 0 instead of throwing when the province or city is empty or cannot be matched;
     * exceptions from the DAO calls still propagate. The do-while(false) only frames the steps:
     * each exit is either a return or the fall-through to the final return.
     */
    public Integer resolveAreaId() throws Exception {
        final DbUtils dbUtils = dbSource.getDbUtils();
        final String rawProvince = provinceName;
        final String rawCity = cityName;
        final String rawArea = areaName;

        int resolvedAreaId;
        do {
            if (rawProvince == null || rawProvince.length() == 0) {
                return 0;
            }
            if (rawCity == null || rawCity.length() == 0) {
                return 0;
            }

            final ProvinceDaoImpl provinceDao = ProvinceDaoFactory.implDao;
            final Province[] matchedProvinces = provinceDao.find(dbUtils,
                    "province_name= ? ", CodecUtils.enc2Str(rawProvince));

            Province resolvedProvince = null;
            // Several exact matches are possible; the first row returned is used.
            if (matchedProvinces.length > 0) {
                resolvedProvince = matchedProvinces[0];
            } else {
                // No exact match: retry with the administrative suffix removed
                final String simplifiedProvince = rawProvince.replaceAll(
                        "(省|市|维吾尔自治区|壮族自治区|回族自治区|自治区|特别行政区)$", "");

                // Loads every province and takes the first one, in returned order, whose name
                // contains the shortened text.
                final Province[] allProvinces = provinceDao.find(dbUtils, null, null);
                for (final Province province : allProvinces) {
                    final String name = province.getProvinceName();
                    if (name.indexOf(simplifiedProvince) != -1) {
                        resolvedProvince = province;
                        break;
                    }
                }
            }

            if (resolvedProvince == null) {
                return 0;
            }

            final CityDaoImpl cityDao = CityDaoFactory.implDao;
            // Matching on both province id and city name keeps a city with the same name in
            // another province from being picked.
            final City[] matchedCities = cityDao.find(dbUtils,
                    "province_id= ?  and city_name= ? ",
                    new Object[]{resolvedProvince.getProvinceId(), CodecUtils.enc2Str(rawCity)});

            City resolvedCity = null;
            if (matchedCities.length > 0) {
                resolvedCity = matchedCities[0];
            } else {
                // No exact match: retry with the administrative suffix removed
                final String simplifiedCity = rawCity.replaceAll(
                        "(土家族苗族自治州|藏族羌族自治州|朝鲜族自治州|藏族自治州|彝族自治州|布依族苗族自治州|苗族侗族自治州|哈尼族彝族自治州|壮族苗族自治州|傣族自治州|白族自治州|傣族景颇族自治州|傈僳族自治州|回族自治州|蒙古族藏族自治州|蒙古自治州|自治州|市|地区|盟)$",
                        "");

                // Only the resolved province's cities are scanned for the shortened name.
                final City[] citiesInProvince = cityDao.find(dbUtils,
                        "province_id= ? ", resolvedProvince.getProvinceId());
                for (final City city : citiesInProvince) {
                    String name = city.getCityName();
                    if (name.indexOf(simplifiedCity) != -1) {
                        resolvedCity = city;
                        break;
                    }
                }
            }

            if (resolvedCity == null) {
                return 0;
            }

            // The area step is optional; a null or empty area name goes straight to the city id.
            if (rawArea != null && rawArea.length() > 0) {
                final UserInfoImpl areaDao = CityAreaDaoFactory.implDao;
                final CityArea[] matchedAreas = areaDao.find(dbUtils,
                        "city_id= ?  and area_name= ? ",
                        new Object[]{resolvedCity.getCityId(), CodecUtils.enc2Str(rawArea)});

                CityArea resolvedArea = null;
                if (matchedAreas.length > 0) {
                    resolvedArea = matchedAreas[0];
                } else {
                    // No exact match: retry with the administrative suffix removed
                    final String simplifiedArea = rawArea.replaceAll(
                            "(自治)?(区|县|市|镇)$", "");
                    final CityArea[] areasInCity = areaDao.find(dbUtils,
                            "city_id= ? ", resolvedCity.getCityId());
                    for (final CityArea area : areasInCity) {
                        final String name = area.getAreaName();
                        if (name.indexOf(simplifiedArea) != -1) {
                            resolvedArea = area;
                            break;
                        }
                    }
                }

                // An area name that matches nothing still resolves, giving the city id instead of
                // 0.
                resolvedAreaId = (resolvedArea != null) ? resolvedArea.getAreaIdInt() : resolvedCity.getCityIdInt();
            } else {
                // Without an area name the city's id is used.
                resolvedAreaId = resolvedCity.getCityIdInt();
            }
        } while (false);
        return resolvedAreaId;
    }

    /**
     * Runs the lookup as a query task, returning the id boxed as the task result.
     */
    @Override
    public Object execute() throws Exception {
        return resolveAreaId();
    }
}
