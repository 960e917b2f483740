/*
 * Holds a TwsSupportSppMainPageFragment reference and declares no other members.
 */
package com.syretro.nebula.devices.tws.ui.fragment

class InitDataFragmentHolder(val fragment: TwsSupportSppMainPageFragment) {
}
