/*
 * Handles an address request reply the same way AddressSaveCallback does. It reports 1, or 0 with
 * the error code, through AthenaImpl.modifyAddresResult. On success it closes the edit screen with
 * RESULT_OK, and on retry it calls AddressEditPresenter.save.
 */
package account.address;

import android.app.Activity;

import account.network.ApiCallback;

import com.transsion.xuanniao.account.center.view.EditAddressActivity;
import com.transsion.xuanniao.account.comm.mvpbase.BaseData;
import com.transsion.xuanniao.account.model.data.BaseEncryptRes;

import tech.belraria.lib.athena.AthenaImpl;

public final class AddressUpdateCallback extends ApiCallback<BaseEncryptRes> {
    public final AddressEditPresenter presenter;

    public AddressUpdateCallback(AddressEditPresenter p, EditAddressActivity view) {
        super(view, BaseEncryptRes.class);
        presenter = p;
    }

    /**
     * The error code is recorded first, then the base class handles the error; when there is no
     * delegate, both steps are skipped.
     */
    @Override
    public final void onError(BaseData baseData, String requestTag) {
        AddressEditPresenter p = presenter;
        if (!p.hasDelegate()) {
            return;
        }
        AthenaImpl.getInstance(p.getActivity()).modifyAddresResult(0, String.valueOf(baseData.code));
        super.onError(baseData, requestTag);
    }

    @Override
    public final void onSuccess(BaseEncryptRes baseEncryptRes, String requestTag) {
        AddressEditPresenter p = presenter;
        if (!p.hasDelegate()) {
            return;
        }
        AthenaImpl.getInstance(p.getActivity()).modifyAddresResult(1, null);
        p.getActivity().dismissPromptDialog();

        // RESULT_OK is set before finish so the activity that started this screen receives it.
        Activity act = (Activity) p.view;
        act.setResult(Activity.RESULT_OK);
        act.finish();
    }

    @Override
    public final void onRetry() {
        AddressEditPresenter p = presenter;
        if (!p.hasDelegate()) {
            return;
        }
        p.save();
    }
}
