/*
 * Edits the alarm held in the shared AlarmViewModel's currentAlarm, then saves it or deletes it.
 * The time picker is given the view model's calendar, and AlarmClockAdapter receives the view
 * model for the weekday list. Saving copies the hour and minute from that calendar into the bean
 * and merges it into mWatchConfig.alarmList. It then sends it with WatchBleUtil.setAlarm,
 * refreshes GlobalBean, republishes alarmListUI and posts page 0. Deleting removes the bean, sends
 * it with isOpen set to false and follows the same refresh path. currentWeekPeroid is kept as a
 * byte across recreation through the saved-state bundle.
 */
package com.syretro.nebula.devices.modulewatch.view.fragment

import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.provider.Settings
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.syretro.nebula.R
import com.syretro.nebula.devices.modulewatch.databinding.WatchFragmentEditAlarmBinding
import com.syretro.nebula.devices.modulewatch.model.GlobalBean
import com.syretro.nebula.devices.modulewatch.utils.WatchBleUtil
import com.syretro.nebula.devices.modulewatch.view.activity.WatchAlarmActivity
import com.syretro.nebula.devices.modulewatch.view.adapter.AlarmClockAdapter
import com.syretro.nebula.devices.modulewatch.viewmodel.AlarmViewModel
import com.syretro.nebula.librarybase.utils.LogUtil
import com.syretro.nebula.librarybase.utils.ToastUtil
import com.syretro.nebula.librarybase.utils.dp2px
import com.syretro.nebula.librarybase.widget.WrapLinearLayoutManager
import com.transsion.widgetscore.utils.CoreUtils
import com.transsion.widgetslib.widget.timepicker.OSDateTimePicker
import java.util.Calendar

class EditAlarmFragment : Fragment() {

