/*
 * Dispatches a compound button's checked change according to classId. For 0, the listener object
 * is the head-view binding, and the change is ignored when that binding has no head data.
 * Otherwise the new state is the inverse of the head data's stored flag. That state is written
 * into the head view's current binding head data and forwarded to the head view's own listener.
 * Any other classId forwards source id, button and state unchanged to a listener interface from
 * another package.
 */
package com.transsion.iot.widget.head.generated.callback;

import android.widget.CompoundButton;

import com.transsion.iot.widget.head.IOTHeadView;
import com.transsion.iot.widget.head.IOTHeadView$HeadData;
import com.transsion.iot.widget.head.databinding.IotLayoutHeadViewBinding;
import com.transsion.iot.widget.head.databinding.IotLayoutHeadViewBindingImpl;

import oneid.Intrinsics;

public final class OnCheckedChangeListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    /**
     * Cast at dispatch to the type chosen by classId, so an object of the wrong type fails with
     * ClassCastException only when a change arrives.
     */
    public final Object mListener;
    /**
     * Read only in the default branch.
     */
    public final int mSourceId;
    // Selects which generated callback this shared listener dispatches to
    public final int classId;

    public OnCheckedChangeListener(int mSourceId, int classId, Object mListener) {
        this.classId = classId;
        this.mListener = mListener;
        this.mSourceId = mSourceId;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
        switch (this.classId) {
            case 0:
                IOTHeadView$HeadData headData = ((IotLayoutHeadViewBindingImpl) ((OnCheckedChangeListener$Listener) this.mListener)).mHeadData;
                if (headData != null) {
                    // The new state comes from this stored flag, not from isChecked: a stored
                    // false yields true for both the binding write and the forwarded call.
                    boolean wasChecked = headData.checkBoxChecked;
                    Intrinsics.checkNotNullParameter(checkBox, "checkBox");
                    IOTHeadView headView = headData.this$0;
                    IotLayoutHeadViewBinding binding = headView.getBinding();
                    // A missing binding or missing binding head data skips the write but still
                    // forwards the change.
                    IOTHeadView$HeadData bindingHeadData = binding == null ? null : binding.mHeadData;
                    if (bindingHeadData != null) {
                        bindingHeadData.checkBoxChecked = !wasChecked;
                    }
                    // The head view's listener is optional; when it is absent, the flip is
                    // recorded and nothing else happens.
                    CompoundButton.OnCheckedChangeListener onCheckedChangeListener = headView.getOnCheckedChangeListener();
                    if (onCheckedChangeListener != null) {
                        onCheckedChangeListener.onCheckedChanged(checkBox, !wasChecked);
                        return;
                    }
                    return;
                }
                return;
            default:
                ((com.syretro.nebula.devices.modulewatch.generated.callback.OnCheckedChangeListener$Listener) this.mListener)
                        ._internalCallbackOnCheckedChanged(this.mSourceId, checkBox, isChecked);
                return;
        }
    }
}
