/*
 * Receives the country list for the phone verification screen, stores it on the presenter and,
 * once data arrives, writes the presenter's full country code into the phone input.
 */
package Elvotor;

import account.network.ApiCallback;
import com.transsion.xuanniao.account.model.data.CountryData;
import com.transsion.xuanniao.account.verify.view.VerifyPhoneActivity;

public final class VerifyPhoneCountryCallback extends ApiCallback {
  public final VerifyPhonePresenter owner;
  
  public VerifyPhoneCountryCallback(VerifyPhonePresenter presenter, VerifyPhoneActivity activity) {
    super(activity, CountryData.class);
    this.owner = presenter;
  }
  
  @Override
  public final void onSuccess(Object result, String message) {
    CountryData data = (CountryData) result;
    VerifyPhonePresenter verifyPhonePresenter = this.owner;
    // Returns early when the presenter reports no delegate, leaving countryData unchanged.
    if (!verifyPhonePresenter.hasDelegate())
      return; 
    // Stored even when null; the phone input is only updated for non-null data.
    verifyPhonePresenter.countryData = data;
    if (data != null) {
      VerifyPhoneActivity verifyPhoneActivity = (VerifyPhoneActivity) verifyPhonePresenter.view;
      String countryCode = verifyPhoneActivity.presenter.getFullCountryCode();
      verifyPhoneActivity.phoneInput.setCc(countryCode);
    } 
  }
  
  @Override
  public final void onRetry() {}
}
