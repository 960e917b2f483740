package com.syretro.nebula.librarybase.utils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.syretro.nebula.librarybase.interfaces.common.FragmentBackHandler

/**
 * Holds no state, so any instance behaves the same.
 */
class BackHandlerHelper {

    /**
     * 把Back事件传递给子Fragment
     * @param fragmentActivity  父 Activity
     * @return  如果某个子 Fragment 处理了 back 事件则返回 true
     */
    fun handleBackPress(fragmentActivity: FragmentActivity): Boolean {
        val fragmentManager = fragmentActivity.supportFragmentManager
        return handleBackPress(fragmentManager)
    }

    /**
     * 把Back事件传递给子Fragment
     * @param fragment  父 Fragment
     * @return  如果某个子 Fragment 处理了 back 事件则返回 true
     */
    fun handleBackPress(fragment: Fragment): Boolean {
        val fragmentManager = fragment.childFragmentManager
        return handleBackPress(fragmentManager)
    }

    /**
     * 把Back事件传递给子 Fragment
     * @return  如果某个子 Fragment 处理了 back 事件则返回 true
     */
    fun handleBackPress(fragmentManager: FragmentManager): Boolean {
        // A null fragment list counts as not handled.
        val fragments = fragmentManager.fragments ?: return false

        /*
         * 逆序遍历
         * 后添加的 Fragment 比 先添加的 Fragment 先得到 back 事件.
         */
        for (i in fragments.size - 1 downTo 0) {
            // Stops at the first fragment that consumes back, so fragments added earlier never see
            // it.
            if (isFragmentBackHandled(fragments[i])) {
                return true
            }
        }

        return false
    }

    fun handleBackPress(viewPager: ViewPager?): Boolean {
        if (viewPager == null) {
            return false
        }
        val adapter = viewPager.adapter ?: return false
        val currentPosition = viewPager.currentItem
        val currentFragment: Fragment?
        currentFragment = if (adapter is FragmentPagerAdapter) {
            adapter.getItem(currentPosition)
        } else {
            return false
        }

        return isFragmentBackHandled(currentFragment)
    }

    fun isFragmentBackHandled(fragment: Fragment?): Boolean {
        // onBackPressed runs only on a fragment that is visible, has userVisibleHint set and
        // implements FragmentBackHandler.
        return fragment != null
                && fragment.isVisible
                && fragment.userVisibleHint
                && fragment is FragmentBackHandler
                && (fragment as FragmentBackHandler).onBackPressed()
    }
}
