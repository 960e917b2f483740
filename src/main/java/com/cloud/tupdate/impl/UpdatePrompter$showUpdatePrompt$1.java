/*
 * Reacts to the update dialog's buttons and its ignore checkbox for one entity and manager.
 * Confirm and cancel each track an upgrade event carrying the update url and the manager's request
 * type. Confirm then hands the content to CommonUtils.handleUpdateUrl together with the shared
 * dialog, while cancel closes that dialog. Toggling the checkbox tracks the click. For an update
 * that is explicitly not forced, it also saves the version and checked state in the "tupdate_sdk"
 * preferences.
 */
package com.cloud.tupdate.impl;

import com.cloud.tupdate.UpdateManager;
import com.cloud.tupdate.bean.UpdateContent;
import com.cloud.tupdate.bean.UpdateEntity;
import com.cloud.tupdate.utils.AthenaUtil;
import com.cloud.tupdate.utils.UpgradeTask;
import com.cloud.tupdate.utils.CommonUtils;
import com.cloud.tupdate.utils.TranssionDialogHelper;
import com.cloud.tupdate.utils.AthenaUtils$$ExternalSyntheticLambda6;
import com.transsion.core.utils.SharedPreferencesUtil;

import kotlin.text.StringsKt;

import oneid.Intrinsics;

public final class UpdatePrompter$showUpdatePrompt$1 {
    public final /* synthetic */ UpdateEntity $updateEntity;
    public final /* synthetic */ UpdateManager $updateManager;

    public UpdatePrompter$showUpdatePrompt$1(UpdateEntity updateEntity, UpdateManager updateManager) {
        this.$updateEntity = updateEntity;
        this.$updateManager = updateManager;
    }

    public final void onCheck(boolean isChecked) {
        onCheckedChange(isChecked);
    }

    /** Update opens the update link (the dialog closes unless forced); cancel closes the dialog. */
    public final void onClick(boolean update, UpdateEntity entity, UpdateContent content, UpdateManager manager) {
        // The entity argument is not read. Tracking uses the stored entity and manager, while
        // handleUpdateUrl uses the content and manager arguments.
        if (update) {
            onConfirmClick();
            if (TranssionDialogHelper.Companion.getDialog() != null) {
                // If the shared dialog is null, the event is still tracked but the update url is
                // not handled.
                CommonUtils.INSTANCE.handleUpdateUrl(content, manager, TranssionDialogHelper.Companion.getDialog());
            }
        } else {
            onCancelClick();
            if (TranssionDialogHelper.Companion.getDialog() != null) {
                TranssionDialogHelper.Companion.getDialog().dismiss();
            }
        }
    }

    public final void onCancelClick() {

        UpdateContent updateContent = this.$updateEntity.getUpdateContent();
        // A null update content tracks a null url and does not skip the event.
        AthenaUtil.INSTANCE.trackInNewThread(new UpgradeTask( 1, "cancel", updateContent == null ? null : updateContent.getUpdateUrl(), this.$updateManager.updateRequestType));
    }

    public final void onCheckedChange(boolean isChecked) {

        if (isChecked) {
            // The third argument is 1 when checked and 0 when unchecked; the other arguments match
            // in both branches.
            AthenaUtil.INSTANCE.trackInNewThread( new AthenaUtils$$ExternalSyntheticLambda6( "upgrade", "upgrade_ignore_click", 1, 0));
        } else {
            AthenaUtil.INSTANCE.trackInNewThread( new AthenaUtils$$ExternalSyntheticLambda6( "upgrade", "upgrade_ignore_click", 0, 0));
        }
        UpdateContent updateContent = this.$updateEntity.getUpdateContent();
        // areEqual with false means only an explicit false counts. A null force skips saving, just
        // as true does.
        if (updateContent != null && Intrinsics.areEqual(updateContent.getForce(), (Object) false)) {
            UpdateContent updateContent2 = this.$updateEntity.getUpdateContent();
            String updateVersion = updateContent2 == null ? null : updateContent2.getUpdateVersion();
            if (!(updateVersion == null || StringsKt.isBlank(updateVersion))) {
                SharedPreferencesUtil instance = SharedPreferencesUtil.getInstance("tupdate_sdk");
                StringBuilder sb = new StringBuilder();
                // The value is the version, a '-' and the checked flag. For example, version "3.0"
                // when checked gives "3.0-true". Each write replaces the last one, so only the
                // latest version's choice is kept.
                instance.putString("ignore_upgrade_dialog", sb.append(updateVersion).append('-').append(isChecked).toString());
            }
        }
    }

    public final void onConfirmClick() {

        UpdateContent updateContent = this.$updateEntity.getUpdateContent();
        AthenaUtil.INSTANCE.trackInNewThread( new UpgradeTask( 1, "upgrade", updateContent == null ? null : updateContent.getUpdateUrl(), this.$updateManager.updateRequestType));
    }
}
