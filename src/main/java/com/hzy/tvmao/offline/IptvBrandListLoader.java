/*
 * Loads the IPTV set-top-box brand list from the IPTVRemoteMap table of the offline database, as
 * an OfflineDataSource.QueryTask.
 */
package com.hzy.tvmao.offline;

import com.kookong.app.data.StbList;
import com.kookong.app.service.IPTVListServlet$1;
import com.kookong.sdk.db.DbUtils;

import java.util.ArrayList;

class IptvBrandListLoader implements OfflineDataSource.QueryTask {
    private final OfflineDataSource dbSource;

    public IptvBrandListLoader(OfflineDataSource dataSource) {
        this.dbSource = dataSource;
    }

    public StbList loadIptvBrands() throws Exception {
        final DbUtils dbUtils = dbSource.getDbUtils();
        final StbList resp = new StbList();
        // The list is created before exec so that the row handler, which is handed resp, finds a
        // non-null list.
        resp.stbList = new ArrayList<>();
        // Selects brand_id, brand_name and remote_id with no bind arguments; IPTVListServlet$1
        // handles the returned rows.
        new IPTVListServlet$1(resp).exec(dbUtils, "SELECT brand_id,brand_name,remote_id FROM IPTVRemoteMap", null);
        return resp;
    }

    @Override
    public Object execute() throws Exception {
        return loadIptvBrands();
    }
}
