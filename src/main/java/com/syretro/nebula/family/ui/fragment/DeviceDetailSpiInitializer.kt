/*
 * Writes the SPI's answers into DeviceDetailFragment's views and attaches the click handlers for
 * the unbind, rename and firmware rows. It runs after each SPI load on the fragment's lifecycle
 * scope and touches only fields initView has bound, so unbound views are skipped. The handlers
 * capture the SPI and its flags, so later taps use these values.
 */
package com.syretro.nebula.family.ui.fragment

import android.view.View
import com.syretro.nebula.R
import com.syretro.nebula.family.utils.LogUtil
import com.syretro.nebula.librarybase.interfaces.family.IDeviceDetailSpi
import com.syretro.nebula.librarybase.utils.ClickUtil
import kotlinx.coroutines.CoroutineScope

internal class DeviceDetailSpiInitializer(
    private val fragment: DeviceDetailFragment,
    private val pageTitle: String?,
    private val deviceName: String?,
    private val showRoomItem: Boolean,
    private val showMacAddressItem: Boolean?,
    private val deviceMacDisPlay: String?,
    private val deviceDetailSpi: IDeviceDetailSpi,
    private val showFirmwareUpdateItem: Boolean?,
    private val supportFirmwareUpdate: Boolean?,
    private val firmwareUpdateDisplay: String?,
    private val bottomBtnDisplay: String?,
    private val bottomDialogMsg: String?,
    private val isCustomBottomClickFun: Boolean,
    private val customModifyNameClickFun: Boolean?
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        fragment.mIOTHeadView?.binding?.tvTitle?.text = pageTitle
        fragment.mItemViewName?.leftText = fragment.getString(R.string.module_common_device_name)
        fragment.mItemViewName?.rightTextLines = 1
        fragment.mItemViewName?.rightText = deviceName
        LogUtil.i("${fragment.TAG} 当前房间 ： ${fragment.mRoomViewModel.mUserSelectRoomBean.value?.roomName}")
        fragment.mItemViewRoom?.visibility = if (showRoomItem) View.VISIBLE else View.GONE
        fragment.mItemViewMac?.visibility = if (showMacAddressItem == true) View.VISIBLE else View.GONE
        fragment.mItemViewMac?.leftText = deviceMacDisPlay
        // A non-empty custom MAC from the SPI wins over the raw device address, and the SPI is
        // asked twice when it is used.
        fragment.mItemViewMac?.rightText = (
            if (deviceDetailSpi.getCustomMacAddress(fragment.mDeviceAddress).isNullOrEmpty()) {
                fragment.mDeviceAddress
            } else {
                deviceDetailSpi.getCustomMacAddress(fragment.mDeviceAddress)
            }
        )
        // The RID row becomes visible only for a non-null RID; otherwise its visibility stays as
        // the layout set it.
        deviceDetailSpi.getDeviceRid(fragment.mPid, fragment.mDeviceAddress)?.let {
            fragment.mItemViewRid?.visibility = View.VISIBLE
            fragment.mItemViewRid?.rightText = it.toString()
        }
        LogUtil.i("${fragment.TAG} initDeviceDetailSpi showFirmwareUpdateItem:$showFirmwareUpdateItem")
        // Visibility and clickability are separate. The row shows when showFirmwareUpdateItem is
        // true, but it is clickable and shows its arrow only when supportFirmwareUpdate is true,
        // so a visible row can be inert.
        fragment.mFirmwareUpgradeView?.visibility = if (showFirmwareUpdateItem == true) View.VISIBLE else View.GONE

        fragment.mFirmwareUpgradeView?.isClickable = (supportFirmwareUpdate == true)

        fragment.mTvFirmwareLeftText?.text = firmwareUpdateDisplay

        LogUtil.i("${fragment.TAG} initDeviceDetailSpi currentFirmwareVersion:${fragment.mUpgradeViewModel.toString()}.mCurrentVersion")
        // Shows the current version the view model holds, until a remote check replaces it with
        // latestVer.
        fragment.mFirmwareVersionText?.text = fragment.mUpgradeViewModel.mCurrentVersion

        fragment.mIvFirmwareRight?.visibility = if (supportFirmwareUpdate == true) View.VISIBLE else View.GONE

        //保存msg
        fragment.mTopView?.text = bottomBtnDisplay
        fragment.mBottomDialogMsg = bottomDialogMsg

        fragment.mTopView?.setOnClickListener {
            // Unbind taps within 700 ms of the previous one are ignored.
            if (ClickUtil.isFastClick(700)) {
                return@setOnClickListener
            }
            fragment.showUnBindDialog(isCustomBottomClickFun, deviceDetailSpi)
        }

        fragment.mItemViewName?.setOnItemClickListener {
            // Rename and firmware taps use a 1500 ms window, and the rename check has its own tag.
            if (ClickUtil.isFastClick(1500, "deviceDetailModifyName")) {
                return@setOnItemClickListener
            }
            fragment.showModifyDeviceNameDialog(customModifyNameClickFun == true, deviceDetailSpi)
        }

        fragment.mFirmwareUpgradeView?.setOnClickListener {
            if (ClickUtil.isFastClick(1500)) {
                return@setOnClickListener
            }
            // Checked again here even though the row is not clickable without support, and
            // gotoNewFirmwareDetail gets its default of true.
            if (supportFirmwareUpdate == true) {
                fragment.gotoNewFirmwareDetail()
            }
        }
    }
}
