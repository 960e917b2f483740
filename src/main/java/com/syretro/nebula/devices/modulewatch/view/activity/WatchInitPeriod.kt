package com.syretro.nebula.devices.modulewatch.view.activity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * The day, week and month pages of the step or the sleep screen, one per title.
 */
class WatchInitPeriod(private val activity: FragmentActivity, private val titles: List<String>) :
    FragmentStateAdapter(activity) {
    override fun getItemCount(): Int = titles.size

    override fun createFragment(position: Int): Fragment {
        return when (activity) {
            is WatchStepActivity -> activity.getFragment(position)
            is WatchSleepActivity -> activity.getFragment(position)
            else -> throw IllegalArgumentException("no period pages in $activity")
        }
    }
}
