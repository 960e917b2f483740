/*
 * Binds one message row. It copies a MessageBean's title, description, creation-time text and read
 * flag onto the row's views, and sends clicks on ctlItemRoot to an item click listener together
 * with the current message. Each setter stores its variable, sets a dirty bit and requests a
 * rebind. executeBindings then takes the bits under the object lock and updates only the views
 * tied to them. The listener and the message are read when a click happens, so changing the
 * listener needs no view update.
 */
package com.syretro.nebula.family.databinding;

import android.view.View;

import com.syretro.nebula.R;
import com.syretro.nebula.family.generated.callback.OnClickListener;
import com.syretro.nebula.family.generated.callback.OnClickListener$Listener;
import com.transsion.widgetslib.view.swipmenu.OSSwipeMenuLayout;

public final class AdapterItemMessageBindingImpl extends AdapterItemMessageBinding implements OnClickListener$Listener {

    /**
     * Views that have ids but no binding tag; mapBindings puts them in slots 6, 7 and 8 of the
     * nine-entry bindings array.
     */
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.fl_head_img, 6);
        sViewsWithIds.put(R.id.img_head, 7);
        sViewsWithIds.put(R.id.tv_nickname, 8);
    }
    // views
    public final android.widget.TextView mboundView5;
    public final com.syretro.nebula.family.generated.callback.OnClickListener mCallback6;

    public AdapterItemMessageBindingImpl(View root) {
        this(root, mapBindings(null, root, 9, null, sViewsWithIds));
    }
    /**
     * Takes the tagged views from bindings slots 0 to 5 and clears their binding tags. The swipe
     * layout in slot 0 is only untagged and is not kept in a field.
     */
    private AdapterItemMessageBindingImpl(View root, Object[] bindings) {
        super(null, root
            , (android.widget.RelativeLayout) bindings[1]
            , (com.transsion.widgetslib.view.BadgeView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        this.ctlItemRoot.setTag(null);
        ((OSSwipeMenuLayout) bindings[0]).setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.sealNum5.setTag(null);
        this.tvBottomDes.setTag(null);
        this.tvBottomTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback6 = new com.syretro.nebula.family.generated.callback.OnClickListener(1, 0, this);
        // Replaces the all-ones start value of mDirtyFlags with 0x4, so the first executeBindings
        // attaches the click callback and fills every view.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // A set bit means a setter or invalidateAll has run since the last executeBindings,
            // which is the only place the bits are cleared.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        // binding ids: 66 = message, 13 = clickListener
        boolean variableSet = true;
        if (66 == variableId) {
            setMessage((com.syretro.nebula.family.bean.MessageBean) variable);
        }
        else if (13 == variableId) {
            setClickListener((com.transsion.iot.commons.adapter.BaseDataBindingAdapter.OnItemClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setMessage(com.syretro.nebula.family.bean.MessageBean Message) {
        // The field is written before the dirty bit, so the rebind reads the new message. Bit 0x1
        // selects the message-driven views.
        this.mMessage = Message;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(66);
        super.requestRebind();
    }
    @Override
    public final void setClickListener(com.transsion.iot.commons.adapter.BaseDataBindingAdapter.OnItemClickListener ClickListener) {
        // Bit 0x2 drives no view work, because clicks read mClickListener when they happen.
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No bean fields are observed, so changing a MessageBean in place does not refresh the
        // row; call setMessage again.
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the bits in one locked step, so a setter that runs during the bind
        // keeps its bit for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String messageTitle = null;
        java.lang.String messageCreateTimeStr = null;
        java.lang.String messageDescription = null;
        boolean messageRead = false;
        com.syretro.nebula.family.bean.MessageBean message = mMessage;
        int tvCreateTimeAndroidGoneUnreadMessage = 0;

        // 0x5 matches a new message (0x1) or a full invalidation (0x4). For example, if only
        // setClickListener ran, the bits are 0x2, 0x2 & 0x5 is 0, and no view is touched.
        if ((dirtyFlags & 0x5L) != 0) {



                // A null message leaves every text null and messageRead false, so sealNum5 stays
                // visible.
                if (message != null) {
                    // read message.title
                    messageTitle = message.getTitle();
                    // read message.createTimeStr
                    messageCreateTimeStr = message.getCreateTimeStr();
                    // read message.description
                    messageDescription = message.getDescription();
                    // read message.read
                    messageRead = message.getRead();
                }
            if((dirtyFlags & 0x5L) != 0) {
                if(messageRead) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read message.read? View.GONE : View.VISIBLE
                tvCreateTimeAndroidGoneUnreadMessage = ((messageRead) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // mCallback6 never changes, so it is attached only on a full invalidation.
        if ((dirtyFlags & 0x4L) != 0) {

            this.ctlItemRoot.setOnClickListener(mCallback6);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, messageCreateTimeStr);
            this.sealNum5.setVisibility(tvCreateTimeAndroidGoneUnreadMessage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvBottomDes, messageDescription);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvBottomTitle, messageTitle);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(android.view.View callbackArg_0, int sourceId) {
        // localize variables for thread safety
        // clickListener
        com.transsion.iot.commons.adapter.BaseDataBindingAdapter.OnItemClickListener clickListener = mClickListener;
        // message
        com.syretro.nebula.family.bean.MessageBean message = mMessage;
        // clickListener != null
        boolean clickListenerJavaLangObjectNull = false;



        // With no listener the click is ignored. Otherwise the listener gets the clicked view and
        // the message current at click time, which may be null.
        clickListenerJavaLangObjectNull = (clickListener) != (null);
        if (clickListenerJavaLangObjectNull) {
            clickListener.onClick(callbackArg_0, message);
        }
    }

    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
