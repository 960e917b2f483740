/*
 * Receives the response to the order-info request that TrafficView sends for network state 1, and
 * writes the result back into that view's widgets. onReset shows the loading layout while no first
 * load has finished, and onInit marks the first load done and hides it. onSuccess and onFailure
 * return early once the view is detached; otherwise they show either the order list or the error
 * text.
 */
package com.transsion.dorrezo.home.view;

import android.text.TextUtils;
import android.view.View;

import com.syretro.nebula.R;
import com.transsion.dorrezo.bean.CommonBean;
import com.transsion.dorrezo.bean.OrderBean;

import java.util.List;

import mifi.network.ResponseHandler;

public final class OrderCallback extends ResponseHandler<CommonBean<List<OrderBean>>> {
    public final TrafficView trafficView;

    public OrderCallback(TrafficView trafficView) {
        super(0);
        this.trafficView = trafficView;
    }

    @Override
    public final void onReset() {
        TrafficView v = trafficView;
        if (v.usageLayout.getVisibility() != View.VISIBLE) {
            v.usageLayout.setVisibility(View.GONE);
            v.stateText.setVisibility(View.GONE);
        }
        if (!v.firstLoadFinished) {
            v.loadingLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onInit() {
        TrafficView v = trafficView;
        if (!v.isAttachedToWindow()) {
            return;
        }
        v.firstLoadFinished = true;
        v.loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public final void onSuccess(Object data) {
        CommonBean bean = (CommonBean) data;
        TrafficView view = trafficView;
        if (!view.isAttachedToWindow()) {
            return;
        }
        // Only code "0000" counts as success. A null bean or any other code shows the same error
        // text as a failed request.
        if (bean == null || !TextUtils.equals(bean.code, "0000")) {
            view.stateText.setVisibility(View.VISIBLE);
            view.stateText.setText(R.string.tsl_home_traffic_error);
        } else {
            view.showOrders((List) bean.data);
        }
    }

    @Override
    public final void onFailure() {
        TrafficView view = trafficView;
        if (!view.isAttachedToWindow()) {
            return;
        }
        view.stateText.setVisibility(View.VISIBLE);
        view.stateText.setText(R.string.tsl_home_traffic_error);
    }
}
