/*
 * Shows a list of TwsMasterBean rows in which each bean's content type picks both the layout built
 * in onCreateViewHolder and the binding done in onBindViewHolder. Type 2 rows are rounded list
 * items that show a device's name, its connection state by title color, a local-device subtitle
 * only for the bean marked as itself, and an icon chosen by master type. Types 1 and 3 show only
 * the bean's name in a title text, and any other type gets an empty View. Callers fill mMasterList
 * directly and must notify the adapter themselves. A tap on the right-hand view of a type 2 row
 * passes that row's bean to mListener.
 */
package com.syretro.nebula.devices.tws.ui.adapter;

import android.graphics.Color;
import android.graphics.Outline;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.syretro.nebula.R;
import com.syretro.nebula.devices.tws.bean.TwsMasterBean;
import com.transsion.widgetslistitemlayout.OSListItemView;
import com.transsion.widgetslistitemlayout.OSSmoothRoundCorner;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

public final class MasterAdapter extends RecyclerView.Adapter<MasterAdapter$MyViewHolder> {
    public final String TAG = "MasterAdapter";
    /**
     * Backing list; the getOrNull reads in this adapter keep an out-of-range position from
     * throwing.
     */
    public final ArrayList<TwsMasterBean> mMasterList = new ArrayList<>();
    /**
     * Gets the bean of a type 2 row when its right-hand view is clicked; while it is null, those
     * clicks do nothing.
     */
    public OnItemLongClickListener mListener;

    @Override
    public final int getItemViewType(int position) {
        TwsMasterBean model = CollectionsKt.getOrNull(mMasterList, position);
        // A position past the end of the list maps to type 0, which onCreateViewHolder turns into
        // an empty View.
        return model != null ? model.getContentType() : 0;
    }

    @Override
    public final int getItemCount() {
        return mMasterList.size();
    }

    @Override
    public final void onBindViewHolder(MasterAdapter$MyViewHolder holder, int position) {
        TwsMasterBean model = CollectionsKt.getOrNull(mMasterList, position);
        if (model == null) {
            return;
        }
        // content type 2: master device item
        if (model.getContentType() == 2) {
            OSListItemView liv = holder.itemView.findViewById(R.id.liv_master_item);
            TextView rightView = liv.getRightImageView();
            if (rightView != null) {
                rightView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_C6C6C6));
            }
            TextView rightSizeView = liv.getRightImageView();
            if (rightSizeView != null) {
                rightSizeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
            }
            TextView titleView = liv.getViewTitle();
            if (titleView != null) {
                titleView.setText(model.getName());
            }
            TextView titleColorView = liv.getViewTitle();
            if (titleColorView != null) {
                // A connected device gets the primary color title and any other device the normal
                // text color, and this is set on every bind so recycled rows do not keep the old
                // color.
                titleColorView.setTextColor(liv.getContext()
                        .getColor(model.isConnected() ? R.color.primary_39F : R.color.color_text));
            }
            View subtitleView = liv.getViewSubtitle();
            if (subtitleView != null) {
                // The subtitle text is set once in onCreateViewHolder; here it is only shown or
                // hidden, so it appears just on the row whose bean is this device.
                subtitleView.setVisibility(model.isMyself() ? View.VISIBLE : View.GONE);
            }
            // the left image only exists for item types 0 and 2
            int itemType = liv.mItemType;
            OSSmoothRoundCorner iv;
            if (itemType != 0 && itemType != 2) {
                iv = null;
            } else {
                // Forces the left drawable on and builds the child views once if the left image
                // view has not been created yet, so mViewLeftImage can be read on the next step.
                liv.mIsShowLeftDrawable = true;
                liv.mLeftDrawableDimen = 0;
                if (liv.mViewLeftImage == null) {
                    liv.layoutViews();
                }
                iv = liv.mViewLeftImage;
            }
            if (iv != null) {
                iv.setStrokeColor(Color.TRANSPARENT);
            }
            if (iv != null) {
                // Master type 1 gives the phone icon, 2 the computer icon, and any other value the
                // unknown device icon; for example, a master type of 3 gives tws_icon_ble_unknown.
                int masterType = model.getMasterType();
                iv.setImageResource(masterType != 1
                        ? masterType != 2 ? R.drawable.tws_icon_ble_unknown : R.drawable.tws_icon_compute
                        : R.drawable.tws_icon_phone);
            }
            View clickView = liv.getRightImageView();
            if (clickView != null) {
                // The lambda keeps the bean bound now and reads mListener only at click time, so a
                // listener set after binding still gets the event.
                clickView.setOnClickListener(v -> {
                    if (mListener != null) {
                        mListener.onLongClick(model);
                    }
                });
            }
        } else {
            // Types 1 and 3 have a layout that holds tv_master_title; any other type is an empty View.
            TextView tv = holder.itemView.findViewById(R.id.tv_master_title);
            if (tv != null) {
                tv.setText(model.getName());
            }
        }
    }

    @Override
    public final MasterAdapter$MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // The view type comes from getItemViewType, so it equals the bean's content type, or 0 for
        // a missing bean.
        if (viewType == 3) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tws_master_tip, parent, false);
        } else if (viewType == 2) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tws_master_item, parent, false);
            OSListItemView liv = view.findViewById(R.id.liv_master_item);
            // The outline is recomputed from the view's current width and height, so the rounded
            // corners follow any resize, and clipping to it also cuts the item's content at those
            // corners.
            liv.setClipToOutline(true);
            liv.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View outlineView, Outline outline) {
                    outline.setRoundRect(0, 0, outlineView.getWidth(), outlineView.getHeight(),
                            parent.getContext().getResources().getDimension(R.dimen.tws_master_radius));
                }
            });
            // Text sizes, the subtitle string and the subtitle color are the same for every type 2
            // row, so they are set once per holder here, and binding only changes per-item values.
            TextView titleView = liv.getViewTitle();
            if (titleView != null) {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
            }
            TextView subtitleView = liv.getViewSubtitle();
            if (subtitleView != null) {
                subtitleView.setText(parent.getContext().getString(R.string.tws_text_local_device));
            }
            TextView subtitleSizeView = liv.getViewSubtitle();
            if (subtitleSizeView != null) {
                subtitleSizeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
            }
            TextView subtitleColorView = liv.getViewSubtitle();
            if (subtitleColorView != null) {
                subtitleColorView.setTextColor(parent.getContext().getColor(R.color.color_66000000));
            }
        } else if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tws_master_title, parent, false);
        } else {
            // An unknown type gets an empty View with no children, so binding finds no
            // tv_master_title and sets nothing.
            view = new View(parent.getContext());
        }
        return new MasterAdapter$MyViewHolder(view);
    }

    public interface OnItemLongClickListener {
        void onLongClick(TwsMasterBean masterBean);
    }
}
