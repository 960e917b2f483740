/*
 * Drives a watch summary screen for one device, identified by the "mac" string taken from the
 * fragment arguments. onCreate reads the address, and onCreateView inflates the data-bound layout
 * and creates the FormViewModel that the layout binds to. onViewCreated then sets up the
 * pull-to-refresh header, the card click handlers and the heart-rate line chart before calling the
 * view model's init. Data comes back through three LiveData fields (last update time, refresh
 * result and chart data), which are observed with the view lifecycle and removed in onDestroyView.
 * Each onResume asks the view model to start its step task for the same address.
 */
package com.syretro.nebula.devices.modulewatch.view.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.github.mikephil.charting.components.XAxis
import com.scwang.smart.refresh.header.ClassicsHeader
import com.syretro.nebula.R
import com.syretro.nebula.devices.modulewatch.databinding.WatchFragmentFormBinding
import com.syretro.nebula.devices.modulewatch.model.GlobalBean
import com.syretro.nebula.devices.modulewatch.view.activity.WatchRateActivity
import com.syretro.nebula.devices.modulewatch.view.activity.WatchSleepActivity
import com.syretro.nebula.devices.modulewatch.view.activity.WatchStepActivity
import com.syretro.nebula.devices.modulewatch.viewmodel.FormViewModel
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil

import java.util.Calendar
import java.util.Date

class FormFragment : Fragment() {

