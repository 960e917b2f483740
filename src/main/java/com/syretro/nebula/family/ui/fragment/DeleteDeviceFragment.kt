/*
 * Shows the current family's devices in a selectable grid and unbinds the chosen ones after a
 * confirmation dialog. Device lists come from FamilyManager's live list. They are adjusted and
 * sorted, then posted to the injected FamilyViewModel that the layout binds to. Selection state
 * lives on each bean and in the view model's count and select-all fields. DeleteClickProxy handles
 * back, the header select-all box and the delete flow, which calls the remote unbind, tears down
 * each paired device locally, requests the list again and returns to FamilyMainFragment. Selected
 * ids and whether the dialog was open survive recreation through the saved state bundle.
 */
package com.syretro.nebula.family.ui.fragment

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.content.res.Configuration.ORIENTATION_PORTRAIT
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.syretro.nebula.R
import com.syretro.nebula.device.SensorHelper
import com.syretro.nebula.device.base.PairedDevice
import com.syretro.nebula.family.bean.FamilyDeviceBean
import com.syretro.nebula.family.databinding.FragmentDeleteDeviceBinding
import com.syretro.nebula.family.manager.FamilyManager
import com.syretro.nebula.family.repository.FamilyDeviceRepository
import com.syretro.nebula.family.repository.FamilyRepository
import com.syretro.nebula.family.ui.adapter.FamilyManageAdapter
import com.syretro.nebula.family.ui.viewmodel.FamilyViewModel
import com.syretro.nebula.family.utils.FamilyUserHelper
import com.syretro.nebula.family.utils.LogUtil
import com.syretro.nebula.librarybase.app.CommonApplication
import com.syretro.nebula.librarybase.base.ClickProxy
import com.syretro.nebula.librarybase.base.fragment.DataBindingConfig
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerIotCardSpi
import com.syretro.nebula.librarybase.interfaces.lebotv.ILeboTvSpi
import com.syretro.nebula.librarybase.interfaces.tws.ITwsDeviceSpi
import com.syretro.nebula.librarybase.interfaces.user.IUserInfoSpi
import com.syretro.nebula.librarybase.utils.ClickUtil
import com.syretro.nebula.librarybase.utils.FragmentUtil
import com.syretro.nebula.librarybase.utils.PhoneUtils
import com.syretro.nebula.librarybase.utils.ToastUtil
import com.syretro.nebula.librarybase.utils.WifiUtils
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import com.syretro.nebula.librarybase.utils.sybeNexShow
import com.syretro.nebula.librarybase.widget.GridSpacingItemDecoration
import com.transsion.widgetslib.dialog.PromptDialog
import com.transsion.widgetslib.view.OSCheckBox
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject

/**
 * The fragment registers itself as the sensor listener in onResume and removes itself in onPause,
 * so onSensorChanged only runs while the fragment is resumed.
 */
class DeleteDeviceFragment : BaseFamilyFragment(), SensorEventListener {

    /**
     * Holds the paired devices gathered during a successful unbind so they can be handed to
     * unregisterIotCard as one batch; it is cleared at the start of each such run.
     */
    private val mPairedDevices = ArrayList<PairedDevice?>()

    private val mFamilyViewModel by inject<FamilyViewModel>()
    /**
     * Handed to the layout as a binding parameter; onViewCreated reaches it back through
     * mBinding.clickProxy to reopen the dialog.
     */
    var mDeleteClickProxy: DeleteClickProxy? = null

    private var mBinding: FragmentDeleteDeviceBinding? = null
    private var mSensorHelper: SensorHelper? = null

    /**
     * True from the moment the delete dialog is shown until either button is handled; it is saved
     * in onSaveInstanceState so a recreated fragment reopens the dialog.
     */
    private var isDialogShow = false
    /**
     * Device ids restored from the saved bundle; when non-empty they take the place of the initial
     * selection from the arguments.
     */
    private var mSelectedIds: LongArray? = null
    /**
     * Kept so onDestroyView can dismiss it; onViewCreated only reopens the dialog while this is
     * still null.
     */
    private var mDeviceDeleteDialog: PromptDialog? = null

    override fun initViewModel() {
    }

