/*
 * Shows the earbuds' audio-management page: a toggle for the dual-device switch and a list of
 * phones connected to or paired with the earbuds. TwsViewModel and TwsSupportSppViewModel are
 * shared with the host through Koin's sharedViewModel, while TwsAudioManagerViewModel is fragment
 * scoped. The nested click proxy turns the switch on directly, but asks for confirmation before
 * turning it off. onViewCreated builds the adapter and observes mTwsInfoBeanLiveData, so each info
 * update re-syncs the toggle and rebuilds the list through setMasterList. Dialogs are kept in
 * mDialog so that view destruction or a connection change can dismiss them.
 */
package com.syretro.nebula.devices.tws.ui.fragment

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.graphics.Outline
import android.view.ViewOutlineProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syretro.nebula.R
import com.syretro.nebula.devices.tws.bean.TwsInfoBean
import com.syretro.nebula.devices.tws.bean.TwsMasterBean
import com.syretro.nebula.devices.tws.repository.TwsDeviceManager
import com.syretro.nebula.devices.tws.ui.adapter.MasterAdapter
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsAudioManagerViewModel
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsSupportSppViewModel
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsViewModel
import com.syretro.nebula.devices.tws.util.LogUtil
import com.syretro.nebula.librarybase.base.ClickProxy
import com.syretro.nebula.librarybase.base.fragment.BaseFragment
import com.syretro.nebula.librarybase.base.fragment.DataBindingConfig
import com.syretro.nebula.librarybase.utils.ClickUtil
import com.syretro.nebula.librarybase.utils.FragmentUtil
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import com.syretro.nebula.librarybase.utils.athena.FireBaseBuryPointUtil
import com.syretro.nebula.librarybase.utils.sybeNexShow
import com.transsion.widgetslib.dialog.PromptDialog
import com.transsion.widgetslib.view.OverBoundNestedScrollView
import com.transsion.widgetslistitemlayout.OSListItemView
import com.obrevo.protocol.model.DeviceInfo
import mifi.logging.CoroutineScopeFactory
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * 耳机设备-音频管理
 **/
class TwsAudioManagerFragment : BaseFragment() {

    override fun getDataBindingConfig(): DataBindingConfig {

        // This reads mTwsAudioManagerViewModel as it stands at call time, and that field stays
        // null until initViewModel assigns it. Each call also builds a new AudioManagerClickProxy
        // holding this fragment.
        return DataBindingConfig(R.layout.tws_fragment_audio_manager, 92, mTwsViewModel)
            .addBindingParam(5, mTwsAudioManagerViewModel)
            .addBindingParam(90, mTwsSupportSppViewModel)
            .addBindingParam(14, AudioManagerClickProxy(this))
    }

    /**
     * 初始化ViewModel
     */
    override fun initViewModel() {
        mTwsAudioManagerViewModel = getFragmentScopeViewModel(TwsAudioManagerViewModel::class.java)
    }

    /**
     * 获取mTwsViewModel
     */
    val mTwsViewModel: TwsViewModel by sharedViewModel<TwsViewModel>()

    /**
     * 获取mTwsSupportSppViewModel
     */
    private val mTwsSupportSppViewModel: TwsSupportSppViewModel by sharedViewModel<TwsSupportSppViewModel>()

    /**
     * 音频管理界面数据
     */
    var mTwsAudioManagerViewModel: TwsAudioManagerViewModel? = null

    /**
     * 主从设备列表适配器
     */
    private var mMasterAdapter: MasterAdapter? = null

    /**
     * 弹出框
     */
    var mDialog: PromptDialog? = null

    /**
     * TAG
     */
    private val TAG = "TwsAudioManagerFragment"

    /**
     * 页面点击事件内部类
     */
    class AudioManagerClickProxy(val fragment: TwsAudioManagerFragment) : ClickProxy() {

