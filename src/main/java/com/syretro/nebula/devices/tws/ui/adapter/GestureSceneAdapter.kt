/*
 * Shows each earbud gesture for one scene as a card and lets the user pick the function that
 * gesture triggers. Binding looks up the gesture's name and then decodes the current function from
 * pairs of left and right values in the device info bean into a label for the right side of the
 * card. A tap either opens the long-press page or shows a single-choice dialog of the gesture's
 * function types. Picking an option sends the new function through TwsGestureConfig, and a
 * listener on TwsDeviceManager moves the dialog's selection when the device reports a change. The
 * connection flag and info bean are read at bind and click time, so they only take effect on later
 * binds or taps.
 */
package com.syretro.nebula.devices.tws.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import com.syretro.nebula.R
import com.syretro.nebula.devices.tws.bean.GestureBean
import com.syretro.nebula.devices.tws.bean.TwsInfoBean
import com.syretro.nebula.devices.tws.repository.TwsDeviceManager
import com.syretro.nebula.devices.tws.repository.TwsGestureConfig
import com.syretro.nebula.devices.tws.ui.fragment.TwsGestureSetFragment
import com.syretro.nebula.devices.tws.ui.fragment.TwsLongPressFragment
import com.syretro.nebula.devices.tws.util.LogUtil
import com.syretro.nebula.librarybase.utils.ClickUtil
import com.syretro.nebula.librarybase.utils.FragmentUtil
import com.syretro.nebula.librarybase.utils.sybeNexShow
import com.syretro.nebula.librarybase.widget.ItemView
import com.syretro.nebula.librarybase.widget.WrapLinearLayoutManager
import com.transsion.widgetslib.dialog.PromptDialog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Rows come from dataList; a null list counts as empty. The scene value picks which fields of
 * twsInfoBean are decoded and is passed unchanged to TwsGestureConfig.
 */
