/*
 * Rebinds only the header adapter when the family name changes, and ignores the name value itself.
 */
package com.syretro.nebula.family.ui.fragment

internal class FamilySettingNameObserver(
    private val fragment: FamilySettingFragment
) : (String?) -> Unit {
    override fun invoke(it: String?) {
        fragment.mFamilySettingHeaderAdapter?.notifyDataSetChanged()
    }
}
