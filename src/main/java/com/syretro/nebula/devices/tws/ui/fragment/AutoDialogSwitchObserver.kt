/*
 * Mirrors an observed Boolean onto the setDialogItem switch, changing it only when its checked
 * state differs.
 */
package com.syretro.nebula.devices.tws.ui.fragment

class AutoDialogSwitchObserver(private val fragment: TwsSupportSppMainPageFragment) :
    Function1<Boolean?, Unit> {
    override fun invoke(it: Boolean?) {
        if (fragment.setDialogItem.switch?.isChecked != it) {
            fragment.setDialogItem.switch?.isChecked = it!!
        }
    }
}
