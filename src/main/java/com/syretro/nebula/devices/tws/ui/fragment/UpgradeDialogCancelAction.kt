/*
 * Handles dismissal of the upgrade dialog and is passed around as a function value taking the
 * dialog and the version info. Its work runs on the main dispatcher inside the fragment's
 * lifecycle scope.
 */
package com.syretro.nebula.devices.tws.ui.fragment

import android.content.DialogInterface

import androidx.lifecycle.lifecycleScope

import com.syretro.nebula.librarybase.interfaces.family.bean.RouterVersionBean

import kotlinx.coroutines.Dispatchers

import kotlinx.coroutines.launch

/**
 * Dismiss action of the upgrade dialog; a forced upgrade leaves the page.
 */
class UpgradeDialogCancelAction(
    private val fragment: TwsSupportSppMainPageFragment
) : (DialogInterface?, RouterVersionBean?) -> Unit {
    override fun invoke(dialog: DialogInterface?, routerVersionBean: RouterVersionBean?) {
        fragment.lifecycleScope.launch(Dispatchers.Main) {
            // Only a non-null, forced-upgrade version releases the page and leaves it; otherwise
            // only the dialog closes.
            if(routerVersionBean!=null&&routerVersionBean.isForceUpgrade()){
                fragment.releaseObj()
                fragment.activity?.onBackPressed()
            }
            // Runs in both cases, after the back press when one happened.
            dialog?.dismiss()
        }

    }
}
