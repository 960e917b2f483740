/*
 * Receives the address list fetched by AddressListPresenter.loadAddresses, stores it on the
 * presenter and redraws the view; a retry fetches again.
 */
package account.address;

import account.network.ApiCallback;

import com.transsion.xuanniao.account.center.view.MyAddressActivity;
import com.transsion.xuanniao.account.model.data.AddressesListRes;

public final class AddressListLoadCallback extends ApiCallback<AddressesListRes> {
    public final AddressListPresenter presenter;

    public AddressListLoadCallback(AddressListPresenter p, MyAddressActivity view) {
        super(view, AddressesListRes.class);
        presenter = p;
    }

    @Override
    public final void onSuccess(AddressesListRes r, String msg) {
        AddressListPresenter p = presenter;
        if (!p.hasDelegate()) {
            return;
        }
        p.getActivity().dismissPromptDialog();

        // The presenter's list is replaced wholesale; AddressDeleteCallback later edits this same
        // list in place.
        p.addresses = r.addresses;

        ((MyAddressActivity) p.view).updateAddressList(p.addresses);
    }

    @Override
    public final void onRetry() {
        AddressListPresenter p = presenter;
        if (!p.hasDelegate()) {
            return;
        }
        // Retrying passes false, so no new loading prompt is shown.
        p.loadAddresses(false);
    }
}
