package com.syretro.nebula.devices.tws.ui.fragment

/**
 * Leaves the page when the upgrade dialog asks for it.
 */
class UpgradeDialogDismissAction(
    private val fragment: TwsSupportSppMainPageFragment
) : (Boolean?) -> Unit {
    override fun invoke(shouldGoBack: Boolean?) {
        // False keeps the user on the page.
        if(shouldGoBack == true){
            fragment.activity?.onBackPressed()
        }
    }
}
