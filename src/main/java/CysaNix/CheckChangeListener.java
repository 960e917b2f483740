package CysaNix;

import app.account.ui.MultiTypeAdapter;
import app.auth.state.TokenState;

import android.widget.CompoundButton;

import androidx.databinding.InverseBindingListener;

import com.transsion.tslrouter.view.CommonSettingItemView;
import com.transsion.xuanniao.account.model.data.CloudItem;

import java.util.ArrayList;

public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final Object target;
    // Selects which of the merged listener behaviours applies to the target.
    public int classId;

    public CheckChangeListener(Object target, int classId) {
        this.classId = classId;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // classId picks the behaviour: 0 enables the presenter's confirm button, 1 flags a
        // CloudItem, 2 (in CheckChangeListener.2) runs chip-group selection, 3 fires the binding listener, any other value
        // sets TokenState.expired.
        switch (this.classId) {
            case 0 -> ((PolicyPresenter) target).confirmButton.setEnabled(isChecked);
            case 1 -> {
                // The button's tag must be a decimal index into the adapter data; a non-numeric
                // tag throws NumberFormatException.
                int parseInt = Integer.parseInt(String.valueOf(buttonView.getTag()));
                ArrayList data = (ArrayList) ((MultiTypeAdapter) target).data;
                ((CloudItem) data.get(parseInt)).select = isChecked;
            }
            case 3 -> {
                InverseBindingListener listener = ((CommonSettingItemView) target).inverseBindingListener;
                if (listener != null) {
                    listener.onChange();
                }
            }
            default -> ((TokenState) target).expired = isChecked;
        }
    }
}
