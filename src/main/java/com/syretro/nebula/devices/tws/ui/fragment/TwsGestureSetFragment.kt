/*
 * Shows the earphone gesture settings page, with one list for in-call gestures and one for
 * gestures outside calls, each driven by its own GestureSceneAdapter. Both adapters are built in
 * onViewCreated from per-MAC scene lists in TwsGestureConfig, the device's info bean and the
 * current connection flag. Two observers on activity-shared view models then push new info beans
 * and connection changes into both adapters and redraw them. On destroy, any function dialog
 * either adapter still holds is dismissed, and on view creation the page reports an entry event
 * tagged with the device pid.
 */
package com.syretro.nebula.devices.tws.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.syretro.nebula.R
import com.syretro.nebula.devices.tws.repository.TwsGestureConfig
import com.syretro.nebula.devices.tws.ui.adapter.GestureSceneAdapter
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsSupportSppViewModel
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsViewModel
import com.syretro.nebula.librarybase.base.ClickProxy
import com.syretro.nebula.librarybase.base.fragment.BaseFragment
import com.syretro.nebula.librarybase.base.fragment.DataBindingConfig
import com.syretro.nebula.librarybase.utils.FragmentUtil
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import com.syretro.nebula.librarybase.widget.WrapLinearLayoutManager
import com.transsion.widgetslib.view.OverBoundNestedScrollView
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * 耳机手势设置：通话中/非通话中
 */
class TwsGestureSetFragment : BaseFragment() {

    private val mTwsViewModel: TwsViewModel by sharedViewModel()

    val mTwsSupportSppViewModel: TwsSupportSppViewModel by sharedViewModel()
    private var mCallSceneAdapter: GestureSceneAdapter? = null
    private var mNonCallSceneAdapter: GestureSceneAdapter? = null

    private lateinit var mTwsGestureSetClickProxy: TwsGestureSetClickProxy

    override fun getDataBindingConfig(): DataBindingConfig {
        // The click proxy is created here, before the binding config is returned, so the lateinit
        // field is set before the layout uses it.
        mTwsGestureSetClickProxy = TwsGestureSetClickProxy()
        return DataBindingConfig(R.layout.tws_fragment_gesture_set_new, 92, mTwsViewModel)
            .addBindingParam(90, mTwsSupportSppViewModel)
            .addBindingParam(14, mTwsGestureSetClickProxy)
    }

    override fun initViewModel() {

    }

    /**
     * Removes this fragment and returns true so the back press counts as handled.
     */
    override fun onBackPressed(): Boolean {
        FragmentUtil.removeFragment(this, this, true)
        return true
    }

    private val mFunDialogShowTag = "FunDialogShowTag"
    private val mLastFunTypeTag = "LastFunTypeTag"
    /**
     * Holds -1 unless onViewCreated restores a saved value.
     */
    private var mLastFunType: Int = -1

    /**
     * Dismisses and drops each adapter's open function dialog so that no dialog outlives the
     * fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        mCallSceneAdapter?.apply {
            mFunDialog?.dismiss()
            mFunDialog = null
        }
        mNonCallSceneAdapter?.apply {
            mFunDialog?.dismiss()
            mFunDialog = null
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(mFunDialogShowTag, false)
        outState.putInt(mLastFunTypeTag, mLastFunType)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The last function type is read back only when the saved show flag is true.
        if (savedInstanceState != null && savedInstanceState.getBoolean(mFunDialogShowTag)) {
            mLastFunType = savedInstanceState.getInt(mLastFunTypeTag)
        }
        mTwsSupportSppViewModel.updateNoiseSelectModeVisible(TwsViewModel.getTwsInfoBean(mTwsViewModel.mCurrentDeviceAddress))
        view.findViewById<OverBoundNestedScrollView>(R.id.sv_content).setUpOverScroll()
        // When no routed device info is present, an empty MAC is used for the info bean and
        // scene-list lookups below.
        val mac = mTwsViewModel.mARouterDeviceInfo?.mac ?: ""
        // 手势设置更新过来的界面数据
        val twsInfoBean = TwsViewModel.getTwsInfoBean(mac)
        // 通话中手势
        val rv1 = view.findViewById<RecyclerView>(R.id.rv_call_scene)
        rv1.layoutManager = WrapLinearLayoutManager(requireContext())
        val callSceneList = TwsGestureConfig.mCallSceneMap[mac]
        // The third argument is the only one that differs between the two adapters: 0 here, 1 for
        // the non-call list; an unset connection value counts as disconnected.
        mCallSceneAdapter = GestureSceneAdapter(
            this,
            mac,
            0,
            callSceneList,
            twsInfoBean,
            mTwsSupportSppViewModel.mIsConnected.value ?: false
        )
        rv1.adapter = mCallSceneAdapter
        // 非通话中手势
        val rv2 = view.findViewById<RecyclerView>(R.id.rv_non_call_scene)
        rv2.layoutManager = WrapLinearLayoutManager(requireContext())
        val nonCallSceneList = TwsGestureConfig.mNonCallSceneMap[mac]
        mNonCallSceneAdapter = GestureSceneAdapter(
            this,
            mac,
            1,
            nonCallSceneList,
            twsInfoBean,
            mTwsSupportSppViewModel.mIsConnected.value ?: false
        )
        rv2.adapter = mNonCallSceneAdapter

        // 界面数据更新
        mTwsViewModel.mTwsInfoBeanLiveData.observe(viewLifecycleOwner) { bean ->
            if (bean != null) {
                // Null beans are skipped, so the adapters keep their last info bean; otherwise
                // both lists are fully redrawn.
                mCallSceneAdapter?.apply {
                    this.twsInfoBean = bean
                    notifyDataSetChanged()
                }
                mNonCallSceneAdapter?.apply {
                    this.twsInfoBean = bean
                    notifyDataSetChanged()
                }
            }
        }
        // 连接状态更新，断开时关闭弹窗
        mTwsSupportSppViewModel.mIsConnected.observe(viewLifecycleOwner) {
            if (it != null) {
                mCallSceneAdapter?.apply {
                    isConnected = it
                    // Losing the connection closes any open function dialog before the list
                    // redraws with the new state.
                    if (!it) mFunDialog?.dismiss()
                    notifyDataSetChanged()
                }
                mNonCallSceneAdapter?.apply {
                    isConnected = it
                    if (!it) mFunDialog?.dismiss()
                    notifyDataSetChanged()
                }
            }
        }

        /**埋点，进入手势设置页*/
        val pid = mTwsViewModel.mCurrentDevicePid
        // Sends the gesture-page entry event with the current device pid.
        AthenaUtil.sendAthenaData(Bundle().apply {
            putString("pid", pid)
        }, "wl_earphone_enter_gesture_setup_page")
    }

    /**
     * Lets bound layout code reach the owning fragment.
     */
    inner class TwsGestureSetClickProxy : ClickProxy() { fun getFragment(): TwsGestureSetFragment = this@TwsGestureSetFragment }
}
