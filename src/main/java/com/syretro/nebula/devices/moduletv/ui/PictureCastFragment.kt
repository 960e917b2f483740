/*
 * Shows the device's image folders in a spinner and the chosen folder's images in a staggered
 * grid, marking the image currently cast to a TV. The folder scan runs on an IO thread through
 * RxJava, and its result fills the spinner on the main thread. Picking a folder rebuilds
 * mDataList, which ImageRecyclerAdapter shares by reference, and flags the row whose URI matches
 * the cast model in the shared cast view model. LiveData observers on that view model clear the
 * flag when a non-image medium is cast or the user stops casting. onActivityCreated must set
 * mPresenter, spinner and adapter before startScanImageOnLocal, since the scan and its observer
 * use them.
 */
package com.syretro.nebula.devices.moduletv.ui

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.syretro.nebula.R
import com.syretro.nebula.devices.moduletv.adapter.ImageRecyclerAdapter
import com.syretro.nebula.devices.moduletv.model.ImageUIModel
import com.syretro.nebula.devices.moduletv.model.MediaUIModel
import com.syretro.nebula.devices.moduletv.presenter.ImageFolderListPresenter
import com.syretro.nebula.devices.moduletv.utils.ImageData
import com.syretro.nebula.devices.moduletv.utils.ImageMap
import com.syretro.nebula.devices.moduletv.utils.LogUtil
import com.syretro.nebula.devices.moduletv.utils.TvSdkUtil
import com.syretro.nebula.librarybase.utils.PhoneUtils
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import com.syretro.nebula.librarybase.widget.GridSpacingItemDecoration
import com.transsion.widgetslib.util.Utils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.operators.observable.ObservableCreate
import io.reactivex.rxjava3.schedulers.Schedulers

class PictureCastFragment : Fragment(), AdapterView.OnItemSelectedListener {
    private var mImageRecyclerAdapter: ImageRecyclerAdapter? = null
    /**
     * The same list instance is handed to ImageRecyclerAdapter, so clearing or adding here changes
     * what the grid shows once the adapter is notified.
     */
    private val mDataList = ArrayList<ImageData>()
    /**
     * Posted as the current cast model when imageRecyclerItemClick runs.
     */
    @JvmField var mImageUIModel: ImageUIModel? = null

    private lateinit var mPresenter: ImageFolderListPresenter
    private lateinit var adapter: ArrayAdapter<String>
    /**
     * Raw folder keys, kept in the same order as the spinner labels, so a spinner position maps
     * back to a key in ImageMap.IMAGE_MAP.mImageTree.
     */
    private val mCurrentSpinner = ArrayList<String>()
    private lateinit var spinner: Spinner
    private lateinit var recyclerView: RecyclerView
    /**
     * Read from TvCastActivity once, when the fragment is constructed; it may be null, hence the
     * safe calls on every use.
     */
    private val mMediaCastViewModel = TvCastActivity.mMediaCastViewModel

