/*
 * Serves the SDK's request calls by passing each one to a control object from
 * com.hzy.tvmao.control, so callers only deal with the BaseSDK interface. Every method that takes
 * an IRequestResult creates a fresh control for each call and adapts the callback through
 * ResultCallbacks.wrap. All methods except getContext return void, so results arrive only through
 * the callback. The single-key test call is the exception to this pattern: it reuses one
 * SingleKeyTestControl held in a field and passes its ResponseListener on as given.
 */
package com.hzy.tvmao.offline;

import android.content.Context;

import com.hzy.tvmao.KookongSDK;
import com.hzy.tvmao.control.AreaControl;
import com.hzy.tvmao.control.BrandControl;
import com.hzy.tvmao.control.ControlBase;
import com.hzy.tvmao.control.CountryControl;
import com.hzy.tvmao.control.RemoteDataControl;
import com.hzy.tvmao.control.ResultCallbacks;
import com.hzy.tvmao.control.SingleKeyTestControl;
import com.hzy.tvmao.control.param.IrDataParam;
import com.hzy.tvmao.interf.IRequestResult;
import com.kookong.app.data.BrandList;
import com.kookong.app.data.CountryList;
import com.kookong.app.data.IrDataList;
import com.kookong.app.data.RemoteList;
import com.kookong.app.data.SpList;
import com.kookong.app.data.StbList;

public class OfflineSDK implements BaseSDK {

    /**
     * Created on the first single-key test request and reused for every later one.
     */
    private SingleKeyTestControl controller;

    @Override
    public void getBrandList(int deviceType, String keywords, IRequestResult<BrandList> resultCallback) {
        // A new BrandControl is made per call, so no state carries over between brand queries.
        final BrandControl initializer = new BrandControl();
        initializer.getBrandList(deviceType, keywords, ResultCallbacks.wrap(resultCallback));
    }

    @Override
    public void getRemoteDataById(final IrDataParam param, IRequestResult<IrDataList> irDataListIRequestResult) {
        final RemoteDataControl query = new RemoteDataControl();
        query.getRemoteDataById(param, ResultCallbacks.wrap(irDataListIRequestResult));
    }

    @Override
    public void getAllRemoteIds(int deviceType, int brandId1, int brandId2, int version, final String languageCode, IRequestResult<RemoteList> resultCallback) {
        fetchRemoteIds(deviceType, brandId1, brandId2, version, languageCode, resultCallback);
    }

    /**
     * Uses no instance state, hence static; it creates a new RemoteDataControl on each call and
     * forwards every argument unchanged.
     */
    private static void fetchRemoteIds(int deviceType, int brandId1, int brandId2, int version, final String languageCode, final IRequestResult<RemoteList> resultCallback) {
        final RemoteDataControl query = new RemoteDataControl();
        query.getAllRemoteIds(deviceType, brandId1, brandId2, version, languageCode, ResultCallbacks.wrap(resultCallback));
    }

    @Override
    public void getSingleKeyTestIrData(String zkey, String deviceTypeId, String particleList, boolean z, boolean z2, ControlBase.ResponseListener responseListener) {
        // The control is built lazily here, and the listener is handed over without
        // ResultCallbacks.wrap.
        if (controller == null) {
            controller = new SingleKeyTestControl();
        }
        controller.requestTestKeys(zkey, deviceTypeId, particleList, z, responseListener);
    }

    @Override
    public void getAreaId(final String provinceName, final String cityName, final String areaName, final IRequestResult<Integer> result) {
        final AreaControl resolver = new AreaControl();
        resolver.getAreaId(provinceName, cityName, areaName, ResultCallbacks.wrap(result));
    }

    @Override
    public void getOperater(int categoryId, IRequestResult<SpList> result) {
        // Operator lookups go through AreaControl, the same control class used here for area ids,
        // DVB-S boxes and IPTV brands.
        final AreaControl initializer = new AreaControl();
        initializer.getOperators(categoryId, ResultCallbacks.wrap(result));
    }

    @Override
    public Context getContext() {
        // Returns the context held by KookongSDK; this class keeps no context of its own.
        return KookongSDK.getContext();
    }

    @Override
    public void getDvbsStb(final IRequestResult<RemoteList> callback) {
        final AreaControl provider = new AreaControl();
        provider.getDvbsStb(ResultCallbacks.wrap(callback));
    }

    @Override
    public void getCountryList(final IRequestResult<CountryList> callback) {
        final CountryControl fetcher = new CountryControl();
        fetcher.getCountryList(ResultCallbacks.wrap(callback));
    }

    @Override
    public void getIptvBrandList(int providerId, final IRequestResult<StbList> callback) {
        final AreaControl initializer = new AreaControl();
        initializer.getIptvBrandList(providerId, ResultCallbacks.wrap(callback));
    }
}
