package com.syretro.nebula.librarybase.utils

import android.view.View
import androidx.annotation.AnimRes
import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.bumptech.glide.manager.SupportRequestManagerFragment
import com.syretro.nebula.R

/**
 * Keeps this object and its members from being removed by code shrinking.
 */
@Keep
object FragmentUtil {
    /**
     * Entering defaults to no animation (0) and leaving defaults to a fade, for every helper that
     * does not pass its own.
     */
    private fun FragmentManager.inTransaction(
        @AnimRes animationIn: Int = 0,
        @AnimRes animationOut: Int = R.anim.fade_out,
        func: FragmentTransaction.() -> FragmentTransaction
    ) {
        // FragmentTransaction 初始化時傳入 FragmentManager
        beginTransaction()

            // ----- 封裝共同的設定------
            .setCustomAnimations(animationIn, animationOut)
            .run(func) // 設定 lambda block 要執行的內容為 FragmentTransaction 的成員 函式

            .commitAllowingStateLoss() // 允許在狀態保存後提交
    }

    // 讓 FragmentTransaction 以參數(引數)的角度傳入為真實函式 add() 呼叫，提供更多自由度的變化
    fun Fragment.addChildFragment(
        fragment: Fragment, frameId: Int, tag: String? = null,
        @AnimRes animationIn: Int = 0, @AnimRes animationOut: Int = R.anim.fade_out
    ) = childFragmentManager.inTransaction(animationIn, animationOut) { add(frameId, fragment, tag) }

    fun Fragment.replaceChildFragment(
        fragment: Fragment, frameId: Int, tag: String? = null,
        @AnimRes animationIn: Int = 0, @AnimRes animationOut: Int = R.anim.fade_out
    ) = childFragmentManager.inTransaction(animationIn, animationOut) { replace(frameId, fragment, tag) }

    fun Fragment.addParentFragment(
        fragment: Fragment, frameId: Int, tag: String? = null,
        @AnimRes animationIn: Int = 0, @AnimRes animationOut: Int = R.anim.fade_out
    ) {
        // Works on the manager that holds this fragment's parent. It does nothing when this
        // fragment has no parent fragment.
        parentFragment?.parentFragmentManager?.inTransaction(animationIn, animationOut) { add(frameId, fragment, tag) }
    }

    fun Fragment.replaceParentFragment(
        fragment: Fragment, frameId: Int, tag: String? = null,
        @AnimRes animationIn: Int = 0, @AnimRes animationOut: Int = R.anim.fade_out
    ) {
        parentFragment?.parentFragmentManager?.inTransaction(animationIn, animationOut) { replace(frameId, fragment, tag) }
    }

    fun FragmentActivity.addFragment(
        fragment: Fragment, frameId: Int, tag: String? = null,
        @AnimRes animationIn: Int = 0, @AnimRes animationOut: Int = R.anim.fade_out
    ) = supportFragmentManager.inTransaction(animationIn, animationOut) { add(frameId, fragment, tag) }



    fun FragmentActivity.addFragment(
        fragment: Fragment,
        frameId: Int, tag: String? = null, isAnimationIn: Boolean? = null
    ) = supportFragmentManager.inTransaction(
        animationIn = when (this.resources.configuration.layoutDirection) {
            // In left-to-right layouts, true slides in from the right and false from the left.
            // Right-to-left mirrors this. Null gives 0, meaning no animation.
            View.LAYOUT_DIRECTION_LTR -> isAnimationIn?.run { if (this) R.anim.slide_in_right else R.anim.slide_in_left } ?: 0
            View.LAYOUT_DIRECTION_RTL -> isAnimationIn?.run { if (this) R.anim.slide_in_left else R.anim.slide_in_right } ?: 0
            else -> isAnimationIn?.run { if (this) R.anim.slide_in_left else R.anim.slide_in_right } ?: 0
        },
        animationOut = when (this.resources.configuration.layoutDirection) {
            View.LAYOUT_DIRECTION_LTR -> isAnimationIn?.run { if (this) R.anim.slide_out_left else R.anim.slide_out_right } ?: 0
            View.LAYOUT_DIRECTION_RTL -> isAnimationIn?.run { if (this) R.anim.slide_out_right else R.anim.slide_out_left } ?: 0
            else -> isAnimationIn?.run { if (this) R.anim.slide_out_right else R.anim.slide_out_left } ?: 0
        }
    ) { add(frameId, fragment, tag) }

