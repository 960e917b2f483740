/*
 * Closes the request dialog whenever the observed Boolean is non-null, whatever its value.
 */
package com.syretro.nebula.devices.tws.ui.fragment

class RequestDialogDismissObserver(private val fragment: TwsSupportSppMainPageFragment) :
    Function1<Boolean?, Unit> {
    override fun invoke(it: Boolean?) {
        if(it != null){
            fragment.mRequestDialog?.dismiss()
        }
    }
}
