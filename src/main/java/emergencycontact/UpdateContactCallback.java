/*
 * Handles the reply to updating an existing emergency contact. On success, while the presenter
 * still has its view, it closes the loading prompt and calls the activity's onSuccess. Unlike the
 * add callback it records no event, and errors go to the inherited ApiCallback handling.
 */
package emergencycontact;

import com.transsion.xuanniao.account.bind.contact.view.BindingEmergencyContactActivity;
import com.transsion.xuanniao.account.comm.mvpbase.BaseData;

import account.network.ApiCallback;

public final class UpdateContactCallback extends ApiCallback {

    public final ContactPresenter presenter;

    public UpdateContactCallback(ContactPresenter presenter, BindingEmergencyContactActivity view) {
        super(view, BaseData.class);
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object o, String t) {
        BaseData response = (BaseData) o;
        if (presenter.hasDelegate()) {
            BindingEmergencyContactActivity activity = presenter.getActivity();
            activity.dismissPromptDialog();
            BindingEmergencyContactActivity view = (BindingEmergencyContactActivity) presenter.view;
            view.onSuccess();
        }
    }

    /**
     * A retry reruns submitContact, which takes the update branch again as long as emergency still
     * has its id.
     */
    @Override
    public void onRetry() {
        if (!presenter.hasDelegate()) {
            return;
        }
        presenter.submitContact();
    }
}
