/*
 * Collects the edit-address form from EditAddressActivity into an AddAddressReq and hands it to
 * AddressRepository.saveAddress, with AddressSaveCallback handling the reply. The dialing code in
 * the phone number comes from countryData, which CountrySelectCallback stores; it is worked out on
 * first use and kept in cachedCountryCode. country and countryCode are copied into the request as
 * they stand, so they must be set before save is called.
 */
package account.address;

import android.text.TextUtils;
import android.widget.Switch;

import com.syretro.nebula.R;
import com.transsion.xuanniao.account.center.view.EditAddressActivity;
import com.transsion.xuanniao.account.model.data.AddAddressReq;
import com.transsion.xuanniao.account.model.data.AddressesListRes;
import com.transsion.xuanniao.account.model.data.CountryData;

import com.transsion.xuanniao.account.comm.mvpbase.BasePresenter;

import so.AddressRepository;

public final class AddressEditPresenter extends BasePresenter<EditAddressView> {
    public AddressRepository api;
    public String country;
    public String countryCode;
    public String cachedCountryCode;
    public CountryData countryData;
    public String label;
    public int mode;
    public AddressesListRes.Address address;
    public String selectedCountry;

    public AddressEditPresenter(int i) {
        super(i);
    }

    /**
     * The phone field joins the dialing code from addressState and the typed number with a dash,
     * so code 86 and number 5551234 give 86-5551234; an empty label becomes an empty string.
     */
    public final AddAddressReq buildRequest(String edit) {
        AddAddressReq req = new AddAddressReq();
        req.id = edit;
        req.userName = getActivity().contactInput.getText();
        req.label = getLabel();
        req.address = getActivity().addressDetailInput.getText();
        req.phone = getActivity().addressState.getCachedCountryCode() + "-" + getActivity().phoneInput.getText();
        req.country = country;
        req.countryCode = countryCode;
        req.province = getActivity().provinceInput.getText();
        req.district = getActivity().districtInput.getText();
        req.postalCode = getActivity().postcodeInput.getText();
        req.defaultFlag = ((Switch) getActivity().findViewById(R.id.defaultSwitch)).isChecked();
        return req;
    }

    public final EditAddressActivity getActivity() {
        return (EditAddressActivity) view;
    }

    public final void save() {
        getActivity().showPrompt(getActivity().getString(R.string.xn_loading));
        // A null id is passed, so save always sends a request without an id.
        AddAddressReq request = buildRequest(null);
        try {
            EditAddressActivity activity = getActivity();
            AddressSaveCallback callback = new AddressSaveCallback(this, getActivity());
            AddressRepository.saveAddress(activity, request, callback);
        } catch (Exception e) {
            e.printStackTrace();
            getActivity().dismissPromptDialog();
            getActivity().showToast(getActivity().getString(R.string.xn_net_unavailable));
        }
    }

    public final String getCachedCountryCode() {
        // Recomputed on every call while the cache is empty; once non-empty it is never refreshed,
        // even if countryData changes later.
        if (TextUtils.isEmpty(this.cachedCountryCode)) {
            EditAddressActivity activity = getActivity();
            CountryData countryData = this.countryData;
            cachedCountryCode = CountryData.getCountryCode(activity, countryData != null ? countryData.countries : null);
        }
        return cachedCountryCode;
    }

    public final String getCountryCodeWithPlus() {
        if (TextUtils.isEmpty(this.cachedCountryCode)) {
            EditAddressActivity activity = getActivity();
            CountryData countryData = this.countryData;
            cachedCountryCode = CountryData.getCountryCode(activity, countryData != null ? countryData.countries : null);
        }
        // An empty code is returned as is, so no lone plus sign appears; a cached 86 becomes +86.
        if (TextUtils.isEmpty(this.cachedCountryCode)) {
            return this.cachedCountryCode;
        }
        return "+" + this.cachedCountryCode;
    }

    public final String getLabel() {
        return TextUtils.isEmpty(label) ? "" : label;
    }
}
