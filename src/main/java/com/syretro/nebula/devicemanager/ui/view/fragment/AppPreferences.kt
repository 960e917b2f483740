package com.syretro.nebula.devicemanager.ui.view.fragment

/** Process-wide flags the add-device pages set for the page they open next. */
class AppPreferences private constructor() {

    /** Set when a router has just been added, so the next page can announce it. */
    var setNeedShowRouterToast = false

    companion object {
        private val instance = AppPreferences()

        @JvmStatic
        fun getInstance() = instance
    }
}
