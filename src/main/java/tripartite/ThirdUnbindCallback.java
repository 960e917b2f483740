/*
 * Handles the reply to the unbind request from TripartitePresenter.unbindThird. On success it
 * reports result 1 to AthenaImpl, sets presenter.unbound, drops matching entries from the cached
 * list and refreshes the status views. An error runs the base handling and then reports result 0
 * with the error code. A retry sends the unbind again for the same type.
 */
package tripartite;

import com.transsion.xuanniao.account.bind.third.view.TripartiteListActivity;
import com.transsion.xuanniao.account.comm.mvpbase.BaseData;
import com.transsion.xuanniao.account.model.data.TripartiteListRes;

import account.network.ApiCallback;

import java.util.Iterator;

import tech.belraria.lib.athena.AthenaImpl;

public final class ThirdUnbindCallback extends ApiCallback {

    public final TripartitePresenter presenter;
    public final int thirdType;

    /**
     * paramA goes to the base constructor; unbindThird passes the type as a string, so type 8
     * gives "8".
     */
    public ThirdUnbindCallback(TripartitePresenter presenter, TripartiteListActivity view,String paramA, int paramB) {
        super(view, BaseData.class, paramA);
        this.presenter = presenter;
        this.thirdType = paramB;
    }

    @Override
    public final void onSuccess(Object entry, String paramHashMap) {
        final BaseData data = (BaseData)entry;
        TripartitePresenter presenter = this.presenter;
        if (presenter.hasDelegate()) {
            // Type 1 is reported as FB, 7 as LE, 8 as VK, and any other value, such as 2, as GG.
            AthenaImpl.getInstance(presenter.getActivity()).bingTpResult(1,
                    thirdType==1?"FB":(thirdType==7?"LE":(thirdType==8?"VK":"GG")),"");
            presenter.getActivity().dismissPromptDialog();
            presenter.unbound = true;
            // Drop the unbound type from the cached list
            if (null != presenter.tripartiteList) {
                Iterator<TripartiteListRes.Tripartite> it = presenter.tripartiteList.iterator();
                while (it.hasNext()) {
                    // Entries are matched against paramHashMap as text, not against the thirdType
                    // field. The iterator's remove lets entries be dropped during the walk without
                    // a ConcurrentModificationException.
                    if (String.valueOf(it.next().thirdType).equals(paramHashMap)) {
                        it.remove();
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
        presenter.unbindThird(thirdType);
    }

    @Override
    public final void onError(BaseData entry, String paramHashMap) {
        // Unlike the other handlers, this one has no hasDelegate() check, so the report below is
        // sent in every case.
        super.onError(entry, paramHashMap);
        AthenaImpl.getInstance(presenter.getActivity()).bingTpResult(0,
                thirdType==1?"FB":(thirdType==7?"LE":(thirdType==8?"VK":"GG")),String.valueOf(entry.code));
    }
}
