/*
 * Forwards a click on any view to the settings fragment's back handling.
 */
package com.syretro.nebula.family.ui.fragment

import android.view.View

internal class FamilySettingBackClickListener(
    private val fragment: FamilySettingFragment
) : Function1<View, Unit> {
    override fun invoke(it: View) {
        fragment.onBackPressed()
    }

}
