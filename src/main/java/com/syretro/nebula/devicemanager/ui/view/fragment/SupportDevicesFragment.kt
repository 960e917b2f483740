/*
 * Shows the supported-device page: a list of device types linked to a grid of devices, with the
 * type list following the grid's position and a chosen type scrolling the grid to it.
 * onViewCreated finds the views first, then wires the app bar, the scan observers, the linked
 * lists and the device-list coroutine, then requests the online device list and starts UDP
 * receiving, and onDestroyView undoes most of this. The app bar's vertical offset is shared state:
 * it resizes the grid and the divider, moves the type list, and decides whether the toolbar's
 * right icon, the scan animation and the scanned-device count appear. A device click ends in
 * onDeviceCanConnect, which either shows or hides a loading dialog or, when remindType is 4, opens
 * an add or guide page chosen by the pid's sub type.
 */
package com.syretro.nebula.devicemanager.ui.view.fragment

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.transition.`Transition$1`
import com.google.android.material.appbar.AppBarLayout
import com.syretro.nebula.R
import com.syretro.nebula.device.SybenexDevice
import com.syretro.nebula.device.base.IDeviceType
import com.syretro.nebula.device.base.ScanedDevice
import com.syretro.nebula.devicemanager.ui.bean.DeviceListUiModel
import com.syretro.nebula.devicemanager.ui.bean.UiDeviceTypeBean
import com.syretro.nebula.devicemanager.ui.utils.DeviceConnectCheckUtils
import com.syretro.nebula.devicemanager.ui.utils.LogUtil
import com.syretro.nebula.devicemanager.ui.view.adapter.AllAddDeviceListAdapter
import com.syretro.nebula.devicemanager.ui.view.fragment.search.SearchFragment
import com.syretro.nebula.devicemanager.ui.view.fragment.search.SearchManualDevicesFragment
import com.syretro.nebula.devicemanager.ui.view.widget.ScrollLinearLayoutManager
import com.syretro.nebula.devicemanager.ui.view.widget.helper.ILinkRecyclerViewCallback
import com.syretro.nebula.devicemanager.ui.view.widget.helper.LinkRecyclerViewHelper
import com.syretro.nebula.devicemanager.ui.view.widget.helper.`RecyclerViewScrollHelper$TopSmoothScroller`
import com.syretro.nebula.devicemanager.ui.viewmodel.AddDeviceViewModel
import com.syretro.nebula.librarybase.base.adapter.SampleAdapter
import com.syretro.nebula.librarybase.base.fragment.BaseFragment
import com.syretro.nebula.librarybase.base.fragment.DataBindingConfig
import com.syretro.nebula.librarybase.constant.PidConsts
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.extension.getDeviceSubType
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi
import com.syretro.nebula.librarybase.interfaces.user.IUserInfoSpi
import com.syretro.nebula.librarybase.utils.FragmentUtil
import com.syretro.nebula.librarybase.utils.PhoneUtils
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import com.syretro.nebula.librarybase.utils.dp2px
import com.transsion.iot.communication.udp.UDPClient
import com.transsion.widgetsliquid.view.OSLiquidToolBar

import kotlin.math.abs

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.koin.android.ext.android.inject

@Route(path = "/devicemanager_ui/SupportDevicesFragment")
class SupportDevicesFragment : BaseFragment() {

    /**
     * Loaded lazily the first time the scan animation starts and set back to null when it stops,
     * so each new start loads a fresh instance.
     */
    private var mScanRotationAnimation: Animation? = null

    /**
     * 设备列表
     */
    private var mJob: Job? = null

    /**
     * Returning true marks the back press as handled; unlike the toolbar's navigation click, this
     * path does not call stopScan before going home.
     */
    override fun onBackPressed(): Boolean {
        LogUtil.i("SupportDevicesFragment onBackPressed")
        navigation2HomePage()
        return true
    }

    /**
     * 添加设备
     */
    val mAddDeviceViewModel: AddDeviceViewModel by inject()
    /**
     * Injected by Koin; supplies the scan-state and scanned-device LiveData observed here, and is
     * handed on to the reconnect flow.
     */
    val mDeviceRequest: IDeviceManagerSpi by inject()
    override fun initViewModel() {
    }

