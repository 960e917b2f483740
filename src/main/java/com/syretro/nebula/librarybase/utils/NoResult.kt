package com.syretro.nebula.librarybase.utils

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.Postcard

/**
 * Finds or attaches the invisible ResultFragment (tagged TAG) of an activity, through which pages
 * start activities for a result with a callback instead of overriding onActivityResult.
 */
object NoResult {
    const val TAG = "NoResult"

    fun findOnResultFragment(activity: FragmentActivity): ResultFragment? =
        activity.supportFragmentManager.findFragmentByTag(TAG) as? ResultFragment

    /** Attaches a new ResultFragment when the activity has none yet; it is usable on return. */
    fun getOnResultFragment(activity: FragmentActivity): ResultFragment {
        findOnResultFragment(activity)?.let { return it }
        val fragment = ResultFragment()
        activity.supportFragmentManager.beginTransaction()
            .add(fragment, TAG)
            .commitNow()
        return fragment
    }
}

/**
 * Opens the activity this route points to and hands its result to callback, through the
 * ResultFragment of fragment's activity. The route must lead to an activity.
 */
fun Postcard.navigateForResult(
    fragment: Fragment,
    requestCode: Int,
    callback: (requestCode: Int, resultCode: Int, data: Intent?) -> Unit
) {
    val activity = fragment.requireActivity()
    // Fills in the destination class from the route tables.
    LogisticsCenter.completion(this)
    val intent = Intent(activity, destination).putExtras(extras)
    if (flags != 0) intent.flags = flags
    NoResult.getOnResultFragment(activity).startActivityForResult(intent, requestCode, callback)
}
