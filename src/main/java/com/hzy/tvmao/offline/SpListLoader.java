/*
 * Lists the service providers for a city id from the offline database, as an
 * OfflineDataSource.QueryTask. The id is first reduced to a rounded form. SpCityMap then supplies
 * provider ids in rank order, and each id is looked up in the provider table and copied into the
 * SpList with its id and name decoded. The result is null for a non-positive id or when the
 * rounded id has no mapped providers. A non-null list can still be empty if none of its ids has a
 * provider row. Both cursors are closed in finally blocks, whether or not reading fails.
 */
package com.hzy.tvmao.offline;

import account.address.SqlStatement;

import account.helper.TableQuery;

import android.database.Cursor;

import com.kookong.app.data.SpList;
import com.kookong.sdk.db.DbUtils;

import java.util.ArrayList;

import mifi.callback.AppPreconditions;

import peace.org.db.dto.SpServiceProvider;
import peace.org.db.factory.SpServiceProviderDaoFactory;

import obrevo_codec.CodecUtils;

import obrevo_db.SqlUtils;

class SpListLoader implements OfflineDataSource.QueryTask {
    private final OfflineDataSource dbSource;
    private final int cityId;

    public SpListLoader(final OfflineDataSource dataSource, final int cityId) {
        this.dbSource = dataSource;
        this.cityId = cityId;
    }

    public SpList loadSpList() throws Exception {
        final DbUtils dbUtils = dbSource.getDbUtils();
        final int genuineCityId = cityId;
        SpList resolvedSpList = null;
        do {
            // Zero and negative ids skip all queries and return null.
            if (genuineCityId <= 0) {
                break;
            }
            // Integer division drops the last two digits, so 440305 becomes 440300.
            int normalizedCityId = genuineCityId / 100 * 100;
            // A few rounded ids are then folded onto another: 310245 becomes 310200 and then
            // 310100, and both 500200 and 500300 become 500100. Any id not listed keeps its
            // rounded value.
            switch (normalizedCityId) {
                case 110200: {
                    normalizedCityId = 110100;
                    break;
                }
                case 120200: {
                    normalizedCityId = 120100;
                    break;
                }
                case 310200: {
                    normalizedCityId = 310100;
                    break;
                }
                case 500200:
                case 500300: {
                    normalizedCityId = 500100;
                    break;
                }
            }

            // Ids are kept as the strings read from SpCityMap, so they can be bound to the
            // provider query and decoded later.
            final ArrayList<String> orderedSpIds = new ArrayList<String>();
            // Get all IDs of service providers for given area/city.
            final Cursor cityIdCursor = dbUtils.execQuery(SqlUtils.getSqlInfo(
                    CodecUtils.enc2Str(String.valueOf(normalizedCityId)),
                    " select  distinct sp_id from SpCityMap where city_id= ?  order by rank"));
            try {
                while (cityIdCursor.moveToNext()) {
                    final String spId = cityIdCursor.getString(0);
                    orderedSpIds.add(spId);
                }
            } catch (Exception ex) {
                throw ex;
            } finally {
                AppPreconditions.closeQuietly(cityIdCursor);
            }

            // When no providers are mapped, resolvedSpList stays null rather than becoming an
            // empty list.
            if (orderedSpIds.size() > 0) {
                resolvedSpList = new SpList();
                for (final String spId : orderedSpIds) {
                    final TableQuery spProviderDao = SpServiceProviderDaoFactory.implDao;
                    final SqlStatement query = new SqlStatement(17, 0);
                    // Appends a WHERE clause on id to the DAO's base select, limiting the query to
                    // this provider id.
                    final StringBuilder sql = new StringBuilder(64).append(spProviderDao.selectSql).append(" WHERE id = ? ");
                    if (spId != null) {
                        if (spId.getClass().isArray()) {
                            query.addBindArgs((Object[]) (Object) spId);
                        } else {
                            query.addBindArgs(spId);
                        }
                    }
                    query.setSql(sql.toString());
                    final Cursor providerCursor = dbUtils.execQuery(query);
                    final ArrayList<SpServiceProvider> serviceProviders = new ArrayList<SpServiceProvider>();
                    try {
                        while (providerCursor.moveToNext()) {
                            final SpServiceProvider spProvider = new SpServiceProvider();
                            TableQuery.populateDto(spProvider, providerCursor);
                            serviceProviders.add(spProvider);
                        }
                    } catch (Exception ex2) {
                        throw ex2;
                    } finally {
                        AppPreconditions.closeQuietly(providerCursor);
                    }
                    final SpServiceProvider[] spProviders = new SpServiceProvider[serviceProviders.size()];
                    serviceProviders.toArray(spProviders);
                    // Only the first row is used. An id with no provider row is skipped and gets
                    // no entry in the list.
                    final SpServiceProvider spProvider2 = (spProviders.length != 0) ? spProviders[0] : null;
                    if (spProvider2 == null) {
                        continue;
                    }
                    final SpList.Sp existingSp = new SpList.Sp();
                    // The id comes from the SpCityMap string and is decoded to an int here. The
                    // provider name is decoded as well, while type is copied as is.
                    existingSp.spId = CodecUtils.dec2Int(spId);
                    existingSp.type = spProvider2.getType();
                    existingSp.spName = CodecUtils.dec2Str(spProvider2.getName());
                    resolvedSpList.spList.add(existingSp);
                }
            }
        } while (false);
        return resolvedSpList;
    }

    @Override
    public Object execute() throws Exception {
        return loadSpList();
    }
}
