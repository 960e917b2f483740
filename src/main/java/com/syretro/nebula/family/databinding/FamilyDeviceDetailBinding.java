/*
 * Holds the view references and variable slots shared by two device-detail layout shapes. The
 * fields are typed broadly so that each constructor can store its own layout's views, and
 * subclasses cast them back to the concrete types.
 */
package com.syretro.nebula.family.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.syretro.nebula.librarybase.widget.ItemView;
import com.transsion.iot.widget.head.IOTHeadView;

public abstract class FamilyDeviceDetailBinding extends ViewDataBinding {

    public final FrameLayout itemViewMac;

    public final IOTHeadView headView;

    public final ViewGroup itemViewName;

    public final ViewGroup itemViewRid;

    public final ViewGroup itemViewRoom;

    public final View rlItem;

    /**
     * The three variable slots are typed Object, and subclasses cast them to the click proxy, room
     * view model and upgrade view model.
     */
    public Object mClickProxy;

    public Object mRoomViewModel;

    public Object mRouterViewModel;

    /**
     * This shape has a head view, four items and a row container, and declares three observed
     * local fields to ViewDataBinding.
     */
    public FamilyDeviceDetailBinding(Object obj, View view, IOTHeadView iOTHeadView, ItemView itemView, ItemView itemView2, ItemView itemView3, ItemView itemView4, RelativeLayout relativeLayout) {
        super(obj, view, 3);
        this.headView = iOTHeadView;
        this.itemViewMac = itemView;
        this.itemViewName = itemView2;
        this.itemViewRid = itemView3;
        this.itemViewRoom = itemView4;
        this.rlItem = relativeLayout;
    }

    /**
     * This shape has a card, a head view, two linear layouts, a list and two texts, and declares
     * one observed field. The second text is stored in the mRoomViewModel slot because no view
     * field is left for it.
     */
    public FamilyDeviceDetailBinding(Object obj, View view, CardView cardView, IOTHeadView iOTHeadView, LinearLayout linearLayout, LinearLayout linearLayout2, RecyclerView recyclerView, TextView textView, TextView textView2) {
        super(obj, view, 1);
        this.itemViewMac = cardView;
        this.headView = iOTHeadView;
        this.itemViewName = linearLayout;
        this.itemViewRid = linearLayout2;
        this.itemViewRoom = recyclerView;
        this.rlItem = textView;
        this.mRoomViewModel = textView2;
    }
}
