/*
 * Routes a view click to one of several listener objects chosen by classId, and passes mSourceId
 * along so that one listener can serve several views. For classIds 0 to 4, the stored listener is
 * cast to a module-specific OnClickListener$Listener, and its _internalCallbackOnClick gets the
 * view and the source id. Class 5 and the default case treat the listener as a layout binding
 * instead, and read its fields to find the handler, so for those the object passed in must be that
 * binding. A listener of the wrong type for its classId fails with a ClassCastException on the
 * first click.
 */
package com.syretro.nebula.family.generated.callback;

import android.view.View;

import com.transsion.iot.commons.adapter.BaseDataBindingAdapter;
import com.transsion.iot.widget.adapter.databinding.IotAdapterItemCommonListBindingImpl;
import com.transsion.iot.widget.head.IOTHeadView$HeadData;
import com.transsion.iot.widget.head.databinding.IotLayoutHeadViewBindingImpl;

import oneid.Intrinsics;

import app.support.ValueHelpers;

public final class OnClickListener implements View.OnClickListener{
    /**
     * Typed as Object because its real type depends on classId; it is cast only inside onClick.
     */
    public final Object mListener;
    /**
     * Identifies which view in the layout fired the click; it is forwarded as is for classIds 0 to
     * 4, and the default case uses it to pick left or right header handling.
     */
    public final int mSourceId;
    // Selects which module's listener type mListener has.
    public final int classId;

    public OnClickListener(final int mSourceId,int classId,final Object listener) {

        this.classId =classId;
        this.mListener = listener;
        this.mSourceId = mSourceId;

    }

