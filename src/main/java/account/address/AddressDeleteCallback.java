/*
 * Handles the reply to a delete request sent by AddressListPresenter.deleteAddress. On success it
 * drops the matching entry from the presenter's shared address list and redraws the list. On retry
 * it sends the same delete again.
 */
package account.address;

import account.network.ApiCallback;

import com.transsion.xuanniao.account.center.view.MyAddressActivity;
import com.transsion.xuanniao.account.comm.mvpbase.BaseData;
import com.transsion.xuanniao.account.model.data.AddressesListRes;

public final class AddressDeleteCallback extends ApiCallback<BaseData> {
    public final AddressListPresenter presenter;
    public final String addressId;

    public AddressDeleteCallback(AddressListPresenter p, MyAddressActivity view, String id) {
        super(view, BaseData.class);
        presenter = p;
        addressId = id;
    }

    @Override
    public final void onSuccess(BaseData baseData, String message) {
        AddressListPresenter p = presenter;
        if (!p.hasDelegate()) {
            return;
        }
        p.getActivity().dismissPromptDialog();
        // Removes only the first entry whose id equals addressId; if none matches, the list is
        // unchanged but is still pushed to the view.
        for (int i = 0; i < p.addresses.size(); i++) {
            if (((AddressesListRes.Address) p.addresses.get(i)).id.equals(addressId)) {
                p.addresses.remove(i);
                break;
            }
        }
        ((MyAddressActivity) p.view).updateAddressList(p.addresses);
    }

    @Override
    public final void onRetry() {
        AddressListPresenter p = presenter;
        if (!p.hasDelegate()) {
            return;
        }
        p.deleteAddress(addressId);
    }
}
