/*
 * Routes the header, body and bottom button callbacks of the shared ClickProxy type to the
 * fragment that owns them, choosing the branch by the classId given at construction. Each override
 * switches on classId, casts baseFragment to the fragment type that id is paired with, and calls
 * that fragment's own back, scan, dialog or request methods. Ids with no branch fall through to
 * the ClickProxy default. The casts are unchecked, so classId and baseFragment must match or the
 * first click throws ClassCastException. Some branches call the super method before acting, while
 * others skip super entirely.
 */
package com.syretro.nebula.family.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.syretro.nebula.R
import com.syretro.nebula.devicemanager.ui.view.fragment.AddRouterDeviceFragment
import com.syretro.nebula.devicemanager.ui.view.fragment.ConnectGuideFragment
import com.syretro.nebula.devicemanager.ui.view.fragment.WifiDeviceGuideFragment
import com.syretro.nebula.devicemanager.ui.view.fragment.WifiDeviceToSettingFragment
import com.syretro.nebula.devicemanager.ui.view.fragment.search.SearchAllDevicesFragment
import com.syretro.nebula.devicemanager.ui.view.fragment.search.SearchFragment
import com.syretro.nebula.devicemanager.ui.view.fragment.search.SearchManualDevicesFragment
import com.syretro.nebula.family.manager.FamilyManager
import com.syretro.nebula.librarybase.app.CommonApplication
import com.syretro.nebula.librarybase.base.ClickProxy
import com.syretro.nebula.librarybase.base.fragment.BaseFragment
import com.syretro.nebula.librarybase.extension.getDeviceSubType
import com.syretro.nebula.librarybase.utils.AppUtils
import com.syretro.nebula.librarybase.utils.ClickUtil
import com.syretro.nebula.librarybase.utils.FragmentUtil
import com.syretro.nebula.librarybase.utils.LogUtil
import com.syretro.nebula.librarybase.utils.PackageUtil
import com.syretro.nebula.librarybase.utils.ToastUtil
import com.syretro.nebula.librarybase.utils.WifiUtils
import kotlinx.coroutines.launch
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import com.syretro.nebula.devicemanager.ui.utils.LogUtil as DeviceLogUtil
import com.syretro.nebula.family.utils.LogUtil as FamilyLogUtil

/**
 * Holds no state beyond the fragment and id given here, so one instance serves one fragment.
 * classId should be one of the INDEX constants below whose branches cast to baseFragment's runtime
 * type.
 */
class HeaderClick(private val baseFragment: BaseFragment, private val classId: Int) : ClickProxy() {

    override fun retry() {
        // Restarts a device scan on the three search screens; every other id uses the ClickProxy
        // default.
        when (classId) {
            INDEX_SEARCH_ALL_DEVICES_VIEW_MODEL -> {
                val searchFragment = baseFragment as SearchAllDevicesFragment
                // The restart is skipped only while isLoading is true; a null value counts as not
                // loading, so a scan can start before any load state is posted.
                if (searchFragment.mSearchViewModel.isLoading.value != true) {
                    // Clearing mUserIgnoreScanType before the new scan lets types the user had
                    // dismissed show up again in the fresh results.
                    searchFragment.mUserIgnoreScanType.clear()
                    AthenaUtil.sendAthenaData(null, "wl_list_refresh_cl")
                    // The fragment's current scan is stopped before the view model starts a new
                    // one, which is passed null where the manual-search branch passes a pid.
                    searchFragment.stopScan(true)
                    searchFragment.mSearchViewModel.startScan(searchFragment.mPermissionHelper, null)
                }
            }
            INDEX_SEARCH_DEVICES_VIEW_MODEL -> {
                AthenaUtil.sendAthenaData(null, "wl_refresh_cl")
                val searchFragment = baseFragment as SearchFragment
                searchFragment.startScan()
            }
            INDEX_SEARCH_MANUAL_DEVICES_VIEW_MODEL -> {
                AthenaUtil.sendAthenaData(null, "wl_refresh_cl")
                val searchFragment = baseFragment as SearchManualDevicesFragment
                // With no current device entity the refresh is still logged but no scan starts,
                // because the scan needs that entity's pid.
                searchFragment.mCurrentDeviceEntityInfo?.let {
                    searchFragment.mSearchViewModel.startScan(searchFragment.mPermissionHelper, it.pid)
                }
            }
            else -> super.retry()
        }
    }

