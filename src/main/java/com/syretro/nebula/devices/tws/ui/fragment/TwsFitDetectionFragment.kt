/*
 * Runs an earbud fit test. A start tap plays a bundled sample track and switches the earbuds into
 * fit mode, and the device's fit report becomes a result code, on-screen text and an analytics
 * event. The click proxy starts a test, the status listener set in initData receives the result,
 * and the phone-state callback and the connection observer end a running test. State is shared
 * through the fragment-scope view model's detecting, fit, incoming-call and music flags, together
 * with the MediaPlayer and AudioManager held here. Leaving through onBackPressed stops the job,
 * resets the result and either returns to the main page or switches fit mode off.
 */
package com.syretro.nebula.devices.tws.ui.fragment

import android.Manifest
import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.syretro.nebula.R
import com.syretro.nebula.devices.tws.back.PhoneStateReceiver
import com.syretro.nebula.devices.tws.bean.TwsInfoBean
import com.syretro.nebula.devices.tws.event.OnEarphoneStatusChangeListener
import com.syretro.nebula.devices.tws.repository.TwsDeviceManager
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsFitDetectionViewModel
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsSupportSppViewModel
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsViewModel
import com.syretro.nebula.devices.tws.util.AutoDialogPermissionUtil
import com.syretro.nebula.devices.tws.util.LogUtil
import com.syretro.nebula.librarybase.base.ClickProxy
import com.syretro.nebula.librarybase.base.fragment.BaseFragment
import com.syretro.nebula.librarybase.base.fragment.DataBindingConfig
import com.syretro.nebula.librarybase.utils.DidUtil
import com.syretro.nebula.librarybase.utils.FragmentUtil
import com.syretro.nebula.librarybase.utils.PhoneUtils
import com.syretro.nebula.librarybase.utils.ToastUtil
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import com.syretro.nebula.librarybase.utils.athena.FireBaseBuryPointUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

@Route(path = "/ModuleTws/FitDetectionFragment")
class TwsFitDetectionFragment: BaseFragment() {
    /**
     * Prefix for this fragment's log lines.
     */
    val TAG = "TwsFitDetectionFragment"

    private val mTwsViewModel: TwsViewModel by sharedViewModel()
    private val mTwsSupportSppViewModel: TwsSupportSppViewModel by sharedViewModel()
    /**
     * Created per fragment in initViewModel, unlike the two shared view models, and null until
     * then, so the code here reaches it through safe calls.
     */
    var mTwsFitDetectionViewModel: TwsFitDetectionViewModel? = null
    /**
     * Plays the bundled sample during a test; null if creation failed or after onDestroy released
     * it.
     */
    var mMediaPlayer: MediaPlayer? = null
    var mAudioManager: AudioManager? = null

    private var viewStart: View? = null
    var tvStart: TextView? = null
    var mTvExplain: TextView? = null
    var mTvDescribe: TextView? = null

    /**
     * Job launched by goStart that asks for the phone-state permission, starts playback and later
     * switches on fit mode; cancelled on back and in onDestroy so a job still waiting does not
     * resume.
     */
    private var callFlowJob: Job? = null
    /**
     * Last connection state handled by the observer in initData; it starts null, so the first
     * emitted value is always handled.
     */
    private var lastValue : Boolean? = null

