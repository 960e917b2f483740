/*
 * Shows a watch's settings screen, binding its switches to a SettingViewModel and opening a
 * separate activity for each detail page. The device address arrives as the "mac" argument in
 * onCreate and is passed on as the "mac" extra to most of those activities. onCreateView builds
 * the binding and the view model. onResume then loads the stored watch config for that address,
 * posts support flags and switch states, and registers the view model's time-tick and
 * characteristic-read listeners. The four switch states survive recreation through the bundle
 * written in onSaveInstanceState and read back in onCreateView.
 */
package com.syretro.nebula.devices.modulewatch.view.fragment

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.syretro.nebula.R
import com.syretro.nebula.devices.modulewatch.databinding.WatchFragmentSettingBinding
import com.syretro.nebula.devices.modulewatch.model.GlobalBean
import com.syretro.nebula.devices.modulewatch.receiver.TimeReceiver
import com.syretro.nebula.devices.modulewatch.utils.LogUtil
import com.syretro.nebula.devices.modulewatch.utils.WatchBleUtil
import com.syretro.nebula.devices.modulewatch.view.activity.WatchAlarmActivity
import com.syretro.nebula.devices.modulewatch.view.activity.WatchAppMesActivity
import com.syretro.nebula.devices.modulewatch.view.activity.WatchCallInActivity
import com.syretro.nebula.devices.modulewatch.view.activity.WatchSitLongActivity
import com.syretro.nebula.devices.modulewatch.view.activity.WatchUpgradeActivity
import com.syretro.nebula.devices.modulewatch.view.activity.WatchZenActivity
import com.syretro.nebula.devices.modulewatch.viewmodel.SettingViewModel
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import mifi.logging.AppContext as FunctionSupport

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The binding exists only between onCreateView and onDestroyView, while the other fields outlive
 * the view.
 */
class SettingFragment : Fragment() {

    private val TAG = SettingFragment::class.java.simpleName
    /**
     * Set to null in onDestroyView, so any later access has to stay null-safe.
     */
    private var binding: WatchFragmentSettingBinding? = null
    private var mSettingViewModel: SettingViewModel? = null
    private var animator: ObjectAnimator? = null
    /**
     * Keeps the last value given to isEnabled, so onResume can post it again once the view model
     * exists.
     */
    private var controlEnable:Boolean = false;
    private var mac: String? = null

    /**
     * Bundle key for the openRate switch, alongside the three keys below for the other switches.
     */
    private val RATE_TAG = "open_tag"

    private val RAISE_HAND_TAG = "raise_hand_tag"
    private val SIT_LONG_TAG = "sit_long_tag"
    private val ZEN_MODE_TAG = "zen_Mode_tag"

    /**
     * A constant true that onResume posts to the view model's updateEnable each time.
     */
    private val updateEnable = true

