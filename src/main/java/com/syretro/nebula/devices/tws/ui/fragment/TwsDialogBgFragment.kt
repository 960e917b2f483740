/*
 * Runs the screen where a user picks a background for a paired earbud device, with the left, right
 * and case battery labels drawn over a preview image. onViewCreated reads the device arguments,
 * loads any stored background URI from the database into the preview, and builds a two-column grid
 * of preset pictures from the view model. Tapping a grid item or picking a gallery image updates
 * the preview, recolours the labels by image brightness and records the choice with setOption on
 * the shared TwsDiyBgViewModel. BgClickProxy.saveBg then asks the view model to save, hands the
 * result to the static mCallBack and leaves through onBackPressed with mClickExitFlag set.
 * Analytics bundles keyed by pid and did are sent on enter, preview change, save and back.
 */
package com.syretro.nebula.devices.tws.ui.fragment

import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.syretro.nebula.R
import com.syretro.nebula.devices.tws.repository.TwsRepository
import com.syretro.nebula.devices.tws.ui.adapter.TwsDialogBgPicAdapter
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsDiyBgViewModel
import com.syretro.nebula.devices.tws.util.LogUtil
import com.syretro.nebula.devices.tws.util.PictureUtil
import com.syretro.nebula.librarybase.base.ClickProxy
import com.syretro.nebula.librarybase.base.fragment.BaseFragment
import com.syretro.nebula.librarybase.base.fragment.DataBindingConfig
import com.syretro.nebula.librarybase.db.DbUtils
import com.syretro.nebula.librarybase.utils.ClickUtil
import com.syretro.nebula.librarybase.utils.DidUtil
import com.syretro.nebula.librarybase.utils.FragmentUtil
import com.syretro.nebula.librarybase.utils.ToastUtil
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import com.syretro.nebula.librarybase.utils.athena.FireBaseBuryPointUtil
import com.syretro.nebula.librarybase.utils.dp2px
import com.syretro.nebula.librarybase.widget.DeviceConnectDialog
import com.transsion.baseanidialog.utils.ImageUtil
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The device identifiers start as empty strings and are filled in only inside the coroutine
 * launched by onViewCreated, so anything reading them before that coroutine has run sees empty
 * values.
 */
class TwsDialogBgFragment() : BaseFragment() {
    val TAG : String = TwsDialogBgFragment::class.java.simpleName
    /**
     * Fragment-scoped and assigned in initViewModel; the binding config, every click path and the
     * analytics mapping read it, so each of them quietly does nothing while it is null.
     */
    var mViewModel: TwsDiyBgViewModel? = null
    private var mRecyclerView: RecyclerView? = null
    /**
     * Stays null when the view model returns no pictures; onBackPressed and the gallery path both
     * check it for null.
     */
    var mPictureAdapter: TwsDialogBgPicAdapter? = null

    private var mDeviceAddress = ""
    private var mProductCode = ""
    var mDevicePid = ""
    private var mDeviceDid = ""

    /**
     * Shared target of every preview load: the stored background, grid taps, gallery picks and the
     * mTempTheme observer.
     */
    var mPreBg: ImageView? = null
    /**
     * Stored URI for this device, with an empty stored string turned into null; it decides between
     * the "default" and "customize" enter event.
     */
    private var mInitBg: String? = null
    /**
     * Set by saveBg just before it calls onBackPressed, so leaving after a successful save sends
     * no back event.
     */
    private var mClickExitFlag = false

    private var mLeftBatteryText: TextView? = null
    private var mRightBatteryText: TextView? = null
    private var mBoxBatteryText: TextView? = null

    companion object {
        /**
         * Kept in the companion object, so it is one slot shared by every instance; onBackPressed
         * clears it and a successful save invokes it with the saved result.
         */
        var mCallBack: ((bgUri: String) -> Unit)? = null
    }