    fun FragmentActivity.replaceFragment(
        fragment: Fragment,
        frameId: Int, tag: String? = null, isAnimationIn: Boolean? = null
    ) = supportFragmentManager.inTransaction(
        animationIn = when (this.resources.configuration.layoutDirection) {
            View.LAYOUT_DIRECTION_LTR -> isAnimationIn?.run { if (this) R.anim.slide_in_right else R.anim.slide_in_left } ?: 0
            View.LAYOUT_DIRECTION_RTL -> isAnimationIn?.run { if (this) R.anim.slide_in_left else R.anim.slide_in_right } ?: 0
            else -> isAnimationIn?.run { if (this) R.anim.slide_in_left else R.anim.slide_in_right } ?: 0
        },
        animationOut = when (this.resources.configuration.layoutDirection) {
            View.LAYOUT_DIRECTION_LTR -> isAnimationIn?.run { if (this) R.anim.slide_out_left else R.anim.slide_out_right } ?: 0
            View.LAYOUT_DIRECTION_RTL -> isAnimationIn?.run { if (this) R.anim.slide_out_right else R.anim.slide_out_left } ?: 0
            else -> isAnimationIn?.run { if (this) R.anim.slide_out_right else R.anim.slide_out_left } ?: 0
        }
    ) { replace(frameId, fragment, tag) }

    fun FragmentActivity.removeFragment(
        fragment: Fragment, @AnimRes animationIn: Int = 0, @AnimRes animationOut: Int = R.anim.fade_out
    ) = supportFragmentManager.inTransaction(animationIn, animationOut) { remove(fragment) }

    fun FragmentActivity.removeFragment(
        fragment: Fragment,
        isAnimationOut: Boolean? = null
    ) = supportFragmentManager.inTransaction(
        animationOut = when (this.resources.configuration.layoutDirection) {
            // For removal, true in left-to-right layouts slides out to the right. This is the
            // opposite side from the outgoing fragment on an add with true.
            View.LAYOUT_DIRECTION_LTR -> isAnimationOut?.run { if (this) R.anim.slide_out_right else R.anim.slide_out_left } ?: 0
            View.LAYOUT_DIRECTION_RTL -> isAnimationOut?.run { if (this) R.anim.slide_out_left else R.anim.slide_out_right } ?: 0
            else -> isAnimationOut?.run { if (this) R.anim.slide_out_left else R.anim.slide_out_right } ?: 0
        }
    ) { remove(fragment) }

    /**
     * A hidden fragment stays added and keeps its view; only its visibility changes.
     */
    fun FragmentActivity.hideFragment(fragment: Fragment) = supportFragmentManager.inTransaction(animationIn = 0, animationOut = R.anim.fade_out) { hide(fragment) }

    fun Fragment.findFragmentByClassName(className: String): Fragment? {
        val fragments = this.parentFragmentManager.fragments
        // Compares the full Java class name, so a nested class needs its "$" form. Returns the
        // first match and only looks in the manager holding this fragment, not in child managers.
        return fragments.find { fragment -> fragment.javaClass.name == className }
    }

    // 判斷 fragment 是否已不在 FragmentManager 中
    fun Fragment.isFragmentRemoved(fragment: Fragment): Boolean =
        !fragment.isAdded || fragment.isDetached || fragment.isRemoving ||
            this.parentFragmentManager.findFragmentById(fragment.id) == null

