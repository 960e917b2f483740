/*
 * Handles a row click in one of two RecyclerView adapters, chosen by classId; it holds the
 * adapter, the row's item and the row's position as they were when the listener was made. Class 0
 * passes the room and position to the connected-devices adapter's callback, and any other classId
 * runs the image-cast flow of the image adapter.
 */
package com.syretro.nebula.family.ui.adapter;

import android.os.Build;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.syretro.nebula.devices.moduletv.adapter.ImageRecyclerAdapter;
import com.syretro.nebula.devices.moduletv.model.ImageUIModel;
import com.syretro.nebula.devices.moduletv.ui.PictureCastFragment;
import com.syretro.nebula.devices.moduletv.ui.PictureClickListener;
import com.syretro.nebula.devices.moduletv.utils.ImageData;
import com.syretro.nebula.family.bean.RoomBean;
import com.transsion.dorrezo.home.ConnectDevicesAdapter;

import kotlin.jvm.functions.Function2;

import oneid.Intrinsics;

public final class AdapterItemClickListener implements View.OnClickListener {
    public final /* synthetic */ int classId;
    public final /* synthetic */ RecyclerView.Adapter adapter;
    public final /* synthetic */ Object item;
    public final /* synthetic */ int position;

    public /* synthetic */ AdapterItemClickListener(RecyclerView.Adapter adapter, Object item, int position, int classId) {
        this.classId = classId;
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int classId = this.classId;
        int position = this.position;
        Object item = this.item;
        RecyclerView.Adapter adapter = this.adapter;
        switch (classId) {
            case 0: {
                ConnectDevicesAdapter connectDevicesAdapter = (ConnectDevicesAdapter) adapter;
                RoomBean roomBean = (RoomBean) item;
                Intrinsics.checkNotNullParameter(connectDevicesAdapter, "this$0");
                // If no callback is set, the click does nothing.
                Function2 itemClickCallback = (Function2) connectDevicesAdapter.itemClickCallback;
                if (itemClickCallback != null) {
                    itemClickCallback.invoke(roomBean, position);
                }
                return;
            }
            default: {
                ImageRecyclerAdapter this$0 = (ImageRecyclerAdapter) adapter;
                ImageData mModel = (ImageData) item;
                String url = mModel.mUri;
                Intrinsics.checkNotNullParameter(url, "url");
                // The url is set both through the constructor and through the field, so the model
                // handed to the fragment carries the item's uri.
                ImageUIModel mImageUIModel = new ImageUIModel(url);
                mImageUIModel.url = url;
                PictureClickListener clickListener = this$0.mClickListener;
                // Dereferences the listener so that a null one throws here, before the fragment is
                // changed.
                clickListener.getClass();
                PictureCastFragment pictureCastFragment = clickListener.fragment;
                pictureCastFragment.mImageUIModel = mImageUIModel;
                // The chosen model is stored on the fragment first. On API 33 (Tiramisu) and
                // later, the fragment then asks for the notification permission through its
                // launcher; on older versions it goes straight to imageRecyclerItemClick.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    pictureCastFragment.mPermissionLaunch.launch(new String[]{"android.permission.POST_NOTIFICATIONS"});
                } else {
                    pictureCastFragment.imageRecyclerItemClick();
                }
                // Moves the casting mark: if row 1 was clicked last and row 3 is clicked now, row
                // 1's mCasting becomes false, row 3's becomes true and mLastClickedPosition
                // becomes 3, and then every row is redrawn.
                int lastPosition = this$0.mLastClickedPosition;
                this$0.mDataList.get(lastPosition).mCasting = false;
                mModel.mCasting = true;
                this$0.mLastClickedPosition = position;
                this$0.notifyDataSetChanged();
                return;
            }
        }
    }
}