    /**
     * Binds fragment_support_devices with mAddDeviceViewModel as its binding variable, so the
     * layout reads the view model's LiveData directly.
     */
    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(
            R.layout.fragment_support_devices,
            93,
            mAddDeviceViewModel
        )
    }

    /**
     * Prefix for every log line written by this fragment.
     */
    val TAG = "SupportDevicesFragment"

    /**
     * 设备类型
     */
    var mDeviceTypeAdapter: SampleAdapter<UiDeviceTypeBean>? = null

    /**
     * 设备列表
     */
    var mDeviceListAdapter: AllAddDeviceListAdapter? = null
    /**
     * Null until onViewCreated finds it; initLinkRecyclerview builds no link helper while this or
     * recycler_type is null.
     */
    var recycler_device_list: RecyclerView? = null
    private var recycler_type: RecyclerView? = null
    private var liquidBar: OSLiquidToolBar? = null


    /**
     * AppBarLayout reports 0 when fully expanded and negative values while collapsing, so the
     * global layout listener records the list height only when this is 0.
     */
    var lastOffset = 0//记录上次的appbarLayout滚动高度

    //处理appbarLayout滚动结束和一次点击多个类型是不同的处理方式
    private var linkHelper: LinkRecyclerViewHelper? = null
    /**
     * Set in onViewCreated; the offset listener added to it drives all collapse-dependent layout
     * and state.
     */
    var mAppBarLayout: AppBarLayout? = null
    private var mOnOffsetChangedListener: AppBarLayout.OnOffsetChangedListener? = null
    private var view_activity_add_divider: View? = null

    /**
     * Base height of the device grid in the expanded state; the offset listener sets the grid to
     * this minus the offset, e.g. 1200 - (-300) = 1500 px.
     */
    var mDeviceListViewHeight = 0

    /**
     * Set whenever a manual-add or guide page is pushed over this one, so onHiddenChanged restarts
     * the search scan when this page shows again.
     */
    var needScan = false
    private fun go2ManualAddPage(deviceEntityInfo: IDeviceType) {
        // Guards against pushing a second copy when the click is repeated before the first page is
        // removed.
        if (parentFragmentManager.findFragmentByTag("SearchManualDevicesFragment") != null) {
            //如果之前的Fragment添加了就不再添加了
            return
        }
        needScan = true
        LogUtil.d("$TAG, SearchManualDevicesFragment addFragment")
        FragmentUtil.addFragment(
            this,
            SearchManualDevicesFragment.newInstance(4, pid = deviceEntityInfo.pid),
            R.id.fl_container,
            "SearchManualDevicesFragment",
            true
        )
    }


    /**
     * Must run after the views are found in onViewCreated, since initLinkRecyclerview and the
     * observers read them.
     */
    private fun init() {

        LogUtil.i("$TAG init start init")

        activity?.let { activity ->


            LogUtil.i("$TAG init start apply")

            // Starts the reconnect flow only when the arguments ask for it; see the Bundle
            // overload below.
            checkReconnect(arguments)
            initLinkRecyclerview()
            LogUtil.i(
                "$TAG init start lifecycleScope :" + activity.lifecycleScope
                    .isActive + ", fragment:" + lifecycle.currentState
            )
            initDeviceList()


            // Reacts to a newly chosen primary type by scrolling the device grid to that type's
            // header.
            mAddDeviceViewModel.mChooseType.observe(viewLifecycleOwner) { newType ->
                linkHelper?.let { linkHelper ->
                    val newTypeValue: Int = newType!!
                    LogUtil.d("onPrimaryTypeChange newType:$newTypeValue")
                    val itemCount = mDeviceListAdapter?.itemCount ?: 0
                    // Header positions are computed once, on the first type change that finds
                    // items, and reused afterwards; e.g. items [header A, d, d, header B, d] give
                    // {A: 0, B: 3}.
                    val deviceHeadPostionListMap = linkHelper.deviceHeadPostionListMap
                    //记录每个类型标题所在的位置
                    if (itemCount > 0 && deviceHeadPostionListMap.isEmpty()) {
                        for (i in 0 until itemCount) {
                            val secondListItem = linkHelper.linkCallback.getSecondListItem(i)
                            if (secondListItem.isHeader) {
                                deviceHeadPostionListMap[secondListItem.primaryType] = i
                            }
                        }
                    }
                    LogUtil.d(
                        "mLastScrollDeviceType:" + linkHelper.mLastScrollDeviceType +
                                ",mClickSelectDeviceType:" + linkHelper.mClickSelectDeviceType +
                                ", newType:" + newTypeValue
                    )
                    // If the last scroll already put the grid on this type, the grid is left where
                    // it is; otherwise the click's type is recorded before scrolling.
                    if (deviceHeadPostionListMap.isNotEmpty() && linkHelper.mLastScrollDeviceType != newTypeValue) {
                        linkHelper.mClickSelectDeviceType = newTypeValue
                        // A type with no header in the map produces no scroll.
                        deviceHeadPostionListMap[newType]?.let { position ->
                            //滚动到所选类型的标题处
                            val recyclerSecond = linkHelper.recyclerSecond
                            val layoutManager = recyclerSecond.layoutManager
                            // The scroller takes the header position as its target and is started
                            // on the grid's own layout manager.
                            val scroller =
                                `RecyclerViewScrollHelper$TopSmoothScroller`(recyclerSecond.context, 0)
                            scroller.targetPosition = position
                            layoutManager!!.startSmoothScroll(scroller)
                            // Left set for LinkRecyclerViewHelper, which owns the scroll state and
                            // can tell a click-driven scroll from a user scroll.
                            linkHelper.clickTypeScrolling = true
                        }
                    }
                }
            }

        }

        // Each emission is copied into a new ArrayList before being handed to
        // updateScanedDeviceCount.
        mDeviceRequest.getScannedDeviceListLiveData().observe(viewLifecycleOwner) { list: List<ScanedDevice> ->
            updateScanedDeviceCount(this@SupportDevicesFragment, ArrayList(list))
        }
    }

    /**
     * Does nothing unless the arguments carry NEED_RECONNECT = true and a parcelable device under
     * RECONNECT_DEVICE_INFO.
     */
    private fun checkReconnect(bundle: Bundle?) {
        bundle?.let {
            if (it.getBoolean(NEED_RECONNECT)) {
                val scannedDeviceInfo =
                    it.getParcelable(RECONNECT_DEVICE_INFO) as SybenexDevice.IScannedDeviceInfo?
                scannedDeviceInfo?.let { scannedDeviceInfo ->
                    activity?.let { activity ->
                        activity.lifecycleScope.launch {
                            // Runs in the activity's lifecycleScope rather than the fragment's, so
                            // the coroutine is tied to the activity's lifecycle.
                            checkReconnect(scannedDeviceInfo, activity)
                        }
                    }
                }
            }
        }
    }

    /**
     * Items are diffed with DATA_COMPARATOR, and clicks go through DeviceListItemClickListener,
     * which holds this fragment.
     */
    private fun getDeviceListRecyclerViewAdapter(): AllAddDeviceListAdapter {
        val adapter = AllAddDeviceListAdapter(AllAddDeviceListAdapter.DATA_COMPARATOR)
        adapter.viewMode = mAddDeviceViewModel
        adapter.itemClickListener = DeviceListItemClickListener(this)
        return adapter
    }

    /**
     * Bound to the view model's mDeviceTypeList, with the view model passed in for the item
     * layout's bindings.
     */
    private fun getDeviceTypeRecyclerViewAdapter(): SampleAdapter<UiDeviceTypeBean> {
        return SampleAdapter(
            this,
            mAddDeviceViewModel.mDeviceTypeList,
            R.layout.module_device_manger_recycle_item_device_type,
            22,
            93,
            mAddDeviceViewModel
        )
    }

    /**
     * One callback serves both the linked lists (the device row at a position) and the toolbar's
     * right icon (search).
     */
    private fun initLinkRecyclerviewCallback(): DeviceListLinkCallback {
        // Each call builds a new instance, so the linked lists and the toolbar icon end up with
        // separate callbacks.
        return DeviceListLinkCallback(this)
    }

    /**
     * AppbarLayout 滚动监听 实现 折叠标题
     */
    private fun initAppBarChangeListener() {
        activity?.let { activity ->
            recycler_type?.let { recycler_type ->
                val layoutParams = recycler_type.layoutParams as CoordinatorLayout.LayoutParams
                // Starting top margin of 244dp; the offset listener later replaces it with the app
                // bar height plus the offset.
                layoutParams.topMargin = 244.dp2px(activity.applicationContext)
                recycler_type.layoutParams = layoutParams

                // The listener is created only when both the activity and recycler_type exist.
                mOnOffsetChangedListener = initAppBarChangeListener(this)
            }
        }

        // Removed again in onDestroyView with the same stored reference.
        mAppBarLayout?.addOnOffsetChangedListener(mOnOffsetChangedListener)
    }

    /**
     * Fires on every global layout of the window, not only once.
     */
    private val mGlobalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            //记录展开状态下设备列表的高度
            recycler_device_list?.let {
                // Records the height only while expanded, so the base height never includes the
                // growth added during collapse.
                if (lastOffset == 0) {
                    mDeviceListViewHeight = it.height
                }
            }
        }
    }

    val mDeviceConnectCheckUtils = DeviceConnectCheckUtils()

    private var spanCount = 3//当前的列表每行的 item 数量
    /**
     * Both adapters are created even when the views are missing; only the helper and layout
     * managers depend on the views.
     */
    private fun initLinkRecyclerview() {
        LogUtil.i("$TAG init initLinkRecyclerview start")
        initLinkRecyclerviewCallback().also { iLinkRecyclerViewCallback ->
            mDeviceTypeAdapter = getDeviceTypeRecyclerViewAdapter()
            mDeviceListAdapter = getDeviceListRecyclerViewAdapter()
            // Leaves linkHelper null, which turns the type observer and the offset listener into
            // no-ops.
            if (recycler_type == null || recycler_device_list == null) return@also
            activity?.applicationContext?.let { context ->
                linkHelper = LinkRecyclerViewHelper(
                    context,
                    recycler_type!!,
                    recycler_device_list!!,
                    iLinkRecyclerViewCallback
                )
                linkHelper?.let { helper ->
                    val deviceTypeAdapter = mDeviceTypeAdapter!!
                    helper.recyclerPrimary.layoutManager =
                        ScrollLinearLayoutManager(context, RecyclerView.VERTICAL, false)
                    helper.recyclerPrimary.adapter = deviceTypeAdapter
                }

                // Large screens show 6 devices per row, others 3.
                spanCount = if(PhoneUtils.isLargeScreen(requireContext())){
                    6
                }else{
                    3
                }

                // Copied into a local so the span lookup uses the value fixed at this point.
                val currentSpanCount = spanCount
                linkHelper?.let { helper ->
                    val deviceListAdapter = mDeviceListAdapter!!
                    val gridLayoutManager = GridLayoutManager(context, currentSpanCount)
                    gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                        // Headers span the full row and devices one cell; with 3 spans a header
                        // takes 3 cells and each device 1.
                        override fun getSpanSize(position: Int): Int {
                            //类型标题占满一行
                            return if (iLinkRecyclerViewCallback.getSecondListItem(position).isHeader) {
                                currentSpanCount
                            } else {
                                1
                            }
                        }
                    }
                    // The grid layout manager must be set before the adapter so its span lookup is
                    // in place when items bind.
                    helper.recyclerSecond.layoutManager = gridLayoutManager
                    helper.recyclerSecond.adapter = deviceListAdapter
                }
            }
            // Registered on the fragment's lifecycle, not the view lifecycle, so it lives across
            // view recreation.
            linkHelper?.let {
                lifecycle.addObserver(it)
            }
            LogUtil.i("$TAG init initLinkRecyclerview end")
        }
    }


    var cl_root: CoordinatorLayout? = null

    /**
     * Called from init and again after a successful requestSupportDeviceList; the second call
     * cancels the first job and its collector.
     */
    private fun initDeviceList() {
        mJob?.cancel()
        // Runs on IO; the collector child switches to Main itself.
        mJob = lifecycleScope.launch(Dispatchers.IO) {
            LogUtil.i("$TAG init 进入scope start")
            async {
                initDeviceList2()
            }
            // The product grid's adapter takes the device manager's list on Main; this child keeps the job running while the page lives.
            launch(Dispatchers.Main) { collectDeviceList(this@SupportDevicesFragment) }
            // Called after the two children are started, while they are already running.
            mAddDeviceViewModel.getDeviceTypeList()

            LogUtil.i("$TAG init 进入scope end")
        }
    }

    /**
     * Runs on the IO coroutine, so it reads the adapter's current data and can only post to
     * LiveData.
     */
    private suspend fun initDeviceList2() {
        val typeCount = mDeviceTypeAdapter?.getData()?.size ?: 0
        LogUtil.i("$TAG init addDeviceTypeLoadState typeCount:${typeCount}")
        //扫描到的列表更新了，刷新扫描到的列表
        if (typeCount > 0) {
            // postValue is required here because this runs off the main thread.
            mAddDeviceViewModel.mShowScanedDeviceTip.postValue(true)
        }
    }

    private var toolbar: Toolbar? = null
    private var fr_search_device_list: FrameLayout? = null
    private var initSearch = false

    /**
     * Stops the scan and clears scanned devices before leaving, unlike the back-press path.
     */
    private fun initTopViewClickListener() {
        toolbar?.setNavigationOnClickListener {
            stopScan()
            navigation2HomePage()
        }
    }

    private fun initView() {
        activity?.let { activity ->
            activity.window.decorView.viewTreeObserver.addOnGlobalLayoutListener(mGlobalLayoutListener)
            initAppBarChangeListener()
        }

        initTopViewClickListener()
    }

    /**
     * 跳转到主页
     */
    private fun navigation2HomePage() {
        // MainFragment is resolved through ARouter by route path and replaces this page in
        // fl_container without the enter animation.
        FragmentUtil.replaceFragment(
            this@SupportDevicesFragment,
            ARouter.getInstance().build("/family/MainFragment").navigation() as Fragment,
            R.id.fl_container,
            tag = null,
            isAnimationIn = false
        )
    }

    /**
     * Ties three LiveData together: scan state feeds mIsScanningDevice, which with the collapse
     * state feeds mStartScanAnimation, which drives the toolbar icon.
     */
    private fun observerShowScanningData() {
        //监听是否显示扫描中、开始扫描动画（所有逻辑)
        mDeviceRequest.getScanStateMutableLiveData().observe(viewLifecycleOwner) {
            // Null or false counts as not scanning.
            mAddDeviceViewModel.mIsScanningDevice.value = it == true
            // Re-evaluated on every scan-state change, since the animation also depends on the
            // collapse state.
            refreshScanImageAnimation()
        }

        // The rotation runs only on the toolbar's first right icon and repeats without end until
        // cleared.
        mAddDeviceViewModel.mStartScanAnimation.observe(viewLifecycleOwner) {
            activity?.let { activity ->
                if (it == true) {
                    // Loaded once per start cycle; a running instance is not restarted because of
                    // the hasStarted check.
                    if (mScanRotationAnimation == null) {
                        mScanRotationAnimation =
                            AnimationUtils.loadAnimation(activity, R.anim.rotate_refresh)
                        mScanRotationAnimation?.repeatCount = Animation.INFINITE
                    }
                    mScanRotationAnimation?.let { animation ->
                        if (!animation.hasStarted()) {
                            liquidBar?.getRightIconChildAt(0)?.startAnimation(animation)
                        }
                    }
                } else {
                    liquidBar?.getRightIconChildAt(0)?.clearAnimation()
                    mScanRotationAnimation?.cancel()
                    // Dropping the reference makes the next start load a new animation instead of
                    // reusing a cancelled one.
                    mScanRotationAnimation = null
                }
            }
        }

        // The right icon is shown only when the app bar is fully collapsed.
        mAddDeviceViewModel.mAppbarIsCollapsed.observe(viewLifecycleOwner) {
            if (it) {
                liquidBar?.getRightIconChildAt(0)?.visibility = View.VISIBLE
            } else {
                liquidBar?.getRightIconChildAt(0)?.visibility = View.GONE
            }
        }
    }

    /**
     * Uses the first IDeviceManagerSpi found by ServiceLoaderExt; if none is found, nothing
     * happens.
     */
    private fun stopScan(clearScanedDevice: Boolean = true) {
        LogUtil.d(TAG + ",stopScan")
        ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)
            ?.stopScan(clearScanedDevice)
    }

    private fun refreshScanImageAnimation() {
        // Only an explicit false stops the animation: when the collapse or scanning value is still
        // null, the checks fall through to true.
        if (mAddDeviceViewModel.mAppbarIsCollapsed.value == false) {
            mAddDeviceViewModel.mStartScanAnimation.value = false
        } else if (mAddDeviceViewModel.mIsScanningDevice.value == false) {
            mAddDeviceViewModel.mStartScanAnimation.value = false
        } else {
            mAddDeviceViewModel.mStartScanAnimation.value = true
        }
    }

    /**
     * 刷新扫描到的设备列表的显示
     */
    fun refreshScanedDeviceCountVisiable() {
        // Posts true only when collapsed (or not yet set) and the count is above 0; e.g. a count
        // of 0 while collapsed posts false.
        if (mAddDeviceViewModel.mAppbarIsCollapsed.value == false) {
            mAddDeviceViewModel.mShowScanedDeviceCount.postValue(false)
        } else {
            // Expects mScanedDeviceCount to already hold a value at this point.
            if (mAddDeviceViewModel.mScanedDeviceCount.value!! <= 0) {
                mAddDeviceViewModel.mShowScanedDeviceCount.postValue(false)
            } else {
                mAddDeviceViewModel.mShowScanedDeviceCount.postValue(true)
            }
        }
    }

    /**
     * Views are found before initView, the observers and init, because each of them reads these
     * fields.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without gesture navigation the navigation bar is painted white; onHiddenChanged repeats
        // this when the page is shown again.
        if(!PhoneUtils.isGestureNavigationEnabled(view.context)){
            requireActivity().window.navigationBarColor = resources.getColor(R.color.white)
        }


        LogUtil.d("$TAG, onViewCreated savedInstanceState=$savedInstanceState")

        liquidBar = view.findViewById(R.id.liquid_bar)
        if (liquidBar != null) {
            liquidBar?.setMaskVisibility(View.GONE)
            // A single right icon is set; index 0 is the icon used for the scan animation and the
            // collapsed-only visibility.
            liquidBar?.setRightIcons(getString(R.string.os_Touch_response))
            // Hidden until the app bar collapses, as the mAppbarIsCollapsed observer decides.
            liquidBar?.getRightIconChildAt(0)?.visibility = View.GONE
            liquidBar?.setOnLeftIconClickListener {
                stopScan()
                navigation2HomePage()
            }
            // The same callback type as the linked lists, but a separate instance.
            liquidBar?.setOnRightIconClickListener(initLinkRecyclerviewCallback())
        }


        recycler_type = view.findViewById(R.id.recycler_type)
        recycler_device_list = view.findViewById(R.id.recycler_device_list)
        cl_root = view.findViewById(R.id.cl_root)
        mAppBarLayout = view.findViewById(R.id.abl)
        view_activity_add_divider = view.findViewById(R.id.view_activity_add_divider)
        toolbar = view.findViewById(R.id.toolbar)
        fr_search_device_list = view.findViewById(R.id.fr_search_device_list)

        initView()

        observerShowScanningData()
        init()

        // Runs after init, so a successful request triggers a second initDeviceList that replaces
        // the first job.
        requestSupportDeviceList()

        // Paired with UDPClient.stopReceive in onDestroyView.
        UDPClient.startReceive()
    }

    /**
     * Runs on Default; the device list is rebuilt only when the request returns true, and a
     * missing implementation counts as false.
     */
    private fun requestSupportDeviceList() {
        lifecycleScope.launch(Dispatchers.Default) {

            LogUtil.i("$TAG requestSupportDeviceList 开始请求数据")

            if (ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)
                    ?.requestOnlineDeviceList(false) == true
            ) {
                initDeviceList()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        LogUtil.d("$TAG, onSaveInstanceState")
        val scanVisiable = mAddDeviceViewModel.mAppbarIsCollapsed.value ?: false
        // Scan state is stored as 1 when scanning and 0 otherwise, including when it is null.
        val isAnimation = if (mDeviceRequest.getScanStateMutableLiveData().value == true) 1 else 0
        outState.putBoolean(BUNDLE_KEY_SCAN_VISIABLE, scanVisiable)
        outState.putInt(BUNDLE_KEY_SCAN_ISANIMATION, isAnimation)

        super.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()
        LogUtil.d("$TAG, onResume")

        // Adds the search child once per view; onDestroyView resets the flag so a recreated view
        // adds it again.
        if (!initSearch) {
            initSearch = true
            var device_mac = arguments?.getString("device_mac") ?: ""
            var device_pid = arguments?.getString("device_pid") ?: ""

            val searchFragment = SearchFragment()

            // device_mac and device_pid are forwarded only when both are non-empty, so the search
            // fragment never receives only one of them.
            if (device_mac.isNotEmpty() && device_pid.isNotEmpty()) {
                val bundle = Bundle()
                bundle.putString("device_mac", arguments?.getString("device_mac"))
                bundle.putString("device_pid", arguments?.getString("device_pid"))
                searchFragment.arguments = bundle
            }

            // Placed in fr_search_device_list under FRAGMENT_TAG_SEARCH_DEVICES, the tag
            // onHiddenChanged looks up.
            FragmentUtil.replaceChildFragment(
                this,
                searchFragment,
                R.id.fr_search_device_list,
                FRAGMENT_TAG_SEARCH_DEVICES,
                0,
                0
            )
        }
    }

    /**
     * Called when a page pushed over this one is removed or added.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        LogUtil.d(TAG + " submitData = " + mDeviceListAdapter?.itemCount + ", recycler_device_list is " + recycler_device_list?.width + ", " + recycler_device_list?.height)
        super.onHiddenChanged(hidden)
        if(!PhoneUtils.isGestureNavigationEnabled(requireActivity())){
            requireActivity().window.navigationBarColor = resources.getColor(R.color.white)
        }
        // Restarts scanning only when shown again after a page that set needScan was pushed.
        if (!hidden && needScan) {
            //重新开始搜索页面的扫描
            val findFragmentByTag = childFragmentManager.findFragmentByTag("searchFragment")
            // Stops the current scan, clearing its results, before starting a new one in the
            // search child.
            if(findFragmentByTag != null && findFragmentByTag is SearchFragment){
                val fragmentContext = findFragmentByTag as SearchFragment
                fragmentContext.mSearchViewModel.iDeviceManagerSpi.stopScan(true)
                fragmentContext.startScan()
            }
        }
    }

    /**
     * The global layout listener is removed before it is added, so only one registration remains
     * after a configuration change.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LogUtil.i("$TAG, onConfigurationChanged")
        activity?.let { activity ->
            activity.window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(
                mGlobalLayoutListener
            )
            activity.window.decorView.viewTreeObserver.addOnGlobalLayoutListener(
                mGlobalLayoutListener
            )
        }
    }

    /**
     * Mirrors onViewCreated: stops the scan and the job, detaches adapters and listeners, and
     * stops UDP receiving.
     */
    override fun onDestroyView() {
        LogUtil.d(TAG + ", onDestroyView------------------")

        stopScan()

        // Lets onResume add the search child again for the next view.
        initSearch = false
        mJob?.cancel()
        mDeviceTypeAdapter?.destroy()
        recycler_device_list?.adapter = null


        liquidBar?.getRightIconChildAt(0)?.clearAnimation()

        mOnOffsetChangedListener?.let { mOnOffsetChangedListener ->
            mAppBarLayout?.removeOnOffsetChangedListener(mOnOffsetChangedListener)
        }
        fr_search_device_list?.removeAllViews()
        // Observers registered with viewLifecycleOwner are removed here while that owner is still
        // valid, before super.onDestroyView.
        mAddDeviceViewModel.mAppbarIsCollapsed.removeObservers(viewLifecycleOwner)

        mDeviceRequest.getScanStateMutableLiveData().removeObservers(this@SupportDevicesFragment)
        mDeviceRequest.getScanStateMutableLiveData().removeObservers(this@SupportDevicesFragment)
        mAddDeviceViewModel.mStartScanAnimation.removeObservers(this@SupportDevicesFragment)
        // Must use the same listener instance that initView and onConfigurationChanged registered.
        activity?.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(
            mGlobalLayoutListener
        )

        // Ends the receive started in onViewCreated.
        UDPClient.stopReceive()

        // Clears callbacks on the first IUserInfoSpi found, if there is one.
        ServiceLoaderExt.loadFirstClass(IUserInfoSpi::class.java)?.apply {
            clearCallback()
        }

        viewLifecycleOwnerLiveData.removeObservers(this)

        super.onDestroyView()
    }

    /**
     * 查询设备支持信息：未查到或支持连接时进入连接流程，否则提示升级
     */
    private suspend fun checkReconnect(devBasicInfo: SybenexDevice.IScannedDeviceInfo, activity: FragmentActivity) {
        // With no implementation loaded, support is null and the connect flow is still taken.
        val deviceManagerSpi =
            ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)
        val support = deviceManagerSpi?.getSupportDevice(devBasicInfo.pid)
        if (support?.supportConnect() != false) {
            ConnectViewHelper().go2Connect(
                viewLifecycleOwner,
                activity,
                devBasicInfo,
                this,
                mDeviceRequest
            )
        } else {
            withContext(Dispatchers.Main) {
                showUpdateDialog()
            }
        }
    }

    /**
     * remindType 4 opens the page for the device's sub type; 1 to 3 show the loading dialog, and
     * any other value hides it.
     */
    fun onDeviceCanConnect(
        deviceType: IDeviceType,
        coroutineScope: CoroutineScope,
        remindType: Int
    ) {
        LogUtil.i("device click# canConnectDevice${remindType}")
        when (remindType) {
            4 -> {
                if (isLoadingDialogShowing()) hideLoadingDialog()

                // Records an analytics event carrying the device's display name under
                // "wl_manual_add_cl".
                AthenaUtil.sendAthenaData(
                    Bundle().apply {
                        putString("mod_id", deviceType.displayName)
                    },
                    "wl_manual_add_cl"
                )
                val pid = deviceType.pid
                LogUtil.i("device click# pid:${pid}")
                LogUtil.i("device click# SubType:${pid.getDeviceSubType()}")
                // Routes by the pid's sub type: 0 and 1 open manual add, 2 opens manual search, 4
                // and 16 open the Wi-Fi guide, 7 and 8 open the connect guide, and 11 depends on
                // UDPClient's basic info.
                when (pid.getDeviceSubType()) {
                    0, 1 -> {
                        go2ManualAddPage(deviceType)
                    }

                    2 -> {
                        needScan = true
                        FragmentUtil.addFragment(
                            this@SupportDevicesFragment,
                            SearchManualDevicesFragment.newInstance(4, 3, pid),
                            R.id.fl_container,
                            null,
                            true
                        )
                    }

                    4 -> {
                        FragmentUtil.addFragment(
                            this@SupportDevicesFragment,
                            WifiDeviceGuideFragment.newInstance(deviceType.pid, null),
                            R.id.fl_container,
                            null,
                            true
                        )
                    }

                    // Uses the basic info most recently received by UDPClient, not data taken from
                    // deviceType.
                    11 -> {
                        val basicInfo = UDPClient.mBasicInfo
                        // With basic info present and userInit equal to 0, the router
                        // configuration dialog opens; otherwise the Wi-Fi guide opens as for sub
                        // type 4.
                        if (basicInfo != null && basicInfo.userInit == 0) {
                            `Transition$1`.getInstance()
                            val dialog = `Transition$1`
                                .build("/ModuleRouter/ConfigureRouterDialogFragment")
                                .withString("pid", basicInfo.pid)
                                .navigation() as DialogFragment
                            // Shown on the parent fragment manager, tagged with the simple class
                            // name of the scope that was passed in.
                            dialog.show(
                                this@SupportDevicesFragment.parentFragmentManager,
                                coroutineScope::class.java.simpleName
                            )
                        } else {
                            FragmentUtil.addFragment(
                                this@SupportDevicesFragment,
                                WifiDeviceGuideFragment.newInstance(deviceType.pid, null),
                                R.id.fl_container,
                                null,
                                true
                            )
                        }
                    }

                    16 -> {
                        FragmentUtil.addFragment(
                            this@SupportDevicesFragment,
                            WifiDeviceGuideFragment.newInstance(deviceType.pid, null),
                            R.id.fl_container,
                            null,
                            true
                        )
                    }

                    7 -> {
                        // Only these three pids open the guide; any other sub type 7 pid does
                        // nothing.
                        if (pid == PidConsts.SYINIX_32A1S || pid == PidConsts.SYINIX_43A1S || pid == PidConsts.SYINIX_65F1S) {
                            needScan = true
                            //辅导语页面
                            FragmentUtil.addFragment(
                                this@SupportDevicesFragment,
                                ConnectGuideFragment.newInstance(deviceType.pid),
                                R.id.fl_container,
                                null,
                                true
                            )
                        }
                    }

                    8 -> {
                        //辅导语页面
                        needScan = true
                        FragmentUtil.addFragment(
                            this@SupportDevicesFragment,
                            ConnectGuideFragment.newInstance(deviceType.pid),
                            R.id.fl_container,
                            null,
                            true
                        )
                    }

                    else -> {
                        LogUtil.w("$TAG,click do nothing device name:${deviceType.displayName},pid:$pid")
                    }

                }
            }


            else -> {
                // A value of 1, 2 or 3 shows loading if it is not already shown; e.g. 2 shows it,
                // while 0 or 5 hide it.
                if (remindType < 4 && remindType > 0) {
                    if (!isLoadingDialogShowing()) showLoadingDialog()
                } else {
                    if (isLoadingDialogShowing()) hideLoadingDialog()
                }
            }
        }

    }

    /**
     * Bundle keys and the search child's fragment tag.
     */
    companion object {
        private const val NEED_RECONNECT = "needReconnect"
        private const val RECONNECT_DEVICE_INFO = "reconnectDeviceInfo"//解析到的设备信息


        const val BUNDLE_KEY_SCAN_VISIABLE = "key_scan_visiable"
        const val BUNDLE_KEY_SCAN_ISANIMATION = "key_scan_isAnimation"
        const val FRAGMENT_TAG_SEARCH_DEVICES = "searchFragment"
        /**
         * Runs on every app bar offset change, with the fragment as receiver so it reads and
         * writes the fragment's fields.
         */
        private fun initAppBarChangeListener(mDeviceListFragment: SupportDevicesFragment) =
            AppBarLayout.OnOffsetChangedListener { appBarLayout: AppBarLayout?, verticalOffset: Int ->
                with(mDeviceListFragment) {
                    if (view_activity_add_divider != null && linkHelper != null) {
                        val mDeviceListViewHeight = mDeviceListViewHeight
                        val lastOffset = lastOffset


                        // Layout changes happen only when the divider and link helper exist; the
                        // collapse state below is updated in any case.
                        linkHelper?.run {
                            with(recyclerPrimary) {
                                (recyclerPrimary.layoutManager as ScrollLinearLayoutManager).canScrollVertical =
                                    verticalOffset != 0//不是展开状态
                            }

                            // The grid grows as the bar collapses; e.g. a base of 1200 px at
                            // offset -300 gives 1500 px.
                            val layoutParams = recyclerSecond.layoutParams as ConstraintLayout.LayoutParams
                            // Uses the base height recorded while expanded, so the result tracks
                            // the offset instead of compounding.
                            layoutParams.height = mDeviceListViewHeight - verticalOffset
                            recyclerSecond.layoutParams = layoutParams

                            val view_activity_add_divider_params =
                                view_activity_add_divider!!.layoutParams as ConstraintLayout.LayoutParams
                            view_activity_add_divider_params.bottomMargin =
                                227.dp2px(view_activity_add_divider!!.context) + verticalOffset
                            view_activity_add_divider!!.layoutParams =
                                view_activity_add_divider_params


                            // Layout is adjusted only when the offset actually changed since the
                            // last call.
                            if (lastOffset != verticalOffset) {
                                // Collapsing further makes the offset smaller; e.g. from -100 to
                                // -160 the type list scrolls by -60 px.
                                if (lastOffset > verticalOffset) {
                                    recyclerPrimary.scrollBy(
                                        0,
                                        -abs(lastOffset - verticalOffset)
                                    )
                                }

                                (recyclerPrimary.layoutParams as CoordinatorLayout.LayoutParams).also {
                                    // Keeps the type list just under the bar's visible part; e.g.
                                    // an 800 px bar at offset -160 gives a top margin of 640.
                                    it.topMargin =
                                        appBarLayout!!.height + verticalOffset
                                    recyclerPrimary.layoutParams = it
                                }
                            }

                        }

                        // Stored even when unchanged, and read by the global layout listener to
                        // detect the expanded state.
                        this.lastOffset = verticalOffset
                    }


                    // Counts as collapsed only when the full scroll range is used; e.g. with a
                    // range of 600, -600 is collapsed and -599 is not.
                    if (abs(verticalOffset) < appBarLayout!!.totalScrollRange) {
                        mAddDeviceViewModel.mAppbarIsCollapsed.value = false
                    } else {
                        mAddDeviceViewModel.mAppbarIsCollapsed.value = true
                    }
                    // Both are re-evaluated on every offset change, since each depends on the
                    // collapse state just set.
                    refreshScanedDeviceCountVisiable()
                    refreshScanImageAnimation()
                }


            }
    }
}