    fun Fragment.addFragment(
        fragment: Fragment, frameId: Int, tag: String? = null,
        @AnimRes animationIn: Int = 0, @AnimRes animationOut: Int = R.anim.fade_out
    ) = this.parentFragmentManager.run {
        val orderArray: ArrayList<Fragment> = arrayListOf()
        // Glide attaches a headless SupportRequestManagerFragment to track lifecycles. It is
        // skipped so it is never picked as the fragment to hide or show.
        this.fragments.map { fragment ->
            if (fragment !is SupportRequestManagerFragment) {
                orderArray.add(fragment)
            }
        }
        // Throws NoSuchElementException when the manager holds no fragment other than Glide's
        // request manager fragments. Otherwise the last listed fragment is hidden under the new
        // one.
        val fragmentBack = orderArray.last()
        inTransaction(animationIn, animationOut) {
            hide(fragmentBack)
            add(frameId, fragment, tag)
        }
    }

    fun Fragment.removeFragment(
        fragment: Fragment,
        @AnimRes animationIn: Int = 0, @AnimRes animationOut: Int = R.anim.fade_out
    ) {
        this.parentFragmentManager.run {
            val orderArray: ArrayList<Fragment> = arrayListOf()
            this.fragments.map { fragment ->
                if (fragment !is SupportRequestManagerFragment) {
                    orderArray.add(fragment)
                }
            }
            // Picks the second-to-last listed fragment to reveal, whichever fragment is being
            // removed. For example, with [A, B, C] it shows B. With one fragment or none, the
            // removed fragment itself is shown and removed in the same transaction.
            val fragmentBack = if (orderArray.size >= 2) {
                orderArray[orderArray.size - 2]
            } else {
                fragment
            }
            inTransaction(animationIn, animationOut) {
                show(fragmentBack)
                remove(fragment)
            }
        }
    }

    fun Fragment.removeFragment(
        fragment: Fragment
    ) {
        this.parentFragmentManager.run {
            // No animation, and no fragment is shown in place of the removed one.
            beginTransaction().remove(fragment).commitAllowingStateLoss()
        }
    }

    fun Fragment.removeFragment(
        fragment: Fragment,
        isAnimationOut: Boolean? = null
    ) = this.parentFragmentManager.run {
        val orderArray: ArrayList<Fragment> = arrayListOf()
        this.fragments.map { fragment ->
            if (fragment !is SupportRequestManagerFragment) {
                orderArray.add(fragment)
            }
        }
        // Same rule as the animated overload above: second-to-last is shown, or the removed
        // fragment itself when fewer than two remain.
        val fragmentBack = if (orderArray.size >= 2) {
            orderArray[orderArray.size - 2]
        } else {
            fragment
        }
        inTransaction(
            animationOut = when (this@removeFragment.resources.configuration.layoutDirection) {
                View.LAYOUT_DIRECTION_LTR -> isAnimationOut?.run { if (this) R.anim.slide_out_right else R.anim.slide_out_left } ?: 0
                View.LAYOUT_DIRECTION_RTL -> isAnimationOut?.run { if (this) R.anim.slide_out_left else R.anim.slide_out_right } ?: 0
                else -> isAnimationOut?.run { if (this) R.anim.slide_out_left else R.anim.slide_out_right } ?: 0
            }
        ) {
            show(fragmentBack)
            remove(fragment)
        }
        Unit
    }

