/*
 * Carries an account response, a list of cloud items and a loaded flag as public fields on a
 * presenter whose view is a CountryPickerView; nothing here reads them.
 */
package account.address;

import com.transsion.xuanniao.account.model.data.AccountRes;

import java.util.ArrayList;

import com.transsion.xuanniao.account.comm.mvpbase.BasePresenter;
import com.transsion.xuanniao.account.model.data.CloudItem;

public final class AddressDataHolder extends BasePresenter<CountryPickerView> {
    public AccountRes accountRes;
    public ArrayList<CloudItem> cloudItems;
    public boolean loaded;

    /**
     * The int is passed unchanged to BasePresenter.
     */
    public AddressDataHolder(int i) {
        super(i);
    }
}