    var binding: WatchFragmentEditAlarmBinding? = null
    lateinit var mViewModel:AlarmViewModel
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View{
       binding =  DataBindingUtil.inflate(inflater,
            R.layout.watch_fragment_edit_alarm,container,false)
        binding?.lifecycleOwner = viewLifecycleOwner
        activity?.let {
            // The cast throws ClassCastException if this fragment is hosted by any activity other
            // than WatchAlarmActivity.
            val alarmActivity = it as WatchAlarmActivity
            val factory = ViewModelProvider.AndroidViewModelFactory(alarmActivity.application)
            mViewModel = ViewModelProvider(alarmActivity,factory).get(AlarmViewModel::class.java)
        }
        binding?.setViewModel(mViewModel)
       return  binding!!.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stored as a byte to match currentWeekPeroid, and read back in onViewCreated under the
        // same key.
        outState.putByte(WEEK_DAY_SELECT_LIST,mViewModel.currentWeekPeroid)
        super.onSaveInstanceState(outState)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        savedInstanceState?.let {
            // The restore happens before AlarmClockAdapter is created below, so the adapter is
            // built after the restored selection is back in the view model.
            mViewModel.currentWeekPeroid = it.getByte(WEEK_DAY_SELECT_LIST)
        }
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        val tpTime = view.findViewById<OSDateTimePicker>(R.id.tp_time)
        val btnSave = view.findViewById<Button>(R.id.btnSave)
        val ibntDelete = view.findViewById<Button>(R.id.btnDelete)
        val rvDay = view.findViewById<RecyclerView>(R.id.rvDay)
        rvDay.layoutManager = WrapLinearLayoutManager(requireContext())
        rvDay.adapter = AlarmClockAdapter(requireContext(),mViewModel)
        rvDay.setHasFixedSize(true)
        // With nested scrolling off, the day list does not run nested scrolling with its parent.
        rvDay.isNestedScrollingEnabled = false
        toolbar.setNavigationOnClickListener {
            mViewModel.mCurrentPage.postValue(0)
        }


        // The save handler later reads hour and minute from mViewModel.calendar, the same object
        // handed to the picker here.
        tpTime.init(mViewModel.calendar,"HH:mm")
        tpTime.setWheelBackgroundColor(Color.TRANSPARENT)
        // systemTimeFlagSwitch is true when the TIME_12_24 setting is unset. It is only logged;
        // spin is logged and also sets the placeholder's visibility below.
        val systemTimeFlagSwitch = Settings.System.getString(
            requireActivity().contentResolver, Settings.System.TIME_12_24) == null
        val mOsType = CoreUtils.mOsType
        val spin = DateFormat.is24HourFormat(requireActivity())
        LogUtil.i("systemTimeFlagSwitch: $systemTimeFlagSwitch  , is24HourFormat: $spin")
        val viewPlace = view.findViewById<View>(R.id.view_place)
        viewPlace.layoutParams.apply {
            // 80dp when the activity requests portrait. Any other requested orientation, including
            // unspecified, gets 130dp.
            width = dp2px(if(requireActivity().requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
                        80
                }else{
                    130
                }, requireContext())
        }.let {viewPlace.layoutParams = it }
        resources.apply {
            val dir = this.configuration.layoutDirection
            // Only left-to-right layouts change the placeholder: visible in 24-hour format, gone
            // in 12-hour format. In right-to-left layouts it keeps the visibility from the layout.
            if (dir == View.LAYOUT_DIRECTION_LTR){
                viewPlace.visibility = if (spin) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        }
        btnSave.setOnClickListener {

            when {
                // A weekPeroid of 0 means no day is selected, so saving is refused with a toast.
                mViewModel.currentWeekPeroid.toInt() == 0->{
                    ToastUtil.showForce(this.requireContext(), R.string.module_device_watch_repeat_week)
                }
                else ->{
                    val bean = mViewModel.currentAlarm.value
                    bean?.let {
                        val calendar = mViewModel.calendar
                        // HOUR_OF_DAY is 0–23 whatever the display format; for example, 7:30 PM
                        // gives hour 19 and minute 30.
                        bean.hour = calendar.get(Calendar.HOUR_OF_DAY)
                        bean.minute = calendar.get(Calendar.MINUTE)
                        // The bean is changed in place, so the currentAlarm.value read below
                        // already holds the new hour and minute before this post is delivered.
                        mViewModel.currentAlarm.postValue(bean)
                    }
                    mViewModel.mWatchConfig?.apply {
                        alarmList?.let {  list->
                            mViewModel.currentAlarm.value?.let {
                                it.weekPeroid = mViewModel.currentWeekPeroid
                                // Replaces the entry that AlarmBean equality finds, or else
                                // appends it. If the config or its alarmList is null, nothing is
                                // stored and no alarm is sent.
                                val index = list.indexOf(it)
                                if (index != -1){
                                    list[index] = (it)
                                }else{
                                    list.add(it)
                                }
                                it.apply {
                                    WatchBleUtil.setAlarm(whichClock,weekPeroid,hour,minute,isOpen)
                                }
                            }
                        }
                    }
                    // The config is passed to GlobalBean after the list has been changed.
                    mViewModel.mWatchConfig?.let { GlobalBean.refreshWatchConfigEntity(it) }
                    mViewModel.apply{
                        mWatchConfig?.alarmList?.let {
                            // Republishing the list lets the list page's adapter pick up the
                            // change, and page 0 returns to that page.
                            alarmListUI.postValue(it)
                        }
                        mCurrentPage.postValue(0)
                    }
                    ToastUtil.showForce(
                        this.requireContext(),
                        R.string.module_device_watch_save_success)
                }
            }
        }

        ibntDelete.setOnClickListener {
            mViewModel.currentAlarm.value?.let {
                mViewModel.mWatchConfig?.apply {
                    // The alarm is still sent to the watch, with isOpen false, even when there is
                    // no config or list to remove it from.
                    alarmList?.remove(it)
                }
                it.apply {
                    WatchBleUtil.setAlarm(whichClock,weekPeroid,hour,minute,false)
                }
            }
            // When currentAlarm is null, delete only refreshes the list, returns to page 0 and
            // shows the toast.
            mViewModel.mWatchConfig?.let { GlobalBean.refreshWatchConfigEntity(it) }
            mViewModel.apply {
                mWatchConfig?.alarmList?.let {
                    alarmListUI.postValue(it)
                }
                mCurrentPage.postValue(0)
            }

            ToastUtil.showForce(this.requireContext(),
                R.string.module_device_watch_delete_success)
        }
    }


    companion object{
        private const val WEEK_DAY_SELECT_LIST = "week_day_select_list"
    }


}
