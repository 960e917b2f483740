/*
 * Applies the channel picked on a wheel dialog: on click it reads the selected position and item
 * text from host.dialogView, sets channelDialogShown to false on the fragment held in
 * channelState.pending, and passes channelState.target with the chosen value to setChannel2P4 when
 * channelState.paused is true, otherwise to setChannel5.
 */
package router;

import android.content.DialogInterface;

import com.transsion.tslrouter.home.network.NetworkSettingsFragment;
import com.transsion.widgetslib.widget.timepicker.wheel.WheelView;

import mifi.callback.ProxyHolder;

/**
 * The host must be a role 0 instance whose wheel was built by setUpContentView() before the dialog is
 * clicked.
 */
public final class ChannelClickListener implements DialogInterface.OnClickListener {
    public final RouterHub host;
    public final ProxyHolder channelState;

    public ChannelClickListener(RouterHub host, ProxyHolder channelState) {
        this.host = host;
        this.channelState = channelState;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        RouterHub self = this.host;
        int selectedPosition = ((WheelView) self.dialogView).getSelectedItemPosition();
        String selectedData = (String) ((WheelView) self.dialogView).getSelectedItemData();
        ProxyHolder state = this.channelState;
        ((NetworkSettingsFragment) state.pending).channelDialogShown = false;
        // Position 0 always sends "0" whatever its text shows; any other position sends that
        // item's own text, e.g. position 2 showing "11" sends "11".
        String channelValue = selectedPosition == 0 ? "0" : selectedData;
        if (state.paused) {
            ((NetworkSettingsFragment) state.pending).viewModel.setChannel2P4((String) state.target, channelValue);
        } else {
            ((NetworkSettingsFragment) state.pending).viewModel.setChannel5((String) state.target, channelValue);
        }
    }
}
