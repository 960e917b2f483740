/*
 * Handles a long click, and classId picks the behaviour. For 0 it copies url to the clipboard
 * through the AddressHolder's activity and shows a centred toast. For any other value it only
 * touches the adapter target and declines the long click.
 */
package account.webview;

import account.address.AddressHolder;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.syretro.nebula.R;
import com.transsion.tslrouter.adapter.base.BaseRecyclerViewAdapter;
import com.transsion.xuanniao.account.comm.mvpbase.BaseActivity;

public final class CopyLinkListener implements View.OnLongClickListener {
    public final int classId;
    /**
     * Typed as Object because its meaning depends on classId: an AddressHolder for 0 and a
     * BaseRecyclerViewAdapter otherwise. url must be a String when classId is 0.
     */
    public final Object target;
    public final Object url;

    public CopyLinkListener(int classId, Object target, Object url) {
        this.classId = classId;
        this.target = target;
        this.url = url;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch(this.classId) {
            case 0:
                AddressHolder addressHolder = (AddressHolder) this.target;
                ((ClipboardManager) ((BaseActivity) addressHolder.activity).getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("url", (String) this.url));
                Toast toastMakeText = Toast.makeText(((BaseActivity) addressHolder.activity).getApplicationContext(), ((BaseActivity) addressHolder.activity).getString(R.string.xn_link_copy), Toast.LENGTH_LONG);
                // No x or y offset.
                toastMakeText.setGravity(Gravity.CENTER, 0, 0);
                toastMakeText.show();
                // Returning true consumes the long click, so no further handling runs.
                return true;
            default:
                ((BaseRecyclerViewAdapter) this.target).getClass();
                return false;
        }
    }
}
