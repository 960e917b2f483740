/*
 * Lets the user pick a room for a device from the current family's rooms, shown in one
 * RecyclerView as a header adapter followed by the room list. Loading starts in onViewCreated
 * through RoomViewModel, and the mRoomList observer sorts the rooms, marks the selection, rebuilds
 * the local list and appends an extra "R13" entry. Taps change only the local selection; the
 * header's right button publishes it to the shared view model. For intent type 2 that button also
 * moves the device to the room via modifyDeviceRoom before closing.
 */
package com.syretro.nebula.family.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.syretro.nebula.R
import com.syretro.nebula.family.bean.RoomBean
import com.syretro.nebula.family.manager.FamilyManager
import com.syretro.nebula.family.ui.adapter.RoomSelectHeadAdapter
import com.syretro.nebula.family.ui.viewmodel.FamilyMemberViewModel
import com.syretro.nebula.family.ui.viewmodel.RoomViewModel
import com.syretro.nebula.family.utils.LogUtil
import com.syretro.nebula.librarybase.base.ClickProxy
import com.syretro.nebula.librarybase.base.fragment.BaseFragment
import com.syretro.nebula.librarybase.base.fragment.DataBindingConfig
import com.syretro.nebula.librarybase.utils.FragmentUtil
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import com.syretro.nebula.librarybase.widget.WrapLinearLayoutManager
import com.transsion.dorrezo.home.ConnectDevicesAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class DeviceSelectRoomFragment : BaseFragment() {

    /**
     * Koin's sharedViewModel scopes both view models to the host activity, so the selection and
     * device bean posted here reach other screens of that activity.
     */
    private val mRoomViewModel: RoomViewModel by sharedViewModel()
    private val mFamilyMemberViewModel: FamilyMemberViewModel by sharedViewModel()

    /**
     * Pending choice kept apart from the view model's mUserSelectRoomBean, which changes only when
     * the right header button is clicked.
     */
    private var mUserSelectRoomBean: RoomBean? = null

    /**
     * Passed by reference to ConnectDevicesAdapter, so the observer refills it in place rather
     * than replacing it.
     */
    private val mRoomBeanList: ArrayList<RoomBean> = ArrayList()

    private var mDeviceSelectRoomAdapter: ConnectDevicesAdapter? = null

    private var mRoomManagerHeadAdapter: RoomSelectHeadAdapter? = null

    // Opening mode, read from the "intent_type" argument
    private var mIntentType: Int? = 0

    override fun initViewModel() {
    }

    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(
            R.layout.family_device_select_room,
            93,
            mRoomViewModel
        )
            .addBindingParam(14, DeviceSelectRoomClickProxy())
            .addBindingParam(35, mIntentType)
    }

    override fun onBackPressed(): Boolean {
        if (!isAdded) {
            return false
        }
        FragmentUtil.removeFragment(this, this, 0, R.anim.slide_out_right)
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.e("onCreate")
        // getInt yields 0 when the key is absent; the field becomes null only when there is no
        // arguments bundle.
        mIntentType = arguments?.getInt("intent_type")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The saved selection is restored into the local field, so the list observer can
        // re-mark the matching room after recreation.
        outState.putParcelable("user_select_room", mUserSelectRoomBean)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A restored selection takes priority in the observer over the view model's value.
        savedInstanceState?.let {
            mUserSelectRoomBean =
                it.getParcelable("user_select_room")
        }

        LogUtil.d("AddDeviceRoomFragment onViewCreated : " + mRoomViewModel.mUserSelectRoomBean.value)

        val familyId = FamilyManager.getCurrentFamily()?.familyId
        // Without a current family nothing is loaded and the list stays empty.
        familyId?.let {
            mRoomViewModel.getRoomListFromDb(it, viewLifecycleOwner)
        }

        val rvRoomList = view.findViewById<RecyclerView>(R.id.rv_room_list)
        rvRoomList.layoutManager = WrapLinearLayoutManager(requireContext())

        mDeviceSelectRoomAdapter = ConnectDevicesAdapter(requireContext(), mRoomBeanList, 1)
        mRoomManagerHeadAdapter = RoomSelectHeadAdapter(requireContext(), 0)
        rvRoomList.adapter = ConcatAdapter(mRoomManagerHeadAdapter!!, mDeviceSelectRoomAdapter!!)

        // The index is compared with positions in mRoomBeanList, so exactly one item ends up
        // selected: clicking index 2 of four rooms sets items 0, 1 and 3 to false.
        mDeviceSelectRoomAdapter?.itemClickCallback = { item: RoomBean, index: Int ->
            mUserSelectRoomBean = item
            mRoomBeanList.forEachIndexed { index1, roomBean ->
                roomBean.selected = index1 == index
            }
            mDeviceSelectRoomAdapter?.notifyDataSetChanged()
        }

        // The header tap opens AddRoomFragment in fl_container on top of this fragment.
        mRoomManagerHeadAdapter?.mItemCallback = {
            activity?.let {
                AthenaUtil.sendAthenaData(null, "wl_bind_device_success_create_room")
                FragmentUtil.addFragment(
                    activity = it,
                    AddRoomFragment.newInstance(3),
                    R.id.fl_container
                )
            }
        }

        lifecycleScope.launch(Dispatchers.Main) {
            // Every emission rebuilds the whole displayed list, so adapters are always refreshed
            // with notifyDataSetChanged.
            mRoomViewModel.mRoomList.observe(viewLifecycleOwner) {
                if (it.size > 1) {
                    // Sorting changes the view model's list itself, not a copy.
                    it.sortWith(RoomBeanComparator(RoomBeanComparator.SORT_POSITION))
                }
                // Matching is by roomName, so every room sharing the selected name is marked.
                val selectedRoom = mUserSelectRoomBean ?: mRoomViewModel.mUserSelectRoomBean.value
                selectedRoom?.let { selected ->
                    it.forEach { roomBean ->
                        roomBean.selected = roomBean.roomName == selected.roomName
                    }
                }

                mRoomBeanList.clear()
                // Removing "R13" here and adding it back below keeps that entry last: rooms [A,
                // R13, B] become [A, B, R13] unless the intent type is 2.
                mRoomBeanList.addAll(it.filter { room -> room.roomName != "R13" })
                if (mIntentType == null || mIntentType != 2) {
                    val roomBean = RoomBean()
                    roomBean.roomName = "R13"
                    roomBean.familyId = FamilyManager.getCurrentFamily()?.familyId ?: 0L
                    mRoomBeanList.add(roomBean)
                }

                mRoomManagerHeadAdapter?.let { adapter ->
                    adapter.mEnableClick = mRoomBeanList.size < 15
                    adapter.notifyDataSetChanged()
                }

                mDeviceSelectRoomAdapter?.notifyDataSetChanged()
            }
        }
    }

    inner class DeviceSelectRoomClickProxy : ClickProxy() {
        override fun headViewLeftClick() {
            super.headViewLeftClick()
            onBackPressed()
        }

        override fun headViewRightClick() {
            super.headViewRightClick()
            // Publishing happens before the intent-type branch, so types 1 and 3 only pass the
            // choice back and close.
            if (mUserSelectRoomBean != null) {
                mRoomViewModel.mUserSelectRoomBean.postValue(mUserSelectRoomBean)
            }

            if (mIntentType == 3 || mIntentType == 1) {
                onBackPressed()
            } else if (mIntentType == 2) {
                // May be null; it is handed to modifyDeviceRoom unchanged.
                val deviceDid = arguments?.getString("device_did")
                mUserSelectRoomBean?.let {
                    it.roomName?.let { roomName ->
                        showLoadingDialog()
                        mRoomViewModel.modifyDeviceRoom(roomName, deviceDid) { result, familyDeviceBean ->
                            lifecycleScope.launch(Dispatchers.Main) {
                                // The callback can arrive after the fragment is detached; then the
                                // dialog and toast are skipped.
                                if (mActivity != null && isAdded) {
                                    hideLoadingDialog()
                                    if (!result) {
                                        showShortToast(getString(R.string.module_family_operate_error))
                                    } else {
                                        // The updated device bean goes to the shared
                                        // FamilyMemberViewModel before the fragment closes.
                                        mFamilyMemberViewModel.mCurrentFamilyDeviceBean.postValue(familyDeviceBean)
                                        onBackPressed()
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