    /**
     * Builds the binding with the view model, the click proxy, a grid layout manager, a spacing
     * decoration and the adapter. Large screens get 3 columns and other screens 2, and on large
     * screens the spacing also depends on orientation. onConfigurationChanged and onSensorChanged
     * apply the same column and spacing pairs later. A new proxy is made on every call and
     * replaces the field.
     */
    override fun getDataBindingConfig(): DataBindingConfig {
        mDeleteClickProxy = DeleteClickProxy()
        // binding variable ids of the layout
        val dataBindingConfig =
            DataBindingConfig(
                R.layout.fragment_delete_device,
                93,
                mFamilyViewModel
            )
            .addBindingParam(14, mDeleteClickProxy)
        //设置双屏样式
        if (PhoneUtils.isLargeScreen(requireContext())) {
            dataBindingConfig
                .addBindingParam(
                    41,
                    GridLayoutManager(requireContext(), 3)
                )
            if (resources.configuration.orientation == ORIENTATION_PORTRAIT) {
                dataBindingConfig.addBindingParam(
                    40,
                    GridSpacingItemDecoration(3, 25, false)
                )
            } else {
                dataBindingConfig.addBindingParam(
                    40,
                    GridSpacingItemDecoration(3, 51, false)
                )
            }
        } else {
            dataBindingConfig
                .addBindingParam(
                    41,
                    GridLayoutManager(requireContext(), 2)
                )
            dataBindingConfig.addBindingParam(
                40,
                GridSpacingItemDecoration(2, 36, false)
            )
        }
        // The item click and the checkbox listener both toggle one bean in the view model by
        // passing the opposite of its current isSelected. The checkbox path reads the bean from
        // the button's tag, so the adapter must tag each box with its FamilyDeviceBean or the cast
        // fails.
        return dataBindingConfig.addBindingParam(
            2,
            FamilyManageAdapter(
                requireContext(),
                { bean ->
                    mFamilyViewModel.changeFamilyDeviceState(bean.did, !bean.isSelected)
                },
                CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
                    val selectedDid = buttonView?.tag as FamilyDeviceBean
                    LogUtil.d("DeleteDeviceFragment buttonView selectedDid=${selectedDid.did}")
                    mFamilyViewModel.changeFamilyDeviceState(
                        selectedDid.did,
                        !selectedDid.isSelected
                    )
                }
            )
        )
    }

    /**
     * Saved state is restored first so the list observer below can apply the saved selection when
     * the first list arrives.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState != null) {
            this.isDialogShow = savedInstanceState.getBoolean("is_dialog_show")
            mSelectedIds = savedInstanceState.getLongArray("selected_ids")
            LogUtil.d("DeleteDeviceFragment mSelectedIds=$mSelectedIds")
        }

        // Device to preselect when there is no saved selection; a missing argument becomes an
        // empty string.
        val selectedDid = arguments?.getString("family_device_id")

        val mFamilyDeviceList = FamilyManager.mFamilyDeviceList
        // Runs on each list update while the view exists. Room names are converted in place on the
        // beans before they are sorted and posted.
        mFamilyDeviceList.observe(viewLifecycleOwner) {
            LogUtil.d("DeleteDeviceFragment mDeviceList=$it")
            it?.forEach { device ->
                device.deviceRoom = FamilyUserHelper.convertRoomName(device.deviceRoom)
            }
            // Devices are ordered by kind before posting: the bean keeps no category name, and pid
            // names the product, so devices of one kind stay together. Lists of zero or one item
            // are left as they are.
            if (it != null && it.size > 1) {
                it.sortWith(compareBy { i -> i.pid })
            }
            mFamilyViewModel.mDeviceList.postValue(it)

            // Selection is applied only once a user id is available; with none, nothing is marked.
            // A saved selection marks each bean whose applianceId is in the array, sets select-all
            // when no bean is left unselected, and sets the count to the array size. For example,
            // saved ids 5 and 9 against beans 5, 9 and 12 select two and leave 12 unselected, so
            // select-all is false and the count is 2. Without saved ids, the argument's id is
            // passed with true. Since mSelectedIds is never cleared, each later list update
            // reapplies the saved selection.
            lifecycleScope.launch {
                FamilyManager.getUserId()?.let {
                    if (mSelectedIds != null && mSelectedIds?.isNotEmpty() == true) {
                        LogUtil.d("DeleteDeviceFragment mSelectedIds=$mSelectedIds")
                        mFamilyViewModel.mDeviceList.value?.forEach { bean ->
                            bean.isSelected = mSelectedIds?.contains(bean.applianceId) == true
                        }
                        mFamilyViewModel.mDeviceList.postValue(mFamilyViewModel.mDeviceList.value)
                        mFamilyViewModel.mSelectedAll.set(
                            mFamilyViewModel.mDeviceList.value?.filter { bean -> !bean.isSelected }
                                .isNullOrEmpty()
                        )
                        mFamilyViewModel.mSelectItemCount.set(mSelectedIds?.size ?: 0)
                    } else {
                        LogUtil.d("DeleteDeviceFragment selectedDid=${selectedDid}")
                        mFamilyViewModel.changeFamilyDeviceState(selectedDid ?: "", true)
                    }
                }
            }
        }
        // Separately from the observer, fetches the current family's remote detail on the IO
        // dispatcher, but only when both a user id and a current family exist.
        lifecycleScope.launch {
            FamilyManager.getUserId()?.let {
                withContext(Dispatchers.IO) {
                    FamilyManager.getCurrentFamily()?.let {
                        FamilyRepository.getRemoteFamilyDetail(it)
                    }
                }
            }
        }

        // Created here but only registered with a sensor in onResume.
        mSensorHelper = SensorHelper()
        getBinding()?.let {
            // The cast relies on getBinding returning this layout's binding. The item animator is
            // set to null, and the header's first right-hand child is cast to OSCheckBox to give
            // it the checked colour.
            mBinding = it as FragmentDeleteDeviceBinding
            it.rvDevices.itemAnimator = null
            it.liquidBar.setMaskVisibility(View.GONE)
            // 设置右侧复选框
            it.liquidBar.setRightCheckBox()
            (it.liquidBar.getRightIconChildAt(0) as OSCheckBox).setCheckedFillColor(
                ContextCompat.getColor(
                    it.liquidBar.context,
                    R.color.color_359FFF
                )
            )
            // Header icons route to the proxy: the left one goes back and the right one toggles
            // select-all.
            it.liquidBar.setOnLeftIconClickListener {
                mDeleteClickProxy?.onNavigationClick()
            }
            it.liquidBar.setOnRightIconClickListener {
                mDeleteClickProxy?.headViewRightClick()
            }
        }

        // Reopens the delete dialog after recreation if it was open at save time. The call goes
        // through the binding's clickProxy, so the layout must hold the proxy. It is skipped when
        // this instance already holds a dialog.
        if (isDialogShow && mDeviceDeleteDialog == null) {
            mBinding?.clickProxy?.deleteSelectedDevices()
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        LogUtil.i("onAccuracyChanged ")
        //这里无需关注sensor回调的准确度值
    }

    /**
     * Always swaps in FamilyMainFragment in fl_container and returns true so the press is
     * consumed; the navigation click and a successful unbind both end here.
     */
    override fun onBackPressed(): Boolean {
        FragmentUtil.replaceFragment(this, FamilyMainFragment(), R.id.fl_container)
        return true
    }

    /**
     * Only large screens are changed. The first decoration is removed and the spacing for the new
     * orientation is added, so exactly one decoration stays. The layout manager is left as it is.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (PhoneUtils.isLargeScreen(requireContext())) {
            if (mBinding?.rvDevices?.itemDecorationCount != null && mBinding?.rvDevices?.itemDecorationCount!! > 0) {
                mBinding?.rvDevices?.removeItemDecorationAt(0)
            }
            if (newConfig.orientation == ORIENTATION_PORTRAIT) {
                mBinding?.rvDevices?.addItemDecoration(GridSpacingItemDecoration(3, 25, false))
            } else {
                mBinding?.rvDevices?.addItemDecoration(GridSpacingItemDecoration(3, 51, false))
            }
        }
    }

    /**
     * Dismisses any open dialog, then unbinds and nulls the binding, so later sensor or
     * configuration callbacks skip the view through their safe calls.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mDeviceDeleteDialog?.dismiss()
        mBinding?.unbind()
        mBinding = null;
    }

    /**
     * The listener is removed before super so no sensor event reaches a paused fragment.
     */
    override fun onPause() {
        mSensorHelper?.unregisterSensorListener(this)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        mSensorHelper?.registerAngleSensor(requireContext(), this)
    }

    /**
     * Stores whether the dialog was open and the ids the view model reports as selected;
     * onViewCreated reads both keys back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean("is_dialog_show", isDialogShow)
        outState.putLongArray(
            "selected_ids",
            mFamilyViewModel.getSelectedDeviceIds().toLongArray()
        )
        super.onSaveInstanceState(outState)
    }

    /**
     * Rebuilds the grid on every event. When the first value exceeds 30 on a large screen, it sets
     * 3 columns with the orientation's spacing and clears any requested orientation. Otherwise it
     * sets 2 columns with the 36 spacing pair. For example, a reading of 45 on a large screen in
     * landscape gives 3 columns and the 51 pair, while 10 gives 2 columns. A new layout manager is
     * created each time.
     */
    override fun onSensorChanged(event: SensorEvent?) {
        event?.let {
            if (it.values[0] > 30 && PhoneUtils.isLargeScreen(requireContext())) {
                mBinding?.rvDevices?.layoutManager = GridLayoutManager(requireContext(), 3)
                if (mBinding?.rvDevices?.itemDecorationCount != null && mBinding?.rvDevices?.itemDecorationCount!! > 0) {
                    mBinding?.rvDevices?.removeItemDecorationAt(0)
                }
                if (resources.configuration.orientation == ORIENTATION_PORTRAIT) {
                    mBinding?.rvDevices?.addItemDecoration(GridSpacingItemDecoration(3, 25, false))
                } else {
                    mBinding?.rvDevices?.addItemDecoration(GridSpacingItemDecoration(3, 51, false))
                }
                this.activity?.requestedOrientation =
                    ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            } else {
                mBinding?.rvDevices?.layoutManager = GridLayoutManager(requireContext(), 2)
                if (mBinding?.rvDevices?.itemDecorationCount != null && mBinding?.rvDevices?.itemDecorationCount!! > 0) {
                    mBinding?.rvDevices?.removeItemDecorationAt(0)
                }
                mBinding?.rvDevices?.addItemDecoration(GridSpacingItemDecoration(2, 36, false))
            }
        }

    }

    /**
     * Sends one event per currently selected device, carrying its pid, did, the choice, the result
     * and the account id. The user info service is loaded again for each device. With no service
     * or user id, toString turns the account id into the text "null".
     */
    private fun athenaUnBindDevice(choose: String, result: String?) {
        mFamilyViewModel.getSelectedDevices()?.forEach {
            val iUserInfoSpi = ServiceLoaderExt.loadFirstClass(IUserInfoSpi::class.java)
            val userId = iUserInfoSpi?.getUserId()
            val bundle = Bundle()
            bundle.putString("pid", it.pairedDevice?.pid)
            bundle.putString("did", it.pairedDevice?.mDid)
            bundle.putString("choose", choose)
            bundle.putString("result", result)
            bundle.putString("account_id", userId.toString())
            AthenaUtil.sendAthenaData(bundle, "wl_device_homepage_more_unbind")
        }
    }

    /**
     * Ties user actions to the view model; deleteSelectedDevices is also called from onViewCreated
     * to restore the dialog.
     */
    inner class DeleteClickProxy : ClickProxy() {
        override fun onNavigationClick() {
            super.onNavigationClick()
            onBackPressed()
        }

        /**
         * Ignores rapid repeat taps, then shows a confirmation that a tap outside it does not
         * close. Cancel reports a "no" event and clears the dialog flag.
         */
        fun deleteSelectedDevices() {
            if (ClickUtil.isFastClick(tag = "deleteSelectedDevices")) {
                return
            }
            val builder =
                PromptDialog.Builder(requireContext(), 0)
            builder.setMessage(getString(R.string.module_family_unbind_selected_device))
            builder.setCancelOutSide(false)
            builder.setNegativeButton(
                requireContext().getString(R.string.module_family_cancel)
            ) { dialog, _ ->
                athenaUnBindDevice("no", null)
                dialog?.cancel()
                isDialogShow = false
            }

            builder
                .setPositiveButton(
                    requireContext().getString(R.string.module_family_unbind)
                ) { dialog, _ ->
                    dialog?.cancel()
                    // When offline, only a toast is shown and nothing is unbound; the flag is
                    // still cleared below.
                    if (!WifiUtils.checkNetOnLine(CommonApplication.application)) {
                        ToastUtil.showForce(requireContext(), R.string.pls_check_net_connect)
                    } else {
                        // The loading dialog is shown on the main dispatcher and the repository
                        // call starts on the default dispatcher. Its callback launches back onto
                        // the main dispatcher itself.
                        lifecycleScope.launch(Dispatchers.Main) {
                            showLoadingDialog()
                            withContext(Dispatchers.Default) {
                                val twsDeviceSpi = ServiceLoaderExt.loadFirstClass(ITwsDeviceSpi::class.java)
                                FamilyDeviceRepository.unbindFamilyDevice(
                                    FamilyManager.mCurFamilyId,
                                    mFamilyViewModel.getSelectedDeviceIds(),
                                    { isSuccess ->
                                        lifecycleScope.launch(Dispatchers.Main) {
                                            // The callback may arrive after the fragment is
                                            // detached. Returning then avoids requireContext, and
                                            // hideLoadingDialog is skipped as well.
                                            if (!isAdded) {
                                                return@launch
                                            }
                                            hideLoadingDialog()
                                            if (!isSuccess) {
                                                athenaUnBindDevice("no", "fail")
                                                ToastUtil.showForce(
                                                    requireContext(),
                                                    R.string.module_family_operate_error
                                                )
                                                return@launch
                                            }

                                            mPairedDevices.clear()

                                            // Success is reported before the local teardown, while
                                            // the view model still holds the selection the event
                                            // reads.
                                            athenaUnBindDevice("yes", "success")

                                            // On the IO dispatcher, each selected device is
                                            // unbound locally, its guide flag is reset and its TV
                                            // data is cleared by pid. The collected devices are
                                            // then unregistered as a batch and the rows deleted.
                                            // After a 150 ms pause, the family's device list is
                                            // requested again.
                                            withContext(Dispatchers.IO) {
                                                val selectedDevices =
                                                    mFamilyViewModel.getSelectedDevices() ?: return@withContext
                                                selectedDevices.forEach { bean ->
                                                    mPairedDevices.add(bean.pairedDevice)
                                                    bean.pairedDevice?.unbind()
                                                    twsDeviceSpi?.resetUserGideFlag(bean.pairedDevice?.mDid)
                                                    ServiceLoaderExt.loadFirstClass(ILeboTvSpi::class.java)
                                                        ?.clearLeboTvData(
                                                            bean.pid
                                                        )
                                                }
                                                val deviceManagerIotCardSpi =
                                                    ServiceLoaderExt.loadFirstClass(IDeviceManagerIotCardSpi::class.java)
                                                deviceManagerIotCardSpi?.unregisterIotCard(mPairedDevices)
                                                FamilyDeviceRepository.deleteDevices(selectedDevices)
                                                delay(150)
                                                FamilyManager.getFamilyDeviceListById(
                                                    fromToDevice = true,
                                                    familyId = FamilyManager.mCurFamilyId
                                                )
                                            }
                                            mFamilyViewModel.mSelectItemCount.set(0)
                                            onBackPressed()
                                        }

                                    })
                            }
                        }
                    }
                    // Runs as soon as the positive button is handled, before the unbind finishes,
                    // so a recreation during loading does not reopen the dialog.
                    isDialogShow = false
                }
            // The shown dialog is kept for onDestroyView and the restore check, and the flag is
            // set only after it appears.
            mDeviceDeleteDialog = builder.sybeNexShow(
                resources.getColor(
                    R.color.module_family_dialog_cancel,
                    null
                ),
                resources.getColor(
                    R.color.module_family_dialog_positive, null
                )
            )
            isDialogShow = true
        }

        /**
         * Toggles select-all. Every bean takes the opposite of the current mSelectedAll, the count
         * becomes the number selected, and then mSelectedAll flips. With four devices and
         * mSelectedAll false, all four become selected, the count is 4 and the flag turns true. A
         * null flag counts as false.
         */
        override fun headViewRightClick() {
            super.headViewRightClick()
            mFamilyViewModel.mDeviceList.value?.forEach {
                it.isSelected = mFamilyViewModel.mSelectedAll.get() != true
            }
            mFamilyViewModel.mDeviceList.postValue(mFamilyViewModel.mDeviceList.value)
            mFamilyViewModel.mSelectItemCount.set(
                mFamilyViewModel.mDeviceList.value?.count {bean -> bean.isSelected} ?: 0
            )
            mFamilyViewModel.mSelectedAll.set(mFamilyViewModel.mSelectedAll.get() != true)
        }
    }
}
