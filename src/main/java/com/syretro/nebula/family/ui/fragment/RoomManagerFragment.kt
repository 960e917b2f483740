/*
 * Shows the selected family's rooms in one RecyclerView built from a ConcatAdapter of an add-room
 * header, the room rows and a footer that holds the room named "R13", and lets the user open,
 * delete or drag-reorder rooms. Data flows from RoomViewModel.mRoomList, loaded from the database
 * for FamilyManager's selected family, through an observer that sorts it, moves the "R13" room to
 * the footer and refills mRoomBeanList for the row adapter. The shared mEditState picks the mode:
 * drags work only in edit mode, reorder mRoomBeanList and copy it into mSwapRoomBeanList, and
 * headViewRightClick saves that copy through modifyRoomOrder when edit mode ends. Back in edit
 * mode drops the copy instead, while deletions go through a confirm dialog and deleteRoomRemote.
 */
package com.syretro.nebula.family.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.syretro.nebula.R
import com.syretro.nebula.family.bean.RoomBean
import com.syretro.nebula.family.manager.FamilyManager
import com.syretro.nebula.family.ui.adapter.RoomManagerAdapter
import com.syretro.nebula.family.ui.adapter.RoomSelectHeadAdapter
import com.syretro.nebula.family.ui.viewmodel.FamilyMemberViewModel
import com.syretro.nebula.family.ui.viewmodel.RoomViewModel
import com.syretro.nebula.family.utils.LogUtil
import com.syretro.nebula.librarybase.base.ClickProxy
import com.syretro.nebula.librarybase.base.fragment.DataBindingConfig
import com.syretro.nebula.librarybase.utils.ClickUtil
import com.syretro.nebula.librarybase.utils.FragmentUtil
import com.syretro.nebula.librarybase.utils.sybeNexShow
import com.syretro.nebula.librarybase.widget.WrapLinearLayoutManager
import com.transsion.dorrezo.home.ConnectDevicesAdapter
import com.transsion.widgetslib.dialog.PromptDialog
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class RoomManagerFragment : BaseFamilyFragment() {

    /**
     * Koin's sharedViewModel scopes this to the host activity, so the RoomInfoFragment opened from
     * here reads the same mSelectRoom and mEditState.
     */
    val mRoomViewModel by sharedViewModel<RoomViewModel>()
    private val mFamilyMemberViewModel by sharedViewModel<FamilyMemberViewModel>()

    private var mRoomManagerHeadAdapter: RoomSelectHeadAdapter? = null
    private var mRoomManagerAdapter: RoomManagerAdapter? = null
    private var mRoomManagerFootAdapter: ConnectDevicesAdapter? = null
    private var mConcatAdapter: ConcatAdapter? = null
    private var mDeleteRoomDialog: PromptDialog? = null
    /**
     * True from the moment the delete dialog is shown until one of its buttons is tapped; it is
     * saved so the dialog can be shown again after recreation.
     */
    var isDialogShow: Boolean = false

    /**
     * The row adapter keeps this very list, so it is restored before the adapter is built in
     * onViewCreated and is only mutated, never reassigned, after that.
     */
    private var mRoomBeanList: ArrayList<RoomBean> = arrayListOf()
    /**
     * The room waiting for delete confirmation, kept so a recreated fragment can ask about the
     * same room.
     */
    private var mRoomBean: RoomBean? = null
    /**
     * The room order produced by drags; a non-empty list means there is an order that leaving edit
     * mode must send to modifyRoomOrder.
     */
    private val mSwapRoomBeanList = arrayListOf<RoomBean>()
    /**
     * Set by the first onMove and cleared by back in edit mode; it also decides whether a restored
     * list counts as a pending order.
     */
    private var mHasMove: Boolean = false

    /**
     * Binds the layout with RoomViewModel as its main variable, plus the member view model and a
     * RoomManagerClick; the integer ids must match the layout's binding variables.
     */
    override fun getDataBindingConfig(): DataBindingConfig {
        // Data binding variable ids
        val config = DataBindingConfig(
            R.layout.family_fragment_room_manager,
            76,
            mRoomViewModel
        )
        config.addBindingParam(27, mFamilyMemberViewModel)
        config.addBindingParam(14, RoomManagerClick())
        return config
    }

    override fun initViewModel() {
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(SAVE_DIALOG_SHOW, isDialogShow)
        outState.putBoolean(KEY_HAS_MOVE, mHasMove)
        outState.putParcelable(ROOM_BEAN, mRoomBean)
        // mRoomBeanList is stored under the swap key, so on restore the same array becomes the
        // displayed list and, if a drag happened, the pending order too.
        outState.putParcelableArray(KEY_SWAP_ROOM_BEAN_LIST, mRoomBeanList.toTypedArray())
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        savedInstanceState?.let {
            isDialogShow = savedInstanceState.getBoolean(SAVE_DIALOG_SHOW)
            mHasMove = savedInstanceState.getBoolean(KEY_HAS_MOVE)
            mRoomBean = savedInstanceState.getParcelable(ROOM_BEAN)
            // onSaveInstanceState writes this key on every save, so a bundle from this fragment
            // always has it.
            val list = savedInstanceState.getParcelableArray(KEY_SWAP_ROOM_BEAN_LIST)!!
            mRoomBeanList = ArrayList(list.toMutableList() as MutableList<RoomBean>)
            // Only a session that had a drag treats the restored order as unsaved, so ending edit
            // mode afterwards still sends it.
            if (mHasMove) {
                mSwapRoomBeanList.addAll(mRoomBeanList)
            }
        }

        // With no selected family nothing is loaded, and the list stays as restored or empty.
        FamilyManager.getFamilyManagerSelectFamily()?.let {
            val selectFamilyUid = it.familyId
            mRoomViewModel.getRoomListFromDb(selectFamilyUid, viewLifecycleOwner)
        }

        val roomRl = view.findViewById<RecyclerView>(R.id.rv_room_list)
        roomRl.layoutManager = WrapLinearLayoutManager(requireContext())
        mRoomManagerHeadAdapter = RoomSelectHeadAdapter(requireContext(), 1)
        mRoomManagerAdapter = RoomManagerAdapter(requireContext(), mRoomBeanList, 0)
        mRoomManagerFootAdapter = ConnectDevicesAdapter(requireContext(), 3)
        LogUtil.i("mFamilyMemberViewModel.mCurrentUserIsOrdinary.value : ${mFamilyMemberViewModel.mCurrentUserIsOrdinary.value}")
        //普通用户没有添加房间
        if (mFamilyMemberViewModel.mCurrentUserIsOrdinary.value == true) {
            // Ordinary users never get the header, and refreshRoomEditState adds it back only when
            // the flag is false.
            mConcatAdapter = ConcatAdapter(mRoomManagerAdapter, mRoomManagerFootAdapter)
        } else {
            mConcatAdapter =
                ConcatAdapter(mRoomManagerHeadAdapter, mRoomManagerAdapter, mRoomManagerFootAdapter)
        }
        roomRl.adapter = mConcatAdapter

        /**
         * 拖动排序
         */
        mItemTouchHelper.attachToRecyclerView(roomRl)
        // A row's drag icon starts its drag (the callback's flags allow one in edit state only).
        mRoomManagerAdapter?.mDragCallback = { holder: ViewHolder? -> holder?.let { mItemTouchHelper.startDrag(it) } }
        // Row taps navigate only when mEditState is exactly false, so a null state also ignores
        // them; the room goes both to the shared view model and to the new fragment's arguments.
        mRoomManagerAdapter?.mItemCallback = { it: RoomBean? ->
            if (mRoomViewModel.mEditState.value == false) {
                mRoomViewModel.mSelectRoom.postValue(it)
                FragmentUtil.replaceFragment(
                    this,
                    RoomInfoFragment().apply {
                        val bundle = Bundle()
                        bundle.putParcelable(ROOM_BEAN, it)
                        arguments = bundle
                    },
                    R.id.fl_container
                )
            }
        }

        mRoomManagerAdapter?.mLeftDeleteClick = { it: RoomBean? ->
            if (it != null) {
                // Kept in mRoomBean so the dialog for this room can be shown again after
                // recreation.
                mRoomBean = it
                showDeleteRoomDialog(it)
            }
        }

        mRoomManagerHeadAdapter?.mItemCallback = {
            activity?.let { activity ->
                FragmentUtil.replaceFragment(
                    activity,
                    AddRoomFragment.newInstance(2),
                    R.id.fl_container,
                    null,
                    true
                )
            }
        }

        // The footer's room opens the same way as a row, under the same edit-mode check.
        mRoomManagerFootAdapter?.callback = { it: RoomBean? ->
            if (mRoomViewModel.mEditState.value == false) {
                mRoomViewModel.mSelectRoom.postValue(it)
                FragmentUtil.replaceFragment(
                    this,
                    RoomInfoFragment().apply {
                        val bundle = Bundle()
                        bundle.putParcelable(ROOM_BEAN, it)
                        arguments = bundle
                    },
                    R.id.fl_container
                )
            }
        }

        // Runs once the adapters exist, so coming back while the shared mEditState is still true
        // opens straight into edit mode.
        refreshRoomEditState(mRoomViewModel.mEditState.value == true)

        mRoomViewModel.mRoomList.observe(viewLifecycleOwner) { roomList ->
            LogUtil.i("mRoomViewModel.mRoomList : $roomList")
            // Dispatchers.Main dispatches instead of running at once, so the rebuild happens after
            // the current callback returns.
            lifecycleScope.launch(Dispatchers.Main) {
                roomList?.let {
                    // Sorting refills the LiveData's own list in place, so later reads of
                    // mRoomList.value, such as in refreshRoomEditState, see the sorted order.
                    if (roomList.size > 1) {
                        val newList = roomList.sortedWith(
                            RoomBeanComparator(
                                RoomBeanComparator.SORT_POSITION
                            )
                        )
                        roomList.clear()
                        roomList.addAll(newList)
                    }
                    // In edit mode the list is refilled only while empty, because
                    // refreshRoomEditState reposts mRoomList on every toggle and a refill would
                    // wipe the order already dragged into mRoomBeanList.
                    if (mRoomViewModel.mEditState.value == true) {
                        for (roomBean in roomList) {
                            roomBean.editState = true
                        }
                        if (mRoomBeanList.size == 0) {
                            if (roomList.size > 0) {
                                roomList.forEach { roomBean ->
                                    if (roomBean.roomName == "R13") {
                                        mRoomManagerFootAdapter?.let { footAdapter ->
                                            footAdapter.items = null
                                            footAdapter.notifyDataSetChanged()
                                        }
                                    } else {
                                        mRoomBeanList.add(roomBean)
                                    }
                                }
                            }
                        }
                    } else {
                        // Outside edit mode the rows are rebuilt from scratch in mRoomList order,
                        // which also undoes unsaved drags; if several rooms match "R13", the
                        // footer keeps the last one.
                        mRoomBeanList.clear()
                        roomList.forEach { roomBean ->
                            if (roomBean.roomName == "R13") {
                                mRoomManagerFootAdapter?.let { footAdapter ->
                                    footAdapter.items = roomBean
                                    footAdapter.notifyDataSetChanged()
                                }
                            } else {
                                mRoomBeanList.add(roomBean)
                            }
                        }
                    }
                    mRoomManagerHeadAdapter?.let { headAdapter ->
                        headAdapter.mEnableClick = mRoomBeanList.size < 15
                        headAdapter.notifyDataSetChanged()
                    }
                    mRoomManagerAdapter?.notifyDataSetChanged()
                }
            }
        }

        // Reopens the delete dialog after recreation if it was showing when state was saved.
        if (isDialogShow) {
            if (mRoomBean != null && mDeleteRoomDialog == null) {
                showDeleteRoomDialog(mRoomBean!!)
            }
        }
    }

    /**
     * 切换编辑状态
     */
    private fun refreshRoomEditState(isEdit: Boolean) {
        // Flags every room in the view model's list, then reposts that list so the observer
        // rebuilds the rows and the footer. Leaving edit mode does not refill the footer here; the
        // reposted observer does that.
        mRoomViewModel.mRoomList.value?.let { roomBeanList ->
            for (roomBean in roomBeanList) {
                roomBean.editState = isEdit
            }
        }
        mRoomViewModel.mRoomList.postValue(mRoomViewModel.mRoomList.value)

        // ConcatAdapter ignores adding an adapter it already holds and removing one it lacks, so
        // the first call from onViewCreated with edit off leaves the header in place.
        if (mFamilyMemberViewModel.mCurrentUserIsOrdinary.value == false) {
            if (isEdit) {
                mRoomManagerHeadAdapter?.let {
                    mConcatAdapter?.removeAdapter(it)
                }
            } else {
                mRoomManagerHeadAdapter?.let {
                    mConcatAdapter?.addAdapter(0, it)
                }
            }
            if (isEdit) {
                mRoomManagerFootAdapter?.let { footAdapter ->
                    footAdapter.items = null
                    footAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * 拖动排序
     */
    private val mItemTouchHelper = ItemTouchHelper(
        object : ItemTouchHelper.Callback() {
            // Drags are allowed only in edit mode, in four directions for a grid and up or down
            // for a list; swiping is off because the swipe flags are 0.
            override fun getMovementFlags(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder
            ): Int {
                if (mRoomViewModel.mEditState.value == true) {
                    val flag = if (recyclerView.layoutManager is GridLayoutManager) {
                        ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
                    } else {
                        ItemTouchHelper.UP or ItemTouchHelper.DOWN
                    }
                    //设置拖拽方向
                    return makeMovementFlags(flag, 0)
                }
                return 0
            }

            override fun onMove(
                recyclerView: RecyclerView,
                source: ViewHolder,
                target: ViewHolder
            ): Boolean {
                // ConcatAdapter keeps each child adapter's view types apart by default, so this
                // stops a row from being dropped onto the header or footer.
                if (source.itemViewType != target.itemViewType) {
                    return false
                }
                // The first move of a session fills mSwapRoomBeanList; each move below then copies
                // the new order into it, which leaving edit mode saves.
                if (!mHasMove) {
                    if (mSwapRoomBeanList.size == 0) {
                        mSwapRoomBeanList.addAll(mRoomBeanList)
                    }
                }
                mHasMove = true
                // bindingAdapterPosition is the index inside the row adapter, not the concatenated
                // one, so it lines up with mRoomBeanList.
                val fromPosition = source.bindingAdapterPosition
                val toPosition = target.bindingAdapterPosition
                // Adjacent swaps carry the item step by step: moving 0 to 2 in [A,B,C] gives
                // [B,A,C] and then [B,C,A].
                if (fromPosition < toPosition) {
                    for (i in fromPosition until toPosition) {
                        Collections.swap(mRoomBeanList, i, i + 1)
                    }
                } else {
                    // Moving 3 to 1 swaps (3,2) and then (2,1), shifting the rows in between down
                    // by one.
                    for (i in fromPosition downTo toPosition + 1) {
                        Collections.swap(mRoomBeanList, i, i - 1)
                    }
                }
                mSwapRoomBeanList.clear()
                mSwapRoomBeanList.addAll(mRoomBeanList)
                mRoomManagerAdapter?.notifyItemMoved(fromPosition, toPosition)
                return true
            }

            override fun onSwiped(viewHolder: ViewHolder, direction: Int) {

            }

            // Long-press drags are off, so a drag starts only through the row adapter's
            // mDragCallback.
            override fun isLongPressDragEnabled(): Boolean {
                return false
            }
        }
    )

    private fun showDeleteRoomDialog(roomBean: RoomBean) {
        // A rapid repeat returns before any state changes, so isDialogShow stays as it was.
        if (ClickUtil.isFastClick(tag = "showDeleteRoomDialog")) {
            return
        }
        val builder = PromptDialog.Builder(requireContext(), 0)
        val params = builder.P
        params.mTitle = getString(R.string.module_family_delete_room)
        params.mMessage = getString(R.string.module_family_is_delete_room)
        params.mCancelOutSide = false
        builder.setNegativeButton(requireContext().getString(R.string.module_family_cancel)) { dialog, _ ->
            dialog?.cancel()
            isDialogShow = false
        }
        builder.setPositiveButton(
            requireContext().getString(R.string.module_device_manger_delete)
        ) { dialog, _ ->
            //删除房间
            dialog?.cancel()
            // The loading dialog stays up until deleteRoomRemote's callback hides it.
            showLoadingDialog()
            isDialogShow = false
            deleteRoomRemote(roomBean)
        }

        // Kept so onDestroyView can dismiss the dialog when the view goes away.
        mDeleteRoomDialog = builder.sybeNexShow(
            resources.getColor(R.color.module_family_dialog_cancel),
            resources.getColor(R.color.module_family_dialog_positive)
        )
        isDialogShow = true
    }

    /**
     * Switches to the main thread and does nothing once the fragment is no longer added. On
     * success the room is removed from both local lists without a reload; on failure a toast is
     * shown and the lists stay as they were.
     */
    internal fun deleteRoomRemote(roomBean: RoomBean) {
        mRoomViewModel.deleteRoom(roomBean) { result ->
            lifecycleScope.launch(Dispatchers.Main) {
                if (isAdded) {
                    hideLoadingDialog()
                    if (!result) {
                        showShortToast(getString(R.string.module_family_operate_error))
                    } else {
                        LogUtil.i("删除房间成功")
                        mRoomBeanList.remove(roomBean)
                        mRoomManagerAdapter?.notifyDataSetChanged()
                        mSwapRoomBeanList.remove(roomBean)
                        // Once the last room is gone, edit mode ends and the header and footer are
                        // put back.
                        if (mRoomBeanList.isEmpty()) {
                            mRoomViewModel.mEditState.postValue(false)
                            refreshRoomEditState(false)
                        }
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // isDialogShow is left unchanged here, so a state saved while the dialog was open still
        // reopens it.
        mDeleteRoomDialog?.dismiss()
    }

    override fun onBackPressed(): Boolean {
        // A null state counts as not editing.
        val isEdit = mRoomViewModel.mEditState.value ?: false
        LogUtil.i("headViewLeftClick isEdit : $isEdit ")
        if (isEdit) {
            // Discards unsaved drags: the view model's list was never reordered, so the reposted
            // list brings back the saved order.
            mRoomViewModel.mEditState.value = false
            mSwapRoomBeanList.clear()
            mHasMove = false
            refreshRoomEditState(false)
        } else {
            FragmentUtil.replaceFragment(
                this,
                FamilySettingFragment(),
                R.id.fl_container,
                tag = null,
                isAnimationIn = false
            )
        }
        // Back is always consumed: it either leaves edit mode or navigates to
        // FamilySettingFragment.
        return true
    }

    /**
     * UI 事件
     */
    inner class RoomManagerClick : ClickProxy() {
        /**
         * Behaves exactly like back.
         */
        override fun headViewLeftClick() {
            super.headViewLeftClick()
            onBackPressed()
        }

        override fun headViewRightClick() {
            super.headViewRightClick()
            // The state is read before the toggle is posted, so isEdit still tells which mode is
            // being left.
            val isEdit = mRoomViewModel.mEditState.value
            val edit = isEdit != true
            mRoomViewModel.mEditState.postValue(edit)
            //点击了编辑，切换成退出编辑，如果房间先移动了排序顺序，则需要及时保存
            if (isEdit == true) {
                // No drag happened, so there is nothing to save and edit mode simply ends.
                if (mSwapRoomBeanList == null || mSwapRoomBeanList.isEmpty()) {
                    refreshRoomEditState(false)
                } else {
                    showLoadingDialog()
                    // On success the dragged order becomes mRoomList, so the observer rebuilds the
                    // rows in that order. On failure edit mode is switched back on and
                    // mSwapRoomBeanList is kept, so the save can be tried again.
                    mRoomViewModel.modifyRoomOrder(
                        { isOk ->
                            lifecycleScope.launch(Dispatchers.Main) {
                                if (isOk) {
                                    mRoomViewModel.mRoomList.postValue(mSwapRoomBeanList)
                                    refreshRoomEditState(false)
                                } else {
                                    mRoomViewModel.mEditState.value = true
                                    showShortToast(R.string.module_family_operate_error)
                                }
                                hideLoadingDialog()
                            }
                        },
                        mSwapRoomBeanList
                    )
                }
            } else {
                // Entering edit mode takes out the header and empties the footer.
                refreshRoomEditState(true)
            }
        }
    }

    /**
     * Bundle keys, plus ROOM_BEAN, which also keys the room passed to RoomInfoFragment.
     */
    companion object {
        const val SAVE_DIALOG_SHOW = "is_dialog_show"
        const val KEY_HAS_MOVE = "key_has_move"
        const val KEY_SWAP_ROOM_BEAN_LIST = "key_swap_room_bean_list"
        const val ROOM_BEAN = "room_bean"
    }
}
