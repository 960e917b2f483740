package com.syretro.nebula.family.ui.adapter;

import android.view.View;

import com.syretro.nebula.family.bean.DefaultRoomBean;
import com.sybenex.widgetlib.timeSelect.day.WeekTitleAdapter;

import kotlin.jvm.functions.Function2;

import oneid.Intrinsics;

/**
 * Row click handler for default room names. Both classId branches do the same thing, so classId
 * does not change behavior.
 */
public final class AddFamilyRoomAdapter$$ExternalSyntheticLambda0 implements View.OnClickListener {
    public final /* synthetic */ int classId;
    public final /* synthetic */ WeekTitleAdapter adapter;
    public final /* synthetic */ DefaultRoomBean bean;
    public final /* synthetic */ int position;

    public /* synthetic */ AddFamilyRoomAdapter$$ExternalSyntheticLambda0(WeekTitleAdapter weekTitleAdapter, DefaultRoomBean defaultRoomBean, int i, int classId) {
        this.classId = classId;
        this.adapter = weekTitleAdapter;
        this.bean = defaultRoomBean;
        this.position = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.classId;
        int position = this.position;
        DefaultRoomBean defaultRoomBean = this.bean;
        WeekTitleAdapter this$0 = this.adapter;
        switch (i) {
            case 0: {
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(defaultRoomBean, "$itemData");
                // The adapter's mContext holds the item callback, not a Context, and the cast
                // fails if anything else is stored there. A null callback means the click is
                // ignored.
                Function2 callback = (Function2) this$0.mContext;
                if (callback != null) {
                    // position was captured when this handler was created, so it is stale if rows
                    // have moved since.
                    callback.invoke(defaultRoomBean, position);
                }
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(defaultRoomBean, "$itemData");
                Function2 callback = (Function2) this$0.mContext;
                if (callback != null) {
                    callback.invoke(defaultRoomBean, position);
                }
                return;
            }
        }
    }
}
