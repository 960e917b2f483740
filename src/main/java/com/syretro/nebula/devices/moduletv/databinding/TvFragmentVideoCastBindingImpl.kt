/*
 * Binds a video-cast screen layout to a VideoViewModel, keeping a thumbnail, start and end time
 * labels, a bottom panel's visibility, a file list and previous/next buttons in step with the
 * model's LiveData. Setters and LiveData change callbacks only OR bits into mDirtyFlags and
 * request a rebind. executeBindings later swaps those flags out under the lock and refreshes just
 * the views whose bits are set. Clicks on the two arrow buttons reach _internalCallbackOnClick,
 * which moves currentItem to the nearest neighbouring item for which VideoViewModel.isOver1080 is
 * false, and two inverse listeners copy label text back into the model.
 */
package com.syretro.nebula.devices.moduletv.databinding

import android.os.Bundle
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.InverseBindingListener
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.syretro.nebula.R
import com.syretro.nebula.devices.moduletv.generated.callback.`OnClickListener$Listener` as Listener
import com.syretro.nebula.devices.moduletv.model.VideoUIModel
import com.syretro.nebula.devices.moduletv.utils.LogUtil
import com.syretro.nebula.devices.moduletv.viewmodel.MediaCastViewModel
import com.syretro.nebula.devices.moduletv.viewmodel.VideoViewModel
import com.syretro.nebula.family.generated.callback.OnClickListener
import com.syretro.nebula.librarybase.base.adapter.SampleAdapter
import com.syretro.nebula.librarybase.utils.dp2px
import com.syretro.nebula.librarybase.utils.load
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil

/**
 * The private constructor receives the views found by mapBindings, indexed by binding position. It
 * passes the named ones to the superclass and keeps index 1, the RecyclerView, for itself.
 */
