package oneid;

import com.transsion.xuanniao.account.center.view.MyAddressActivity;
import com.transsion.xuanniao.account.comm.widget.ReloadListener;

/**
 * One untyped target serves every interface here, and each method casts it to the type its role
 * needs: here the MyAddressActivity whose address list is reloaded (the libraries' roles, with a
 * ScrollView, AccessTokenTask, Type or OkHttpClientStream, are in HostCallbackAdapter.2.java).
 * Calling a method whose type doesn't match the constructed target throws ClassCastException.
 */
public final class HostCallbackAdapter implements ReloadListener {

    public final Object target;

    @Override
    public void onFinish() {
        MyAddressActivity myAddressActivity = (MyAddressActivity) this.target;
        myAddressActivity.addressModel.refresh(true);
    }

    public HostCallbackAdapter(Object target) {
        this.target = target;
    }

}
