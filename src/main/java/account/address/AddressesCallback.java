/*
 * Handles the reply to an address-list request on the profile page. On success it dismisses the
 * prompt dialog, stores the list on the presenter and shows it; onRetry calls loadAddresses again.
 */
package account.address;

import account.network.ApiCallback;

import com.transsion.xuanniao.account.center.view.PersonInfoActivity;
import com.transsion.xuanniao.account.model.data.AddressesListRes;

public final class AddressesCallback extends ApiCallback {
    public final AccountInfoPresenter presenter;

    public AddressesCallback(AccountInfoPresenter presenter, PersonInfoActivity activity) {
        super(activity, AddressesListRes.class);
        this.presenter = presenter;
    }

    @Override
    public final void onSuccess(Object data, String tag) {
        AddressesListRes addressesListRes = (AddressesListRes) data;
        AccountInfoPresenter presenter = this.presenter;
        // Without a delegate the reply is dropped.
        if (!presenter.hasDelegate()) {
        } else {
            presenter.getActivity().dismissPromptDialog();
            // A null response still dismisses the dialog, but leaves addressList and the shown
            // list unchanged.
            if (addressesListRes != null) {
                presenter.addressList = addressesListRes.addresses;
                ((PersonInfoActivity) presenter.view).showAddressList(presenter.addressList);
            }
        }
    }

    @Override
    public final void onRetry() {
        AccountInfoPresenter presenter = this.presenter;
        // A retry only happens while the presenter still has a delegate.
        if (!presenter.hasDelegate()) return;
        presenter.loadAddresses();
    }
}
