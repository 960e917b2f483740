package com.cloud.tupdate.impl;


import com.cloud.tupdate.UpdateManager;
import com.cloud.tupdate.bean.UpdateEntity;
import com.cloud.tupdate.utils.AthenaUtil;

/**
 * One Runnable shape shared by two tasks chosen by classId; the boolean goes to whichever runs.
 */
public final /* synthetic */ class UpdateChecker$$ExternalSyntheticLambda2 implements Runnable {
    public final /* synthetic */ int classId;
    public final /* synthetic */ Object f$0;
    public final /* synthetic */ Object f$1;
    public final /* synthetic */ boolean f$2;

    public /* synthetic */ UpdateChecker$$ExternalSyntheticLambda2(Object o, int classId, Object o1, boolean z) {
        this.classId = classId;
        this.f$0 = o;
        this.f$1 = o1;
        this.f$2 = z;
    }

    @Override
    public final void run() {
        switch (this.classId) {
            // classId 0: hand the parsed update entity to AthenaUtil together with the
            // manual-check flag.
            case 0: {
                UpdateEntity updateEntity = (UpdateEntity) this.f$0;
                UpdateManager updateManager = (UpdateManager) this.f$1;
                AthenaUtil.processUpdateEntity(updateEntity, updateManager, this.f$2);
                return;
            }
            // Any other classId was CameraX's torch switch that R8 merged in (a library role, not
            // built here).
            default:
                throw new IllegalStateException("classId " + this.classId);
        }
    }
}
