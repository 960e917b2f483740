/*
 * Runs when the user confirms a family choice in the auto-bind flow. It dismisses the dialog,
 * switches to the family at the index held in the shared IntRef, which ClickPositionListener
 * writes, and sends an analytics event. Then it reports through the callback. The index must lie
 * within familyList, or the list access throws.
 */
package com.syretro.nebula.family.iml

import android.content.DialogInterface
import android.os.Bundle
import com.syretro.nebula.family.bean.FamilyBean
import com.syretro.nebula.family.manager.FamilyManager
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import kotlin.jvm.internal.Ref

class ShowUserCreateFamilyAction(
        private val dialog: DialogInterface,
        private val familyList: List<FamilyBean>,
        private val clickPosition: Ref.IntRef,
        private val spi: FamilyUserSpi,
        private val pid: String,
        private val did: String,
        private val isExternalLaunch: Boolean,
        private val callback: (Boolean, Boolean,Boolean) -> Unit,

        ) : suspend () -> Unit {
        override suspend fun invoke() {
            dialog.dismiss()
            FamilyManager.changeFamily(familyList[clickPosition.element])
            val defaultFamily = familyList[clickPosition.element].defaultFamily
            val param = Bundle()
            param.putString("is_choose_house", "chosen")
            // A non-default chosen family is always tagged as one the user created.
            param.putString("chosen_house_type", if (defaultFamily) "default_house" else "my_created_house")

            //外部启动/应用内部自动拉起
            param.putString("bind_trigger_type", if (isExternalLaunch) "external_launch_sybenex" else "app_internal_auto_bind")

            param.putString("pid", pid)
            param.putString("did", did)

            AthenaUtil.sendAthenaData(param, "wl_auto_bind_device_choose_house")

            // The second flag is true only when the first entry, index 0, was chosen.
            callback(true, clickPosition.element==0,
                true
            )
        }
    }
