/*
 * Shows the alarm list kept in an AlarmViewModel scoped to the host activity, and starts the add
 * flow from the top button. The view model is fetched from the activity, so this list and
 * EditAlarmFragment share alarmListUI, currentAlarm, calendar, currentWeekPeroid and mCurrentPage.
 * Adding prepares a new AlarmBean with a free clock index and sets mCurrentPage to 1, while the
 * toolbar's navigation button finishes the activity.
 */
package com.syretro.nebula.devices.modulewatch.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.syretro.nebula.R
import com.syretro.nebula.devices.modulewatch.databinding.WatchFragmentAlarmListBinding
import com.syretro.nebula.devices.modulewatch.viewmodel.AlarmViewModel
import com.syretro.nebula.librarybase.base.adapter.SampleAdapter
import com.syretro.nebula.librarybase.db.AlarmBean
import com.syretro.nebula.librarybase.utils.ToastUtil
import java.util.Calendar

class AlarmListFragment : Fragment() {
    var binding: WatchFragmentAlarmListBinding? = null

    /**
     * Assigned in onCreateView from the activity's ViewModelProvider, so it is the same instance
     * the edit fragment obtains.
     */
    lateinit var mAlarmViewModel:AlarmViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater,R.layout.watch_fragment_alarm_list,container,false)
        activity?.let {
            binding?.lifecycleOwner = viewLifecycleOwner
            val factory = ViewModelProvider.AndroidViewModelFactory(it.application)
            // Scoping to the activity rather than this fragment is what lets the edit page read
            // and write the same LiveData.
            mAlarmViewModel = ViewModelProvider(it,factory).get(AlarmViewModel::class.java)
        }
        // 3 and 44 are the item layout's binding variable ids
        binding?.rvAlarmList?.adapter = SampleAdapter<AlarmBean>(
            requireActivity(), mAlarmViewModel.alarmListUI, R.layout.watch_recycle_item_alarm,
            3,44,mAlarmViewModel)
        return binding!!.root
    }

    override fun onDestroyView() {
        // The adapter's destroy() must run before the binding is cleared, because after that the
        // RecyclerView can no longer be reached.
        binding?.rvAlarmList?.adapter?.let {(it as SampleAdapter<*>).destroy()}
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.tbvAdd?.setOnTopBtnClick {
            // A null list counts as empty; three or more alarms show the limit toast instead of
            // opening the editor.
            if (mAlarmViewModel.alarmListUI.value.let{ it == null || it.size < 3 }){
                mAlarmViewModel.isEdited.postValue(false)
                // Collects whichClock of each alarm already in the watch config; a missing config
                // or list gives an empty list.
                val indexList = mAlarmViewModel.mWatchConfig?.alarmList?.map {
                    it.whichClock
                }.let { it?.toCollection(ArrayList()) }?: ArrayList()
                // Takes the first index from watchAlarmClockIndexList that is not in use, falling
                // back to 1 when every index is taken or the list is empty. Example: with used
                // indices [1, 2] and index list 1, 2, 3, which is 3.
                val which = mAlarmViewModel.watchAlarmClockIndexList.map { it.toInt() }.firstOrNull {
                    it !in indexList
                }?:1
                 mAlarmViewModel.apply {
                     // Resets the editor state: no weekday selected (0), the current time in
                     // calendar, and a new bean with hour and minute 0 and open set to true. The
                     // edit fragment posts 0 to mCurrentPage to come back.
                     currentWeekPeroid = 0
                     calendar = Calendar.getInstance()
                     currentAlarm.postValue(AlarmBean(which, 0, 0, 0, true))
                     mCurrentPage.postValue(1)
                 }

            }else{
                ToastUtil.showForce(requireContext(),R.string.module_device_watch_most_3_alarms)
            }
        }
        view.findViewById<Toolbar>(R.id.toolbar)
            .setNavigationOnClickListener {
                activity?.finish()
            }
    }

}