    //==========================Header==========================
    override fun onNavigationClick() {
        // Most ids hand the back arrow to the fragment's own back handling.
        // INDEX_FAMILY_MANAGE_MODIFY instead moves forward to RoomManagerFragment, and
        // INDEX_ADD_NEW_FAMILY opens AddRoomFragment.
        when (classId) {
            INDEX_FAMILY_MANAGE_MODIFY -> {
                super.onNavigationClick()
                val page = baseFragment as FamilySettingFragment
                // Replaces the settings page in fl_container with a new RoomManagerFragment and
                // plays the enter animation.
                FragmentUtil.replaceFragment(
                    page,
                    RoomManagerFragment(),
                    R.id.fl_container,
                    tag = null,
                    isAnimationIn = true
                )
            }
            INDEX_ADD_ROUTER -> {
                val page = baseFragment as AddRouterDeviceFragment
                page.onBackPressed()
            }
            INDEX_CONNECT_GUIDE -> {
                val page = baseFragment as ConnectGuideFragment
                page.backPress()
            }
            INDEX_WIFI_DEVICE_GUIDE -> {
                val page = baseFragment as WifiDeviceGuideFragment
                page.onBackPressed()
            }
            INDEX_WIFI_DEVICE_TO_SETTING -> {
                val page = baseFragment as WifiDeviceToSettingFragment
                page.onBackPressed()
            }
            INDEX_SEARCH_ALL_DEVICES_VIEW_MODEL -> {
                val page = baseFragment as SearchAllDevicesFragment
                page.onBackPressed()
            }
            INDEX_SEARCH_MANUAL_DEVICES_VIEW_MODEL->{
                val page = baseFragment as SearchManualDevicesFragment
                page.manualAddBack()
            }
            INDEX_ADD_NEW_FAMILY -> {
                val page = baseFragment as AddFamilyFragment
                val activity = page.activity
                // The room page opens only when the fragment has an activity and mRoomNumIsOver is
                // exactly false; null or true leaves the click doing nothing.
                if (null != activity && page.mRoomViewModel.mRoomNumIsOver.get() == false) {
                    // Uses add rather than replace, so AddFamilyFragment stays in the container
                    // beneath the new room page.
                    FragmentUtil.addFragment(
                        activity,
                        AddRoomFragment.newInstance(1),
                        R.id.fl_container,
                        null,
                        null
                    )
                }
            }
            INDEX_FAMILY_MANAGE -> {
                super.onNavigationClick()
                val page = baseFragment as FamilyManageFragment
                page.onBackPressed()
            }
            INDEX_FAMILY_MEMBER_INFO -> {
                super.onNavigationClick()
                val page = baseFragment as FamilyMemberInfoFragment
                page.onBackPressed()
            }
            INDEX_FAMILY_INVITE_MEMBER -> {
                val page = baseFragment as InviteFamilyMemberFragment
                page.onBackPressed()
            }
            INDEX_ROOM_INFO->{
                super.onNavigationClick()
                val page = baseFragment as RoomInfoFragment
                page.onBackPressed()
            }
            INDEX_MESSAGE_DETAIL -> {
                super.onNavigationClick()
                val page = baseFragment as MessageDetailFragment
                page.onBackPressed()
            }
            INDEX_SELECT_COUNTRY_CODE -> {
                super.onNavigationClick()
                val page = baseFragment as SelectCountryCodeFragment
                page.onBackPressed()
            }
            else -> super.onNavigationClick()
        }
    }

