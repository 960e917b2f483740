/*
 * Routes a toolbar icon tap to a method on the owning fragment's click proxy, choosing first by
 * classId and then by icon index. The fragment is cast to the type that the classId expects, so a
 * mismatched pair throws ClassCastException. Any classId other than 0 to 3 is treated as
 * MessageListFragment. Icon indexes with no branch do nothing.
 */
package com.syretro.nebula.family.ui.fragment

import com.syretro.nebula.librarybase.base.fragment.BaseFragment
import com.transsion.widgetsliquid.view.OSLiquidToolBar

// Shared toolbar icon handler; classId selects which fragment type owns the toolbar.
class ToolBarIconClickListener(
    private val fragment: BaseFragment,
    private val classId: Int
) : OSLiquidToolBar.OnIconClickListener {
    override fun onIconClicked(index: Int) {
        when (classId) {
            0 -> {
                when (index) {
                    0 -> {
                        (fragment as AddFamilyFragment).mAddFamilyClickProxy?.headViewRightClick()
                    }
                }
            }
            // This branch ignores the index, so any icon triggers the delete action.
            1 -> {
                (fragment as DeleteDeviceFragment).mDeleteClickProxy?.headViewRightClick()
            }
            2 -> {
                when (index) {
                    0 -> {
                        (fragment as FamilyMainFragment).mMainClickProxy?.gotoMessageList()
                    }
                    // The second icon opens the add-device flow, passing 1 as its argument.
                    1 -> {
                        (fragment as FamilyMainFragment).mMainClickProxy?.gotoAddDevice(1)
                    }
                }
            }
            3 -> {
                when (index) {
                    0 -> {
                        (fragment as FamilyManageFragment).mFamilyManageClickProxy?.onAddBtnClick()
                    }
                }
            }
            else -> {
                when (index) {
                    0 -> {
                        (fragment as MessageListFragment).mMessageClickProxy?.onAddBtnClick()
                    }
                }
            }
        }
    }
}
