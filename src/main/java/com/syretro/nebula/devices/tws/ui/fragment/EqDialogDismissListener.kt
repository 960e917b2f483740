package com.syretro.nebula.devices.tws.ui.fragment

import android.content.DialogInterface

import com.syretro.nebula.devices.tws.repository.TwsDeviceManager

/** Clears the equalizer listener once the dialog is dismissed. */
class EqDialogDismissListener : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface) {
        // Nulls the shared listener however the dialog was closed.
        TwsDeviceManager.onEqualizerChangedListener = null
    }
}