    /**
     * Binds the layout to the shared TwsViewModel and adds the SPP view model, the fit view model
     * and a new click proxy under the numeric keys given.
     */
    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(
            R.layout.tws_fragment_fit_detection,
            92,
            mTwsViewModel
        ).addBindingParam(90, mTwsSupportSppViewModel)
            .addBindingParam(85,mTwsFitDetectionViewModel)
            .addBindingParam(14, TwsFitDetectionClickProxy())
    }

    override fun initViewModel() {
        mTwsFitDetectionViewModel = getFragmentScopeViewModel(TwsFitDetectionViewModel::class.java)
    }

    /**
     * Always consumes the back press by returning true. Steps run in order: stop the start job,
     * clear the call and music flags, reset the fit result, pause the sample, then either pop to
     * the main page or switch fit mode off and remove this fragment.
     */
    override fun onBackPressed(): Boolean {
        callFlowJob?.cancel()
        mTwsFitDetectionViewModel?.mIsIncomingCal?.postValue(false)
        mTwsFitDetectionViewModel?.mIsPlayMusic?.postValue(false)
        // Releases the transient focus requested in goStart when the music flag reads true.
        mTwsFitDetectionViewModel?.mIsPlayMusic?.value?.let {
            if (it){
                mAudioManager?.abandonAudioFocus(null)
            }
        }
        mTwsFitDetectionViewModel?.setFit(-1)
        mMediaPlayer?.let {
            if (it.isPlaying) it.pause()
        }
        // A result of 0 pops everything above and including the main-page entry and returns early,
        // so the fit-mode switch and listener reset below are skipped on that path.
        mTwsFitDetectionViewModel?.mIsFit?.value?.let { index ->
            when (index) {
                0 -> {
                    parentFragmentManager.popBackStackImmediate(
                        TwsSupportSppMainPageFragment::class.java.simpleName,
                        FragmentManager.POP_BACK_STACK_INCLUSIVE
                    )
                    return true
                }
            }
        }

        // Missing device info falls back to an empty MAC.
        var mDeviceMac = mTwsViewModel.mARouterDeviceInfo?.mac?: ""
        TwsDeviceManager.setEarFitMode(mDeviceMac, false)
        // Clearing the listener stops further fit reports from reaching this fragment.
        TwsDeviceManager.onEarphoneStatusChangeListener = null
        FragmentUtil.removeFragment(this, this, true)
        return true
    }

    /**
     * Called last in onViewCreated, after the views are looked up, because the status listener
     * writes to those text views and the connection observer uses viewLifecycleOwner.
     */
    private fun initData(){
        mAudioManager = activity?.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // MediaPlayer.create returns null if it cannot build a player, which the safe calls on
        // mMediaPlayer tolerate.
        mMediaPlayer = MediaPlayer.create(requireContext(), R.raw.tws_eq_default)
        // Returning true marks the error as handled, so no completion callback follows it.
        mMediaPlayer?.setOnErrorListener { mp, what, extra ->
            LogUtil.e("$TAG 贴合度检测MediaPlayer Error:mp = $mp, what = $what, extra = $extra")
            true
        }
        // Assigning the shared manager's single listener property replaces any earlier listener,
        // so only the screen that set it last receives fit reports.
        TwsDeviceManager.onEarphoneStatusChangeListener = object : OnEarphoneStatusChangeListener {
            override fun onEarFitStateChanged(info: TwsInfoBean?) {
                // Runs on Main because it updates text views.
                CoroutineScope(Dispatchers.Main).launch {
                    // Drops reports that arrive after the fragment is detached, since getString
                    // needs an attached context.
                    if (!isAdded) return@launch
                     mTwsFitDetectionViewModel?.let {
                        // A call that interrupted the test has already reset the screen in
                        // phoneStateChangeListen, so a late report is ignored until goStart clears
                        // the flag.
                        if (it.mIsIncomingCal.value == true) {
                            return@launch
                        }
                    }
                    mTwsFitDetectionViewModel?.let {
                        // Gives back the transient focus taken in goStart when music had been
                        // playing before the test.
                        it.mIsPlayMusic?.value?.let {
                            if (it){
                                mTwsFitDetectionViewModel?.mIsPlayMusic?.postValue(false)
                                mAudioManager?.abandonAudioFocus(null)
                            }
                        }
                    }

                    // Stops the sample and rewinds it, so the next test starts from the beginning.
                    if (mMediaPlayer?.isPlaying == true) {
                        mMediaPlayer?.pause()
                        mMediaPlayer?.seekTo(0)
                    }
                    mTwsFitDetectionViewModel?.mIsDetecting?.postValue(false)
                    mTvExplain?.text = getString(R.string.tws_text_fit_detection_describe_complete)
                    val mValue: String;

                    // A fit mode of 1 means that ear fits. If info is null, both comparisons are
                    // non-1, so a null result is reported as both ears not fitting (setFit(3)).
                    if (info?.leftEarFitMode == 1 && info?.rightEarFitMode != 1) {
                        // Example: left mode 1 and right mode 0 give setFit(1), the error text
                        // naming the right ear, result right_ear_not_fit and the retest label.
                        mTwsFitDetectionViewModel?.setFit(1)
                        mTvDescribe?.text = getString(
                            R.string.tws_text_fit_detection_describe_error,
                            getString(R.string.tws_text_fit_detection_describe_right)
                        )
                        mValue = "right_ear_not_fit" //右耳
                        tvStart?.text = getString(R.string.tws_text_fit_detection_retest)
                    } else if (info?.leftEarFitMode != 1 && info?.rightEarFitMode == 1) {
                        mTwsFitDetectionViewModel?.setFit(2)
                        mTvDescribe?.text = getString(
                            R.string.tws_text_fit_detection_describe_error,
                            getString(R.string.tws_text_fit_detection_describe_left)
                        )
                        mValue = "left_ear_not_fit" //左耳
                        tvStart?.text = getString(R.string.tws_text_fit_detection_retest)
                    } else if (info?.leftEarFitMode != 1 && info?.rightEarFitMode != 1) {
                        mTwsFitDetectionViewModel?.setFit(3)
                        mTvDescribe?.text = getString(
                            R.string.tws_text_fit_detection_describe_error,
                            getString(R.string.tws_text_fit_detection_describe_two)
                        )
                        mValue = "both_ears_not_fit" //双耳

                        tvStart?.text = getString(R.string.tws_text_fit_detection_retest)
                    } else {
                        // Reached only when both modes are 1: code 0 and the complete label, so
                        // the next goStart or back press returns to the main page.
                        mTwsFitDetectionViewModel?.setFit(0)
                        mTvDescribe?.text =
                            getString(R.string.tws_text_fit_detection_describe_success)
                        mValue = "both_ears_good_fit" //双耳
                        tvStart?.text =
                            getString(R.string.tws_text_fit_detection_complete)

                    }
                    // Reports the result under the same event name to both analytics back ends;
                    // the did is built from pid and MAC, each empty when device info is missing.
                    val bundle = Bundle()
                    bundle.putString("pid", mTwsViewModel.mARouterDeviceInfo?.pid)
                    val mDevicePid = mTwsViewModel.mARouterDeviceInfo?.pid ?: ""
                    val mDeviceMac = mTwsViewModel.mARouterDeviceInfo?.mac ?: ""
                    bundle.putString("did", DidUtil.creatDid(mDevicePid, mDeviceMac))
                    bundle.putString("result", mValue)
                    AthenaUtil.sendAthenaData(bundle, "wl_earphone_fit_test_result")
                    FireBaseBuryPointUtil.sendFireBaseBuryPoint(bundle, "wl_earphone_fit_test_result")
                }
            }
        }

        // Observed with viewLifecycleOwner, so updates stop when the view is destroyed.
        mTwsSupportSppViewModel.mIsConnected?.observe(viewLifecycleOwner) {
            // Acts only on a real change. Every change is recorded, so a disconnect that follows
            // a quick reconnect still counts; a disconnect is always acted on.
            if (it != lastValue) {
                lastValue = it
                // On a disconnect the running test is ended and fit mode is switched off for the
                // device.
                if (!it){
                    mTwsFitDetectionViewModel?.mIsDetecting?.postValue(false)
                    var mDeviceMac = mTwsViewModel.mARouterDeviceInfo?.mac?: ""
                    TwsDeviceManager.setEarFitMode(mDeviceMac, false)
                }
            }
        }
    }

    /**
     * Cancels the start job before the player is stopped and released; nulling the field makes
     * later safe calls skip the released player.
     */
    override fun onDestroy() {
        LogUtil.d("$TAG onDestroy------")
        callFlowJob?.cancel()
        mMediaPlayer?.stop()
        mMediaPlayer?.release()
        mMediaPlayer = null
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        phoneStateChangeListen()
        mTvExplain = view.findViewById(R.id.tv_explain)
        mTvDescribe = view.findViewById(R.id.tv_describe)
        viewStart = view.findViewById(R.id.view_start)
        tvStart = view.findViewById(R.id.tv_start)

        // Top margin of the explain text is 5% of the screen height, e.g. 2400 px gives 120 px;
        // the start view gets a 4% bottom margin, 96 px on the same screen.
        val marginLayoutParams = mTvExplain?.layoutParams as ConstraintLayout.LayoutParams
        marginLayoutParams.setMargins(
            0, (PhoneUtils.getHeightPixels(requireContext()) * 0.05).toInt(), 0,0
        )
        mTvExplain?.layoutParams = marginLayoutParams

        val mEarLayoutParams = viewStart?.layoutParams as ConstraintLayout.LayoutParams
        mEarLayoutParams?.setMargins(
            0, 0, 0,
            (PhoneUtils.getHeightPixels(requireContext()) * 0.04).toInt()
        )
        viewStart?.layoutParams = mEarLayoutParams
        initData()
    }

    /**
     * Assigns the single callback property of the shared PhoneStateReceiver, replacing any earlier
     * one. On a call it aborts the test and restores the start-screen texts.
     */
    private fun phoneStateChangeListen() {
        //如果是来电了
        PhoneStateReceiver.callbackFlow = callback@{
            if (!isAdded) return@callback Unit
            mTwsFitDetectionViewModel?.mIsIncomingCal?.postValue(true)
            // The sample is paused without rewinding; goStart seeks to 0 before the next start.
            mMediaPlayer?.let {
                if (it.isPlaying) it.pause()
            }
            mTwsFitDetectionViewModel?.setFit(-1)
            mTwsFitDetectionViewModel?.mIsDetecting?.postValue(false)
            mTvExplain?.text = getString(R.string.tws_text_fit_detection_title)
            mTvDescribe?.text =
                getString(R.string.tws_text_fit_detection_describe)
            tvStart?.text = getString(R.string.tws_text_fit_detection_start)
            var mDeviceMac = mTwsViewModel.mARouterDeviceInfo?.mac?: ""
            // Switches the earbuds out of fit mode, so no test keeps running during the call.
            TwsDeviceManager.setEarFitMode(mDeviceMac, false)
        }
    }
    /**
     * 贴合度检测
     */
    inner class TwsFitDetectionClickProxy : ClickProxy() {
        /** The fragment this proxy belongs to, for the binding's back button. */
        val owner: TwsFitDetectionFragment get() = this@TwsFitDetectionFragment

        /**
         * Handles the start, retest and complete button. A running test ignores taps; a stored
         * result of 0 makes the button go back to the main page; otherwise a test starts only when
         * both earbuds report status 1, else a toast is shown.
         */
        fun goStart(macAddress: String) {
            mTwsFitDetectionViewModel?.mIsDetecting?.value?.let {
                if (it) {
                    LogUtil.i("耳机处于贴合度检测中,点击不触发")
                    return
                }
            }
            LogUtil.d("$TAG 开始贴合度检测")
            mTwsFitDetectionViewModel?.mIsFit?.value?.let {
                when (it) {
                    0 -> {
                        parentFragmentManager.popBackStackImmediate(
                            TwsSupportSppMainPageFragment::class.java.simpleName,
                            FragmentManager.POP_BACK_STACK_INCLUSIVE
                        )
                        return
                    }
                }
            }
            var twsInfoBean =
                TwsViewModel.getTwsInfoBean(macAddress)
            // Example: leftEarStatus 1 with rightEarStatus 0, or no stored info for the MAC, shows
            // the toast and starts nothing.
            if (twsInfoBean != null && twsInfoBean.leftEarStatus == 1 && twsInfoBean.rightEarStatus == 1) {
                // Clears a flag left by an earlier call, so the new test's report is not ignored.
                mTwsFitDetectionViewModel?.mIsIncomingCal?.postValue(false)
                try {
                    callFlowJob = CoroutineScope(Dispatchers.IO).launch {
                        // The permission is asked off the main thread; if it is not granted, the
                        // job ends before any playback or fit-mode change.
                        if (!AutoDialogPermissionUtil.requestPermission(
                                this@TwsFitDetectionFragment,
                                Manifest.permission.READ_PHONE_STATE
                            )
                        ) {
                            return@launch
                        }
                        withContext(Dispatchers.Main) {
                            mAudioManager?.let {
                                // Music already playing is flagged and transient focus is
                                // requested, so it yields to the sample; the flag tells the result
                                // handler and back press to abandon focus later.
                                if (it.isMusicActive == true) {
                                    mTwsFitDetectionViewModel?.mIsPlayMusic?.postValue(true)
                                    mAudioManager?.requestAudioFocus(
                                        null,
                                        AudioManager.STREAM_MUSIC,
                                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
                                    )
                                }
                            }
                            // Rewinds before starting, since a call may have paused the sample
                            // mid-track.
                            mMediaPlayer?.seekTo(0)
                            mMediaPlayer?.start()
                            // -1 clears any earlier result, so the return-to-main-page branch in
                            // goStart does not trigger during the new test.
                            mTwsFitDetectionViewModel?.setFit(-1)
                            mTwsFitDetectionViewModel?.mIsDetecting?.postValue(
                                true
                            )
                            mTvExplain?.text =
                                getString(R.string.tws_text_fit_detection_title_detecting)
                            mTvDescribe?.text =
                                getString(R.string.tws_text_fit_detection_describe_detecting)
                            tvStart?.text = getString(R.string.tws_text_fit_detection_detecting)
                        }
                        // Fit mode is switched on 500 ms after playback starts, on Main;
                        // cancelling callFlowJob during this wait prevents the switch.
                        delay(500)
                        withContext(Dispatchers.Main) {
                            TwsDeviceManager.setEarFitMode(macAddress, true)
                        }
                    }
                } catch (e: Exception) {
                    LogUtil.e("$TAG 贴合度检测出现异常: ${e.message}")
                }
            } else {
                ToastUtil.show(requireContext(), R.string.tws_text_fit_detection_toast)
            }

        }
    }
}
