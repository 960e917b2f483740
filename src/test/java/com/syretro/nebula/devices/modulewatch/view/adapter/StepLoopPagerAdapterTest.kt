package com.syretro.nebula.devices.modulewatch.view.adapter

import android.content.Context
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.syretro.nebula.devices.modulewatch.model.StepMarkerBean
import com.syretro.nebula.devices.modulewatch.view.widget.StepMarkerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

/** The step pager loads each page's period once, around the zero page, and keeps its calendar. */
@RunWith(RobolectricTestRunner::class)
class StepLoopPagerAdapterTest {

    @After
    fun stopKoin() {
        GlobalContext.stopKoin()
    }

    private val context: Context = RuntimeEnvironment.getApplication()

    /** The pager around Jan 31 (page 5, the zero page); each week's chart has one bar, as high as the day the week ends on. */
    private fun stepPager(asked: MutableList<Int>): StepLoopPagerAdapter {
        val adapter = StepLoopPagerAdapter(CoroutineScope(Dispatchers.Main), 10, Calendar.DATE, 7)
        adapter.mZeroPosition = 5
        adapter.mZeroCalendar = Calendar.getInstance().apply { set(2024, Calendar.JANUARY, 31) }
        adapter.mOnInitBarChart = object : OnInitBarChart {
            override fun initBarChart(barChart: BarChart) {
                barChart.marker = StepMarkerView(context)
            }

            @Suppress("UNCHECKED_CAST")
            override fun <D, M> getChartData(calendar: Calendar): Pair<D, M> {
                val day = calendar.get(Calendar.DAY_OF_MONTH)
                asked += day
                val data = BarData(BarDataSet(arrayListOf(BarEntry(1f, day.toFloat())), ""))
                return Pair(data, mapOf(1f to StepMarkerBean("8:00", "4200", "1/17", true))) as Pair<D, M>
            }
        }
        return adapter
    }

    @Test
    fun pagesLoadTheirOwnWeekOnceAndEmptyPagesShowNoData() {
        val asked = mutableListOf<Int>()
        val adapter = stepPager(asked)
        val parent = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }

        adapter.onBindViewHolder(adapter.onCreateViewHolder(parent, 0), 5)
        val before = adapter.onCreateViewHolder(parent, 0) as StepLoopPagerAdapter.ViewHolder
        adapter.onBindViewHolder(before, 4)
        adapter.onBindViewHolder(adapter.onCreateViewHolder(parent, 0), 6)
        shadowOf(Looper.getMainLooper()).idle()

        // Page 5 is the zero page (Jan 31), page 4 the week before it, page 6 the week after it.
        assertEquals(listOf(31, 24, 7), asked)
        assertEquals(31, adapter.mZeroCalendar.get(Calendar.DAY_OF_MONTH))
        assertEquals(View.VISIBLE, before.bc_step.visibility)
        assertEquals(1, before.bc_step.data.getEntryCount())

        // A cached page is not loaded again; page 0 never loads and shows no data.
        adapter.onBindViewHolder(before, 4)
        val first = adapter.onCreateViewHolder(parent, 0) as StepLoopPagerAdapter.ViewHolder
        adapter.onBindViewHolder(first, 0)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(31, 24, 7), asked)
        // Rebinding replaces the top line at the right axis' maximum instead of stacking another.
        val topLines = before.bc_step.axisRight.limitLines
        assertEquals(1, topLines.size)
        assertEquals(before.bc_step.axisRight.axisMaximum, topLines[0].limit, 0f)
        assertEquals(View.VISIBLE, first.tv_no_data.visibility)
        assertEquals(View.GONE, first.bc_step.visibility)
    }

    @Test
    fun aPageBoundBeforeThoseNearerTheZeroPageShowsItsOwnWeek() {
        val asked = mutableListOf<Int>()
        val adapter = stepPager(asked)
        val parent = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }
        val twoWeeksBefore = adapter.onCreateViewHolder(parent, 0) as StepLoopPagerAdapter.ViewHolder
        val zero = adapter.onCreateViewHolder(parent, 0) as StepLoopPagerAdapter.ViewHolder

        // A fast swipe binds page 3 (the week to Jan 17) first, then the zero page.
        adapter.onBindViewHolder(twoWeeksBefore, 3)
        adapter.onBindViewHolder(zero, 5)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(17, 31), asked)
        assertEquals(View.VISIBLE, twoWeeksBefore.bc_step.visibility)
        assertEquals(17f, twoWeeksBefore.bc_step.data.dataSets[0].getEntryForIndex(0).y, 0f)
        assertEquals(31f, zero.bc_step.data.dataSets[0].getEntryForIndex(0).y, 0f)
    }
}