    // Emits the names of the image folders found on the device
    private val sender: ObservableCreate<Any> = ObservableCreate<Any> { emitter ->
        emitter.onNext(mPresenter.loadImageFolders())
        emitter.onComplete()
    }
    private val observer: Observer<Any> = object : Observer<Any> {
        override fun onSubscribe(d: Disposable) {
            LogUtil.i("PictureCastFragment onSubscribe")
        }

        override fun onNext(o: Any) {
            val list = o as List<String>
            // With no folders found the spinner is hidden, and onItemSelected is not reached from
            // a selection.
            if (list.size > 0) {
                spinner.visibility = View.VISIBLE
            } else {
                spinner.visibility = View.GONE
            }

            // Builds labels as key plus image count, e.g. key "Camera" holding 12 images gives
            // "Camera(12)"; the !! throws if a key has no entry in mImageTree.
            val newList = ArrayList<String>()
            for (path in list) {
                newList.add(
                    path + "(" + ImageMap.IMAGE_MAP.mImageTree[path]!!.size + ")"
                )
            }
            // Replaced together with the labels so indexes in both lists stay aligned.
            mCurrentSpinner.clear()
            mCurrentSpinner.addAll(list)

            adapter.clear()
            adapter.addAll(newList)
            adapter.notifyDataSetChanged()
        }

        override fun onError(e: Throwable) {
            LogUtil.e("PictureCastFragment onError :$e")
        }

        override fun onComplete() {
            LogUtil.i("PictureCastFragment onComplete ")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.i("onCreate")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.tv_fragment_image_cast, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val context = requireContext()
        mPresenter = ImageFolderListPresenter(this.context)

        spinner = requireView().findViewById(R.id.pop_spinner)
        adapter = ArrayAdapter<String>(
            requireActivity(),
            R.layout.tv_spinner_title_layout, ArrayList()
        )
        adapter.setDropDownViewResource(R.layout.tv_spinner_item_layout)
        spinner.setPopupBackgroundDrawable(resources.getDrawable(R.drawable.tv_foot_opt_popup_background))
        spinner.adapter = adapter
        spinner.onItemSelectedListener = this

        recyclerView = requireView().findViewById(R.id.recycler_view)
        // scale is density plus 0.5, e.g. density 3.0 gives 3.5 and margins of (6 * 3.5).toInt() =
        // 21 px on each side.
        if (Utils.isWaterfallScreen(context)) {
            val scale = resources.displayMetrics.density + 0.5
            val layoutParams = recyclerView.layoutParams as
                    ViewGroup.MarginLayoutParams
            layoutParams.leftMargin = (6 * scale).toInt()
            layoutParams.rightMargin = layoutParams.leftMargin
            recyclerView.layoutParams = layoutParams
        }
        // Column counts: large screen portrait 5, large screen landscape 6, otherwise 3; the
        // decoration gets the same count so its spacing matches the layout.
        if (PhoneUtils.isLargeScreen(context)) {
            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                val layoutManager = StaggeredGridLayoutManager(
                    4 + 1,
                    StaggeredGridLayoutManager.VERTICAL
                )
                recyclerView.layoutManager = layoutManager
                val dpValue = 5
                recyclerView.addItemDecoration(GridSpacingItemDecoration(4 + 1, dpValue, false))
            } else {
                val layoutManager = StaggeredGridLayoutManager(
                    5 + 1,
                    StaggeredGridLayoutManager.VERTICAL
                )
                recyclerView.layoutManager = layoutManager
                val dpValue = 5
                recyclerView.addItemDecoration(GridSpacingItemDecoration(5 + 1, dpValue, false))
            }
        } else {
            val layoutManager = StaggeredGridLayoutManager(
                2 + 1,
                StaggeredGridLayoutManager.VERTICAL
            )
            recyclerView.layoutManager = layoutManager
            val dpValue = 6
            recyclerView.addItemDecoration(GridSpacingItemDecoration(2 + 1, dpValue, false))
        }
        mImageRecyclerAdapter = ImageRecyclerAdapter()
        mImageRecyclerAdapter?.let { adapter ->
            adapter.mLastClickedPosition = 0
            adapter.mContext = this.context
            adapter.mDataList = mDataList
            adapter.mClickListener = PictureClickListener(this)
            recyclerView.adapter = adapter
        }

        // When a non-image medium becomes the cast model, the previously flagged image row is
        // cleared and redrawn; null and image models are ignored.
        mMediaCastViewModel?.mCurrentCastMediaUIModel?.observe(viewLifecycleOwner,
            { select: MediaUIModel? ->
                if (null == select || select is ImageUIModel) {
                    return@observe
                }
                mImageRecyclerAdapter?.let { adapter ->
                    val dataList = adapter.mDataList
                    if (!dataList.isEmpty()) {
                        val previousPosition = adapter.mLastClickedPosition
                        dataList[previousPosition].mCasting = false
                        adapter.notifyItemChanged(previousPosition)
                    }
                }
            })
        // A user stop clears the casting flag on the last clicked row; a false value leaves the
        // grid unchanged.
        mMediaCastViewModel?.mStoppedByUser?.observe(
            viewLifecycleOwner
        ) { stoppedByUser: Boolean ->
            if (stoppedByUser) {
                mImageRecyclerAdapter?.let { adapter ->
                    val dataList = adapter.mDataList
                    if (!dataList.isEmpty()) {
                        val previousPosition = adapter.mLastClickedPosition
                        dataList[previousPosition].mCasting = false
                        adapter.notifyItemChanged(previousPosition)
                    }
                }
            }
        }

        startScanImageOnLocal()
    }

