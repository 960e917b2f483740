/*
 * Shows the video list and the cast control bar (play button, seek bar, bottom view), keeping a
 * local VideoViewModel in step with the MediaCastViewModel held by TvCastActivity. onCreate builds
 * the local model and restores it from the saved bundle. onCreateView binds the layout to it, and
 * onViewCreated wires observers in both directions. Cast state changes come back through
 * changeState. User actions go out through TvSdkUtil.actionForTv with the service intent. Both
 * models are written from several observers, so updates use value or postValue and are guarded
 * against redundant emissions.
 */
package com.syretro.nebula.devices.moduletv.view

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.syretro.nebula.R
import com.syretro.nebula.devices.moduletv.databinding.TvFragmentVideoCastBinding
import com.syretro.nebula.devices.moduletv.model.VideoUIModel
import com.syretro.nebula.devices.moduletv.ui.TvCastActivity
import com.syretro.nebula.devices.moduletv.utils.LogUtil
import com.syretro.nebula.devices.moduletv.utils.TvSdkUtil
import com.syretro.nebula.devices.moduletv.viewmodel.MediaCastViewModel
import com.syretro.nebula.devices.moduletv.viewmodel.VideoViewModel
import com.syretro.nebula.librarybase.utils.getSecondFormat
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class VideoCastFragment : Fragment() {
    /**
     * Built by calling the factory's create directly rather than through a ViewModelProvider get,
     * so each fragment instance gets a fresh model. That is why the fields are saved to and
     * restored from the bundle.
     */
    lateinit var mVideoViewModel: VideoViewModel
    /**
     * Read once when the fragment is constructed. When null, every cast sync, observer and
     * changeState branch that depends on it does nothing.
     */
    private val mMediaCastViewModel: MediaCastViewModel? = TvCastActivity.mMediaCastViewModel

    private lateinit var mBinding: TvFragmentVideoCastBinding

    /**
     * Assigned in onCreate only when an activity is attached. It is used as the context for every
     * actionForTv call.
     */
    lateinit var mContext: Context

    /**
     * Bundle keys shared by onSaveInstanceState and onCreate; both sides must use the same names.
     */
    private val CURRENT_ITEM = "currentItem"
    private val CURRENT_PROGRESS = "currentProgress"
    private val CURRENT_TIME_STRING = "currentTimeString"
    private val SHOW_BOTTOM_VIEW = "showBottomView"
    private val IS_PLAYING = "isPlaying"
    private val SEEKBAR_MAX = "seekBarMax"


    /**
     * Holds the pending delayed seek, so releasing the seek bar again cancels the earlier request
     * before it is sent.
     */
    private var job: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.let {
            mContext = it
            mVideoViewModel =
                ViewModelProvider.AndroidViewModelFactory.getInstance(it.application)
                    .create(VideoViewModel::class.java)
            // The keys are written only when currentItem was non-null at save time, so the
            // currentItem check below gates the whole restore.
            if (savedInstanceState == null) return
            val currentItem: VideoUIModel? = savedInstanceState.getParcelable(CURRENT_ITEM)
            if (currentItem != null) {
                mVideoViewModel.currentItem.value = currentItem
                mVideoViewModel.currentProgress.value = savedInstanceState.getInt(CURRENT_PROGRESS)
                mVideoViewModel.showBottomView.value = savedInstanceState.getBoolean(SHOW_BOTTOM_VIEW)
                mVideoViewModel.currentTimeString.value =
                    savedInstanceState.getString(CURRENT_TIME_STRING)
                mVideoViewModel.isPlaying.value = savedInstanceState.getBoolean(IS_PLAYING)
                mVideoViewModel.seekBarMax.value = savedInstanceState.getLong(SEEKBAR_MAX)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, containerId: ViewGroup?, bundle: Bundle?
    ): View {
        mBinding = DataBindingUtil.inflate(
            inflater, R.layout.tv_fragment_video_cast, containerId, false
        )

        // Relies on onCreate having set mVideoViewModel; with no activity at that point the
        // lateinit field would still be unset here.
        mBinding.setViewModel(mVideoViewModel)
        // Binding to the view lifecycle stops bound views from updating once the view is
        // destroyed, even though the fragment lives on.
        mBinding.lifecycleOwner = this.viewLifecycleOwner
        return mBinding.root
    }

    override fun onResume() {
        super.onResume()
        if (activity == null) return
        // On every resume, copies the shared cast item and cast state back into the local model so
        // the list and controls match what is being cast.
        mMediaCastViewModel?.let { castViewModel ->
            castViewModel.mCurrentCastMediaUIModel?.value?.let { mediaUIModel ->
                if (mediaUIModel is VideoUIModel) {
                    mVideoViewModel.currentItem.value = mediaUIModel
                    // The duration is divided by 1000 for the seek bar range; for example, a
                    // duration of 95000 gives a max of 95.
                    mVideoViewModel.seekBarMax.value = mediaUIModel.duration / 1000
                    if (mediaUIModel.isPlaying) {
                        // Marks only the entry whose uri matches the cast item as playing, then
                        // reposts the list so its observers redraw.
                        mVideoViewModel.fileList.value?.forEach {
                            it.isPlaying = it.uri == mediaUIModel.uri
                            mVideoViewModel.fileList.postValue(mVideoViewModel.fileList.value)
                        }
                    }
                }
            }
            // Applies the current cast state right away instead of waiting for the next emission
            // of the observer.
            castViewModel.mCurrentCastingState?.value?.let {
                changeState(it)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        mVideoViewModel.currentItem.value?.let {
            // When fields are null, these defaults are stored: 0, the empty string, false and 0L.
            outState.putParcelable(CURRENT_ITEM, mVideoViewModel.currentItem.value)
            outState.putInt(CURRENT_PROGRESS, mVideoViewModel.currentProgress.value ?: 0)
            outState.putString(CURRENT_TIME_STRING, mVideoViewModel.currentTimeString.value ?: "")
            outState.putBoolean(SHOW_BOTTOM_VIEW, mVideoViewModel.showBottomView.value ?: false)
            outState.putBoolean(IS_PLAYING, mVideoViewModel.isPlaying.value ?: false)
            outState.putLong(SEEKBAR_MAX, mVideoViewModel.seekBarMax.value ?: 0L)
        }

        super.onSaveInstanceState(outState)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Videos are loaded only if read permission is already granted; this method does not
        // request it.
        if (ContextCompat.checkSelfPermission(
                requireContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            mVideoViewModel.getVideo()
        }
        // The cast duration value drives the current position. It is ignored while no item is
        // selected, and toInt truncates it for the seek bar.
        mMediaCastViewModel?.mCastDuration?.observe(viewLifecycleOwner) { duration ->
            mVideoViewModel.currentItem.value?.let {
                LogUtil.d("ui update currentProgress:${duration.toInt()}")
                mVideoViewModel.currentProgress.postValue(duration.toInt())
                mVideoViewModel.currentTimeString.postValue(duration.getSecondFormat())
            }
        }
        mMediaCastViewModel?.mCurrentCastingState?.observe(viewLifecycleOwner) {
            changeState(it)
        }

        // A null isPlaying is treated as playing, so action 2 is sent.
        mBinding.ivPlay.setOnClickListener {
            // Pauses while playing, resumes (mode 4) while paused.
            TvSdkUtil.actionForTv(mContext, TvCastActivity.getIntentForService(), if (mVideoViewModel.isPlaying.value == false) 4 else 2, 0)
        }
        mBinding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Programmatic updates enable the bar only when progress is above 0, so at 0 it
                // stays disabled until the position advances. User drags set the flag so the next
                // model progress does not snap the bar back.
                if (!fromUser) {
                    mBinding.seekBar.isEnabled = progress > 0
                } else {
                    mIgnoreProgressChange = true
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                LogUtil.i("onStartTrackingTouch")
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                seekBar?.let {
                    job?.cancel()
                    // Waits 100 ms, then sends action 5 with the seek bar progress, which is in
                    // the same units as seekBarMax.
                    job = lifecycleScope.launch {
                        delay(100)
                        TvSdkUtil.actionForTv(
                            mContext, TvCastActivity.getIntentForService(), 5, it.progress
                        )
                    }
                }
            }
        })
        mVideoViewModel.isPlaying.observe(viewLifecycleOwner) {
            mBinding.ivPlay.isSelected = it
        }
        // If a video is already cast and the newly selected uri differs, the new item is posted to
        // the shared model and action 1 is sent. If nothing, or something other than a video, is
        // cast, this happens only when the selected item is marked playing.
        mVideoViewModel.currentItem.observe(viewLifecycleOwner) {
            val mediaUIModel = mMediaCastViewModel?.mCurrentCastMediaUIModel?.value
            if (mediaUIModel is VideoUIModel) {
                if (mediaUIModel.uri != it.uri) {
                    mMediaCastViewModel?.mCurrentCastMediaUIModel?.postValue(it)
                    TvSdkUtil.actionForTv(mContext, TvCastActivity.getIntentForService(), 1, 0)
                }
            } else {
                if (it.isPlaying) {
                    mMediaCastViewModel?.mCurrentCastMediaUIModel?.postValue(it)
                    TvSdkUtil.actionForTv(mContext, TvCastActivity.getIntentForService(), 1, 0)
                }
            }
        }
        mVideoViewModel.currentProgress.observe(viewLifecycleOwner) {
            // The flag swallows exactly one progress emission and is then cleared.
            if (mIgnoreProgressChange) {
                mIgnoreProgressChange = false
            } else {
                mBinding.seekBar.progress = it
            }
        }
        mVideoViewModel.seekBarMax.observe(viewLifecycleOwner) {
            if (it == null) return@observe
            mBinding.seekBar.max = it.toInt()
        }
        mMediaCastViewModel?.mCurrentCastMediaUIModel?.observe(viewLifecycleOwner) {
            if (it == null) return@observe
            // Without a loaded file list, nothing is compared.
            val fileList = mVideoViewModel.fileList.value ?: return@observe
            val isContains = fileList.map { value -> value.uri }
                .contains(it.uri)
            // The cast media is not one of this list's videos, so the local selection is marked
            // not playing and the bottom view is hidden.
            if (!isContains) {
                mVideoViewModel.currentItem.value?.let { model ->
                    model.isPlaying = false
                    mVideoViewModel.currentItem.postValue(model)
                    mVideoViewModel.showBottomView.value = false
                    mVideoViewModel.fileList.postValue(mVideoViewModel.fileList.value)
                }
            }
        }
        mMediaCastViewModel?.mStoppedByUser?.observe(viewLifecycleOwner) {
            // Only a true value acts; all playing flags are then cleared and the list is reposted
            // so every row redraws.
            if (!it) return@observe
            mVideoViewModel.showBottomView.value = false
            mVideoViewModel.currentItem.value?.let { model ->
                model.isPlaying = false
                mVideoViewModel.currentItem.postValue(model)

            }
            mVideoViewModel.fileList.value?.forEach { fileModel ->
                fileModel.isPlaying = false
            }
            mVideoViewModel.fileList.postValue(mVideoViewModel.fileList.value)
        }

        mVideoViewModel.hasNotificationPermission.observe(viewLifecycleOwner) {
            // The notification permission is requested only on API 33 and later, only when the
            // model reports it missing and it is not already granted. The result callback ignores
            // the outcome.
            if (!it) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (ContextCompat.checkSelfPermission(
                            requireContext(), android.Manifest.permission.POST_NOTIFICATIONS
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            mPermissionLaunch.launch(arrayOf(android.Manifest.permission.POST_NOTIFICATIONS))
                        }
                    }
                }
            }
        }
    }

    // Set while the user drags the seek bar so the next model progress update does not move it back
    private var mIgnoreProgressChange = false

    /**
     * Registered as a property initializer so registration happens before the fragment is created,
     * as the Activity Result API requires.
     */
    private val mPermissionLaunch =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { }

    /**
     * Acts only while the shared cast item is a VideoUIModel. The != checks avoid re-emitting
     * unchanged values to observers and bindings.
     */
    private fun changeState(it: MediaCastViewModel.CastState) {
        val mediaUIModel = mMediaCastViewModel?.mCurrentCastMediaUIModel?.value
        if (mediaUIModel is VideoUIModel) {
            when (it) {
                MediaCastViewModel.CastState.PAUSED -> {
                    if (mVideoViewModel.isPlaying.value != false) {
                        mVideoViewModel.isPlaying.value = false
                    }
                    if (mVideoViewModel.showBottomView.value != true) {
                        mVideoViewModel.showBottomView.value = true
                    }
                }

                MediaCastViewModel.CastState.LOADING -> {
                    mBinding.seekBar.isEnabled = false
                }

                MediaCastViewModel.CastState.PLAYING -> {
                    // Posting the same item again re-notifies the currentItem observer; its uri
                    // matches the cast item, so no new action is sent.
                    mVideoViewModel.currentItem.value?.let { item ->
                        item.isPlaying = true
                        mVideoViewModel.currentItem.postValue(item)
                    }
                    if (mVideoViewModel.isPlaying.value != true) {
                        mVideoViewModel.isPlaying.value = true
                    }
                    if (mVideoViewModel.showBottomView.value != true) {
                        mVideoViewModel.showBottomView.value = true
                    }
                }

                MediaCastViewModel.CastState.ONCOMPLETION -> {
                    // Shows the bar full for 100 ms, then resets it. For example, with a max of 95
                    // the progress goes 95, then 0, and the time text shows the formatted 95
                    // before the formatted 0.
                    lifecycleScope.launch {
                        mVideoViewModel.currentProgress.value = mVideoViewModel.seekBarMax.value?.toInt()
                        mVideoViewModel.currentTimeString.value = mVideoViewModel.seekBarMax.value?.let { max -> max.getSecondFormat() }
                        delay(100)
                        if (mVideoViewModel.isPlaying.value != false) {
                            mVideoViewModel.isPlaying.value = false
                        }
                        mVideoViewModel.currentProgress.value = 0
                        mVideoViewModel.currentTimeString.value = 0L.getSecondFormat()
                    }
                }

                MediaCastViewModel.CastState.STOPED -> {
                    if (mVideoViewModel.isPlaying.value != false) {
                        mVideoViewModel.isPlaying.value = false
                    }
                    // The bottom view is shown only when mStoppedByUser is exactly false; a true
                    // or null value hides it.
                    if (mVideoViewModel.showBottomView.value != (mMediaCastViewModel?.mStoppedByUser?.value == false)) {
                        mVideoViewModel.showBottomView.value = mMediaCastViewModel?.mStoppedByUser?.value == false
                    }
                    // Stopping always rewinds the progress and time text to zero, whichever way
                    // the stop happened.
                    mVideoViewModel.currentProgress.value = 0
                    mVideoViewModel.currentTimeString.value = 0L.getSecondFormat()
                }

                else -> {

                }
            }
        }
    }
}
