/*
 * Turns a device model, a click listener and a connecting flag into the connecting view's icon,
 * title, status text and visibility. Each setter stores its value, sets its own dirty bit (0x1
 * model, 0x2 listener, 0x4 connecting) and requests a rebind; invalidateAll sets 0x8, which counts
 * for every group. executeBindings splits the work by mask: 0x9 updates icon and title, 0xc
 * updates title and action visibility and the status text, 0xa updates the action's click
 * listener, so a change to one variable touches only its own views.
 */
package com.transsion.tslrouter.databinding;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.adapters.TextViewBindingAdapter;

import com.syretro.nebula.R;

public final class RouterConnectingLayoutBindingImpl extends RouterConnectingLayoutBinding {

    @Override
    public final void setDeviceModel(String DeviceModel) {
        this.mDeviceModel = DeviceModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }

    @Override
    public final void setClickListener(View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    @Override
    public final void setConnecting(boolean Connecting) {
        this.mConnecting = Connecting;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits in one locked step keeps a setter that runs meanwhile from
        // being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String deviceModel = this.mDeviceModel;
        View.OnClickListener clickListener = this.mClickListener;
        boolean connecting = this.mConnecting;
        int hiddenWhileConnecting = View.VISIBLE;
        int deviceNameRes;
        int deviceIconRes;
        // Example: for a model equal to the one string below the title becomes
        // router_device_name_ax1800; for null, an empty string or any other model it stays
        // router_connect_unknown_device.
        if ((dirtyFlags & 0x9L) != 0) {
            boolean empty = TextUtils.isEmpty(deviceModel);
            deviceNameRes = R.string.router_connect_unknown_device;
            if (!empty) {
                if (deviceModel.equals("0x050B00030910107000")) {
                    deviceNameRes = R.string.router_device_name_ax1800;
                }
            }
            // result unused: every model gets the same icon
            if (!TextUtils.isEmpty(deviceModel)) {
                deviceModel.equals("0x050B00030910107000");
            }
            deviceIconRes = R.drawable.router_ax1800_big;
        } else {
            // These zeros are never applied: the same 0x9 test guards the views that would use
            // them.
            deviceIconRes = 0;
            deviceNameRes = 0;
        }
        long connectingDirty = dirtyFlags & 0xcL;
        String statusText;
        if (connectingDirty != 0) {
            if (connectingDirty != 0) {
                dirtyFlags |= connecting ? 0xa0L : 0x50L;
            }
            Resources resources;
            int statusRes;
            // Example: setConnecting(true) sets only bit 0x4, so the model test misses and icon
            // and title text stay, while the status text becomes router_mesh_connecting and the
            // title and action views go GONE.
            if (connecting) {
                resources = this.statusView.getResources();
                statusRes = R.string.router_mesh_connecting;
            } else {
                resources = this.statusView.getResources();
                statusRes = R.string.router_mesh_connecting_success;
            }
            statusText = resources.getString(statusRes);
            // This stays VISIBLE unless connecting is true. The title and the action view
            // share it.
            if (connecting) {
                hiddenWhileConnecting = View.GONE;
            }
        } else {
            statusText = null;
        }
        if ((dirtyFlags & 0x9L) != 0) {
            this.iconView.setImageResource(deviceIconRes);
            this.titleView.setText(deviceNameRes);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.titleView.setVisibility(hiddenWhileConnecting);
            this.actionView.setVisibility(hiddenWhileConnecting);
            TextViewBindingAdapter.setText(this.statusView, statusText);
        }
        // The listener goes on the action view only; the container gets none here.
        if ((dirtyFlags & 0xaL) != 0) {
            this.actionView.setOnClickListener(clickListener);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a rebind is still owed.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
    // These ids match those each setter passes to notifyPropertyChanged; any other id returns
    // false and changes nothing.
    if (42 == variableId) {
            setDeviceModel((String) variable);
        }
        else if (37 == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else if (26 == variableId) {
            // A null Boolean here throws NullPointerException on unboxing.
            setConnecting(((Boolean) variable).booleanValue());
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public RouterConnectingLayoutBindingImpl(View root) {
        this(root, mapBindings(null, root, 5, null, null));
    }

    private RouterConnectingLayoutBindingImpl(View root, Object[] bindings) {
        // Slots: 0 container, 1 icon, 2 title, 3 status, 4 action.
        this(null, root, (ImageView) bindings[1], (TextView) bindings[2], (TextView) bindings[4], (TextView) bindings[3],
                (RelativeLayout) bindings[0]);
        iconView.setTag(null);
        titleView.setTag(null);
        actionView.setTag(null);
        statusView.setTag(null);
        container.setTag(null);
        setRootTag(root);
        // Setting 0x8 makes the first pass run all three groups.
        invalidateAll();
    }

    public RouterConnectingLayoutBindingImpl(Object bindingComponent, View root, ImageView iconView
            , TextView titleView
            , TextView actionView
            , TextView statusView
            , RelativeLayout container
    ) {
        super(bindingComponent, root, iconView, titleView, actionView, statusView, container);
    }

    /**
     * Written under this object's lock by the setters, invalidateAll and executeBindings.
     */
    public long dirtyFlags;
    /* flag mapping
        flag 0 (0x1L): deviceModel
        flag 1 (0x2L): clickListener
        flag 2 (0x4L): connecting
        flag 3 (0x8L): null
    flag mapping end*/
}
