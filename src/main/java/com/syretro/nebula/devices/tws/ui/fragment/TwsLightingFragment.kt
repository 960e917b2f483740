/*
 * Shows the lighting controls for a TWS device: an on/off switch, a four-column grid of colors and
 * a list of effects, both read from the remote function bean's lighting mode. onViewCreated builds
 * the two adapters and then observes the connection state and the device info LiveData. Tapping a
 * color or an effect stores it in the fragment-scoped TwsLightingViewModel and sends the full red,
 * green, blue and effect set through TwsDeviceManager.setGameLightMode. Device info updates move
 * the switch and both selections to match what the device reports. mTwsLightViewMode is lateinit
 * and is read by getDataBindingConfig and the click callbacks, so initViewModel must assign it
 * before either runs.
 */
package com.syretro.nebula.devices.tws.ui.fragment

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.syretro.nebula.R
import com.syretro.nebula.devices.tws.bean.TwsInfoBean
import com.syretro.nebula.devices.tws.repository.TwsDeviceManager
import com.syretro.nebula.devices.tws.ui.adapter.TwsLightColorAdapter
import com.syretro.nebula.devices.tws.ui.adapter.TwsLightEffectAdapter
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsLightingViewModel
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsSupportSppViewModel
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsViewModel
import com.syretro.nebula.devices.tws.util.LogUtil
import com.syretro.nebula.librarybase.base.ClickProxy
import com.syretro.nebula.librarybase.base.fragment.BaseFragment
import com.syretro.nebula.librarybase.base.fragment.DataBindingConfig
import com.syretro.nebula.librarybase.utils.FragmentUtil
import com.syretro.nebula.librarybase.widget.WrapLinearLayoutManager
import com.transsion.widgetslistitemlayout.OSListItemView
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

@Route(path = "/ModuleTws/TwsLightingFragment")
class TwsLightingFragment : BaseFragment() {

    private val TAG = "TwsLightingFragment"

    /**
     * Koin shared view model; LazyThreadSafetyMode.NONE means it is only safe to read from one
     * thread, here the main thread.
     */
    private val mTwsViewModel: TwsViewModel by lazy(LazyThreadSafetyMode.NONE) { getSharedViewModel() }

    private val mTwsSupportSppViewModel: TwsSupportSppViewModel by lazy(LazyThreadSafetyMode.NONE) { getSharedViewModel() }

    /**
     * Assigned in initViewModel; holds the MAC address and the currently chosen red, green, blue
     * and effect that each device command is built from.
     */
    private lateinit var mTwsLightViewMode: TwsLightingViewModel

    private lateinit var twsLightColorAdapter: TwsLightColorAdapter

    private lateinit var twsLightEffectAdapter: TwsLightEffectAdapter

    /**
     * Assigned in initView; the info observer reads it, which is why initView runs before
     * initObserver.
     */
    private lateinit var livLighting: OSListItemView

