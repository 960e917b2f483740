// The rest of DeviceDetailFragment (left out of the build): the members of its second copy that
// were written against a base fragment this project does not have (BaseFragment<Binding, VM> with
// layoutId, initData/initView, BaseViewModel's showLoading) and that name classes with no trace here
// (DeviceDetailViewModel, DevicePreUpgradeViewModel, BaseBackClickHelper, RouteConstants), and the
// uncalled firmwareDisplayNewVersion, which needs IDeviceDetailSpi and RouterVersionBean members
// that no implementation has. The class itself, with the SPI initializer, is DeviceDetailFragment.kt.
package com.syretro.nebula.family.ui.fragment

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.syretro.nebula.R
import com.syretro.nebula.family.ui.viewmodel.RoomViewModel
import com.syretro.nebula.family.utils.LogUtil
import com.syretro.nebula.librarybase.interfaces.family.IDeviceDetailSpi
import com.syretro.nebula.librarybase.widget.ItemView
import com.transsion.iot.widget.head.IOTHeadView
import kotlinx.coroutines.launch

/**
 * Shows one device's details. ARouter injects the pid, the address and the from-detail flag, and
 * the room and detail view models are shared with the host activity. initData must run before
 * anything reads mUpgradeViewModel, because it builds that view model from mPid. initView needs
 * pageTitle and deviceDetailSpi already assigned, since it passes them to initDeviceDetailSpi
 * together with the found views' sibling fields. firmwareDisplayNewVersion then picks the firmware
 * text from the SPI's upgrade state and the fetched upgrade bean.
 */
@Route(path = RouteConstants.IOT_FRAGMENT_DEVICE_DETAIL, group = RouteConstants.IOT_FRAGMENT_DEVICE_GROUP)
class DeviceDetailFragment : BaseFragment<DeviceDetailFragmentBinding, BaseViewModel>() {

    companion object

    /**
     * Because requireActivity() is the owner, every fragment in the same activity gets this same
     * RoomViewModel instance, and the first access needs the fragment to be attached.
     */
    val mRoomViewModel by viewModels<RoomViewModel>({ requireActivity() })
    /**
     * This is activity-scoped in the same way, so its state outlives this fragment's view.
     */
    private val mDeviceDetailViewModel by viewModels<DeviceDetailViewModel>({ requireActivity() })

    override val layoutId: Int
        get() = R.layout.module_family_fragment_device_detail


    @Autowired(name = "bundle_key_device_pid")
    @JvmField
    var mPid: String =  ""

    @Autowired(name = "bundle_key_device_address")
    @JvmField
    var mDeviceAddress: String = ""

    /**
     * This must not be null by the time firmwareDisplayNewVersion runs, because that method
     * unwraps it with !!.
     */
    @Autowired(name = "from_detail_activity")
    @JvmField
    var mIsFromDetailActivity: Boolean? = false


    var mIOTHeadView: IOTHeadView? = null

    var mItemViewName: ItemView? = null

    var mItemViewRoom: ItemView? = null

    var mItemViewMac: ItemView? = null

    var mItemViewRid: ItemView? = null

    var mFirmwareUpgradeView: RelativeLayout? = null

    var mFirmwareVersionText: TextView? = null

    var mTvFirmwareLeftText: TextView? = null

    var mIvFirmwareRight: ImageView? = null

    var mBottomDialogMsg: String? = null

    /**
     * initView reads this, so it must be assigned beforehand or it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var pageTitle: String


    private var deviceName: String? = null

    private var showRoomItem: Boolean = false

    private var showMacAddressItem: Boolean? = false

    private var deviceMacDisPlay: String? = null

    /**
     * Like pageTitle, this must be set before initView, and firmwareDisplayNewVersion also calls
     * it.
     */
    private lateinit var deviceDetailSpi: IDeviceDetailSpi

    private var showFirmwareUpdateItem: Boolean? = false

    private var supportFirmwareUpdate: Boolean? = false

    private var firmwareUpdateDisplay: String? = null

    private var bottomBtnDisplay: String? = null

    private var bottomDialogMsg: String? = null

    private var customModifyNameClickFun: Boolean? = false

    private var isCustomBottomClickFun: Boolean = false


    /**
     * initData assigns this, and firmwareDisplayNewVersion reads it, so that method is only valid
     * after initData.
     */
    lateinit var mUpgradeViewModel: DevicePreUpgradeViewModel

    var mTopView: TextView? = null

