/*
 * Shows two switches for the earbud with the current address: manual game mode, which is sent to
 * the device, and auto game mode, which is only stored on the phone as a JSON map from device
 * address to Boolean. A tap flips a switch, and its listener compares the new checked state with
 * the state held in LiveData. Only when they differ does it call GameModeClickProxy, which checks
 * for fast clicks and the connection, then updates the device or storage and posts the new state.
 * LiveData observers then set the switches again, and that matching state stops the listeners from
 * firing a second time. Analytics bundles are sent when the screen opens and on each toggle.
 */
package com.syretro.nebula.devices.tws.ui.fragment

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import com.google.common.reflect.TypeToken
import com.google.gson.Gson
import com.syretro.nebula.R
import com.syretro.nebula.devices.tws.repository.TwsDeviceManager
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsGameModeViewModel
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsSupportSppViewModel
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsViewModel
import com.syretro.nebula.devices.tws.util.LogUtil
import com.syretro.nebula.devices.tws.util.SysGameUtil
import com.syretro.nebula.librarybase.base.ClickProxy
import com.syretro.nebula.librarybase.base.fragment.BaseFragment
import com.syretro.nebula.librarybase.base.fragment.DataBindingConfig
import com.syretro.nebula.librarybase.utils.ClickUtil
import com.syretro.nebula.librarybase.utils.DataStoreUtil
import com.syretro.nebula.librarybase.utils.DidUtil
import com.syretro.nebula.librarybase.utils.FragmentUtil
import com.syretro.nebula.librarybase.utils.PackageUtil
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import com.syretro.nebula.librarybase.utils.dp2px
import com.transsion.widgetslistitemlayout.OSListItemView
import java.util.TreeMap
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class TwsGameModeFragment : BaseFragment() {
    private val TAG = "TwsGameModeFragmentLog"
    /**
     * Handles the clicks for both switches. It is handed to the layout as binding parameter 14 and
     * is also called from the switch listeners in onViewCreated.
     */
    inner class GameModeClickProxy : ClickProxy() {
        fun getFragment(): TwsGameModeFragment = this@TwsGameModeFragment
        //是否设置自动游戏模式
        fun setAutoGameMode() {
            // By now the switch has already flipped on screen, so a rejected click puts it back to
            // the stored auto state. A null state counts as off.
            if (ClickUtil.isFastClick(tag = "setAutoGameMode")) {
                livAutoGameMode.switch?.isChecked =
                    mTwsGameModeViewModel?.autoGameModeState?.value ?: false
                return
            }

            if (!mTwsSupportSppViewModel.isConnected()) {
                LogUtil.i("耳机处于未连接状态,点击不触发")
                livAutoGameMode.switch?.isChecked =
                    mTwsGameModeViewModel?.autoGameModeState?.value ?: false
                return
            }

            val twsInfoBean = mTwsViewModel.mTwsInfoBeanLiveData.value
            // While manual game mode is on, the auto setting is left unchanged. In that state the
            // observer in onViewCreated also disables the auto item.
            if (twsInfoBean != null && twsInfoBean.gameModeB == 1) {
                LogUtil.i("耳机处于游戏模式,不能设置自动游戏模式")
                return
            }

            val context: Context
            try {
                context = requireContext()
            } catch (e: Exception){
                LogUtil.e(TAG + "# initView requireContext error")
                return
            }
            // Gson returns null for the empty default string. The null check below then starts a
            // new map, so the first device saved creates the stored JSON.
            val data = DataStoreUtil.output(context, "tws_auto_game_mode_flag", "")
            val type = object : TypeToken<TreeMap<String, Boolean>?>() {}.type
            var treeMap: TreeMap<String, Boolean>? = Gson().fromJson(data, type)
            val isAutoGameModeOn =
                mTwsGameModeViewModel?.autoGameModeState?.value ?: false
            if (treeMap == null) {
                treeMap = TreeMap()
            }
            // Only this address is toggled and other devices keep their entries. For example, if
            // the stored state is false, this writes true for the current address, and that is
            // what the screen restores on its next open.
            treeMap[mTwsViewModel.mCurrentDeviceAddress] = !isAutoGameModeOn
            DataStoreUtil.input(context, "tws_auto_game_mode_flag", Gson().toJson(treeMap))
            // postValue delivers later on the main thread. The observer then sets the switch, and
            // the listener sees a matching value and returns.
            mTwsGameModeViewModel?.autoGameModeState?.postValue(!isAutoGameModeOn)

            val macAddress = mTwsViewModel.mCurrentDeviceAddress
            val pid = mTwsViewModel.mCurrentDevicePid
            val currentBean = TwsViewModel.getTwsInfoBean(macAddress)
            // The "game_mode_state_before" field is taken from gameModeA of the cached bean for
            // this address.
            val gameModeBIsOn = currentBean != null && currentBean.gameModeA == 1
            val bundle = Bundle()
            bundle.putString("pid", pid)
            bundle.putString("on_or_off", (!isAutoGameModeOn).toString())
            bundle.putString("game_mode_state_before",if(gameModeBIsOn) "on"else"off")
            bundle.putString(
                "did",
                DidUtil.creatDid(pid ?: "", macAddress)
            )
            AthenaUtil.sendAthenaData(bundle, "wl_earphone_auto_gamemode_swith")
        }

        //是否设置游戏模式
        fun setGameMode() {
            if (ClickUtil.isFastClick(tag = "setGameMode")) {
                // Puts back the flip the tap already made. This needs a non-null switch, because
                // the !! throws otherwise.
                livGameMode.switch?.isChecked = !livGameMode.switch?.isChecked!!
                return
            }

            if (!mTwsSupportSppViewModel.isConnected()) {
                LogUtil.i("耳机处于未连接状态,点击不触发")
                livGameMode.switch?.isChecked = !livGameMode.switch?.isChecked!!
                return
            }

            // The current state comes from the cached bean, not from the switch. A missing bean
            // counts as off, so the request then asks for on.
            val twsInfoBean = TwsViewModel.getTwsInfoBean(mTwsViewModel.mCurrentDeviceAddress)
            val switchON = twsInfoBean != null && twsInfoBean.gameModeB == 1

            //点击时取反
            val wantState = !switchON
            val isSetSuccess = TwsDeviceManager.setGameMode(
                if (wantState) 1 else 0, mTwsViewModel.mCurrentDeviceAddress, true
            )

            // Any result other than true, including null, is treated as failure.
            if (isSetSuccess == true) {
                val twsBeanWithAddress =
                    TwsViewModel.getTwsInfoBean(mTwsViewModel.mCurrentDeviceAddress)
                if (twsBeanWithAddress != null) {
                    // The cached bean is changed in place, then stored and posted. The observer
                    // then checks the switch to match, and the listener makes no second call
                    // because the states agree.
                    twsBeanWithAddress.gameModeB = if (wantState) 1 else 0
                }
                TwsDeviceManager.updateTwsInfoBean(
                    mTwsViewModel.mCurrentDeviceAddress,
                    twsBeanWithAddress
                )
                mTwsViewModel.mTwsInfoBeanLiveData.postValue(twsBeanWithAddress)
            } else {
                // On failure the switch goes back to the device's previous state.
                livGameMode.switch?.isChecked = switchON
            }
            val bundle = Bundle()
            bundle.putString("pid", mTwsViewModel.mCurrentDevicePid)
            bundle.putString("on_or_off", wantState.toString())
            bundle.putString("where_to_switch","app")
            bundle.putString(
                "did",
                DidUtil.creatDid(
                    mTwsViewModel.mCurrentDevicePid ?: "",
                    mTwsViewModel.mCurrentDeviceAddress
                )
            )
            AthenaUtil.sendAthenaData(bundle, "wl_earphone_gamemode_manual_swith")
            LogUtil.i("${TAG}  想要设置游戏模式：${wantState} ,result: $isSetSuccess")
        }
    }

    /**
     * Assigned in onViewCreated. The click proxy and observers read these, so they must not run
     * before that point.
     */
    lateinit var livGameMode: com.transsion.widgetslistitemlayout.OSListItemView
    lateinit var livAutoGameMode: com.transsion.widgetslistitemlayout.OSListItemView


    private var mClickProxy: GameModeClickProxy? = null
    /**
     * Fragment-scoped and assigned in initViewModel. Every use goes through ?., so nothing happens
     * while it is null.
     */
    private var mTwsGameModeViewModel: TwsGameModeViewModel? = null
    /**
     * Koin's sharedViewModel returns the activity-scoped instance, so the address, pid and info
     * bean are the ones other screens for this device use.
     */
    private val mTwsViewModel: TwsViewModel by sharedViewModel()
    private val mTwsSupportSppViewModel: TwsSupportSppViewModel by sharedViewModel()

    override fun getDataBindingConfig(): DataBindingConfig {
        mClickProxy = GameModeClickProxy()
        // data-binding variable ids
        return DataBindingConfig(
            R.layout.tws_fragment_game_mode,
            92,
            mTwsViewModel
        )
            .addBindingParam(31, mTwsGameModeViewModel)
            .addBindingParam(90, mTwsSupportSppViewModel)
            .addBindingParam(14, mClickProxy)
    }

    override fun initViewModel() {
        mTwsGameModeViewModel = getFragmentScopeViewModel(TwsGameModeViewModel::class.java)
    }

    /**
     * Returning true marks the back press as handled after this fragment removes itself.
     */
    override fun onBackPressed(): Boolean {
        FragmentUtil.removeFragment(this, this, true)
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        livGameMode = view.findViewById(R.id.liv_game_mode)
        initItemView(livGameMode, showSubtitle = false)
        livAutoGameMode = view.findViewById(R.id.liv_auto_game_mode)
        initItemView(livAutoGameMode, showSubtitle = true)

        // The item is disabled along with its switch, so while manual game mode is on, auto mode
        // can't be tapped.
        mTwsViewModel.mTwsInfoBeanLiveData.observe(viewLifecycleOwner) { twsInfoBean ->
            //手动打开游戏模式 ，自动游戏模式就不可用
            if (twsInfoBean != null && twsInfoBean.gameModeB == 1) {
                livGameMode.switch?.isChecked = true

                livAutoGameMode.isEnabled = false
                livAutoGameMode.switch?.isEnabled = false
            } else {
                livGameMode.switch?.isChecked = false

                livAutoGameMode.isEnabled = true
                livAutoGameMode.switch?.isEnabled = true
            }

        }

        // The !! throws on a posted null. Every post in this fragment sends a non-null Boolean.
        mTwsGameModeViewModel?.autoGameModeState?.observe(viewLifecycleOwner) { open ->
            livAutoGameMode.switch?.isChecked = open!!
        }

        // A call is made only when the switch disagrees with the device state. For example, with
        // gameModeB 0 and the switch checked, true differs from false, so setGameMode runs. With
        // no bean in LiveData, the listener returns early.
        livGameMode.switch?.setOnCheckedChangeListener { _, isChecked ->
            val twsInfoBeanIsGameMode =
                mTwsViewModel.mTwsInfoBeanLiveData.value != null && (mTwsViewModel.mTwsInfoBeanLiveData.value
                    ?: return@setOnCheckedChangeListener).gameModeB == 1

            if (twsInfoBeanIsGameMode != isChecked) {
                mClickProxy?.setGameMode()
            }
        }

        livAutoGameMode.switch?.setOnCheckedChangeListener { _, isChecked ->
            val autoGameModeState =
                mTwsGameModeViewModel?.autoGameModeState

            // If the view model or its state is missing, the tap still goes to setAutoGameMode.
            if (autoGameModeState != null && autoGameModeState.value == isChecked) {
                return@setOnCheckedChangeListener
            }

            mClickProxy?.setAutoGameMode()
        }

        // This is true only on a Transsion phone whose system supports auto game mode for earbuds.
        mTwsGameModeViewModel?.showAutoGameModeItem?.postValue(
            PackageUtil.isTranssionPhone() && SysGameUtil.isSupportTwsAuto()
        )

        /** 拿到当前设置界面的耳机地址 */
        val currentDeviceAddress = mTwsViewModel.mCurrentDeviceAddress
        if (mTwsGameModeViewModel != null) {
            // The starting state is true only if the stored map has this address with the value
            // true. No data or a missing key gives false.
            val data = DataStoreUtil.output(requireContext(), "tws_auto_game_mode_flag", "")
            val type = object : TypeToken<TreeMap<String, Boolean>>() {}.type
            val treeMap: TreeMap<String, Boolean>? = Gson().fromJson(data, type)
            mTwsGameModeViewModel?.autoGameModeState?.postValue(
                treeMap != null && treeMap.containsKey(currentDeviceAddress) && treeMap[currentDeviceAddress] == true
            )
        }
        /** 上报事件 */
        val pid = mTwsViewModel.mCurrentDevicePid
        // The entry event reports on_or_off from gameModeA, and a missing bean is reported as
        // false.
        val bean = TwsViewModel.getTwsInfoBean(currentDeviceAddress)
        val gameModeIsOpen = bean != null && bean.gameModeA == 1
        val athenaData = Bundle()
        athenaData.putString("pid", pid)
        athenaData.putString("on_or_off",gameModeIsOpen.toString())
        athenaData.putString("did", DidUtil.creatDid(pid ?: "", currentDeviceAddress))
        AthenaUtil.sendAthenaData(athenaData, "wl_earphone_gamemode_enter")
    }

    /**
     * Sets the text size of the title and the right-hand view. Only for items with a subtitle does
     * it also set the subtitle's size, color and end ellipsis.
     */
    private fun initItemView(view: com.transsion.widgetslistitemlayout.OSListItemView, showSubtitle: Boolean) {
        view.viewTitle?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)

        if (showSubtitle) {
            view.viewSubtitle?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            view.viewSubtitle?.setTextColor(requireContext().getColor(R.color.color_66000000))
            view.viewSubtitle?.ellipsize = TextUtils.TruncateAt.END

            // TextView.setLineHeight exists only from API 28 (P), so older versions keep the
            // default line height.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                view.viewSubtitle?.lineHeight = 16.dp2px(view.context)
            }
        }

        view.rightImageView?.setTextColor(
            ContextCompat.getColor(requireContext(), R.color.color_C6C6C6)
        )

        view.rightImageView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
    }


}
