package com.syretro.nebula.devices.modulewatch.model

import androidx.fragment.app.Fragment

/**
 * The host of the step pages: each page hands itself over when it attaches, so the host keeps the
 * current instance of each page.
 */
interface OnRefreshFragmentListener {
    fun onRefreshFragment(fragment: Fragment)
}