    override fun initData(savedInstanceState: Bundle?) {
        // The view model is created from mPid, so ARouter injection must already have filled mPid.
        mUpgradeViewModel = DevicePreUpgradeViewModel.createViewModel(mPid)
        LogUtil.i("$TAG initData  mPid:${mPid},mDeviceAddress:${mDeviceAddress},mUpgradeViewModel:$mUpgradeViewModel")
    }

    /**
     * Each view is looked up by id from the binding root, and these fields stay null if an id is
     * not in the layout.
     */
    override fun initView(savedInstanceState: Bundle?) {

        BaseBackClickHelper.setupTwoClickBackToHome(
                this, viewLifecycleOwner.lifecycleScope
        ) { BackAction(this).invoke(it) }
        mTopView = mBinding.root.findViewById(R.id.bind_device_btn_binding)
        mIOTHeadView = mBinding.root.findViewById(R.id.moduleFamilyDeviceDetailHead)

        mItemViewName = mBinding.root.findViewById(R.id.itemViewDeviceDetailDeviceName)

        mItemViewRoom = mBinding.root.findViewById(R.id.devicePreBindingItemRoom)

        mItemViewMac = mBinding.root.findViewById(R.id.deviceDetailItemMac)

        mItemViewRid = mBinding.root.findViewById(R.id.devicePreBindingItemRid)

        mFirmwareUpgradeView = mBinding.root.findViewById(R.id.rlDetailsDeviceBindingVersion)

        mFirmwareVersionText = mBinding.root.findViewById(R.id.tvDeviceDetailsDeviceBindingVersion)

        mIvFirmwareRight = mBinding.root.findViewById(R.id.ivDeviceDetailFirmwareRight)

        // Kotlin passes the fields' current values, so later changes to these fields do not reach
        // the SPI setup unless this is called again.
        initDeviceDetailSpi(
            pageTitle = pageTitle,
            deviceName = deviceName,
            showRoomItem = showRoomItem,
            showMacAddressItem = showMacAddressItem,
            deviceMacDisPlay = deviceMacDisPlay,
            deviceDetailSpi = deviceDetailSpi,
            showFirmwareUpdateItem = showFirmwareUpdateItem,
            supportFirmwareUpdate = supportFirmwareUpdate,
            firmwareUpdateDisplay = firmwareUpdateDisplay,
            bottomBtnDisplay = bottomBtnDisplay,
            bottomDialogMsg = bottomDialogMsg,
            isCustomBottomClickFun = isCustomBottomClickFun,
            customModifyNameClickFun = customModifyNameClickFun
        )
    }

    /**
     * The fragment is the lifecycle owner, and each showLoading event opens the progress dialog,
     * which nothing here dismisses.
     */
    override fun initViewModel() {
        (mViewModel as BaseViewModel).showLoading.observe(this, EventObserver {
            showProgressDialog()
        })
    }



    /**
     * This does nothing unless the flag is true.
     */
    private suspend fun firmwareDisplayNewVersion(){
        LogUtil.i("$TAG firmwareDisplayNewVersion ,versionBean:${mUpgradeViewModel.mUpgradeVersionBean}")
        if (mIsFromDetailActivity!!){
            // While upgrading with upgrade info shown, the text becomes "upgrading" and the method
            // returns early. While upgrading without upgrade info, the text is left as it is, but
            // the bean check below still runs.
            if (deviceDetailSpi.isShowUpgradeInfo() && deviceDetailSpi.isUpgrading()){
                mFirmwareVersionText?.text = getString(R.string.module_common_upgradding)
                return
            }
            if (!deviceDetailSpi.isUpgrading()){
                mFirmwareVersionText?.text = deviceDetailSpi.getDeviceFirmwareVersion()
            }

            // A missing bean means no event is sent.
            if ( mUpgradeViewModel.mUpgradeVersionBean != null){
                val newVersion = mUpgradeViewModel.mUpgradeVersionBean!!
                LogUtil.i("$TAG doSomethingOnAutoUpgradeFinish currentVersion:$newVersion")
                if (!newVersion.forceUpgrade){
                    // Inside this branch forceUpgrade is false, so data is always false, and
                    // onEvent receives the pair (current firmware version, false).
                    val data = newVersion.forceUpgrade && newVersion.manifest == 1L
                    deviceDetailSpi.onEvent(Pair(deviceDetailSpi.getDeviceFirmwareVersion(),data))
                    LogUtil.i("$TAG doSomethingOnAutoUpgradeFinish onEvent:$data")
                }
            }
        }
    }
}