    /**
     * 初始化观察者
     */
    private fun initObserver() {
        // On disconnect the whole lighting flow is left, not just this screen.
        mTwsSupportSppViewModel.mIsConnected.observe(this.viewLifecycleOwner) { isConnected ->
            lifecycleScope.launch(Dispatchers.Main) {
                if (!isConnected) { // 断开连接时，界面都退出至主页面
                    // POP_BACK_STACK_INCLUSIVE pops everything down to and including the entry
                    // named TwsSupportSppMainPageFragment.
                    parentFragmentManager.popBackStackImmediate("TwsSupportSppMainPageFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE)
                }
            }
        }
        mTwsViewModel.mTwsInfoBeanLiveData.observe(this.viewLifecycleOwner) { twsInfoBean: TwsInfoBean? ->
            twsInfoBean?.let {
                // A lightMode above zero counts as on. Setting isChecked fires the switch
                // listener, which compares against the same lightMode, finds them equal and sends
                // nothing.
                if (livLighting.switch?.isChecked != (twsInfoBean.lightMode > 0)) {
                    livLighting.switch?.isChecked = twsInfoBean.lightMode > 0
                }
                setDefaultSelect()
            }
        }
    }

    /**
     * 初始化view
     */
    private fun initView(view: View) {
        view.findViewById<TextView>(R.id.tv_describe).text =
            getString(R.string.tws_lighting_describe, getString(R.string.tws_lighting_title))
        val rvColor = view.findViewById<RecyclerView>(R.id.rv_check_color)
        rvColor.layoutManager = GridLayoutManager(requireContext(), 4)
        // Requires the remote function bean, its lighting mode and its color list to exist when
        // the view is created; any null in this chain throws.
        twsLightColorAdapter = TwsLightColorAdapter(requireContext(), mTwsViewModel.mTwsRemoteFunBean.value!!.lightingMode!!.colorList!!).apply {
            mItemClickCallback = { position ->
                if (position != this.mCheckedItem) {
                    this.notifyItemChanged(this.mCheckedItem)
                    this.notifyItemChanged(position)
                    this.mCheckedItem = position
                    val bean =
                        mTwsViewModel.mTwsRemoteFunBean.value!!.lightingMode!!.colorList!![position]
                    mTwsLightViewMode.apply {
                        LogUtil.i("$TAG 设置炫彩灯的rgb，分别是：${bean.red}，${bean.green}，${bean.blue}，效果是：${colorEffect.value}")
                        colorRed.value = bean.red
                        colorGreen.value = bean.green
                        colorBlue.value = bean.blue
                        // The new color is sent with the effect already stored, 0 if none, and an
                        // empty MAC if none is set.
                        TwsDeviceManager.setGameLightMode(
                            macAddress.value ?: "",
                            bean.red,
                            bean.green,
                            bean.blue,
                            colorEffect.value ?: 0
                        )
                    }
                }
            }
        }
        rvColor.adapter = twsLightColorAdapter
        val rvEffect = view.findViewById<RecyclerView>(R.id.rv_check_effect)
        rvEffect.layoutManager = WrapLinearLayoutManager(requireContext(), )
        // Unlike the color list, a missing effect list is passed on as null here.
        twsLightEffectAdapter = TwsLightEffectAdapter(requireContext(), mTwsViewModel.mTwsRemoteFunBean.value?.lightingMode?.effectList).apply {
            mItemClickCallback = { position ->
                if (position != this.mCheckedItem) {
                    this.notifyItemChanged(this.mCheckedItem)
                    this.notifyItemChanged(position)
                    this.mCheckedItem = position
                    // Falls back to effect 0 when the list is gone.
                    val effect = mTwsViewModel.mTwsRemoteFunBean.value?.lightingMode?.effectList?.get(position) ?: 0
                    mTwsLightViewMode.apply {
                        LogUtil.i("$TAG 设置炫彩灯的效果：$effect，rgb分别是${colorRed.value}，${colorGreen.value}，${colorBlue.value}")
                        colorEffect.value = effect
                        // The red, green and blue come from the view model, filled by a color tap
                        // or by setDefaultSelect, and default to 0.
                        TwsDeviceManager.setGameLightMode(
                            macAddress.value ?: "",
                            colorRed.value ?: 0,
                            colorGreen.value ?: 0,
                            colorBlue.value ?: 0,
                            effect
                        )
                    }
                }
            }
        }
        rvEffect.adapter = twsLightEffectAdapter
        livLighting = view.findViewById(R.id.liv_lighting)
        livLighting.viewTitle?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        // setLightSwitch is called only when the new checked state differs from the
        // device-reported one. For example, lightMode 0 and the user checks the switch gives isEqu
        // false, so it is called; the observer checking it for lightMode 1 gives isEqu true, so it
        // is not.
        livLighting.switch?.setOnCheckedChangeListener { buttonView, isChecked ->
            val isEqu = (mTwsViewModel.mTwsInfoBeanLiveData.value?.lightMode != 0) == isChecked
            if (!isEqu) {
                mTwsLightViewMode.setLightSwitch()
            }
        }
    }

    /**
     * 设置默认选中
     */
    private fun setDefaultSelect() {
        // Missing device info or channels count as 0, so with no info the target is black.
        val rgb = Color.rgb(
            mTwsViewModel.mTwsInfoBeanLiveData.value?.gameLightRed ?: 0,
            mTwsViewModel.mTwsInfoBeanLiveData.value?.gameLightGreen ?: 0,
            mTwsViewModel.mTwsInfoBeanLiveData.value?.gameLightBlue ?: 0
        )
        // Matches on the packed color value. With no match the selection and view model stay
        // unchanged; with several matches each one reassigns, so the last matching index ends up
        // checked.
        mTwsViewModel.mTwsRemoteFunBean.value?.lightingMode?.colorList?.forEachIndexed { index, colorBean ->
            if (rgb == Color.rgb(colorBean.red, colorBean.green, colorBean.blue)) {
                mTwsLightViewMode.apply {
                    colorRed.value = colorBean.red
                    colorGreen.value = colorBean.green
                    colorBlue.value = colorBean.blue
                }
                if (index != twsLightColorAdapter.mCheckedItem) {
                    twsLightColorAdapter.notifyItemChanged(twsLightColorAdapter.mCheckedItem)
                    twsLightColorAdapter.notifyItemChanged(index)
                    twsLightColorAdapter.mCheckedItem = index
                }
            }
        }
        // The effect is matched by equality between gameLightMode and each list value, with the
        // same last-match-wins behavior.
        mTwsViewModel.mTwsRemoteFunBean.value?.lightingMode?.effectList?.forEachIndexed { index, effectBean ->
            if (mTwsViewModel.mTwsInfoBeanLiveData.value?.gameLightMode == effectBean) {
                mTwsLightViewMode.apply {
                    colorEffect.value = effectBean
                }
                if (index != twsLightEffectAdapter.mCheckedItem) {
                    twsLightEffectAdapter.notifyItemChanged(twsLightEffectAdapter.mCheckedItem)
                    twsLightEffectAdapter.notifyItemChanged(index)
                    twsLightEffectAdapter.mCheckedItem = index
                }
            }
        }
    }

    /**
     * 获取数据绑定配置
     */
    override fun getDataBindingConfig(): DataBindingConfig {
        // Pairs each data binding variable id with the object the layout binds to it.
        return DataBindingConfig(R.layout.tws_fragment_lighting, 92, mTwsViewModel)
            .addBindingParam(92, mTwsViewModel)
            .addBindingParam(90, mTwsSupportSppViewModel)
            .addBindingParam(87, mTwsLightViewMode)
            .addBindingParam(14, TwsLightingClickProxy())
    }

    override fun initViewModel() {
        // Scoped to this fragment, so the chosen color and effect live and die with it. The MAC is
        // null when no routed device info is present.
        mTwsLightViewMode = getFragmentScopeViewModel(TwsLightingViewModel::class.java)
        mTwsLightViewMode.macAddress.value = mTwsViewModel.mARouterDeviceInfo?.mac
    }

    /**
     * Returning true tells the caller the back press was handled here.
     */
    override fun onBackPressed(): Boolean {
        FragmentUtil.removeFragment(this,this,true)
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Builds the adapters and livLighting first, because the observers registered next use
        // them.
        initView(view)
        initObserver()
    }

    /**
     * Passed to the layout as a binding parameter in getDataBindingConfig.
     */
    inner class TwsLightingClickProxy : ClickProxy() {
        /** The fragment this proxy belongs to, for the binding's back button. */
        val owner: TwsLightingFragment get() = this@TwsLightingFragment


    }
}
