/*
 * Feeds a ViewPager by reading fragments, page count and titles straight from the owning activity,
 * so the adapter keeps no lists of its own. The classId is set once by whichever constructor runs,
 * and it picks which activity's fields every method reads and which cast it makes.
 */
package com.syretro.nebula.devices.moduletv.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.syretro.nebula.device.BaseControlActivity
import com.syretro.nebula.devices.modulewatch.view.activity.WatchControlActivity

// Serves the tabs of either a WatchControlActivity (classId 0) or a TvCastActivity (classId 1).
class ViewPagerAdapter : FragmentPagerAdapter {
    private val classId: Int
    private final val activity: BaseControlActivity

    constructor(activity:WatchControlActivity,fm: FragmentManager) : super(fm,FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        classId=0
        this.activity=activity
    }
    /**
     * The TvCastActivity variant accepts a nullable manager but force-unwraps it, so a null
     * manager throws here. It also uses the user-visible-hint behavior instead of
     * resume-only-current.
     */
    constructor(activity:TvCastActivity,fm: FragmentManager?) : super(fm!!,FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
        classId=1
        this.activity=activity
    }

    override fun getItem(position: Int): Fragment {
      when(classId){
          // Position 0 gives formFragment; every other position gives settingFragment.
          0-> return if (position==0){
              (activity as WatchControlActivity).formFragment
          }else{
              (activity as WatchControlActivity).settingFragment
          }
          else-> return (activity as TvCastActivity).mFragments[position]
      }
    }

    override fun getCount(): Int {
        when(classId){
            0->return (activity as WatchControlActivity).titleList.size
            else->return (activity as TvCastActivity).mTabsTitle.size
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
       when(classId){
           0->return (activity as WatchControlActivity).titleList[position]
           else->return (activity as TvCastActivity).mTabsTitle[position]
       }
    }
}