    private class RecyclerClickListener(val fragment: PictureCastFragment) : ClickListener {
        override fun onClick(view: View?, position: Int) {
            fragment.imageRecyclerItemClick()
        }

        override fun onLongClick(view: View?, position: Int) {
        }
    }

    /**
     * Sends the analytics event, publishes mImageUIModel as the cast model, resets the stopped
     * flag to false, then asks TvSdkUtil to act on the TV with the service intent and the
     * arguments 1 and 0. postValue delivers to observers later on the main thread, not before
     * actionForTv runs.
     */
    fun imageRecyclerItemClick() {
        val args = bundleOf(
            "mod_id" to "Example TV"
        )
        AthenaUtil.sendAthenaData(args, "wl_gallery_project_cl")

        LogUtil.i("imageUIModel: $mImageUIModel")
        mMediaCastViewModel?.mCurrentCastMediaUIModel?.postValue(mImageUIModel)
        mMediaCastViewModel?.mStoppedByUser?.postValue(false)
        val device = TvSdkUtil.mSelectedDeviceInfo
        TvSdkUtil.actionForTv(
            requireActivity(),
            TvCastActivity.getIntentForService(),
            1, 0
        )
    }

    @JvmField val mPermissionLaunch =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            if (result.values.all { it }) {
                imageRecyclerItemClick()
            }
        }

    override fun onItemSelected(
        parent: AdapterView<*>?, view: View, position: Int, id: Long
    ) {
        // Position indexes mCurrentSpinner, which parallels the label list in the spinner adapter.
        val path = mCurrentSpinner[position]

        val imgList =
            ImageMap.IMAGE_MAP.mImageTree[path] as List<String>

        mDataList.clear()
        var currentCastUri: String? = null

        val currentCastModel = mMediaCastViewModel?.mCurrentCastMediaUIModel?.value
        val imageList = ArrayList<ImageData>()

        for (image in imgList) {
            val imageData = ImageData()
            imageData.mUri = image
            imageData.mCasting = false

            imageList.add(imageData)
        }

        // Any image whose URI equals the cast model's URI starts flagged as casting.
        if (currentCastModel is ImageUIModel) {
            for (imageData in imageList) {
                if (imageData.mUri == currentCastModel.uri) {
                    imageData.mCasting = true
                }
            }
        }
        mDataList.addAll(imageList)

        // Resets the remembered position and redraws the whole grid for the new folder.
        mImageRecyclerAdapter!!.let { adapter ->
            adapter.mLastClickedPosition = 0
            adapter.notifyDataSetChanged()
        }

        val model = mMediaCastViewModel?.mCurrentCastMediaUIModel?.value;
        // The remaining steps run only while an image is the cast model and mStoppedByUser is
        // exactly false; a null value counts as stopped.
        if (model !is ImageUIModel) {
            return;
        }

        val isStoppedByUser = mMediaCastViewModel?.mStoppedByUser?.value;
        if (isStoppedByUser != false) {
            return;
        }

        val currentCastMediaUIModel = mMediaCastViewModel?.mCurrentCastMediaUIModel
        if (currentCastMediaUIModel?.value !is ImageUIModel) {
            return
        }
        mImageRecyclerAdapter!!.let { adapter ->
            currentCastUri = (currentCastMediaUIModel?.value as MediaUIModel?)?.uri
            val dataList = adapter.mDataList
            if (!dataList.isEmpty() && currentCastUri != null) {
                // Every row matching the cast URI is flagged, and mLastClickedPosition ends at the
                // last match, which is the row the observers later clear.
                for (i in dataList.indices) {
                    if (dataList[i].mUri == currentCastUri) {
                        adapter.mLastClickedPosition = i

                        dataList[adapter.mLastClickedPosition].mCasting = true
                        adapter.notifyItemChanged(adapter.mLastClickedPosition)
                    }
                }
            }
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        LogUtil.i("onNothingSelected")
    }

    /**
     * Each call subscribes anew: scanning on the IO scheduler and delivering the folder list to
     * observer on the main thread.
     */
    private fun startScanImageOnLocal() {
        sender
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
}