    /**
     * Binds the view model and a BgClickProxy for this fragment as layout variables under their
     * numeric variable ids.
     */
    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(
            R.layout.fragment_tws_dialog_bg, 62, mViewModel
        ).addBindingParam(14, BgClickProxy(this))
    }

    /**
     * With isInit true, the observer is attached only when the view model's flag is already set,
     * for example when the view is created again for the same view model. With isInit false, it is
     * attached once and the flag is set. On a first visit, onViewCreated's call attaches nothing
     * and the first grid tap attaches it.
     */
    fun initObserver(fragment: TwsDialogBgFragment, isInit: Boolean) {
        if (isInit) {
            if (mViewModel?.initObserver != true) return
        } else {
            if (mViewModel?.initObserver == true) return
            mViewModel?.initObserver = true
        }
        // Tied to viewLifecycleOwner, so the observer goes away with the view; mPreBg must already
        // be found, which holds once onViewCreated has run.
        mViewModel?.mTempTheme?.observe(viewLifecycleOwner) { uri ->
            Glide.with(fragment).load(uri).into(mPreBg!!)
        }
    }

    override fun initViewModel() {
        mViewModel = getFragmentScopeViewModel(TwsDiyBgViewModel::class.java)
    }

    @Override
    override fun onBackPressed(): Boolean {
        // The callback is cleared before anything else, so a caller is never notified after the
        // page has closed.
        mCallBack = null
        FragmentUtil.removeFragment(this, this, true)
        // The flag is false on a plain back press, so only then is the back analytics sent; the
        // method still returns true to consume the event in both cases.
        if (!mClickExitFlag) {
            val product_id = mDevicePid
            val did = mDeviceDid

            // A null option means no preset or gallery image was chosen on this visit and is
            // reported as "unchange"; unmatched values send an empty string.
            val current_theme_type = when (mViewModel?.mOption) {
                null -> {
                    "unchange"
                }
                TwsDiyBgViewModel.OPTION_UPLOAD -> {
                    "album_pic"
                }
                1 -> {
                    "default"
                }
                TwsDiyBgViewModel.OPTION_CLOUD -> {
                    "preset_theme"
                }
                else -> {
                    ""
                }
            }
            // A missing adapter counts as size 0, which gives "success".
            val preset_theme_load_result = if ((mPictureAdapter?.mSize ?: 0) > 0) {
                "not_success"
            } else {
                "success"
            }
            val params = Bundle()
            params.putString("pid", product_id)
            params.putString("did", did)
            params.putString("current_theme_type", current_theme_type)
            params.putString("preset_theme_load_result", preset_theme_load_result)
            AthenaUtil.sendAthenaData(params, "wl_earphone_choose_theme_page_back")
            FireBaseBuryPointUtil.sendFireBaseBuryPoint(params, "wl_earphone_choose_theme_page_back")
        }
        return true
    }

    /**
     * Item spacing for a two-column grid: each item gets the full margin above it and half the
     * margin on the edge facing the other column. For spacingMargin 42 px in LTR, position 0 gets
     * right 21 and top 42, and position 1 gets left 21 and top 42. RTL swaps left and right.
     */
    class SpacingItemDecoration(private val spacingMargin: Int) :
        RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect, position: Int, parent: RecyclerView
        ) {
            super.getItemOffsets(outRect, position, parent)
            // Direction is taken from the default locale, not from the parent view's layout
            // direction.
            val isLTR = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) ==
                    View.LAYOUT_DIRECTION_LTR
            // The column comes from position % 2, which matches only while the grid has two spans
            // and each item takes one span.
            when (position % 2) {
                0 -> { // 第一列
                    outRect.left = if (isLTR) 0 else spacingMargin / 2
                    outRect.right = if (isLTR) spacingMargin / 2 else 0
                    outRect.top = spacingMargin
                    outRect.bottom = 0
                }
                else -> { // 第2列
                    outRect.left = if (isLTR) spacingMargin / 2 else 0
                    outRect.right = if (isLTR) 0 else spacingMargin / 2
                    outRect.top = spacingMargin
                    outRect.bottom = 0
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views are looked up here rather than through the binding, so these fields stay null
        // until onViewCreated runs.
        mRecyclerView = view.findViewById(R.id.recycler_view)
        mPreBg = view.findViewById(R.id.iv_pre_bg)

        mLeftBatteryText = view.findViewById(R.id.tv_left_baterry_text)
        mRightBatteryText = view.findViewById(R.id.tv_right_baterry_text)
        mBoxBatteryText = view.findViewById(R.id.tv_box_baterry_text)
        val wallpaper = view.findViewById<TextView>(R.id.tv_wallpaper)
        // The steps below run one after another in a lifecycleScope coroutine, so the identifiers
        // and mInitBg are set before the grid is built.
        lifecycleScope.launch {
            mDeviceAddress = arguments?.getString("device_address_tag") ?: ""
            mProductCode = arguments?.getString("product_code_tag") ?: ""
            // An unknown short code leaves pid empty, and the did is then built from that empty
            // pid.
            mDevicePid = TwsRepository.getPidByShortPid(mProductCode) ?: ""
            mDeviceDid = DidUtil.creatDid(mDevicePid, mDeviceAddress)
            // The database is only queried when the view model exists; a null dao, a null row or
            // an empty string all leave mInitBg null.
            mInitBg = mViewModel?.let {
                DbUtils.getDb().twsDao()?.getTwsBgUri(mDeviceAddress)?.let { ret ->
                    if (ret.isNotEmpty()) ret else null
                }
            }

            // Re-attaches the preview observer only if an earlier grid tap already set the view
            // model's flag.
            initObserver(this@TwsDialogBgFragment, true)
            mInitBg?.run {
                val preBg = mPreBg
                if (preBg != null) {
                    // Memory and disk caches are skipped, so the stored URI is read from its
                    // source every time instead of from an earlier cached decode.
                    Glide.with(requireContext())
                        .load(mInitBg)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(preBg)
                    // The Glide load is asynchronous, so after waiting 200 ms whatever drawable
                    // the view holds at that moment is sampled. If it is still null, the label
                    // colours stay unchanged.
                    lifecycleScope.launch(Dispatchers.IO) {
                        delay(200)
                        preBg.drawable?.toBitmap()?.run {
                            // A dark image gets white labels and a light one gets black;
                            // setTextColor moves the change back to the main thread.
                            var isDrawableTextColorLight = ImageUtil.imageIsDark(this)
                            LogUtil.d(TAG + ", isDark : " + isDrawableTextColorLight)
                            if (isDrawableTextColorLight) {
                                setTextColor(R.color.module_tws_text_white, requireContext())
                            } else {
                                setTextColor(R.color.module_tws_text_black, requireContext())
                            }
                        }
                    }
                }
            }

            val product_id = mDevicePid
            val did = mDeviceDid
            // Blank or missing stored URI reports "default", anything else "customize".
            val theme_type = if (mInitBg.isNullOrBlank()) "default" else "customize"

            val params = Bundle()
            params.putString("pid", product_id)
            params.putString("did", did)
            params.putString("current_theme_type", theme_type)
            AthenaUtil.sendAthenaData(params, "wl_earphone_choose_theme_page_enter")
            FireBaseBuryPointUtil.sendFireBaseBuryPoint(params, "wl_earphone_choose_theme_page_enter")

            val list = mViewModel?.getBgUriList(mProductCode)

            // With no pictures the coroutine ends here, leaving the grid without an adapter and
            // mPictureAdapter null.
            if (null == list || list.isEmpty()) return@launch
            // Two spans, matching the position % 2 logic in SpacingItemDecoration.
            val layoutManager: LinearLayoutManager = GridLayoutManager(view.context, 2)

            mRecyclerView?.isNestedScrollingEnabled = false
            layoutManager.orientation = GridLayoutManager.VERTICAL
            mRecyclerView?.layoutManager = layoutManager

            mPictureAdapter = TwsDialogBgPicAdapter(
                list,
                mViewModel!!,
                mDevicePid,
                mDeviceDid,
            ) { uri ->
                mCallBack?.run {
                }
                // The first tap registers the mTempTheme observer; later taps return early because
                // the flag is already set.
                initObserver(this@TwsDialogBgFragment, false)

                mPreBg?.run {
                    // Unlike the stored background, this load uses Glide's default caching.
                    Glide.with(requireContext())
                        .load(uri)
                        .into(this)
                    // Same 200 ms sample-and-recolour step as for the stored background, applied
                    // to the tapped picture.
                    lifecycleScope.launch(Dispatchers.IO) {
                        delay(200)
                        this@run.drawable?.toBitmap()?.run {
                            var isDrawableTextColorLight = ImageUtil.imageIsDark(this)
                            LogUtil.d(TAG + ", isDark : " + isDrawableTextColorLight)
                            if (isDrawableTextColorLight) {
                                setTextColor(R.color.module_tws_text_white, requireContext())
                            } else {
                                setTextColor(R.color.module_tws_text_black, requireContext())
                            }
                        }
                    }
                }

                // The tapped value is passed only if it is a String; any other type becomes null.
                mViewModel?.setOption(TwsDiyBgViewModel.OPTION_CLOUD, uri as? String)
            }
            mRecyclerView?.run {
                // 14 dp of spacing is converted to pixels with this fragment's context before
                // being handed to the decoration.
                this.addItemDecoration(
                    SpacingItemDecoration(14.dp2px(requireContext()))
                )
            }
            mRecyclerView?.adapter = mPictureAdapter

        }
    }

    /**
     * Callers run on IO coroutines, so the colour change is posted to the main dispatcher; all
     * three battery labels get the same colour resource.
     */
    fun setTextColor(colorId: Int, context: Context) {
        lifecycleScope.launch(Dispatchers.Main) {
            mLeftBatteryText?.setTextColor(context.resources.getColor(colorId))
            mRightBatteryText?.setTextColor(context.resources.getColor(colorId))
            mBoxBatteryText?.setTextColor(context.resources.getColor(colorId))
        }
    }

    /**
     * Bound into the layout by getDataBindingConfig; it reads and writes the fragment's fields
     * directly, so it acts on whatever state the fragment holds at click time.
     */
    class BgClickProxy(val fragment: TwsDialogBgFragment) : ClickProxy() {
        /**
         * 保存壁纸。
         */
        fun saveBg() {
            // The dialog stays up for the whole suspending save, and a null result is treated as
            // failure.
            fragment.lifecycleScope.launch {
                val context = fragment.requireContext()
                val connectDialog = DeviceConnectDialog(
                    context, R.string.module_tws_bg_setting
                )
                connectDialog.show()
                val result = fragment.mViewModel?.saveBg(
                    fragment.requireActivity().application, fragment.mDeviceAddress
                )
                connectDialog.dismiss()
                if (result != null) {
                    ToastUtil.showForce(context, R.string.module_device_manager_set_success)
                    // Posting the result lets the observer, if one is attached, reload the preview
                    // from the saved URI.
                    fragment.mViewModel?.mTempTheme?.postValue(result)

                    // The analytics label comes from the same option mapping as onBackPressed. For
                    // a cloud pick, theme_id is read from mTempTheme's current value.
                    when (fragment.mViewModel?.mOption) {
                        null -> {
                            val params = Bundle()
                            params.putString("result", "success")
                            params.putString("theme_id", "")
                            params.putString("theme_type", "default")
                            AthenaUtil.sendAthenaData(
                                params,
                                "wl_earphone_choose_theme_save_result"
                            )
                            FireBaseBuryPointUtil.sendFireBaseBuryPoint(
                                params,
                                "wl_earphone_choose_theme_save_result"
                            )
                        }
                        1 -> {
                            val params = Bundle()
                            params.putString("result", "success")
                            params.putString("theme_id", "")
                            params.putString("theme_type", "default")
                            AthenaUtil.sendAthenaData(
                                params,
                                "wl_earphone_choose_theme_save_result"
                            )
                            FireBaseBuryPointUtil.sendFireBaseBuryPoint(
                                params,
                                "wl_earphone_choose_theme_save_result"
                            )
                        }
                        TwsDiyBgViewModel.OPTION_UPLOAD -> {
                            val params = Bundle()
                            params.putString("result", "success")
                            params.putString("theme_id", "")
                            params.putString("theme_type", "album_pic")
                            AthenaUtil.sendAthenaData(
                                params,
                                "wl_earphone_choose_theme_save_result"
                            )
                            FireBaseBuryPointUtil.sendFireBaseBuryPoint(
                                params,
                                "wl_earphone_choose_theme_save_result"
                            )
                        }
                        TwsDiyBgViewModel.OPTION_CLOUD -> {
                            val params = Bundle()
                            params.putString("result", "success")
                            params.putString("theme_id", fragment.mViewModel?.mTempTheme?.value)
                            params.putString("theme_type", "preset_theme")
                            AthenaUtil.sendAthenaData(
                                params,
                                "wl_earphone_choose_theme_save_result"
                            )
                            FireBaseBuryPointUtil.sendFireBaseBuryPoint(
                                params,
                                "wl_earphone_choose_theme_save_result"
                            )
                        }
                        else -> {}
                    }
                    // Order matters: the callback must run before onBackPressed clears it, and the
                    // flag must be set before onBackPressed checks it.
                    mCallBack?.invoke(result)
                    fragment.mClickExitFlag = true
                    fragment.onBackPressed()
                } else {

                    // On failure the same labels are sent with "fail", the page stays open and a
                    // failure toast follows.
                    when (fragment.mViewModel?.mOption) {
                        null -> {
                            val params = Bundle()
                            params.putString("result", "fail")
                            params.putString("theme_id", "")
                            params.putString("theme_type", "default")
                            AthenaUtil.sendAthenaData(
                                params,
                                "wl_earphone_choose_theme_save_result"
                            )
                            FireBaseBuryPointUtil.sendFireBaseBuryPoint(
                                params,
                                "wl_earphone_choose_theme_save_result"
                            )
                        }
                        1 -> {
                            val params = Bundle()
                            params.putString("result", "fail")
                            params.putString("theme_id", "")
                            params.putString("theme_type", "default")
                            AthenaUtil.sendAthenaData(
                                params,
                                "wl_earphone_choose_theme_save_result"
                            )
                            FireBaseBuryPointUtil.sendFireBaseBuryPoint(
                                params,
                                "wl_earphone_choose_theme_save_result"
                            )
                        }
                        TwsDiyBgViewModel.OPTION_UPLOAD -> {
                            val params = Bundle()
                            params.putString("result", "fail")
                            params.putString("theme_id", "")
                            params.putString("theme_type", "album_pic")
                            AthenaUtil.sendAthenaData(
                                params,
                                "wl_earphone_choose_theme_save_result"
                            )
                            FireBaseBuryPointUtil.sendFireBaseBuryPoint(
                                params,
                                "wl_earphone_choose_theme_save_result"
                            )
                        }
                        TwsDiyBgViewModel.OPTION_CLOUD -> {
                            val params = Bundle()
                            params.putString("result", "fail")
                            params.putString("theme_id", fragment.mViewModel?.mTempTheme?.value)
                            params.putString("theme_type", "preset_theme")
                            AthenaUtil.sendAthenaData(
                                params,
                                "wl_earphone_choose_theme_save_result"
                            )
                            FireBaseBuryPointUtil.sendFireBaseBuryPoint(
                                params,
                                "wl_earphone_choose_theme_save_result"
                            )
                        }
                        else -> {}
                    }
                    ToastUtil.showForce(context, R.string.module_tws_bg_set_fail)
                }
            }
        }

        fun turnToGalleryPickImage() {
            // Clicks within 2000 ms of the previous one under the same key are ignored, before any
            // analytics is sent.
            if (ClickUtil.isFastClick(2000, "go_gallery"))
                return

            val product_id = fragment.mDevicePid
            val did = fragment.mDeviceDid

            val params = Bundle()
            params.putString("pid", product_id)
            params.putString("did", did)
            AthenaUtil.sendAthenaData(params, "wl_earphone_choose_theme_upload_click")
            FireBaseBuryPointUtil.sendFireBaseBuryPoint(params, "wl_earphone_choose_theme_upload_click")

            fragment.lifecycleScope.launch {
                try {
                    // A cancelled pick returns null and ends the coroutine without a toast.
                    val uri = PictureUtil.selectPicture(fragment) ?: return@launch
                    LogUtil.i("uri:$uri")
                    // A null crop result skips the block below and falls through to the failure
                    // toast.
                    val bitmap = PictureUtil.cropPicture(fragment, uri)
                    if (bitmap != null) {
                        LogUtil.i("bitmap:${bitmap} width:${bitmap.width} height:${bitmap.height}")

                        // Both sides must be at least 100 px; a 120×80 crop is rejected here.
                        if (bitmap.width < 100 || bitmap.height < 100) {
                            LogUtil.e("picture too small ")
                            ToastUtil.showForce(
                                fragment.requireContext(),
                                R.string.module_tws_bg_set_fail
                            )
                            return@launch
                        }

                        // The cropped bitmap is shown straight away, before the view model records
                        // it.
                        fragment.mPreBg?.run {
                            Glide.with(fragment.requireContext()).load(bitmap).into(this)
                        }

                        val product_id = fragment.mDevicePid
                        val did = fragment.mDeviceDid

                        val params = Bundle()
                        params.putString("pid", product_id)
                        params.putString("did", did)
                        params.putString("theme_id", "")
                        params.putString("theme_type", "album_pic")
                        AthenaUtil.sendAthenaData(
                            params,
                            "wl_earphone_choose_theme_preview_change"
                        )
                        FireBaseBuryPointUtil.sendFireBaseBuryPoint(
                            params,
                            "wl_earphone_choose_theme_preview_change"
                        )

                        // The bitmap is already in hand, so it is measured directly with no 200 ms
                        // wait.
                        if (ImageUtil.imageIsDark(bitmap)) {
                            fragment.setTextColor(R.color.module_tws_text_white, fragment.requireContext())
                        } else {
                            fragment.setTextColor(R.color.module_tws_text_black, fragment.requireContext())
                        }

                        // Records the gallery choice, replacing any earlier preset choice in the
                        // view model.
                        fragment.mViewModel?.setOption(TwsDiyBgViewModel.OPTION_UPLOAD, bitmap = bitmap)
                        // Without an adapter the fail toast below is still shown
                        val adapter = fragment.mPictureAdapter
                        if (adapter != null) {
                            // Clears the grid's selection and redraws only that row, so no preset
                            // appears selected while a gallery image is in use.
                            adapter.mSelect?.run {
                                adapter.mSelect = null
                                adapter.notifyItemChanged(this.toInt())
                            }
                            return@launch
                        }
                    }
                    ToastUtil.showForce(fragment.requireContext(), R.string.module_tws_bg_set_fail)
                } catch (ex: Exception) {
                    // Any exception from picking or cropping is only logged; the user sees no
                    // toast.
                    LogUtil.d(fragment.TAG +  ", turnToGalleryPickImage failed : " + ex)
                }
            }
        }
    }
}