    override fun click(view: View) {
        // Several screens route different views through this one callback and tell them apart by
        // view.id.
        when (classId) {
            INDEX_FAMILY_MANAGE_MODIFY -> {
                super.click(view)
                // The default-interval debounce drops repeated taps, so a double tap cannot open a
                // second rename dialog.
                if (!ClickUtil.isFastClick()) {
                    val page = baseFragment as FamilySettingFragment
                    page.showModifyFamilyNameDialog()
                }
            }
            INDEX_FAMILY_MEMBER_INFO ->{
                super.click(view)
                val page = baseFragment as FamilyMemberInfoFragment
                // Returns when the fragment is detached, because requireContext and lifecycleScope
                // below need an attached fragment. Taps within 1500 ms of the previous one are
                // ignored.
                if (!page.isAdded) return
                if (ClickUtil.isFastClick(1500)) return
                // Only the bottom button and the two role rows are handled; any other view id does
                // nothing beyond super.
                when(view.id){
                    R.id.btn_bottom->{
                        val value = page.mViewModel.member.value
                        //true 表示已经邀请了 应该是删除
                        if (value != null && !value.toBeGreed){
                            AthenaUtil.sendAthenaData(null, "wl_family_detail_member_delete")
                            page.showDeleteMemberDialog()
                        }else{
                            //取消邀请 此时判断网络连接是否正常
                            if (!WifiUtils.checkNetOnLine(CommonApplication.application)) {
                                ToastUtil.showForce(
                                    page.requireContext(),
                                    R.string.pls_check_net_connect
                                )
                                return
                            }
                            // cancelInvitation runs in the fragment's lifecycleScope, so it is
                            // cancelled if the fragment's lifecycle is destroyed.
                            page.lifecycleScope.launch { page.cancelInvitation() }
                        }
                    }
                    R.id.layout_admin->{
                            // choiceIndex 0 marks the admin row as chosen and 1 marks the member
                            // row.
                            page.mViewModel.choiceIndex.set(0)
                    }
                    R.id.layout_member->{
                        page.mViewModel.choiceIndex.set(1)
                    }
                }
            }
            INDEX_ROOM_INFO->{
                super.click(view)
                val page = baseFragment as RoomInfoFragment
                // Returns unless mCurrentUserIsOrdinary is exactly false, so a null value blocks
                // renaming just as true does.
                if (page.mFamilyMemberViewModel.mCurrentUserIsOrdinary.value != false){
                  return
                }
                //只有管理员才可修改 房间名称
                val roomName = page.mRoomBean?.roomName
                // A missing room bean, a null name or the exact name "R13" all leave the room name
                // unchangeable here.
                if (roomName == null || roomName == "R13")return
                page.showModifyRoomNameDialog()
            }
            INDEX_FAMILY_INVITE_MEMBER->{
                super.click(view)
                val page = baseFragment as InviteFamilyMemberFragment
                //请求访问服务器 判断网络是否正常
                if (!WifiUtils.checkNetOnLine(CommonApplication.application)) {
                    ToastUtil.showForce(page.requireContext(), R.string.pls_check_net_connect)
                    return
                }
                page.inviteFamilyMember()
            }
            else -> super.click(view)
        }
    }

