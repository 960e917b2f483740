/*
 * Forwards a click on a default-room row to the room adapter's item callback, with the row's bean
 * and position. Both classId branches run the same steps, so classId does not change the outcome.
 */
package com.syretro.nebula.family.ui.adapter;

import android.view.View;

import com.syretro.nebula.family.bean.DefaultRoomBean;

import kotlin.jvm.functions.Function2;

import oneid.Intrinsics;

public final class DefaultRoomClickListener implements View.OnClickListener {
    public final /* synthetic */ int classId;
    public final /* synthetic */ AddFamilyRoomAdapter adapter;
    public final /* synthetic */ DefaultRoomBean bean;
    public final /* synthetic */ int position;

    public /* synthetic */ DefaultRoomClickListener(AddFamilyRoomAdapter addFamilyRoomAdapter, DefaultRoomBean defaultRoomBean, int i, int classId) {
        this.classId = classId;
        this.adapter = addFamilyRoomAdapter;
        this.bean = defaultRoomBean;
        this.position = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.classId;
        int position = this.position;
        DefaultRoomBean defaultRoomBean = this.bean;
        AddFamilyRoomAdapter this$0 = this.adapter;
        switch (i) {
            case 0: {
                // The adapter and bean are passed to Intrinsics.checkNotNullParameter before the
                // callback is read.
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(defaultRoomBean, "$itemData");
                // A null callback means the click is ignored.
                Function2 callback = this$0.mItemCallback;
                if (callback != null) {
                    // The position is the one captured when the listener was created; it is not
                    // looked up again at click time.
                    callback.invoke(defaultRoomBean, position);
                }
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(defaultRoomBean, "$itemData");
                // The callback is read at click time, so replacing it on the adapter affects
                // listeners that are already attached.
                Function2 callback = this$0.mItemCallback;
                if (callback != null) {
                    callback.invoke(defaultRoomBean, position);
                }
                return;
            }
        }
    }
}
