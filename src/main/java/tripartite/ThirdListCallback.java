/*
 * Receives the list of linked third types and stores it on the presenter. On devices that report
 * the RU system feature it removes type 1, then refreshes the activity's status views. A retry
 * reloads the list through loadThirdList, and nothing happens while presenter.hasDelegate() is
 * false.
 */
package tripartite;

import com.transsion.xuanniao.account.bind.third.view.TripartiteListActivity;
import com.transsion.xuanniao.account.model.data.TripartiteListRes;

import account.network.ApiCallback;

public final class ThirdListCallback extends ApiCallback {

    public final TripartitePresenter presenter;

    public ThirdListCallback(TripartitePresenter presenter, TripartiteListActivity view) {
        super(view, TripartiteListRes.class);
        this.presenter = presenter;
    }

    @Override
    public final void onSuccess(Object entry, String paramHashMap) {
        final TripartiteListRes data = (TripartiteListRes) entry;
        TripartitePresenter presenter = this.presenter;
        if (presenter.hasDelegate()) {
            presenter.getActivity().dismissPromptDialog();
            // The cached list is replaced outright; a null list skips the filter, and the
            // presenter's has* checks then return false.
            presenter.tripartiteList = data.tripartite;
            // Type 1 is not offered on devices with the RU feature
            if (presenter.tripartiteList != null && presenter.getActivity().getPackageManager()
                    .hasSystemFeature("com.google.android.feature.RU")) {
                // Walking backwards keeps removals from shifting entries not yet visited: for [1,
                // 1, 2], an ascending loop would remove index 0 and then step past the second 1,
                // which now sits at index 0.
                for (int i = presenter.tripartiteList.size() - 1; i >= 0; i--) {
                    if (((TripartiteListRes.Tripartite) presenter.tripartiteList.get(i)).thirdType == 1) {
                        presenter.tripartiteList.remove(i);
                    }
                }
            }
            presenter.getActivity().updateStatusViews();
        }
    }

    @Override
    public final void onRetry() {
        TripartitePresenter presenter = this.presenter;
        if (!presenter.hasDelegate()) return;

        presenter.loadThirdList();
    }
}