class GestureSceneAdapter(
    val fragment: Fragment,
    val deviceAddress: String?,
    val scene: Int,
    val dataList: List<GestureBean>?,
    var twsInfoBean: TwsInfoBean?,
    var isConnected: Boolean
) : RecyclerView.Adapter<GestureSceneAdapter.MyViewHolder>() {

    val TAG = "GestureSceneAdapter"
    /**
     * Holds the last function dialog so a tap while it is showing does not stack a second one.
     */
    var mFunDialog: PromptDialog? = null

    override fun getItemCount(): Int {
        return dataList?.size ?: 0
    }

    /**
     * Binding applies the connection state and the gesture name, then the right-hand label, then
     * the click handling; views are looked up here on every bind because MyViewHolder keeps no
     * references.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val itemData = dataList?.get(position) // 当前位置的数据项
        val itemView = holder.itemView
        val itemRootView = itemView.findViewById<ItemView>(R.id.item_view)
        ItemView.setItemViewBackGround(itemRootView, itemView.context.getDrawable(R.drawable.bg_card_style_white_circle14))
        // Disconnected rows are dimmed and disabled, and the click listener also checks the flag.
        itemRootView.alpha = if (isConnected) 1f else 0.4f // 设置透明度
        itemRootView.isEnabled = isConnected

        // When the gesture type has no entry in mGestureMap, binding stops here: background, alpha
        // and enabled state are set, but no texts and no click listener.
        val gestureNameResId = TwsGestureConfig.mGestureMap[itemData?.gestureType] ?: return
        ItemView.setLeftText(itemRootView, fragment.requireContext().getString(gestureNameResId))
        itemRootView.rightTextLines = 2

        // 获取当前按键设置功能的功能Id
        fun getCurrentFunResId(): Int {
            // Starts as the "nothing" label, so any branch that assigns nothing (triple tap in a
            // call, scene 2, other scenes) returns this label rather than 0.
            var funResId: Int = R.string.module_tws_long_press_nothing
            // Inside the 0/1 branch, scene 0 reads the call fields and scene 1 reads the non-call
            // fields.
            val isInCall = scene == 0 // 是否有通话场景
            val gestureType = itemData?.gestureType
            LogUtil.i("${TAG} onBindViewHolder scene:${scene} , itemData?.gestureType: ${gestureType}")
            val data = twsInfoBean
            when (scene) {
                0, 1 -> {
                    if (isInCall) {
                        when (gestureType) {
                            0 -> { // 长按
                                val left = data?.longPressCallLeftScene
                                val right = data?.longPressCallRightScene
                                // Left and right values are joined as text, so values 10 and 10
                                // give "1010", which selects the answer/hang-up label; a null bean
                                // gives "nullnull" and falls into the else branch.
                                val fun_gesture_left_right = "" + left + right
                                LogUtil.i(TwsGestureConfig.TAG + "# getKeyFunDesResIdBySpp 通话场景 长按 longPressCallLeftScene:${data?.longPressCallLeftScene} longPressCallRightScene:${data?.longPressCallRightScene}")
                                // In the call branches an unmatched key yields 0, which later
                                // leaves the right text unset and logs an error.
                                when (fun_gesture_left_right) {
                                    "00" -> funResId = R.string.module_tws_long_press_nothing
                                    "1010" -> funResId = R.string.module_tws_answer_hang_up
                                    "1111" -> funResId = R.string.module_tws_reject_call
                                    else -> funResId = 0
                                }
                            }

                            // For example, single-tap values 9 and 8 give "98", which selects the
                            // volume up/down label.
                            TwsGestureConfig.REMOTE_GESTURETYPE_SINGLE_CLICK -> { // 单击
                                val left = data?.singleClickCallLeftScene
                                val right = data?.singleClickCallRightScene
                                val fun_gesture_left_right = "" + left + right
                                when (fun_gesture_left_right) {
                                    "00" -> funResId = R.string.module_tws_long_press_nothing
                                    "11" -> funResId = R.string.module_tws_receive_call
                                    "98" -> funResId = R.string.module_tws_up_down_voice
                                    else -> funResId = 0
                                }
                            }

                            TwsGestureConfig.REMOTE_GESTURETYPE_DOUBIE_CLICK -> { // 双击
                                val left = data?.doubleClickCallLeftScene
                                val right = data?.doubleClickCallRightScene
                                val fun_gesture_left_right = "" + left + right
                                when (fun_gesture_left_right) {
                                    "00" -> funResId = R.string.module_tws_long_press_nothing
                                    "1111" -> funResId = R.string.module_tws_reject_call
                                    "1010" -> funResId = R.string.module_tws_answer_hang_up
                                    "98" -> funResId = R.string.module_tws_up_down_voice
                                    else -> funResId = 0
                                }
                            }

                            // This branch assigns nothing, so the default "nothing" label is kept.
                            TwsGestureConfig.REMOTE_GESTURETYPE_TRIPLE_STRIKE -> { // 三击

                            }
                        }
                    } else {
                        // These branches have no else, so an unmatched key keeps the default
                        // "nothing" label instead of 0.
                        when (gestureType) {
                            0 -> { // 长按
                                val left = data?.longPressNULLCallLeftScene
                                val right = data?.longPressNULLCallRightScene
                                val fun_gesture_left_right = "" + left + right
                                when (fun_gesture_left_right) {
                                    "33" -> funResId = R.string.module_tws_start_pause
                                    "66" -> funResId = R.string.module_tws_voice_helper
                                    "54" -> funResId = R.string.module_tws_left_next_right_pre_newline
                                    "45" -> funResId = R.string.module_tws_left_pre_right_next
                                    "1313" -> funResId = R.string.module_tws_game_mode
                                }
                            }

                            TwsGestureConfig.REMOTE_GESTURETYPE_SINGLE_CLICK -> { // 单击
                                val left = data?.singleClickNULLCallLeftScene
                                val right = data?.singleClickNULLCallRightScene
                                val fun_gesture_left_right = "" + left + right
                                LogUtil.i("${TwsGestureConfig.TAG} 非通话场景 单击 tag:${fun_gesture_left_right}")
                                when (fun_gesture_left_right) {
                                    "33" -> funResId = R.string.module_tws_start_pause
                                    "54" -> funResId = R.string.module_tws_left_next_right_pre_newline
                                    "45" -> funResId = R.string.module_tws_left_pre_right_next_newline
                                    "98" -> funResId = R.string.module_tws_up_down_voice
                                }
                            }

                            TwsGestureConfig.REMOTE_GESTURETYPE_DOUBIE_CLICK -> { // 双击
                                val left = data?.doubleClickNULLCallLeftScene
                                val right = data?.doubleClickNULLCallRightScene
                                val fun_gesture_left_right = "" + left + right
                                when (fun_gesture_left_right) {
                                    "33" -> funResId = R.string.module_tws_start_pause
                                    "66" -> funResId = R.string.module_tws_voice_helper
                                    "54" -> funResId = R.string.module_tws_left_next_right_pre_newline
                                    "45" -> funResId = R.string.module_tws_left_pre_right_next_newline
                                    "98" -> funResId = R.string.module_tws_up_down_voice
                                    "1313" -> funResId = R.string.module_tws_game_mode
                                }
                            }

                            // Only this gesture maps "136", for example left 13 and right 6, to
                            // the left-game/right-voice label.
                            TwsGestureConfig.REMOTE_GESTURETYPE_TRIPLE_STRIKE -> { // 三击
                                val left = data?.tripleClickNULLCallLeftScene
                                val right = data?.tripleClickNULLCallRightScene
                                val fun_gesture_left_right = "" + left + right
                                LogUtil.i("${TwsGestureConfig.TAG} 非通话场景 三击 tag:${fun_gesture_left_right}")
                                when (fun_gesture_left_right) {
                                    "33" -> funResId = R.string.module_tws_start_pause
                                    "66" -> funResId = R.string.module_tws_voice_helper
                                    "54" -> funResId = R.string.module_tws_left_next_right_pre_newline
                                    "45" -> funResId = R.string.module_tws_left_pre_right_next_newline
                                    "98" -> funResId = R.string.module_tws_up_down_voice
                                    "136" -> funResId = R.string.module_tws_left_game_right_voice
                                }
                            }
                        }
                    }
                }

                2 -> { }
            }
            // Returns a string resource id, or 0 when a call-scene key is not recognised.
            return funResId
        }

        // 获取当前按钮指令设置
        val currentFunResId = getCurrentFunResId()
        // A row whose function types are exactly [15] takes its label from the noise-selection
        // visibility flag on TwsGestureSetFragment instead of from the decoded id.
        if (currentFunResId != 0) {
            val remoteFunTypeList =  itemData?.functionTypeList
            if (remoteFunTypeList != null && remoteFunTypeList.size == 1 && remoteFunTypeList[0] == 15) {
                if (fragment is TwsGestureSetFragment) {
                    ItemView.setRightText(itemRootView, 
                        if ((fragment.mTwsSupportSppViewModel.mNoiseSelectModeVisible.get() == true)) {
                            fragment.requireContext().getString(R.string.module_tws_noise_control)
                        } else {
                            fragment.requireContext().getString(R.string.module_tws_long_press_nothing)
                        }
                    )
                } else {
                    // With another host fragment, the row logs an error and its right text is left
                    // unset.
                    LogUtil.e("${TAG} onBindViewHolder rightText error: fragment is not TwsGestureSetFragment")
                    fragment.requireContext().getString(R.string.module_tws_long_press_nothing)
                }
            } else {
                ItemView.setRightText(itemRootView, fragment.requireContext().getString(currentFunResId))
            }
        } else {
            // Because of the 0 id the right text is not written, so this row keeps whatever text
            // its view already had.
            LogUtil.e("${TAG} onBindViewHolder rightText error: currentFunResId = 0")
        }

        // The listener captures itemData, position and gestureNameResId from this bind.
        itemView.setOnClickListener {
            if (!isConnected) return@setOnClickListener

            val remoteFunTypeList =  itemData?.functionTypeList
            if (remoteFunTypeList != null && remoteFunTypeList.size == 1 && remoteFunTypeList[0] == 15) {
                // A debounce of 1500 ms under its own "longPress" key guards against opening the
                // page twice.
                if (ClickUtil.isFastClick(1500, "longPress")) return@setOnClickListener
                val fragment = TwsLongPressFragment.newInstance(true)
                // Adds the long-press page into fl_container_tws, using the adapter's host
                // fragment.
                FragmentUtil.addFragment(
                    this@GestureSceneAdapter.fragment,
                    fragment,
                    R.id.fl_container_tws,
                    null,
                    true
                )
            } else {
                // Other rows use a 700 ms debounce before the dialog is built.
                if (ClickUtil.isFastClick(700)) return@setOnClickListener
                val twsDevicePid = twsInfoBean?.twsDevicePid
                val gestureType = itemData?.gestureType
                val fragment = fragment
                val title = fragment.requireContext().getString(gestureNameResId)

                // first() takes the first row in dataList with the same gesture type; its function
                // list drives the options and the value that is sent.
                val realItemData = dataList?.filter {  it.gestureType == itemData?.gestureType }?.toMutableList()?.first()
                val view = LayoutInflater.from(fragment.requireContext()).inflate(R.layout.tws_dialog_text_check, null)
                // While a dialog is showing, the tap does nothing more and the view inflated just
                // above is dropped.
                if (mFunDialog == null || !mFunDialog!!.isShowing) {
                    mFunDialog = PromptDialog.Builder(fragment.requireContext(), 0)
                        .setTitle(title)
                        .setView(view)
                        .setCancelable(false)
                        .setCancelOutSide(false)
                        .setNegativeButton(R.string.module_device_manger_cancel, { dialog, which ->
                            dialog.dismiss()
                        })
                        .sybeNexShow(fragment.requireContext().getColor(R.color.module_family_dialog_cancel)) // 弹窗
                    val checkItemView = view.findViewById<RecyclerView>(R.id.rv_text_check)
                    checkItemView.setLayoutManager(WrapLinearLayoutManager(fragment.requireContext()))
                    // 每个功能类型取其功能表中的第一个键
                    val checkFuncList = ArrayList<Int?>()
                    // Each function type shows the first key of its entry in mRemoteGestureFunMap;
                    // a type with no entry adds null.
                    realItemData?.functionTypeList?.forEach { functionType ->
                        checkFuncList.add(TwsGestureConfig.mRemoteGestureFunMap[functionType]?.keys?.toList()?.get(0))
                    }
                    val textCheckAdapter = TextCheckAdapter(fragment.requireContext(), checkFuncList)
                    // The stored function for this scene, gesture and address is turned into a row
                    // index; null ids become 0.
                    val currentFunId = TwsGestureConfig.getCurrentFunBySceneAndKey(scene, gestureType ?: 0, deviceAddress ?: "") ?: 0
                    val currentPst = dataList?.get(position)?.functionTypeList?.indexOf(currentFunId) ?: 0
                    LogUtil.d("获取按键上一次的功能currentFunBySceneAndKey： $currentPst ，gestureType： $gestureType ,scene:$scene")
                    // indexOf gives -1 when the stored function is not in the list, so the
                    // selection falls back to the first option.
                    textCheckAdapter.setSelectedPst(if (currentPst >= 0) currentPst else 0)
                    checkItemView.setAdapter(textCheckAdapter)
                    // The manager holds one listener, so each new dialog replaces the previous
                    // one; the callback's own scene argument is used, not the adapter's.
                    TwsDeviceManager.onButtonFuncChangedListener = object : TwsDeviceManager.IUPButtonFuncCallback {
                        override fun onButtonFuncChanged(scene: Int) {
                            // Runs on the main thread in the fragment's lifecycle scope because it
                            // changes the dialog's adapter.
                            fragment.lifecycleScope.launch(Dispatchers.Main) {
                                val currentFunId = TwsGestureConfig.getCurrentFunBySceneAndKey(scene, gestureType ?: 0, deviceAddress ?: "") ?: 0
                                val currentPst = dataList?.get(position)?.functionTypeList?.indexOf(currentFunId) ?: 0
                                LogUtil.d("获取按键上一次的功能currentFunBySceneAndKey： $currentPst ，gestureType： $gestureType ,scene:$scene")
                                textCheckAdapter.setSelectedPst(if (currentPst >= 0) currentPst else 0)
                            }
                        }

                    }
                    // Selecting an option highlights it right away and sends the new function,
                    // without waiting for the device to confirm.
                    textCheckAdapter.mItemClickCallback = {
                        fragment.lifecycleScope.launch {
                            textCheckAdapter.setSelectedPst(it)
                            // it is the tapped index into realItemData's function list; a missing
                            // entry sends 0.
                            val value =  realItemData?.functionTypeList?.get(it) ?: 0
                            // Each gesture sends a scene code and a command code: single tap 0 and
                            // 1, double tap 2 and 3, triple tap 6 and 7, and any other type,
                            // including long press, 4 and 5.
                            val gestureScene: Int = when (gestureType ?: 0) {
                                TwsGestureConfig.REMOTE_GESTURETYPE_SINGLE_CLICK -> 0 // 单击
                                TwsGestureConfig.REMOTE_GESTURETYPE_DOUBIE_CLICK -> 2 // 双击
                                TwsGestureConfig.REMOTE_GESTURETYPE_TRIPLE_STRIKE -> 6 // 三击
                                else -> 4 // 默认 长按
                            }
                            val command: Int = when (gestureType ?: 0) {
                                TwsGestureConfig.REMOTE_GESTURETYPE_SINGLE_CLICK -> 1 // 单击
                                TwsGestureConfig.REMOTE_GESTURETYPE_DOUBIE_CLICK -> 3 // 双击
                                TwsGestureConfig.REMOTE_GESTURETYPE_TRIPLE_STRIKE -> 7 // 三击
                                else -> 5 // 默认 长按
                            }
                            // A null device pid or address is replaced by an empty string before
                            // the call.
                            TwsGestureConfig.setBtnFunByRemoteFunType(
                                twsDevicePid ?: "",
                                deviceAddress ?: "",
                                scene,
                                value,
                                gestureScene,
                                command,
                                gestureType ?: 0
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Inflates one gesture card; the view is not attached here because the RecyclerView adds it
     * itself.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MyViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.tws_gesture_scene_item, parent, false)
        return MyViewHolder(view)
    }

    /**
     * Holds only the item view; binding looks up child views each time.
     */
    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
