package router;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import androidx.recyclerview.widget.RecyclerView;
import com.syretro.nebula.R;
import com.syretro.nebula.librarybase.utils.FragmentUtilKt;
import com.syretro.nebula.librarybase.utils.PhoneUtils;
import com.transsion.widgetslib.dialog.PromptDialog;
import java.util.List;

import mifi.logging.CryptoUtils;

/**
 * Fields are typed Object because each constructor gives them different roles, and methods cast
 * them back. A method only works on an instance built by the constructor that stored the types it
 * casts to. The roles R8 merged in from library classes (AppCompat's drawable-manager hooks, the
 * CameraX capture-session repository and metering session) are in RouterDialog.2.java.
 */
public final class RouterDialog {
    public Object context;
    public Object dialogBuilder;
    public Object items;
    public Object dialog;
    public Object listener;
    public Object adapter;

    /**
     * List dialog mode: context holds the Context and items the rows for single choice. Set
     * listener before showListDialog, which hands it to the adapter.
     */
    public RouterDialog(Context context, List list) {
        this.context = context;
        this.dialogBuilder = new PromptDialog.Builder(context, 0);
        this.items = list;
    }

    /**
     * Creates the dialog but does not show it, so call showDialog afterwards. In the adapter,
     * selectedPosition carries the row layout id, and checkedPosition -1 means no row is checked.
     */
    public void showListDialog() {
        View inflate = ((LayoutInflater) ((Context) this.context).getSystemService("layout_inflater")).inflate(R.layout.router_dialog_list_layout, null, false);
        RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.router_recyclerview);
        Context context = (Context) this.context;
        List list = (List) this.items;
        SingleChoiceAdapter singleChoiceAdapter = new SingleChoiceAdapter();
        singleChoiceAdapter.items = list;
        singleChoiceAdapter.inflater = LayoutInflater.from(context);
        singleChoiceAdapter.selectedPosition = R.layout.layout_item_single_choice;
        singleChoiceAdapter.checkedPosition = -1;
        this.adapter = singleChoiceAdapter;
        recyclerView.setAdapter(singleChoiceAdapter);
        ((SingleChoiceAdapter) this.adapter).listener = (ItemSelectListener) this.listener;
        ((PromptDialog.Builder) this.dialogBuilder).setView(inflate);
        Dialog createdDialog = ((PromptDialog.Builder) this.dialogBuilder).create();
        this.dialog = createdDialog;
        WindowManager.LayoutParams layoutParams = createdDialog.getWindow().getAttributes();
        // Large screens get a centered dialog with a fixed width from
        // resources. Other screens get it at the bottom with the screen
        // width minus 32dp.
        if (PhoneUtils.INSTANCE.isLargeScreen(((PromptDialog) this.dialog).getContext())) {
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.width = ((PromptDialog) this.dialog).getContext().getResources().getDimensionPixelSize(R.dimen.folding_screen_dialog_width);
            // Attributes were changed in place. The return skips the bottom layout.
            return;
        }
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ((PromptDialog) this.dialog).getContext().getResources().getDisplayMetrics().widthPixels - FragmentUtilKt.dp2px(32, ((PromptDialog) this.dialog).getContext());
    }

    /**
     * Does nothing if the dialog was never created, is already hidden, or CryptoUtils.isActive
     * rejects the context.
     */
    public void dismissDialog() {
        PromptDialog promptDialog = (PromptDialog) this.dialog;
        if (promptDialog == null || !promptDialog.isShowing()) {
            return;
        }
        if (!CryptoUtils.isActive((Context) context)) {
            return;
        }
        ((PromptDialog) this.dialog).dismiss();
    }

    /**
     * Does nothing if the dialog was never created, is already showing, or CryptoUtils.isActive
     * rejects the context.
     */
    public void showDialog() {
        PromptDialog promptDialog = (PromptDialog) this.dialog;
        if (promptDialog == null || promptDialog.isShowing()) {
            return;
        }
        if (!CryptoUtils.isActive((Context) context)) {
            return;
        }
        ((PromptDialog) this.dialog).show();
    }

    /**
     * Linear scan. An empty array yields false. A null array throws.
     */
    public static boolean arrayContains(int value, int[] array) {
        for (int element : array) {
            if (element == value) {
                return true;
            }
        }
        return false;
    }
}