    /**
     * Both records and publishes the flag; before onCreateView the view model is null, so only the
     * field is set. postValue allows calls off the main thread.
     */
    fun isEnabled (enable:Boolean)
    {
        mSettingViewModel?.controlEnable?.postValue(enable)
        controlEnable = enable;
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments mac stays null, and onResume then looks up the config with an empty
        // address.
        arguments?.let {
            mac = it.getString("mac")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding =
            DataBindingUtil.inflate(inflater, R.layout.watch_fragment_setting, container, false)
        // viewLifecycleOwner stops binding observers when the view is destroyed, even if the
        // fragment instance itself is kept.
        binding?.setLifecycleOwner(viewLifecycleOwner)
        // If the fragment has no activity, the view model stays null and every later ?. call on it
        // does nothing.
        activity?.application?.also {
            // Scoped to this fragment, so a recreated view gets the same SettingViewModel instance
            // while the fragment's ViewModelStore is kept.
            mSettingViewModel =
                ViewModelProvider(
                    this,
                    ViewModelProvider.AndroidViewModelFactory(it)
                )[SettingViewModel::class.java]
            binding?.setMSettingViewModel(mSettingViewModel)
        }
        // Keys that are missing read as false. onResume later posts the stored config values,
        // which replace these as the last values posted.
        savedInstanceState?.let {
            val data = it.getBoolean(RATE_TAG, false)
            val raiseHand = it.getBoolean(RAISE_HAND_TAG, false)
            val sitLong   = it.getBoolean(SIT_LONG_TAG,false)
            val zenMode   = it.getBoolean(ZEN_MODE_TAG,false)
            LogUtil.d("$TAG onCreateView openRate : $data , raiseHand: $raiseHand")
            mSettingViewModel?.openRate?.postValue(data)
            mSettingViewModel?.raiseHand?.postValue(raiseHand)
            mSettingViewModel?.sitLong?.postValue(sitLong)
            mSettingViewModel?.zenMode?.postValue(zenMode)
        }
        // Safe to force-unwrap, because binding was assigned just above.
        return binding!!.root

    }


    /**
     * The search animation repeats forever, so it is cancelled before the view it rotates is
     * released.
     */
    override fun onDestroyView() {
        animator?.cancel()
        binding = null
        super.onDestroyView()
        LogUtil.i("onDestroyView")
    }

    override fun onResume() {
        super.onResume()
        mSettingViewModel?.also { v ->
            val context = requireContext()
            val address = mac ?: ""
            LogUtil.i("SettingViewModel init")
            v.openRateEnable.postValue(WatchBleUtil.isSupport24HourRate(context))
            v.raiseHandEnable.postValue(FunctionSupport.isSupportFunction_Second(64, context))
            // The config is re-read on every resume, so values changed while another activity was
            // in front show up on return. entity is used without a null check.
            val entity = GlobalBean.getWatchConfigEntity(address)
            // Stored on the view model because the three posts below read it through mWatchConfig.
            v.mWatchConfig = entity
            v.openRate.postValue(entity.openRate)
            v.raiseHand.postValue(v.mWatchConfig?.raiseHand)
            v.sitLong.postValue(v.mWatchConfig?.sitLong)
            v.zenMode.postValue(v.mWatchConfig?.zenMode)
            v.zenMode.postValue(v.mWatchConfig?.zenMode)
            v.refreshZenDesc(context)
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            LogUtil.i("am.isLowRamDevice:" + manager.isLowRamDevice)
            val sdkInt = Build.VERSION.SDK_INT
            LogUtil.i("Build.VERSION.SDK_INT:$sdkInt")
            // Low-RAM devices on API 29 or lower do not support notifications
            val support = !(manager.isLowRamDevice && sdkInt <= 29)
            LogUtil.i("support:$support")
            if (!support) {
                v.notifyEnable.postValue(false)
            }
            TimeReceiver.addOnTimeTick(v.mOnTimeTick)
            val listenerList = WatchBleUtil.mOnReadCharListenerList
            // onResume runs each time the fragment returns to the front, so the check keeps this
            // listener from being added to the shared list more than once.
            if (!listenerList.contains(v.mOnReadCharListener)) {
                listenerList.add(v.mOnReadCharListener)
            }
        }
        // Re-posts a value that isEnabled may have recorded before the view model existed.
        mSettingViewModel?.controlEnable?.postValue(controlEnable)
        mSettingViewModel?.updateEnable?.postValue(updateEnable)
        lifecycleScope.launch {
            delay(100)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        LogUtil.d("$TAG onSaveInstanceState 保存的 openRate : ${mSettingViewModel?.openRate?.value} , raiseHand: ${mSettingViewModel?.raiseHand?.value}")
        // == true turns a null LiveData value into false.
        outState.putBoolean(RATE_TAG, mSettingViewModel?.openRate?.value == true)
        outState.putBoolean(RAISE_HAND_TAG, mSettingViewModel?.raiseHand?.value == true)
        outState.putBoolean(SIT_LONG_TAG, mSettingViewModel?.sitLong?.value == true)
        outState.putBoolean(ZEN_MODE_TAG, mSettingViewModel?.zenMode?.value == true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val screenLayout = view.findViewById<FrameLayout>(R.id.fl_screen)
        val searchBandFl = view.findViewById<FrameLayout>(R.id.search_band_fl)
        val alarmFl = view.findViewById<FrameLayout>(R.id.fl_alarm)
        val fl_call_in = view.findViewById<FrameLayout>(R.id.fl_call_in)
        val flAppMessage = view.findViewById<FrameLayout>(R.id.fl_app_message)
        val updateLayout = view.findViewById<RelativeLayout>(R.id.fr_update)
        val sitLongLayout = view.findViewById<FrameLayout>(R.id.fl_sit_long)
        val zenLayout     = view.findViewById<FrameLayout>(R.id.fl_zen)
        val frBackground = view.findViewById<FrameLayout>(R.id.fr_background)
        val ivSearch = view.findViewById<ImageView>(R.id.iv_search)
        screenLayout.setOnClickListener {
        }

        // Starts the search and spins the icon at one turn per 3500 ms until it is cancelled.
        // Cancelling the previous animator first keeps repeated taps from stacking rotations.
        searchBandFl.setOnClickListener {
            WatchBleUtil.searchWatchProgram(1)
            animator?.cancel()
            animator = ObjectAnimator.ofFloat(ivSearch, "rotation", 0F, 360F)?.also { anim ->
                anim.duration = 3500
                anim.interpolator = LinearInterpolator()
                anim.repeatCount = ValueAnimator.INFINITE
                anim.start()
            }
        }

        // Forwards the address and sends an event tagged with GlobalBean.modId under "mod_id".
        alarmFl.setOnClickListener {
            val intent = Intent(activity, WatchAlarmActivity::class.java)
            intent.putExtra("mac", mac)
            startActivity(intent)
            Bundle().also {
                it.putString("mod_id", GlobalBean.modId)
                AthenaUtil.sendAthenaData(it, "wl_alarm_cl")
            }
        }

        // Forwards the address but sends no event.
        fl_call_in.setOnClickListener {
            val intent = Intent(activity, WatchCallInActivity::class.java)
            intent.putExtra("mac", mac)
            startActivity(intent)

        }
        flAppMessage.setOnClickListener {
            val intent = Intent(activity, WatchAppMesActivity::class.java)
            intent.putExtra("mac", mac)
            startActivity(intent)
            Bundle().also {
                it.putString("mod_id", GlobalBean.modId)
                AthenaUtil.sendAthenaData(it, "wl_app_alarm_cl")
            }
        }

        // This page is opened without the "mac" extra.
        updateLayout.setOnClickListener {
            startActivity(Intent(activity, WatchUpgradeActivity::class.java))
            Bundle().also {

                it.putString("mod_id", GlobalBean.modId)
                AthenaUtil.sendAthenaData(it, "wl_firmware_update_cl")
            }
        }
        // The sit-long and zen pages both receive the address and send no event.
        sitLongLayout.setOnClickListener {
            var intent = Intent(activity, WatchSitLongActivity::class.java)
            intent.putExtra("mac", mac)
            startActivity(intent)
        }

        zenLayout.setOnClickListener {
            var intent = Intent(activity, WatchZenActivity::class.java)
            intent.putExtra("mac", mac)
            startActivity(intent)
        }

        frBackground.setOnClickListener {
        }
    }


}
