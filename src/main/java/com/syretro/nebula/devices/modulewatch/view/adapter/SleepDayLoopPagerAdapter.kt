/*
 * Backs a fixed-length pager of sleep-chart pages, each adapter position standing for one calendar
 * day relative to the anchor day held in mZeroCalendar at mZeroPosition. On each bind, a coroutine
 * turns the position into a day offset and fetches the page through mOnGetSleepData. Fetched pages
 * are cached in two lists, one for positions at or before the anchor and one for positions after
 * it. The bean is then pushed into the item's data binding on the main dispatcher.
 */
package com.syretro.nebula.devices.modulewatch.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.syretro.nebula.BR
import com.syretro.nebula.R
import com.syretro.nebula.devices.modulewatch.model.GlobalBean
import com.syretro.nebula.devices.modulewatch.model.SleepDayUIBean
import com.syretro.nebula.devices.modulewatch.utils.LogUtil
import com.syretro.nebula.devices.modulewatch.viewmodel.SleepDayViewModel.OnGetSleepData as SleepDayViewModelOnGetSleepData
import com.syretro.nebula.librarybase.base.adapter.SampleAdapter
import java.util.Calendar
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SleepDayLoopPagerAdapter(
    val mViewModelScope: CoroutineScope,
    val mItemNum: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Before-list index is mZeroPosition - position, so index 0 is the anchor day itself; the
     * after-list index is position - mZeroPosition - 1.
     */
    val mChartDataBeforeList: ArrayList<SleepDayUIBean?> = arrayListOf()
    val mChartDataAfterList: ArrayList<SleepDayUIBean?> = arrayListOf()

    /**
     * Must be assigned before the first bind. Binds move it temporarily and undo the move, so it
     * is shared mutable state across binds.
     */
    lateinit var mZeroCalendar: Calendar

    var mZeroPosition = 0

    /**
     * When null, nothing is fetched and the page shows an empty SleepDayUIBean.
     */
    var mOnGetSleepData: SleepDayViewModelOnGetSleepData? = null

    override fun getItemCount(): Int {
        return this.mItemNum
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val sampleHolder = holder as SampleAdapter.SampleViewHolder
        mViewModelScope.launch {
            // 请求数据
            val sleepDayBean : SleepDayUIBean? = run {
                // With mZeroPosition 10, position 7 gives 3, meaning three days before the anchor.
                // Position 12 gives -2, meaning two days after it.
                val distancePosition = mZeroPosition - position
                LogUtil.i("mZeroPosition:$mZeroPosition  position:$position")
                // Position 0 never loads data and always binds an empty bean.
                if(position == 0) {
                    null
                } else {
                    if(distancePosition >= 0) {
                        if(mChartDataBeforeList.getOrNull(distancePosition) == null) {
                            // The calendar shifts by position - mZeroPosition days to reach the
                            // page's day. It is shifted back afterwards so later binds still
                            // measure from the anchor.
                            mZeroCalendar.add(
                                Calendar.DATE,
                                -distancePosition
                            )
                            mOnGetSleepData?.let {
                                val bean = it.getSleepDayUIBean(mZeroCalendar)
                                mChartDataBeforeList.setPage(distancePosition, bean)
                            }
                            mZeroCalendar.add(
                                Calendar.DATE,
                                distancePosition
                            )
                        }
                        // This size check keeps the lookup in range when no fetch happened because
                        // mOnGetSleepData was null.
                        if(mChartDataBeforeList.size > distancePosition) {
                            mChartDataBeforeList[distancePosition]
                        } else {
                            null
                        }
                    } else {
                        // Position 12 with anchor 10 gives abs(-2) - 1 = 1, so the first day after
                        // the anchor maps to index 0.
                        val absPosition = abs(distancePosition) - 1
                        if(mChartDataAfterList.getOrNull(absPosition) == null) {
                            mZeroCalendar.add(
                                Calendar.DATE,
                                -distancePosition
                            )
                            mOnGetSleepData?.let {
                                val bean = it.getSleepDayUIBean(mZeroCalendar)
                                mChartDataAfterList.setPage(absPosition, bean)
                            }
                            mZeroCalendar.add(
                                Calendar.DATE,
                                distancePosition
                            )
                        }
                        if(mChartDataAfterList.size > absPosition) {
                            mChartDataAfterList[absPosition]
                        } else {
                            null
                        }
                    }
                }
            }
            // UI处理
            withContext(GlobalBean.mDispatcherMain) {
                if (sleepDayBean != null) {
                    LogUtil.i("set data:$sleepDayBean")
                    sampleHolder.binding.setVariable(BR.sleepDayUIBean, sleepDayBean)
                } else {
                    sampleHolder.binding.setVariable(BR.sleepDayUIBean, SleepDayUIBean())
                }
                // Applies the variable at once rather than waiting for the next frame.
                sampleHolder.binding.executePendingBindings()
            }
        }
    }

    /**
     * Every item uses the same layout. The binding is stored on the holder so onBindViewHolder can
     * set sleepDayUIBean on it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding: ViewDataBinding = DataBindingUtil.inflate(
            inflater, R.layout.watch_item_sleep_day, parent, false
        )
        val vr = SampleAdapter.SampleViewHolder(binding.root)
        vr.binding = binding
        vr.markCreated()
        return vr
    }
}