        /**
         * 点击"双机切换"
         */
        fun changeMultiSwitch() {
            // Taps that ClickUtil treats as too fast for this tag are ignored, so a double tap
            // cannot send two switch commands or open two dialogs.
            if (ClickUtil.isFastClick(tag = "gotoDeviceInfo")) {
                return
            }

            // While the earbuds are not connected, nothing is sent and only a log line is written.
            if (fragment.mTwsSupportSppViewModel.isConnected()) {

                // A null info bean or a null flag counts as off, so the switch is then turned on
                // without confirmation.
                val isOpened = fragment.mTwsViewModel.mTwsInfoBeanLiveData.value?.multiDeviceSwitch

                //如果原始是开的，则需要弹出弹出框提示
                if (isOpened == true) {
                    val builder = PromptDialog.Builder(fragment.context, 0)
                    builder.setMessage(R.string.tws_text_turn_off_desc)
                    builder.setNegativeButton(
                        fragment.requireContext().getString(R.string.module_device_manger_cancel),
                        DialogInterface.OnClickListener { dialog, which ->
                            dialog?.cancel()
                            // Cancelling leaves the switch setting untouched and only reports
                            // "try_off_but_cancel". The connected count is sent as 0 when the bean
                            // or its list is null.
                            fragment.mDialog = null

                            //是连接设备数量
                            val num: Int? = fragment.mTwsViewModel.mTwsInfoBeanLiveData.value?.connectedMasterList?.size

                            val tempPid = fragment.mTwsViewModel.mCurrentDevicePid
                            val tempDid = fragment.mTwsViewModel.getDid()

                            //点击了弹出框的取消按钮, 埋点上报
                            val bundle = Bundle().apply {
                                putString("pid", tempPid)
                                putString("did", tempDid)
                                putString("on_or_off", "try_off_but_cancel")
                                //已连接设备数量
                                putInt("connected_device_num", num ?: 0)
                            }
                            AthenaUtil.sendAthenaData(bundle, "wl_earphone_dual_connect_click")
                            FireBaseBuryPointUtil.sendFireBaseBuryPoint(bundle, "wl_earphone_dual_connect_click")
                        }
                    )

                    builder.setPositiveButton(
                        fragment.requireContext().getString(R.string.tws_btn_close),
                        DialogInterface.OnClickListener { dialog, which ->
                            dialog?.cancel()
                            fragment.mDialog = null

                            //双机切换是否修改成功
                            val isSetSuccess =
                                fragment.mTwsAudioManagerViewModel?.setDeviceMultiSwitch(
                                    fragment.mTwsViewModel.mCurrentDeviceAddress, false
                                )
                            //是连接设备数量
                            val num: Int? = fragment.mTwsViewModel.mTwsInfoBeanLiveData.value?.connectedMasterList?.size

                            val tempPid = fragment.mTwsViewModel.mCurrentDevicePid
                            val tempDid = fragment.mTwsViewModel.getDid()
                            //点击了弹出框的确认按钮， 埋点上报
                            val bundle = Bundle().apply {
                                putString("pid", tempPid)
                                putString("did", tempDid)
                                // "off" is reported only when setDeviceMultiSwitch returns true; a
                                // false result or a null view model both report "failed".
                                putString("on_or_off", if (isSetSuccess == true) "off" else "failed")
                                //已连接设备数量
                                putInt("connected_device_num", num ?: 0)
                            }
                            AthenaUtil.sendAthenaData(bundle, "wl_earphone_dual_connect_click")
                            FireBaseBuryPointUtil.sendFireBaseBuryPoint(bundle, "wl_earphone_dual_connect_click")

                        }
                    )

                    // Keeping the shown dialog in mDialog lets onDestroyView and the connection
                    // observer cancel it; each button handler clears the reference again.
                    fragment.mDialog = builder.sybeNexShow()

                } else {

                    //双机切换是否修改成功
                    val isSetSuccess =
                        fragment.mTwsAudioManagerViewModel?.setDeviceMultiSwitch(
                            fragment.mTwsViewModel.mCurrentDeviceAddress, true
                        )
                    //是连接设备数量
                    val num: Int? = fragment.mTwsViewModel.mTwsInfoBeanLiveData.value?.connectedMasterList?.size

                    val tempPid = fragment.mTwsViewModel.mCurrentDevicePid
                    val tempDid = fragment.mTwsViewModel.getDid()
                    val bundle = Bundle().apply {
                        putString("pid", tempPid)
                        putString("did", tempDid)
                        // Turning the switch on needs no confirmation. For example, one connected
                        // phone and a successful call send on_or_off "on" with
                        // connected_device_num 1.
                        putString("on_or_off", if (isSetSuccess == true) "on" else "failed")
                        //已连接设备数量
                        putInt("connected_device_num", num ?: 0)
                    }
                    AthenaUtil.sendAthenaData(bundle, "wl_earphone_dual_connect_click")
                    FireBaseBuryPointUtil.sendFireBaseBuryPoint(bundle, "wl_earphone_dual_connect_click")
                }
            } else {
                LogUtil.i("耳机处于未连接状态,点击不触发")
            }
        }
    }