    /**
     * Nullable because it exists only from onCreateView onward, and every use goes through safe
     * calls.
     */
    private var binding: WatchFragmentFormBinding? = null
    /**
     * Stays empty when the fragment has no arguments or no "mac" key. It is passed unchanged to
     * the view model, the connection check and every screen launched from here.
     */
    private var mac = ""
    /**
     * Assigned only in onCreateView, and only when the host activity's application is available.
     * onViewCreated, onResume and onDestroyView all read it, so reading it before that assignment
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mFormViewModel: FormViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mac = it.getString("mac").orEmpty()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.watch_fragment_form,
            container,
            false
        )
        // Lets LiveData-bound expressions in the layout follow the view's lifecycle rather than
        // the fragment's.
        binding?.lifecycleOwner = viewLifecycleOwner
        activity?.application?.let {
            // The factory receives the Application so an AndroidViewModel can be built. Scoping it
            // to this fragment gives each fragment instance its own view model, which survives
            // configuration changes.
            mFormViewModel =
                ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(it)).get(
                    FormViewModel::class.java
                )
            binding?.setMFormViewModel(mFormViewModel)
        }
        // Asserted non-null, so a failed inflation throws here instead of returning a null view.
        return binding?.root!!
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the three observers registered in onViewCreated.
        mFormViewModel.mLastUpdate.removeObservers(viewLifecycleOwner)
        mFormViewModel.mIsFinishSuccess.removeObservers(viewLifecycleOwner)
        mFormViewModel.mLineData.removeObservers(viewLifecycleOwner)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, after onViewCreated has already called init.
        mFormViewModel.initStepTask(mac)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These are static fields shared by all ClassicsHeader instances, and they are assigned
        // before the header below is constructed.
        ClassicsHeader.REFRESH_HEADER_PULLING = getString(R.string.module_device_watch_header_pull_down)
        ClassicsHeader.REFRESH_HEADER_REFRESHING = getString(R.string.module_device_watch_header_synchronizing)
        ClassicsHeader.REFRESH_HEADER_RELEASE = getString(R.string.module_device_watch_header_release)
        ClassicsHeader.REFRESH_HEADER_FINISH = getString(R.string.module_device_watch_header_header_finish)
        ClassicsHeader.REFRESH_HEADER_FAILED = getString(R.string.module_device_watch_header_header_failed)
        val header = ClassicsHeader(requireContext())
        // Hide the last-update line and use a smaller title
        header.run {
            setEnableLastTime(false)
            setTextSizeTitle(12f)
        }

        // The value is epoch milliseconds, which the header receives as a Date. A null value fails
        // the non-null assertion.
        mFormViewModel.mLastUpdate.observe(viewLifecycleOwner) {
            header.setLastUpdateTime(Date(it!!))
        }

        binding?.srlFormRefresh?.run {
            setRefreshHeader(header)
            // A pull gesture asks the view model to refresh using the application context, which
            // outlives this fragment. The result comes back through mIsFinishSuccess.
            setOnRefreshListener {
                this@FormFragment.context?.applicationContext?.let { ctx ->
                    mFormViewModel.refreshData(ctx, true)
                }
            }
        }
        // Only a connected device triggers a refresh when the view is created. Otherwise nothing
        // refreshes until the user pulls.
        if (GlobalBean.getConnectStatus(mac) == "status_connected") {
            // The afterConnect flag is consumed once. The first view after a connection shows the
            // animated header through autoRefresh, which fires the refresh listener above, and
            // later views refresh without the animation.
            if (GlobalBean.afterConnect) {
                GlobalBean.afterConnect = false
                binding?.srlFormRefresh?.autoRefresh()
            } else {
                context?.applicationContext?.let { ctx ->
                    mFormViewModel.refreshData(ctx, true)
                }
            }
        }

        // Closes the refresh header, passing the view model's success flag so the header shows
        // either the finish text or the failed text set earlier.
        mFormViewModel.mIsFinishSuccess.observe(viewLifecycleOwner) {
            binding?.srlFormRefresh?.finishRefresh(it!!)
        }

        // 睡眠
        binding?.flSleep?.setOnClickListener {
            // Logs a sleep card click, tagged with the global module id, before opening the sleep
            // screen.
            val bundle = Bundle()
            bundle.putString("mod_id", GlobalBean.modId)
            AthenaUtil.sendAthenaData(bundle, "wl_sleep_card_cl")
            val intent = Intent(activity, WatchSleepActivity::class.java)
            intent.putExtra("mac", mac)
            // The screen opens on the date held in mCalendarSleep. MONTH is zero-based, so a March
            // date sends month_show 2, and the rate and step handlers below pass the same way.
            intent.putExtra("year_show", mFormViewModel.mCalendarSleep.get(Calendar.YEAR))
            intent.putExtra("month_show", mFormViewModel.mCalendarSleep.get(Calendar.MONTH))
            intent.putExtra("day_show", mFormViewModel.mCalendarSleep.get(Calendar.DAY_OF_MONTH))
            startActivity(intent)
        }
        // 心率
        binding?.flRate?.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("mod_id", GlobalBean.modId)
            AthenaUtil.sendAthenaData(bundle, "wl_heartrate_card_cl")
            val intent = Intent(activity, WatchRateActivity::class.java)
            intent.putExtra("mac", mac)
            intent.putExtra("year_show", mFormViewModel.mCalendarRate.get(Calendar.YEAR))
            intent.putExtra("month_show", mFormViewModel.mCalendarRate.get(Calendar.MONTH))
            intent.putExtra("day_show", mFormViewModel.mCalendarRate.get(Calendar.DAY_OF_MONTH))
            startActivity(intent)
        }
        // Tapping the chart itself opens the heart-rate screen exactly as the heart-rate card
        // does, with the same tracking event.
        binding?.lcRateForm?.setOnClickListener{
            val bundle = Bundle()
            bundle.putString("mod_id", GlobalBean.modId)
            AthenaUtil.sendAthenaData(bundle, "wl_heartrate_card_cl")
            val intent = Intent(activity, WatchRateActivity::class.java)
            intent.putExtra("mac", mac)
            intent.putExtra("year_show", mFormViewModel.mCalendarRate.get(Calendar.YEAR))
            intent.putExtra("month_show", mFormViewModel.mCalendarRate.get(Calendar.MONTH))
            intent.putExtra("day_show", mFormViewModel.mCalendarRate.get(Calendar.DAY_OF_MONTH))
            startActivity(intent)
        }
        // 运动
        binding?.flStep?.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("mod_id", GlobalBean.modId)
            AthenaUtil.sendAthenaData(bundle, "wl_step_card_cl")
            val intent = Intent(activity, WatchStepActivity::class.java)
            intent.putExtra("mac", mac)
            intent.putExtra("year_show", mFormViewModel.mCalendarStep.get(Calendar.YEAR))
            intent.putExtra("month_show", mFormViewModel.mCalendarStep.get(Calendar.MONTH))
            intent.putExtra("day_show", mFormViewModel.mCalendarStep.get(Calendar.DAY_OF_MONTH))
            startActivity(intent)
        }

        // Axis labels use this rate color. The axis line color is set, but the line itself is not
        // drawn.
        val mAxisColor = requireContext().getColor(R.color.module_watch_rate_F46)
        binding?.lcRateForm?.run {
            // 无描述
            description = null
            // 无缩放
            isScaleEnabled = false
            // 可拖拽
            isDragEnabled = true
            // 无图例
            legend.isEnabled = false
            axisLeft.isEnabled = false
            xAxis.run {
                position = XAxis.XAxisPosition.BOTTOM
                // The x range 0 to 1440 covers the minutes of a day. Forcing exactly two labels
                // puts them at the ends, values 0 and 1440, which the formatter turns into hours 0
                // and 24.
                setLabelCount(2, true)
                axisMinimum = 0f
                axisMaximum = 1440f
                setDrawGridLines(false)
                setDrawAxisLine(false)
                axisLineColor = requireContext().getColor(R.color.module_watch_axis_line_EEE)
                textColor = mAxisColor
                // kind defaults to 0, so the formatter reads its format string through this
                // fragment.
                valueFormatter = FormValueFormatter(this@FormFragment)
            }
            // The right axis starts at zero but shows no labels, grid, zero line or axis line. The
            // left axis is disabled entirely.
            axisRight.run {
                axisMinimum = 0f
                setDrawLabels(false)
                setDrawGridLines(false)
                setDrawZeroLine(false)
                setDrawAxisLine(false)
            }
        }

        mFormViewModel.mLineData.observe(viewLifecycleOwner) {
            // Replacing the data needs notifyDataSetChanged to recompute ranges and invalidate to
            // redraw.
            binding?.lcRateForm?.data = it
            binding?.lcRateForm?.notifyDataSetChanged()
            binding?.lcRateForm?.invalidate()
        }

        // Runs after every observer and listener above is in place, so values the view model posts
        // during init reach the header, refresh layout and chart.
        activity?.applicationContext?.let {
            mFormViewModel.init(it, mac)
        }
    }
}