    override fun headViewRightClick() {
        // Handles the save action on the add-family page; other ids use the default.
        when (classId) {
            INDEX_ADD_NEW_FAMILY -> {
                super.headViewRightClick()
                // The default-interval debounce drops a quick second tap, so one save press cannot
                // send two create requests.
                if (ClickUtil.isFastClick()) {
                    LogUtil.i("1s内重复点击不处理")
                    return
                }
                val page = baseFragment as AddFamilyFragment

                val familyName = page.mFamilyViewModel.mFamilyInputName.get()?.trim()
                // A name that is empty or only whitespace makes the save do nothing, with no toast
                // shown.
                if (!familyName.isNullOrEmpty()) {
                    // A null family list counts as zero. At 10 or more families the save is
                    // refused with a toast, so a size of 10 is blocked and a size of 9 goes on.
                    val familySize = FamilyManager.getFamilyList()?.size ?: 0
                    LogUtil.i("当前已有家庭的个数 FamilySize ${familySize}")
                    if (familySize >= 10) {
                        page.showShortToast(R.string.module_family_add_max)
                        return
                    }
                    //创建家庭 附带的房间名称
                    val bundle = Bundle()
                    bundle.putInt("wl_create_family_save_room_num", FamilyManager.getFamilyList()?.size?:0)
                    AthenaUtil.sendAthenaData(bundle, "wl_family_manage_create_family_save")
                    // The loading dialog is shown before the request starts; nothing in this
                    // method hides it again.
                    page.showLoadingDialog()
                    val selectList = arrayListOf<String>()
                    // Collects the trimmed names of the default rooms marked selected. A null
                    // default list sends an empty selection.
                    page.mRoomViewModel.mRoomDefaultList.value?.let { defaultRoomList ->
                        for (item in defaultRoomList) {
                            if (item.selected) {
                                selectList.add(item.roomName.trim())
                            }
                        }
                    }
                    LogUtil.i("创建家庭 附带的房间 selectList： $selectList")
                    // The name is read again from mFamilyInputName and sent as entered, not
                    // trimmed. The page is handed to AddFamilyResultHandler to receive the
                    // outcome.
                    page.mFamilyViewModel.mFamilyInputName.get()?.let {
                        page.mFamilyViewModel.addFamily(it, selectList, AddFamilyResultHandler(
                            page
                        )
                        )
                    }
                }
            }
            else -> super.headViewRightClick()
        }
    }

    override fun headViewLeftClick() {
        when (classId) {
            INDEX_ADD_NEW_FAMILY -> {
                super.headViewLeftClick()
                // Taps within 300 ms of the previous one are dropped, so back cannot fire twice.
                if (ClickUtil.isFastClick(300)) {
                    return
                }
                val page = baseFragment as AddFamilyFragment
                page.onBackPressed()
            }
            INDEX_DEVICE_DETAIL -> {
                super.headViewLeftClick()
                val page = baseFragment as DeviceDetailFragment
                page.onBackPressed()
            }
            INDEX_FIRMWARE_UPGRADE -> {
                super.headViewLeftClick()
                val page = baseFragment as FirmwareUpgradeFragment
                page.onBackPressed()
            }
            else -> super.headViewLeftClick()
        }
    }

    //==========================Body==========================
    override fun onSelectBtnClick(view: View) {
        when (classId) {
            INDEX_MESSAGE_DETAIL ->{
                super.onSelectBtnClick(view)
                // The refuse and agree buttons share this callback and are told apart by view id;
                // any other id does nothing beyond super.
                if (view.id == R.id.btn_refuse){
                    val page = baseFragment as MessageDetailFragment
                    page.refuse()
                }else if (view.id == R.id.btn_agree){
                    val page = baseFragment as MessageDetailFragment
                    page.agree()
                }
            }
            INDEX_ADD_NEW_FAMILY -> {
                super.onSelectBtnClick(view)
                val page = baseFragment as AddFamilyFragment
                // On the add-family page this button clears the typed family name.
                page.mFamilyViewModel.mFamilyInputName.set("")
            }
            else -> super.onSelectBtnClick(view)
        }
    }