    /**
     * 设备适配器的监听
     */
    inner class MasterListener(
        private val fragment: TwsAudioManagerFragment,
        private val context: Context
    ) : MasterAdapter.OnItemLongClickListener {

        /**
         * The right icon of a paired device: the earbuds forget that device. This phone cannot be
         * removed here, and nothing is sent while the earbuds are disconnected.
         */
        override fun onLongClick(masterBean: TwsMasterBean) {
            // This phone's own entry is never unpaired from here. Unlike the delete dialog's
            // listener, this path sends no analytics event, and the result is only logged.
            if (masterBean.isMyself || !fragment.mTwsSupportSppViewModel.isConnected()) {
                return
            }
            val result = TwsDeviceManager.cancelPairedDevice(
                fragment.mTwsViewModel.mCurrentDeviceAddress, masterBean.address
            )
            LogUtil.d("$TAG cancelPairedDevice ${masterBean.address} result:$result")
        }
    }

    /**
     * 返回键处理, 移除当前页面
     *
     * @return true.
     */
    override fun onBackPressed(): Boolean {

        // Removes this fragment through FragmentUtil and returns true, so the back press counts as
        // handled here.
        FragmentUtil.removeFragment(this, this, true)

        return true
    }

    /**
     * 视图销毁回调. 销毁时,移除适配器的监听.
     */
    override fun onDestroyView() {

        mMasterAdapter?.apply {
            // After the view is gone, the adapter no longer holds MasterListener, an inner class
            // that references this fragment.
            mListener = null
        }

        // Cancelling here keeps the dialog from outliving the view, and clearing the reference
        // avoids a second cancel later.
        mDialog?.cancel()
        mDialog = null

        super.onDestroyView()
    }

