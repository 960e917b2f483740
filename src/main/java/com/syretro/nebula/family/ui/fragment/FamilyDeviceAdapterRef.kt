/*
 * Wraps a single family main fragment reference and has no behaviour of its own.
 */
package com.syretro.nebula.family.ui.fragment

class FamilyDeviceAdapterRef(
    val fragment: FamilyMainFragment
)
