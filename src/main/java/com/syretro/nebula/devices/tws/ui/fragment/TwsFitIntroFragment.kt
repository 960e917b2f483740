/*
 * Shows an introduction screen for an earbud fit test: four test items in a list, plus an
 * explanation text and a continue button whose margins scale with screen height. Koin's
 * sharedViewModel gives it two view models shared with the host activity, and initViewModel
 * creates a fragment-scoped TwsFitIntroViewModel. All three view models and a click proxy are
 * handed to the layout's data binding. onViewCreated fills the view model's list, builds the
 * adapter from that list, and then starts watching the connection state, which can pop the
 * fragment stack when the link drops.
 */
package com.syretro.nebula.devices.tws.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.syretro.nebula.R
import com.syretro.nebula.devices.tws.bean.TwsFitIntroBean
import com.syretro.nebula.devices.tws.ui.adapter.TwsFitIntroModeAdapter
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsFitIntroViewModel
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsSupportSppViewModel
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsViewModel
import com.syretro.nebula.librarybase.base.ClickProxy
import com.syretro.nebula.librarybase.base.fragment.BaseFragment
import com.syretro.nebula.librarybase.base.fragment.DataBindingConfig
import com.syretro.nebula.librarybase.utils.FragmentUtil
import com.syretro.nebula.librarybase.utils.PhoneUtils
import com.syretro.nebula.librarybase.widget.WrapLinearLayoutManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

@Route(path = "/ModuleTws/FitIntroFragment")
class TwsFitIntroFragment : BaseFragment() {

    private val TAG = "TwsFitIntroFragment"

    private val mTwsViewModel: TwsViewModel by sharedViewModel()
    private val mTwsSupportSppViewModel: TwsSupportSppViewModel by sharedViewModel()
    private var mTwsFitIntroViewModel: TwsFitIntroViewModel? = null
    private var mTvExplain: TextView? = null
    private var btnGo: Button? = null
    private var mRecyclerView: RecyclerView? = null

    /**
     * Gives data-binding expressions a way to reach this fragment instance. getDataBindingConfig
     * creates a new proxy on each call.
     */
    inner class TwsFitIntroClickProxy : ClickProxy() { val fragment: TwsFitIntroFragment get() = this@TwsFitIntroFragment }

    private val debounceTime = 500L // 设置500毫秒内重复值无效

    /**
     * Only ever set to false, so after one disconnect has triggered a pop, later false values fail
     * the change check and no further pop runs from this instance.
     */
    private var lastValue: Boolean? = null // 记录上一个值

    /**
     * Starts at 0, so the first disconnect always passes the 500 ms window.
     */
    private var lastExecutionTime: Long = 0 // 记录上一次执行时间

    private fun initData() {

        // Reacts only to a false value that differs from lastValue and arrives more than
        // debounceTime after the last pop. For example, false at t=1000 ms pops, but a second
        // false at t=1300 ms is ignored. Observing with viewLifecycleOwner ends the observation
        // when the view is destroyed.
        mTwsSupportSppViewModel.mIsConnected.observe(viewLifecycleOwner) { data: Boolean ->

            val currentTimeMillis = System.currentTimeMillis()

            if (!data && data != lastValue) {
                if ((currentTimeMillis - lastExecutionTime) > debounceTime) {
                    lastValue = data
                    lastExecutionTime = currentTimeMillis

                    // The pop runs as a separate main-thread coroutine in the fragment's own
                    // scope, not inside the observer callback.
                    lifecycleScope.launch(Dispatchers.Main) {
                        // Inclusive means the named back-stack entry and everything above it are
                        // removed, not just this fragment.
                        parentFragmentManager.popBackStackImmediate("TwsSupportSppMainPageFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE)
                    }
                }
            }
        }
    }

    /**
     * The view model binding uses whatever mTwsFitIntroViewModel holds at call time, so it is null
     * unless initViewModel has already run.
     */
    override fun getDataBindingConfig(): DataBindingConfig {

        // Data binding variable ids
        return DataBindingConfig(R.layout.tws_fragment_fit_intro, 92, mTwsViewModel)
            .addBindingParam(90, mTwsSupportSppViewModel)
            .addBindingParam(86, mTwsFitIntroViewModel)
            .addBindingParam(14, TwsFitIntroClickProxy())
    }

    override fun initViewModel() {

        mTwsFitIntroViewModel = getFragmentScopeViewModel(TwsFitIntroViewModel::class.java)
    }

    override fun onBackPressed(): Boolean {
        // 移除当前 fragment
        FragmentUtil.removeFragment(this, this, true)

        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val context = requireContext()

        mTvExplain = view.findViewById(R.id.tv_explain)
        btnGo = view.findViewById(R.id.btn_go_on)

        // The cast requires the explanation view to sit directly inside a ConstraintLayout.
        val layoutParamMtvExplain =
            mTvExplain?.layoutParams as ConstraintLayout.LayoutParams

        // setMargins overwrites all four margins, so any left, right or bottom margin from the
        // layout becomes 0. The top margin is 5% of screen height, for example 120 px on a 2400 px
        // screen.
        layoutParamMtvExplain.setMargins(
            0,
            (PhoneUtils.getHeightPixels(context) * 0.05).toInt(),
            0,
            0
        )
        mTvExplain?.layoutParams = layoutParamMtvExplain


        val layoutParamsBtnGo =
            btnGo?.layoutParams as ConstraintLayout.LayoutParams

        // The bottom margin is 4% of screen height, for example 96 px on a 2400 px screen, and the
        // other three margins are reset to 0.
        layoutParamsBtnGo.setMargins(
            0,
            0,
            0,
            (PhoneUtils.getHeightPixels(context) * 0.04).toInt()
        )
        btnGo?.layoutParams = layoutParamsBtnGo

        mRecyclerView = view.findViewById(R.id.rv)
        mRecyclerView?.layoutManager = WrapLinearLayoutManager(context)

        mTwsFitIntroViewModel?.run {

            // Replaces the list on each view creation. Insertion order is display order: comfort,
            // sound, noise reduction, privacy.
            mDataList.value = ArrayList<TwsFitIntroBean?>().apply {

                add(
                    TwsFitIntroBean(
                        R.drawable.tws_icon_small_ear,
                        R.string.tws_text_fit_intro_test_comfort_title,
                        R.string.tws_text_fit_intro_test_comfort_describe
                    )
                )
                add(
                    TwsFitIntroBean(
                        R.drawable.tws_icon_small_note,
                        R.string.tws_text_fit_intro_test_sound_title,
                        R.string.tws_text_fit_intro_test_sound_describe
                    )
                )
                add(
                    TwsFitIntroBean(
                        R.drawable.tws_icon_small_earphone,
                        R.string.tws_text_fit_intro_test_denoise_title,
                        R.string.tws_text_fit_intro_test_denoise_describe
                    )
                )
                add(
                    TwsFitIntroBean(
                        R.drawable.tws_icon_small_lock,
                        R.string.tws_text_fit_intro_test_privacy_title,
                        R.string.tws_text_fit_intro_test_privacy_describe
                    )
                )
            }
        }

        // The adapter gets the list value as it is at this moment. If the fragment view model is
        // null, no adapter is set.
        mRecyclerView?.adapter =
            mTwsFitIntroViewModel?.mDataList?.value?.let {
                TwsFitIntroModeAdapter(context, it)
            }

        initData()
    }
}