    /**
     * 初始化界面．
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // requireContext()， 防止程序崩溃
        val context: Context = try {
            // requireContext throws when the fragment is not attached. In that case setup stops
            // after logging, and the page gets no adapter, observers or page-show event.
            requireContext()
        } catch (e: java.lang.Exception) {
            LogUtil.e(TAG + "# initView requireContext error")
            return
        }

        view.findViewById<OverBoundNestedScrollView>(R.id.sv_content).setUpOverScroll()

        //设置adapter
        mMasterAdapter = MasterAdapter()

        //双机切换的开关
        val switch: OSListItemView = view.findViewById(R.id.liv_multi_switch)
        //设置裁剪轮廓
        switch.clipToOutline = true
        switch.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // The rounded rect uses the current view size each time the outline is requested,
                // with tws_master_radius as the corner radius.
                outline.setRoundRect(0, 0, view.width, view.height, view.resources.getDimension(R.dimen.tws_master_radius))
            }
        }
        // Dip units fix the title size independent of the user's font scale.
        switch.viewTitle?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        //获取开关
        val osSwitch = switch.getSwitch()

        val rvMaster: RecyclerView = view.findViewById(R.id.rv_master)
        rvMaster.run {

            layoutManager = object : LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
                // With vertical scrolling turned off, the list does not scroll on its own; the
                // content moves with the outer scroll view instead.
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }

            //设置适配器
            adapter = this@TwsAudioManagerFragment.mMasterAdapter
        }

        //设置监听
        this.mMasterAdapter?.apply {
            mListener = MasterListener(this@TwsAudioManagerFragment, context)
        }

        //设置主设备的title和内容
        val twsInfoBean = mTwsViewModel.mTwsInfoBeanLiveData.value
        // The list is filled at once from the current value. The observer below also gets that
        // value once the view lifecycle starts, but setMasterList then finds an identical list and
        // skips the refresh.
        twsInfoBean?.let {
            setMasterList(context, it)
        }

        //设置已连接的主设备链表
        mTwsViewModel.mTwsInfoBeanLiveData.observe(viewLifecycleOwner) {
            it?.let {

                // The toggle is set only when its state differs from the bean, so updates to other
                // fields do not reset it needlessly.
                if (osSwitch?.isChecked() != it.multiDeviceSwitch) {
                    osSwitch?.setChecked(it.multiDeviceSwitch)
                }
                setMasterList(context, it)
            }
        }

        //连接状态发生改变时,对话框自动消失
        this.mTwsSupportSppViewModel.mIsConnected.observe(viewLifecycleOwner) {
            // Every emission of mIsConnected, whether connecting or disconnecting, cancels an open
            // dialog.
            mDialog?.cancel()
        }

        //上报数据，
        //是连接设备数量
        val connectedNum: Int = mTwsViewModel.mTwsInfoBeanLiveData.value?.connectedMasterList?.size ?: 0
        //已配对设备数量（包括连接设备数量）
        val pairedNum =
            (mTwsViewModel.mTwsInfoBeanLiveData.value?.pairedMasterList?.size ?: 0) + connectedNum

        val tempDid = mTwsViewModel.getDid()
        //双击切换的开关状态
        val status = mTwsViewModel.mTwsInfoBeanLiveData.value?.multiDeviceSwitch ?: false

        //双机切换界面埋点
        val bundle = Bundle().apply {
            putString("did", tempDid)
            putString("on_or_off", if (status) "on" else "off")
            putInt("connected_device_num", connectedNum)
            // pairedNum adds the paired and connected list sizes, counting a missing list as 0.
            // For example, 1 connected and 2 paired phones give paired_device_num 3 and
            // connected_device_num 1.
            putInt("paired_device_num", pairedNum)
        }
        // The page-show event is sent once per view creation, using the values present at that
        // moment; later updates send nothing.
        AthenaUtil.sendAthenaData(bundle, "wl_earphone_audiomanage_page_show")
        FireBaseBuryPointUtil.sendFireBaseBuryPoint(bundle, "wl_earphone_audiomanage_page_show")

    }

    /**
     * 设置“主从设备”列表
     *
     * @param context 上下文
     * @param twsInfoBean 设备信息
     */
    fun setMasterList(context: Context, twsInfoBean: TwsInfoBean) {

        //如果  mTwsAudioManagerViewModel 为空,则不再处理
        if (null == mTwsAudioManagerViewModel) {
            // Without the view model there is no cached local address to mark this phone's row, so
            // the list is left as it is.
            return
        }

        //是否支持多设备权重
        val supportMultiDeviceTorsion: Int =
            mTwsViewModel.mTwsRemoteFunBean.value?.supportMultiDeviceTorsion ?: -1
        //是否支持“已经配对的设备列表”
        val supportDeviceListDisplayed: Int =
            mTwsViewModel.mTwsRemoteFunBean.value?.supportDeviceListDisplayed ?: -1

        //是否支持多设备权重
        val isSupportMultiDeviceTorsion: Boolean = supportMultiDeviceTorsion == 1
        //连接的主设备链表
        val connectedMasterList: List<DeviceInfo>? = twsInfoBean.connectedMasterList
        //配对的主设备链表
        val pairedMasterList = if (supportDeviceListDisplayed == 1) {
            // Paired phones are listed only when the remote function bean reports
            // supportDeviceListDisplayed as 1. A missing bean gives -1 and hides them.
            twsInfoBean.pairedMasterList
        } else {
            null
        }

        //设置的最终结果
        val tempList: MutableList<TwsMasterBean> = mutableListOf()
        //本机蓝牙地址
        if (mTwsAudioManagerViewModel?.mLocalAddress == null) {
            //得到本机蓝牙地址
            LogUtil.i(mTwsAudioManagerViewModel?.TAG + "# get LocalAddress")
            // The local address is read once from TwsDeviceManager.mLocalMac and cached in the
            // view model. Each row compares its dress against it to flag this phone's own entry.
            mTwsAudioManagerViewModel?.mLocalAddress =
                TwsDeviceManager.mLocalMac
        }

        //如果连接的主设备列表不为空
        if (connectedMasterList.isNullOrEmpty().not()) {
            //当前使用
            tempList.add(TwsMasterBean(1, context.getString(R.string.tws_text_using)))

            //连接的主设备链表
            connectedMasterList?.forEach {
                // For example, with display support on, 2 connected and 3 paired phones give a
                // header, 2 rows, a header and 3 rows, which is 7 items. The tip row is added only
                // when exactly one phone is connected and supportMultiDeviceTorsion is 1.
                tempList.add(
                    TwsMasterBean(
                        2, it.name, it.dress,
                        it.dress == mTwsAudioManagerViewModel?.mLocalAddress, it.type, true
                    )
                )
            }

            //如果支持多设备权重，并且只有一个连接设备,则添加提示
            if (isSupportMultiDeviceTorsion && connectedMasterList?.size == 1) {
                //添加提示
                tempList.add(
                    TwsMasterBean(
                        3, context.getString(R.string.tws_multi_device_tip)
                    )
                )
            }
        }

        //如果配对的主设备列表不为空
        if (pairedMasterList.isNullOrEmpty().not()) {
            //配对设备
            tempList.add(TwsMasterBean(1, context.getString(R.string.tws_text_paired_devices)))

            //已经配对的主设备链表
            pairedMasterList?.forEach {
                // Paired rows are built like connected rows, except that they pass false as the
                // last argument where connected rows pass true.
                tempList.add(
                    TwsMasterBean(
                        2, it.name, it.dress,
                        it.dress == mTwsAudioManagerViewModel?.mLocalAddress, it.type, false
                    )
                )
            }
        }

        //获取mMasterAdapter.mMasterList对应的可变容器
        val actList: MutableList<TwsMasterBean>? = mMasterAdapter?.mMasterList

        // The adapter is null only if onViewCreated returned early, so there is nothing to update.
        if (null == actList) {
            return
        }

        //如果最终结果和已经存在的actList是完全一样的，则不需要刷新UI
        if (actList == tempList) {
            // List equality compares rows one by one with equals, so a refresh happens only when
            // the count or some row differs.
            CoroutineScopeFactory.i(
                null, mMasterAdapter?.TAG + " setMasterList masterList not change"
            )
            return
        }

        CoroutineScopeFactory.i(null, mMasterAdapter?.TAG + " setMasterList masterList change")
        //先移除，再添加
        val size = actList.size
        // The old rows are cleared and their removal notified before the new rows are inserted,
        // keeping the adapter's counts consistent. For example, 4 old and 7 new items notify
        // removal of 4 items from 0, then insertion of 7 items from 0.
        actList.clear()
        mMasterAdapter?.notifyItemRangeRemoved(0, size)

        //添加成新的链表
        actList.addAll(tempList)
        mMasterAdapter?.notifyItemRangeInserted(0, actList.size)
    }
}