    override fun onAddBtnClick() {
        when (classId) {
            INDEX_FAMILY_MANAGE -> {
                super.onAddBtnClick()
                AthenaUtil.sendAthenaData(Bundle(), "wl_family_manage_create_family")
                val familyManageFragment = baseFragment as FamilyManageFragment
                val addFamilyFragment = AddFamilyFragment()
                // Swaps the family list for a new AddFamilyFragment in fl_container and plays the
                // enter animation.
                FragmentUtil.replaceFragment(
                    familyManageFragment,
                    addFamilyFragment,
                    R.id.fl_container,
                    tag = null,
                    isAnimationIn = true
                )
            }
            INDEX_FIRMWARE_UPGRADE -> {
                super.onAddBtnClick()
                // requireContext throws when the fragment is detached; the error is logged and the
                // click is dropped.
                val context = try {
                    (baseFragment as FirmwareUpgradeFragment).requireContext()
                } catch (e: Exception) {
                    FamilyLogUtil.e("requireContext error")
                    return
                }
                if (!WifiUtils.checkNetOnLine(context)) {
                    ToastUtil.show(context, R.string.module_common_net_error)
                } else {
                    val page = baseFragment as FirmwareUpgradeFragment
                    val deviceType = page.mPid?.getDeviceSubType()
                    // While an upgrade is running no new one starts. For device subtype 11 the
                    // existing progress dialog is shown again.
                    if (page.mUpgradeViewModel.upgrading) {
                        if(deviceType == 11){
                            //提示dialog
                            page.mProgressDialog?.show()
                        }
                        FamilyLogUtil.i("${page.TAG} 当前设备正在升级")
                        //正在升级不允许 再次找升级
                        return
                    }
                    // When upgradeState is exactly false, the failed-upgrade choice is recorded as
                    // "yes" and the state is set to true before retrying. A null state is left
                    // unchanged.
                    if(page.mUpgradeViewModel.upgradeState.get() == false){
                        page.athenaUpgradeFailedChoose("yes")
                        page.mUpgradeViewModel.upgradeState.set(true)
                    }
                    page.setBuriedPoint("wl_device_homepage_more_update_start")
                    val appVersionName = AppUtils.getAppVersionName(page.requireContext())
                    //判断APP版本是否支持当前升级的固件版本
                    val currentSupport = PackageUtil.currentSupport(context, page.mUpgradeViewModel.mUpgradeVersionBean?.supportVer?:"")
                    FamilyLogUtil.i("app versionName:${appVersionName}  supportVer:${page.mUpgradeViewModel.mUpgradeVersionBean?.supportVer} currentSupport:$currentSupport")
                     // If the app supports the version, the loading dialog is shown and
                     // upgradeDevice is called with the subtype, which is null when mPid is null.
                     // Otherwise the version-too-low dialog appears.
                     if (currentSupport) {
                        page.showLoadingDialog()
                        page.upgradeDevice(deviceType)
                    } else {
                        page.showVersionLowDialog()
                    }

                }
            }

            else -> super.onAddBtnClick()
        }
    }


    //==========================Bottom==========================
    override fun nextStep() {
        when (classId) {
            INDEX_FAMILY_MEMBER_INFO -> {
                super.nextStep()
                val page = baseFragment as FamilyMemberInfoFragment
                // Uses the same attach check and 1500 ms debounce as the member-info click branch
                // before the role dialog opens.
                if (!page.isAdded) return
                if (ClickUtil.isFastClick(1500)) return
                page.showModifyRoleDialog()
            }
            // This branch only logs. It skips super, so the TV guide's next step does nothing else
            // here.
            INDEX_CONNECT_GUIDE_TV->{//TV连接

                DeviceLogUtil.i("TvConnectGuideProxy  nextStep")
            }
            else -> super.nextStep()
        }
    }

    /**
     * These are the values accepted as classId. Each one selects the branches for one fragment
     * type, so the values must stay distinct to keep the when branches apart.
     */
    companion object {
        const val INDEX_FAMILY_MANAGE_MODIFY = 0
        const val INDEX_ADD_ROUTER = 1
        const val INDEX_CONNECT_GUIDE = 2
        const val INDEX_CONNECT_GUIDE_TV = 3
        const val INDEX_WIFI_DEVICE_GUIDE = 4
        const val INDEX_WIFI_DEVICE_TO_SETTING = 5
        const val INDEX_SEARCH_ALL_DEVICES_VIEW_MODEL = 6
        const val INDEX_SEARCH_DEVICES_VIEW_MODEL = 7
        const val INDEX_SEARCH_MANUAL_DEVICES_VIEW_MODEL = 8
        const val INDEX_ADD_NEW_FAMILY = 9
        const val INDEX_DEVICE_DETAIL = 10
        const val INDEX_FAMILY_MANAGE = 11
        const val INDEX_FAMILY_MEMBER_INFO = 12
        const val INDEX_FIRMWARE_UPGRADE = 13
        const val INDEX_FAMILY_INVITE_MEMBER = 14
        const val INDEX_MESSAGE_DETAIL = 15
        const val INDEX_ROOM_INFO = 16
        const val INDEX_SELECT_COUNTRY_CODE = 17
    }
}