    @Override
    public final void onClick(View callbackArg_0) {

        int local0_classId = this.classId;
        int local0_mSourceId = this.mSourceId;
        Object local0_mListener = this.mListener;

        // Each of cases 0 to 4 makes one call and breaks; no case falls through.
        switch (local0_classId) {

            case 0:{
                ((OnClickListener$Listener)local0_mListener)._internalCallbackOnClick(callbackArg_0,local0_mSourceId);


                break;
            }

            case 1:{
                ((com.syretro.nebula.devicemanager.ui.generated.callback.OnClickListener$Listener)local0_mListener)._internalCallbackOnClick(callbackArg_0,local0_mSourceId);


                break;
            }

            case 2:{
                ((com.syretro.nebula.devices.moduletv.generated.callback.OnClickListener$Listener)local0_mListener)._internalCallbackOnClick(callbackArg_0,local0_mSourceId);


                break;
            }

            case 3:{
                ((com.syretro.nebula.devices.modulewatch.generated.callback.OnClickListener$Listener)local0_mListener)._internalCallbackOnClick(callbackArg_0,local0_mSourceId);


                break;
            }

            case 4:{
                ((com.syretro.nebula.devices.tws.generated.callback.OnClickListener$Listener)local0_mListener)._internalCallbackOnClick(callbackArg_0,local0_mSourceId);


                break;
            }

            case 5:{
                // Case 5 expects mListener to be the list-item binding object itself; the second
                // cast fails for any other listener.
                OnClickListener$Listener com_transsion_iot_widget_adapter_generated_callback_OnClickListener_$Listener_local = ((OnClickListener$Listener)local0_mListener  );

                IotAdapterItemCommonListBindingImpl com_transsion_iot_widget_adapter_databinding_IotAdapterItemCommonListBindingImpl_local=(IotAdapterItemCommonListBindingImpl)com_transsion_iot_widget_adapter_generated_callback_OnClickListener_$Listener_local;


                // The handler is read from the binding's mIntentType at click time, so a handler
                // set after this object was built is still used.
                BaseDataBindingAdapter.OnItemClickListener local_mIntentType = (BaseDataBindingAdapter.OnItemClickListener) com_transsion_iot_widget_adapter_databinding_IotAdapterItemCommonListBindingImpl_local.mIntentType;
                // mClickProxy is passed to ValueHelpers.checkIsNull before the handler runs; its
                // value is not otherwise used here.
                ValueHelpers.checkIsNull(com_transsion_iot_widget_adapter_databinding_IotAdapterItemCommonListBindingImpl_local.mClickProxy);


                if (local_mIntentType != null) {
                    // The item argument is always null, so handlers reached this way get only the
                    // clicked view.
                    local_mIntentType.onClick(callbackArg_0, null); 
                } 


                break;
            }

            default:{
                // The default case expects the header-view binding itself as the listener, and the
                // cast fails for any other type.
                com.transsion.iot.widget.head.generated.callback.OnClickListener$Listener com_transsion_iot_widget_head_generated_callback_OnClickListener_$Listener_local = ((com.transsion.iot.widget.head.generated.callback.OnClickListener$Listener)local0_mListener  );

                IotLayoutHeadViewBindingImpl com_transsion_iot_widget_head_databinding_IotLayoutHeadViewBindingImpl_local=(IotLayoutHeadViewBindingImpl)com_transsion_iot_widget_head_generated_callback_OnClickListener_$Listener_local;


                // Source id 1 goes to the left-view handler and ids 2, 3 and 5 go to the
                // right-view handler; any other id, such as 4, matches no case and the click does
                // nothing.
                switch (local0_mSourceId) {

                    case 1:{


                        // Header data is read at click time; if none is bound yet, the click is
                        // dropped.
                        IOTHeadView$HeadData local_mHeadData = com_transsion_iot_widget_head_databinding_IotLayoutHeadViewBindingImpl_local.mHeadData;


                        if (local_mHeadData != null) {
                            Intrinsics.checkNotNullParameter(callbackArg_0, "view");
                            // The handler comes from the object that the header data's this$0
                            // points to, and it may be null, in which case nothing happens.
                            View.OnClickListener local1_onLeftViewClickListener = local_mHeadData.this$0.getOnLeftViewClickListener();
                            if (local1_onLeftViewClickListener != null) {
                                local1_onLeftViewClickListener.onClick(callbackArg_0);
                            } 
                        } 


                        break;
                    }
                    case 2:{


                        IOTHeadView$HeadData local_mHeadData = com_transsion_iot_widget_head_databinding_IotLayoutHeadViewBindingImpl_local.mHeadData;


                        if (local_mHeadData != null) {
                            Intrinsics.checkNotNullParameter(callbackArg_0, "view");
                            // Same lookup as for source id 1, but with the right-view handler.
                            View.OnClickListener local1_onRightViewClickListener = local_mHeadData.this$0.getOnRightViewClickListener();
                            if (local1_onRightViewClickListener != null) {
                                local1_onRightViewClickListener.onClick(callbackArg_0);
                            } 
                        } 


                        break;
                    }
                    case 3:{


                        IOTHeadView$HeadData local_mHeadData = com_transsion_iot_widget_head_databinding_IotLayoutHeadViewBindingImpl_local.mHeadData;


                        if (local_mHeadData != null) {
                            Intrinsics.checkNotNullParameter(callbackArg_0, "view");
                            // Ids 3 and 5 take the same path as id 2, so the views behind them
                            // share one right-side handler.
                            View.OnClickListener local1_onRightViewClickListener = local_mHeadData.this$0.getOnRightViewClickListener();
                            if (local1_onRightViewClickListener != null) {
                                local1_onRightViewClickListener.onClick(callbackArg_0);
                            } 
                        } 


                        break;
                    }
                    case 5:{


                        IOTHeadView$HeadData local_mHeadData = com_transsion_iot_widget_head_databinding_IotLayoutHeadViewBindingImpl_local.mHeadData;


                        if (local_mHeadData != null) {
                            Intrinsics.checkNotNullParameter(callbackArg_0, "view");
                            View.OnClickListener local1_onRightViewClickListener = local_mHeadData.this$0.getOnRightViewClickListener();
                            if (local1_onRightViewClickListener != null) {
                                local1_onRightViewClickListener.onClick(callbackArg_0);
                            } 
                        } 


                        break;
                    }
                }


                break;
            }
        }
    }
}