    fun Fragment.replaceFragment(
        fragment: Fragment,
        frameId: Int, tag: String? = null, isAnimationIn: Boolean? = null
    ) = this.parentFragmentManager.inTransaction(
        animationIn = when (this.resources.configuration.layoutDirection) {
            View.LAYOUT_DIRECTION_LTR -> isAnimationIn?.run { if (this) R.anim.slide_in_right else R.anim.slide_in_left } ?: 0
            View.LAYOUT_DIRECTION_RTL -> isAnimationIn?.run { if (this) R.anim.slide_in_left else R.anim.slide_in_right } ?: 0
            else -> isAnimationIn?.run { if (this) R.anim.slide_in_left else R.anim.slide_in_right } ?: 0
        },
        animationOut = when (this.resources.configuration.layoutDirection) {
            View.LAYOUT_DIRECTION_LTR -> isAnimationIn?.run { if (this) R.anim.slide_out_left else R.anim.slide_out_right } ?: 0
            View.LAYOUT_DIRECTION_RTL -> isAnimationIn?.run { if (this) R.anim.slide_out_right else R.anim.slide_out_left } ?: 0
            else -> isAnimationIn?.run { if (this) R.anim.slide_out_right else R.anim.slide_out_left } ?: 0
        }
    ) { replace(frameId, fragment, tag) }

    fun Fragment.replaceFragment(
        fragment: Fragment, fragmentManager: FragmentManager,
        frameId: Int, tag: String? = null, isAnimationIn: Boolean? = null
    ) {
        // Returns without a transaction when the fragment is already added.
        if (fragment.isAdded) return
        // Uses the left-to-right mapping whatever the layout direction.
        val animationIn = isAnimationIn?.run { if (this) R.anim.slide_in_right else R.anim.slide_in_left } ?: 0
        val animationOut = isAnimationIn?.run { if (this) R.anim.slide_out_left else R.anim.slide_out_right } ?: 0
        fragmentManager.inTransaction(animationIn, animationOut) { replace(frameId, fragment, tag) }
    }

    /**
     * Passes an empty back stack name, so this overload never records a back stack entry.
     */
    fun Fragment.addFragment(
        fragment: Fragment,
        frameId: Int, tag: String? = null, isAnimationIn: Boolean? = null
    ) = addFragment(fragment, frameId, tag, isAnimationIn, "")

    fun Fragment.addFragment(
        fragment: Fragment,
        frameId: Int, tag: String? = null, isAnimationIn: Boolean? = null,
        backStackName : String
    ) = this.parentFragmentManager.run {
        val orderArray: ArrayList<Fragment> = arrayListOf()
        this.fragments.map { fragment ->
            if (fragment !is SupportRequestManagerFragment) {
                orderArray.add(fragment)
            }
        }
        // As in the other hide-and-add overload, this throws when no non-Glide fragment is
        // present.
        val fragmentBack = orderArray.last()
        inTransaction(
            animationIn = when (this@addFragment.resources.configuration.layoutDirection) {
                View.LAYOUT_DIRECTION_LTR -> isAnimationIn?.run { if (this) R.anim.slide_in_right else R.anim.slide_in_left } ?: 0
                View.LAYOUT_DIRECTION_RTL -> isAnimationIn?.run { if (this) R.anim.slide_in_left else R.anim.slide_in_right } ?: 0
                else -> isAnimationIn?.run { if (this) R.anim.slide_in_left else R.anim.slide_in_right } ?: 0
            },
            animationOut = when (this@addFragment.resources.configuration.layoutDirection) {
                View.LAYOUT_DIRECTION_LTR -> isAnimationIn?.run { if (this) R.anim.slide_out_left else R.anim.slide_out_right } ?: 0
                View.LAYOUT_DIRECTION_RTL -> isAnimationIn?.run { if (this) R.anim.slide_out_right else R.anim.slide_out_left } ?: 0
                else -> isAnimationIn?.run { if (this) R.anim.slide_out_right else R.anim.slide_out_left } ?: 0
            }
        ) {
            hide(fragmentBack)
            // An empty name adds no back stack entry, so Back will not undo the add or bring the
            // hidden fragment back.
            if (backStackName.isNotEmpty()) {
                addToBackStack(backStackName)
            }
            add(frameId, fragment, tag)
        }
    }
}
