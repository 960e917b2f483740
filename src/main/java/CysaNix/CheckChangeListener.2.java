package CysaNix;

import app.account.ui.MultiTypeAdapter;
import app.auth.state.TokenState;

import android.widget.CompoundButton;

import com.google.android.material.chip.ChipGroup;

import androidx.databinding.InverseBindingListener;

import com.google.android.material.chip.ChipGroup;
import com.transsion.tslrouter.view.CommonSettingItemView;
import com.transsion.xuanniao.account.model.data.CloudItem;

import java.util.ArrayList;

// The rest of CheckChangeListener: Material ChipGroup's own checked-state handling (id 2), which uses
// the group's package-private state; R8 merged it in.
public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final Object target;
    public int classId;

    /**
     * Chip groups default to behaviour 2.
     */
    public CheckChangeListener(ChipGroup group) {
        this.target = group;
        this.classId = 2;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (this.classId) {
            case 2 -> {
                ChipGroup group = (ChipGroup) target;
                // Skips changes the group makes to its own chips, so programmatic updates do not
                // re-enter this logic.
                if (group.protectFromCheckedChange) {
                    return;
                }
                // With selection required, unchecking the last checked chip re-checks it, so at
                // least one chip always stays checked.
                if (group.getCheckedChipIds().isEmpty() && group.selectionRequired) {
                    group.setCheckedStateForView(buttonView.getId(), true);
                    group.checkedId = buttonView.getId();
                    return;
                }
                int buttonId = buttonView.getId();
                if (isChecked) {
                    int checkedId = group.checkedId;
                    // In single-selection mode the previously checked chip is unchecked before the
                    // new id is recorded.
                    if (checkedId != -1 && checkedId != buttonId && group.singleSelection) {
                        group.setCheckedStateForView(checkedId, false);
                    }
                    group.setCheckedId(buttonId);
                    return;
                }
                // Only clears checkedId when the chip being unchecked is the recorded one.
                if (group.checkedId == buttonId) {
                    group.setCheckedId(-1);
                }
            }
            default -> {
            }
        }
    }
}