class TvFragmentVideoCastBindingImpl private constructor(
    root: View,
    varargs: Array<Any?>
) :
    TvFragmentVideoCastBinding(null, root, varargs[2] as ConstraintLayout, varargs[3] as ImageView, varargs[7] as ImageView, varargs[9] as ImageView, varargs[6] as ImageView, varargs[8] as SeekBar, varargs[5] as TextView, varargs[4] as TextView),
    Listener {

    // maps the views of the layout into an array indexed by binding position
    constructor(root: View) : this(root, ViewDataBinding.mapBindings(null, root, 10, null, sViewsWithIds))

    /**
     * Bit map: 0x1 is currentTimeString, 0x2 is showBottomView, 0x4 is currentItem, 0x10 means the
     * view model was replaced and 0x20 means full invalidation. It starts with all bits set (-1),
     * but init resets it to 0x20 through invalidateAll, and every read and write holds the
     * binding's monitor.
     */
    var mDirtyFlags: Long = -1L

    val mboundView1: RecyclerView

    val mCallback2: OnClickListener
    val mCallback3: OnClickListener

    /**
     * Stores the model and marks 0x10 so every model-dependent group reruns. It then notifies
     * property id 93, the same id setVariable routes here, and schedules a rebind.
     */
    override fun setViewModel(viewModel: VideoViewModel?) {
        mViewModel = viewModel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x10L
        }
        notifyPropertyChanged(93)
        super.requestRebind()
    }

    /**
     * Each mask combines one LiveData bit with 0x10 and 0x20, so a new model or an invalidation
     * refreshes everything. For example, after a change to currentTimeString alone the flags are
     * 0x1, so only the 0x31 blocks run: the registration is refreshed and tvStartTime gets the new
     * text, while the adapter and listeners stay untouched.
     */
    override fun executeBindings() {
        var dirtyFlags = 0L
        // Taking and clearing the flags in one locked step means a change that arrives during
        // binding sets fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        val viewModel = mViewModel
        var currentTimeStringGetValue: String? = null
        var bottomViewVisibility = View.VISIBLE
        var currentItemThumbnail: String? = null
        var currentItemTotalTime: String? = null

        if (dirtyFlags and 0x37 != 0L) {
            if (dirtyFlags and 0x31 != 0L) {
                val currentTimeString = viewModel?.currentTimeString
                // Registering under local id 0 re-subscribes to whichever LiveData the current
                // model holds, so later changes reach onFieldChange with id 0; ids 1 and 2 below
                // work the same way.
                updateLiveDataRegistration(0, currentTimeString)
                currentTimeStringGetValue = currentTimeString?.getValue()
            }

            if (dirtyFlags and 0x32 != 0L) {
                val showBottomView = viewModel?.showBottomView
                updateLiveDataRegistration(1, showBottomView)
                // A null model or a null value unboxes to false, which hides the bottom panel.
                val showBottom = ViewDataBinding.safeUnbox(showBottomView?.getValue())
                if (dirtyFlags and 0x32 != 0L) {
                    dirtyFlags =
                        if (showBottom) dirtyFlags or 0x80 else dirtyFlags or 0x40
                }
                bottomViewVisibility = if (showBottom) View.VISIBLE else View.GONE
            }
            if (dirtyFlags and 0x34 != 0L) {
                val currentItem = viewModel?.currentItem
                updateLiveDataRegistration(2, currentItem)
                val currentItemGetValue = currentItem?.getValue()
                // With no current item both strings stay null, so the thumbnail is not reloaded
                // and the end time label is cleared.
                if (currentItemGetValue != null) {
                    currentItemTotalTime = currentItemGetValue.totalTime
                    currentItemThumbnail = currentItemGetValue.thumbnail
                }
            }
        }
        if (dirtyFlags and 0x32 != 0L) {
            clBottom!!.visibility = bottomViewVisibility
        }
        if (dirtyFlags and 0x34 != 0L) {
            val icon = ivIcon
            if (currentItemThumbnail != null) {
                // Loads with an 8 dp value converted to pixels and uses ic_video_default as the
                // fallback drawable.
                icon.load(currentItemThumbnail, dp2px(8, icon.context), R.drawable.ic_video_default)
            }
            TextViewBindingAdapter.setText(tvEndTime, currentItemTotalTime)
        }
        // Runs only on full invalidation, which init triggers once, so click callbacks and text
        // watchers are attached once rather than on every model change.
        if (dirtyFlags and 0x20 != 0L) {
            ivNext!!.setOnClickListener(mCallback3)
            ivPre!!.setOnClickListener(mCallback2)
            TextViewBindingAdapter.setTextWatcher(tvEndTime, null, null, null, tvEndTimeandroidTextAttrChanged)
            TextViewBindingAdapter.setTextWatcher(tvStartTime, null, null, null, tvStartTimeandroidTextAttrChanged)
        }
        // The adapter is rebuilt from the model's fileList whenever the model is set or everything
        // is invalidated. The RecyclerView's context must be a LifecycleOwner for the cast to
        // succeed.
        if (dirtyFlags and 0x30 != 0L) {
            val owner = mboundView1.context as LifecycleOwner
            mboundView1.adapter =
                SampleAdapter(
                    owner,
                    viewModel!!.fileList,
                    R.layout.module_tv_recycler_item_video,
                    29,
                    93,
                    viewModel
                )
        }
        if (dirtyFlags and 0x31 != 0L) {
            TextViewBindingAdapter.setText(tvStartTime, currentTimeStringGetValue)
        }
    }

    /**
     * sourceId matches the first constructor argument of the listeners built in init: ivNext holds
     * mCallback3 (2) and ivPre holds mCallback2 (1).
     */
    override fun _internalCallbackOnClick(view: View?, sourceId: Int) {
        when (sourceId) {
            2 -> {
                // 下一个
                val mViewModel = mViewModel
                mViewModel?.let {
                    val fileList = it.fileList.getValue()
                    fileList?.let {

                        val nextList = mutableListOf<VideoUIModel>()

                        // indexOf gives -1 when the current item is absent, and then subList(0,
                        // size) scans the whole list.
                        val mCurrent = it.indexOf(mViewModel.currentItem.getValue())

                        nextList.addAll(it.subList(mCurrent + 1, it.size))

                        var preSupportVideoIndex:Int ? = null

                        // Picks the first later item for which isOver1080 is false. For example,
                        // with five items, the current one at 1, item 2 over 1080 and item 3 not,
                        // the search yields index 3. indexOf returns the first equal element, so
                        // an equal duplicate earlier in the list resolves to that earlier index.
                        for (nextData in nextList) {
                            if (!VideoViewModel.isOver1080(nextData)) {
                                preSupportVideoIndex = it.indexOf(nextData)
                                LogUtil.i("nextListHasSupportVideo 当前支持的第一个video index ： " + preSupportVideoIndex)
                                break
                            }
                        }

                        LogUtil.i("nextListHasSupportVideo nextListHasSupportVideo ： " + preSupportVideoIndex)
                        // When no later item qualifies, nothing changes.
                        if(preSupportVideoIndex == null){
                            return@let
                        }

                        // This bare return leaves _internalCallbackOnClick entirely because let is
                        // inline. It covers a current item that is last in the list or absent from
                        // it.
                        if (mCurrent >= it.size - 1 || mCurrent < 0) { // 如果是最后一个，
                            return
                        } else {

                            it[mCurrent].apply {
                                isPlaying = false
                            }

                            // The old item is flagged as not playing and the target as playing.
                            // currentItem and fileList are then re-posted so observers see the
                            // changed objects.
                            mViewModel.currentItem.setValue(it[preSupportVideoIndex!!])
                            mViewModel.currentItem.getValue()?.apply {
                                isPlaying = true
                            }
                            mViewModel.currentItem.postValue(mViewModel.currentItem.getValue())
                            mViewModel.fileList.postValue(it)
                            // seekBarMax is the duration divided by 1000, so a duration of 95000
                            // gives 95; a null duration posts null.
                            mViewModel.seekBarMax.postValue(mViewModel.currentItem.getValue()?.duration?.let {
                                it / 1000
                            })


                                // Reports the button press to the analytics helper under the event
                                // name wl_video_control_cl.
                                val params = Bundle()
                                params.putString("mod_id", "Acme Screen")
                                params.putString("button", "next")
                                AthenaUtil.sendAthenaData(params, "wl_video_control_cl")

                        }
                    }

                }
            }
            1 -> {
                // 上一个
                val mViewModel = mViewModel
                mViewModel?.let {
                    val fileList = it.fileList.getValue()
                    fileList?.let {
                        var mCurrent = it.indexOf(mViewModel.currentItem.getValue())
                        var preSupportVideoIndex:Int? = null
                        // Searches only the items before the current one, walking back from the
                        // nearest, so the closest earlier item with isOver1080 false wins. Because
                        // preFilterList starts at index 0, i is also the index in the full list;
                        // for example, with the current item at 3, item 2 over 1080 and item 1
                        // not, the result is 1.
                        if (mCurrent > 0) {
                            val preFilterList = it.subList(0, mCurrent)
                            for (i in preFilterList.size-1 downTo  0){
                                val preFilterData = preFilterList.get(i)

                                if(!VideoViewModel.isOver1080(preFilterData)){
                                    preSupportVideoIndex = i

                                    LogUtil.i("getPreSupportVideoIndex 当前支持的第一个video index ： " + preSupportVideoIndex)
                                    break
                                }
                            }
                        }
                        LogUtil.i("getPreSupportVideoIndex preSupportVideoIndex ： $preSupportVideoIndex")

                        if(preSupportVideoIndex==null){
                            return@let
                        }
                        // Always true once an index has been found, since the search runs only
                        // when mCurrent > 0.
                        if (mCurrent > 0) {
                            it[mCurrent].apply {
                                isPlaying = false
                            }

                            mViewModel.currentItem.setValue(it[preSupportVideoIndex!!])
                            // Unlike the next branch, this branch also posts true to isPlaying.
                            mViewModel.isPlaying.postValue(true)
                            mViewModel.currentItem
                                .getValue()?.apply {
                                isPlaying = true
                            }
                            mViewModel.currentItem.postValue(mViewModel.currentItem.getValue())
                            mViewModel.seekBarMax.postValue(mViewModel.currentItem.getValue()?.duration?.let {
                                it / 1000
                            })
                            mViewModel.fileList.postValue(it)

                            val params = Bundle()
                            params.putString("mod_id", "Acme Screen")
                            params.putString("button", "previous")
                            AthenaUtil.sendAthenaData(params, "wl_video_control_cl")
                        }


                    }

                }
            }
        }
    }

    /**
     * Local ids are the ones given to updateLiveDataRegistration in executeBindings. Returning
     * true tells the base class to schedule a rebind.
     */
    override fun onFieldChange(localFieldId: Int, observable: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> return onChangeViewModelCurrentTimeString(observable as MutableLiveData<*>?, fieldId)
            1 -> return onChangeViewModelShowBottomView(observable as MutableLiveData<*>?, fieldId)
            2 -> return onChangeViewModelCurrentItem(observable as MutableLiveData<*>?, fieldId)
        }
        return false
    }

    private fun onChangeViewModelCurrentTimeString(
        viewModelCurrentTimeString: MutableLiveData<*>?,
        fieldId: Int
    ): Boolean {
        // Only fieldId 0 counts as a change, here and in the two handlers below; any other id
        // leaves the flags alone and returns false.
        return if (fieldId == 0) {
            synchronized(this) { mDirtyFlags =
                mDirtyFlags or 0x1
        }
            true
        } else false
    }

    private fun onChangeViewModelShowBottomView(
        viewModelShowBottomView: MutableLiveData<*>?,
        fieldId: Int
    ): Boolean {
        return if (fieldId == 0) {
            synchronized(this) { mDirtyFlags =
                mDirtyFlags or 0x2
        }
            true
        } else false
    }

    private fun onChangeViewModelCurrentItem(viewModelCurrentItem: MutableLiveData<*>?, fieldId: Int): Boolean {
        return if (fieldId == 0) {
            synchronized(this){  mDirtyFlags =
                mDirtyFlags or 0x4}
            true
        } else false
    }

    /**
     * Any set bit, including the initial 0x20, means the views are out of date.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return if (mDirtyFlags != 0L) {
                true
            } else false
        }
    }

    /**
     * Assigns 0x20 instead of OR-ing it in; every group mask includes that bit, so a full pass
     * follows either way.
     */
    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x20
        }
        requestRebind()
    }

    /**
     * Returns true for id 64, whose value is only cast and not stored, and for id 93, the view
     * model. Any other id returns false.
     */
    override fun setVariable(variableId: Int, value: Any?): Boolean {
        var variableSet =
            true
        when (variableId) {
            64 -> {
                // accepted but not bound by this layout
                value as MediaCastViewModel?
            }
            93 -> {
                setViewModel(value as VideoViewModel?)
            }
            else -> {
                variableSet = false
            }
        }
        return variableSet
    }

    /**
     * Text watcher on tvStartTime that writes the label's text back into currentTimeString. That
     * write fires the id 0 observer and a rebind, which sets the same text again; the setText
     * adapter skips unchanged text, so the cycle stops there.
     */
    val tvStartTimeandroidTextAttrChanged: InverseBindingListener =
        object : InverseBindingListener {
            override fun onChange() {
                val textString = TextViewBindingAdapter.getTextString(tvStartTime)
                val mViewModel = mViewModel
                if (mViewModel != null) {
                    val mViewModelCurrentTimeString = mViewModel.currentTimeString
                    if (mViewModelCurrentTimeString != null) {
                        mViewModelCurrentTimeString.setValue(textString)
                    }
                }
            }
        }

    /**
     * Writes tvEndTime's text straight into the current item's totalTime field without posting, so
     * no LiveData observer is notified.
     */
    val tvEndTimeandroidTextAttrChanged: InverseBindingListener =
        object : InverseBindingListener {
            override fun onChange() {
                val textString = TextViewBindingAdapter.getTextString(tvEndTime)
                val mViewModel = mViewModel
                if (mViewModel != null) {
                    val mViewModelCurrentItem = mViewModel.currentItem
                    if (mViewModelCurrentItem != null) {
                        val mViewModelCurrentItemGetValue = mViewModelCurrentItem.value
                        if (mViewModelCurrentItemGetValue != null) {
                            mViewModelCurrentItemGetValue.totalTime = textString
                        }
                    }
                }
            }
        }

    companion object {
        /**
         * Views that have ids but no binding expressions, seek_bar and iv_play, are placed in
         * array slots 8 and 9 so the constructor can pass them to the superclass.
         */
        val sViewsWithIds:SparseIntArray = SparseIntArray().also{
            it.put(R.id.seek_bar, 8)
            it.put(R.id.iv_play, 9)
        }
    }

    /**
     * Clears the tags that mapBindings used to find views, creates the click callbacks and calls
     * invalidateAll, so the first executeBindings runs every group. Kotlin runs initializers in
     * declaration order, so this block runs after mDirtyFlags and the inverse listeners are set.
     */
    init {
        this.clBottom!!.tag = null
        this.ivIcon!!.tag = null
        this.ivNext!!.tag = null
        this.ivPre!!.tag = null
        (varargs[0] as ConstraintLayout).tag = null
        this.mboundView1 = varargs[1] as RecyclerView
        this.mboundView1.tag = null
        this.tvEndTime!!.tag = null
        this.tvStartTime!!.tag = null
        setRootTag(root)
        // listeners
        mCallback2 = OnClickListener(1, 2, this)
        mCallback3 = OnClickListener(2, 2, this)
        invalidateAll()
    }
}
