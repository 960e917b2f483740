package com.syretro.nebula.devices.modulewatch.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.view.View
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import com.syretro.nebula.R
import com.syretro.nebula.family.ui.fragment.FamilySettingFragmentTest
import com.syretro.nebula.devices.modulewatch.WatchPages
import com.syretro.nebula.devices.modulewatch.view.fragment.RateDayFragment
import com.syretro.nebula.devices.modulewatch.view.fragment.RateMonthFragment
import com.syretro.nebula.devices.modulewatch.view.fragment.RateWeekFragment
import com.syretro.nebula.devices.modulewatch.viewmodel.RateWeekViewModel
import com.syretro.nebula.devices.modulewatch.databinding.WatchFragmentRateWeekBindingImpl
import com.syretro.nebula.devices.modulewatch.view.fragment.SleepWeekFragment
import com.syretro.nebula.devices.modulewatch.viewmodel.RateMonthViewModel
import com.syretro.nebula.devices.modulewatch.viewmodel.SleepWeekViewModel
import com.syretro.nebula.devices.modulewatch.model.SleepMarkerBean
import com.syretro.nebula.devices.modulewatch.model.RateMarkerBean
import com.syretro.nebula.devices.modulewatch.view.widget.RateMarkerView
import com.syretro.nebula.devices.modulewatch.view.widget.SleepMarkerView
import com.github.mikephil.charting.charts.BarChart
import androidx.viewpager2.widget.ViewPager2
import com.syretro.nebula.devices.modulewatch.view.fragment.SleepDayFragment
import com.syretro.nebula.devices.modulewatch.view.fragment.StepDayFragment
import com.syretro.nebula.devices.modulewatch.view.fragment.StepMonthFragment
import com.syretro.nebula.devices.modulewatch.view.fragment.StepWeekFragment
import com.syretro.nebula.devices.modulewatch.viewmodel.StepMonthViewModel
import com.syretro.nebula.devices.modulewatch.view.timeSelect.day.DayActivity
import com.syretro.nebula.devices.modulewatch.view.timeSelect.day.DayListAdapter
import com.syretro.nebula.devices.modulewatch.view.timeSelect.month.MonthActivity
import com.syretro.nebula.devices.modulewatch.view.timeSelect.month.MonthListAdapter
import com.syretro.nebula.devices.modulewatch.view.timeSelect.base.GroupedRecyclerViewAdapter
import com.syretro.nebula.devices.modulewatch.view.timeSelect.bean.CalendarBean
import com.syretro.nebula.devices.modulewatch.view.timeSelect.bean.CalendarGroup
import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.GridLayoutManager
import com.syretro.nebula.devices.modulewatch.view.timeSelect.week.WeekActivity
import com.syretro.nebula.devices.modulewatch.view.timeSelect.week.WeekListAdapter
import com.syretro.nebula.devices.modulewatch.viewmodel.StepWeekViewModel
import com.google.android.material.tabs.TabLayout
import com.syretro.nebula.devices.modulewatch.viewmodel.RateDayViewModel
import com.syretro.nebula.devices.modulewatch.viewmodel.SleepDayViewModel
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.robolectric.annotation.GraphicsMode
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.io.File
import com.syretro.nebula.librarybase.db.DbUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import androidx.databinding.DataBindingUtil
import com.syretro.nebula.devices.modulewatch.databinding.WatchFragmentRateMonthBindingImpl
import com.syretro.nebula.devices.modulewatch.databinding.WatchFragmentSleepWeekBindingImpl
import com.syretro.nebula.devices.modulewatch.databinding.WatchFragmentSleepMonthBindingImpl
import com.syretro.nebula.devices.modulewatch.view.fragment.SleepMonthFragment
import com.syretro.nebula.devices.modulewatch.viewmodel.SleepMonthViewModel
import java.util.Calendar
import java.util.UUID
import android.bluetooth.BluetoothGattCharacteristic
import com.yc.pedometer.sdk.BluetoothLeService
import com.syretro.nebula.start.Finger

/**
 * From the watch's home page: a finger's tap on each summary card opens its statistics page on the
 * day tab (the step page's week and month tabs too; the sleep and heart-rate pages' arrows page back).
 * The home page's sync takes the hourly steps, the night's sleep segments and heart-rate readings,
 * which the step, sleep and rate pages' days sum up.
 */
@RunWith(RobolectricTestRunner::class)
class WatchHealthPagesTest {

    @After
    fun stopKoin() {
        GlobalContext.stopKoin()
    }

    private fun card(activity: WatchControlActivity, id: Int): View =
        activity.formFragment.requireView().findViewById(id)

    /** A synced summary that a finger scrolled up comes back to its step card as the finger swipes down. */
    @Test
    fun scrolledSummarySwipesBackDownToItsStepCard() {
        WatchPages.watchReports(16384)
        val home = WatchPages.openControlPage()
        syncFromHome(home, steps = listOf(9 to 4600), sleep = listOf(intArrayOf(1, 23, 0, 260)), rates = listOf(12 to 133))
        val scroll = home.findViewById<View>(R.id.sv_control)
        val step = card(home, R.id.fl_step)
        val stepShown = { Rect().let { step.getGlobalVisibleRect(it) && it.height() == step.height } }
        // Swipes over the middle half of the scroll view's part of the window, up (-1) or down (1).
        val swipe = { direction: Int ->
            val shown = Rect().also { scroll.getGlobalVisibleRect(it) }
            Finger.swipe(scroll.rootView, shown.exactCenterX(), shown.exactCenterY() - direction * shown.height() / 4f, direction * shown.height() / 2f)
            WatchPages.idle()
        }
        assertTrue(stepShown())
        swipe(-1)
        swipe(-1)
        assertFalse(stepShown())
        repeat(3) { swipe(1) }
        assertTrue("scrollY " + scroll.scrollY, stepShown())
    }

    @Test
    fun syncedStepsShowOnTheStepPageWhoseShareSavesTheCardImage() {
        val home = WatchPages.openControlPage()
        syncFromHome(home, steps = listOf(8 to 1200, 9 to 800))
        val steps = WatchPages.open(card(home, R.id.fl_step), WatchStepActivity::class.java)
        val day = steps.supportFragmentManager.fragments.filterIsInstance<StepDayFragment>().single()
        WatchPages.waitFor { day.mStepDayViewModel.mHasData.value == true }
        assertEquals(2000, day.mStepDayViewModel.mStepNum.value)

        // The step goal's row opens the goal picker; the goal picked there shows on the row.
        WatchPages.tap(day.requireView().findViewById(R.id.rl_step_goal))
        val picker = ShadowDialog.getLatestDialog()
        assertTrue(picker.isShowing)
        // The wheel above the picker's buttons turns to 10000 (2000 and up by 1000).
        val buttons = picker.findViewById<View>(R.id.two_btn_view)
        ((buttons.parent.parent as android.view.ViewGroup).getChildAt(0) as NumberPicker).value = 8
        WatchPages.tap(buttons.findViewById(R.id.btn_top))
        assertEquals(day.getString(R.string.module_device_watch_step_num, 10000), day.requireView().findViewById<TextView>(R.id.tv_step_goal).text.toString())

        // The toolbar's share item shares the card of the tab shown.
        steps.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_share, 0)
        val shareIntent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(WatchStepShareActivity::class.java.name, shareIntent.component?.className)
        assertTrue(shareIntent.getBooleanExtra("is_day", false))
        val share = Robolectric.buildActivity(WatchStepShareActivity::class.java, shareIntent).setup().get()
        WatchPages.idle()
        share.findViewById<View>(R.id.btn_top).performClick()

        val image = File((share as Context).getExternalFilesDir("Picture/"), "share.png")
        assertTrue(image.length() > 0)
        val chooser = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("image/*", send.type)
    }

    /** Taps [opener], then the Back of the page [type] it opens, which leaves that page. */
    private fun leaveByBack(opener: View, type: Class<out Activity>) {
        val page = WatchPages.open(opener, type)
        Finger.tapBack(page.findViewById(R.id.toolbar))
        assertTrue(page.isFinishing)
    }

    /** The step, sleep and rate pages, the step page's day, week and month pickers and its share page each leave by their head's Back. */
    @Test
    fun eachStatisticsPageAndPickerLeavesByItsHeadsBack() {
        // The watch reports 24-hour heart rate (its card shows).
        WatchPages.watchReports(16384)
        val home = WatchPages.openControlPage()
        val steps = WatchPages.open(card(home, R.id.fl_step), WatchStepActivity::class.java)
        val day = steps.supportFragmentManager.fragments.filterIsInstance<StepDayFragment>().single()
        leaveByBack(day.requireView().findViewById(R.id.tv_date), DayActivity::class.java)
        leaveByBack(steps.findViewById(R.id.action_share), WatchStepShareActivity::class.java)
        val tabs = steps.findViewById<TabLayout>(R.id.tl_period)
        tabs.getTabAt(1)!!.view.performClick()
        WatchPages.idle()
        val week = steps.supportFragmentManager.fragments.filterIsInstance<StepWeekFragment>().single()
        leaveByBack(week.requireView().findViewById(R.id.tv_week), WeekActivity::class.java)
        tabs.getTabAt(2)!!.view.performClick()
        WatchPages.idle()
        val month = steps.supportFragmentManager.fragments.filterIsInstance<StepMonthFragment>().single()
        leaveByBack(month.requireView().findViewById(R.id.tv_month), MonthActivity::class.java)
        Finger.tapBack(steps.findViewById(R.id.toolbar))
        assertTrue(steps.isFinishing)
        leaveByBack(card(home, R.id.fl_sleep), WatchSleepActivity::class.java)
        leaveByBack(card(home, R.id.fl_rate), WatchRateActivity::class.java)
    }

    @Test
    fun theDayPickerShowsTheStepsOfAnEarlierDay() {
        val home = WatchPages.openControlPage()
        val yesterday = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -1) }
        // Yesterday's steps, then today's: the home page shows the latest day with steps.
        syncFromHome(home, steps = listOf(9 to 2500), today = yesterday)
        WatchPages.waitFor { WatchPages.idle(); home.formFragment.mFormViewModel.mStepNum.value == 2500 }
        ShadowLog.clear()
        syncFromHome(home, steps = listOf(9 to 700))
        WatchPages.waitFor { WatchPages.idle(); home.formFragment.mFormViewModel.mStepNum.value == 700 }
        val steps = WatchPages.open(card(home, R.id.fl_step), WatchStepActivity::class.java)
        val day = steps.supportFragmentManager.fragments.filterIsInstance<StepDayFragment>().single()
        WatchPages.waitFor { day.mStepDayViewModel.mStepNum.value == 700 }

        // The date opens the day picker, whose yesterday stands under its weekday's label; a tap on it hands it back to the page.
        val cell = pick(steps, day.requireView().findViewById(R.id.tv_date), DayActivity::class.java, R.id.rv_date, { (it as DayListAdapter).groupList }) {
            it.year == yesterday.get(Calendar.YEAR) && it.month == yesterday.get(Calendar.MONTH) + 1 && it.day == yesterday.get(Calendar.DAY_OF_MONTH)
        }
        val labels = listOf(R.id.tv_sunday, R.id.tv_monday, R.id.tv_tuesday, R.id.tv_wednesday, R.id.tv_thursday, R.id.tv_friday, R.id.tv_saturday)
        val label = cell.rootView.findViewById<View>(labels[yesterday.get(Calendar.DAY_OF_WEEK) - 1])
        val left = { view: View -> IntArray(2).also { view.getLocationInWindow(it) }[0] }
        assertTrue(left(cell) + cell.width / 2 in left(label) until left(label) + label.width)
        WatchPages.waitFor { WatchPages.idle(); day.mStepDayViewModel.mStepNum.value == 2500 }
    }

    @Test
    fun theMonthPickerShowsTheStepsOfAnEarlierMonth() {
        val home = WatchPages.openControlPage()
        val lastMonth = Calendar.getInstance().apply { set(Calendar.DAY_OF_MONTH, 1); add(Calendar.MONTH, -1) }
        syncFromHome(home, steps = listOf(9 to 3100), today = lastMonth)
        val steps = WatchPages.open(card(home, R.id.fl_step), WatchStepActivity::class.java)
        steps.findViewById<TabLayout>(R.id.tl_period).getTabAt(2)!!.view.performClick()
        WatchPages.idle()
        val month = steps.supportFragmentManager.fragments.filterIsInstance<StepMonthFragment>().single()
        val model = ViewModelProvider(month)[StepMonthViewModel::class.java]
        WatchPages.waitFor { WatchPages.idle(); model.mStepAverage.value == 0 }

        pick(steps, month.requireView().findViewById(R.id.tv_month), MonthActivity::class.java, R.id.rv_month, { (it as MonthListAdapter).groupList }) {
            it.year == lastMonth.get(Calendar.YEAR) && it.month == lastMonth.get(Calendar.MONTH)
        }
        WatchPages.waitFor { WatchPages.idle(); model.mStepAverage.value == 3100 }
    }

    /**
     * Taps [opener] on [page], which opens the picker [type]; taps the cell of its list [listId] whose
     * date matches [cell] ([groups]: the list's months) and hands the picker's result back to [page]; the tapped cell.
     * Each group's title fills a row, where it reads on one line, and its cells start the next, so the cell stands in its column.
     */
    private fun pick(page: Activity, opener: View, type: Class<out Activity>, listId: Int, groups: (Any) -> List<*>, cell: (CalendarBean) -> Boolean): View {
        val (started, picker) = openPicker(opener, type)
        val list = picker.findViewById<RecyclerView>(listId)
        val adapter = list.adapter as GroupedRecyclerViewAdapter
        val position = (0 until adapter.itemCount).single { beanAt(adapter, groups, it)?.let(cell) == true }
        val title = position - adapter.childPositionOf(position) - 1
        list.scrollToPosition(title)
        WatchPages.idle()
        assertEquals(list.width, list.findViewHolderForAdapterPosition(title)!!.itemView.width)
        list.scrollToPosition(position)
        WatchPages.idle()
        val tapped = list.findViewHolderForAdapterPosition(position)!!.itemView
        val columns = (list.layoutManager as GridLayoutManager).spanCount
        assertEquals(adapter.childPositionOf(position) % columns, (tapped.left + tapped.width / 2) * columns / list.width)
        WatchPages.tap(tapped)
        assertTrue(picker.isFinishing)
        shadowOf(page).receiveResult(started, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        return tapped
    }

    /** Taps [opener], which opens the picker [type]; the picker's start intent and the picker, set up. */
    private fun openPicker(opener: View, type: Class<out Activity>): Pair<Intent, Activity> {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).checkActivities(true)
        WatchPages.tap(opener)
        val started = shadowOf(app).nextStartedActivity
        assertEquals(type.name, started.component?.className)
        val picker = Robolectric.buildActivity(type, started).setup().get()
        WatchPages.idle()
        return started to picker
    }

    /** The date of the picker list's item at [position] ([groups]: the list's months), or null for a group's title. */
    private fun beanAt(adapter: GroupedRecyclerViewAdapter, groups: (Any) -> List<*>, position: Int): CalendarBean? {
        val child = adapter.childPositionOf(position)
        return if (child < 0) null else (groups(adapter)[adapter.groupPositionOf(position)] as CalendarGroup).calendarBeanList!![child]
    }

    /**
     * Taps [opener] and returns the date that the picker [type] it opens marks: the one cell of its list [listId]
     * ([groups]: the list's months) that is selected, whose words show white.
     */
    private fun marked(opener: View, type: Class<out Activity>, listId: Int, groups: (Any) -> List<*>): CalendarBean {
        val picker = openPicker(opener, type).second
        val list = picker.findViewById<RecyclerView>(listId)
        val adapter = list.adapter as GroupedRecyclerViewAdapter
        val position = (0 until adapter.itemCount).single { beanAt(adapter, groups, it)?.isSelected == true }
        list.scrollToPosition(position)
        WatchPages.idle()
        assertEquals(Color.WHITE, list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(R.id.tv_position).currentTextColor)
        Finger.tapBack(picker.findViewById(R.id.toolbar))
        assertTrue(picker.isFinishing)
        return beanAt(adapter, groups, position)!!
    }

    /** The step page's week and month pickers, the sleep page's day picker and the rate page's month picker each open on the page's date. */
    @Test
    fun eachPickerOpensMarkingThePagesDate() {
        // The watch reports 24-hour heart rate (its card shows).
        WatchPages.watchReports(16384)
        val home = WatchPages.openControlPage()
        val steps = WatchPages.open(card(home, R.id.fl_step), WatchStepActivity::class.java)
        val tabs = steps.findViewById<TabLayout>(R.id.tl_period)
        val date = { bean: CalendarBean -> listOf(bean.year, bean.month, bean.day) }
        val fields = { calendar: Calendar -> listOf(calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH]) }

        // The week tab's picker, opened again after the week before this one was picked, marks that week (by its first day).
        WatchPages.tap(tabs.getTabAt(1)!!.view)
        val week = steps.supportFragmentManager.fragments.filterIsInstance<StepWeekFragment>().single()
        val tvWeek = week.requireView().findViewById<View>(R.id.tv_week)
        val weekGroups = { adapter: Any -> (adapter as WeekListAdapter).groupList }
        val weekBefore = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, firstDayOfWeek - get(Calendar.DAY_OF_WEEK) - 7) }
        pick(steps, tvWeek, WeekActivity::class.java, R.id.rv_week, weekGroups) { date(it) == fields(weekBefore) }
        assertEquals(fields(weekBefore), date(marked(tvWeek, WeekActivity::class.java, R.id.rv_week, weekGroups)))

        // The month tab's picker, after last month was picked, marks last month.
        WatchPages.tap(tabs.getTabAt(2)!!.view)
        val month = steps.supportFragmentManager.fragments.filterIsInstance<StepMonthFragment>().single()
        val tvMonth = month.requireView().findViewById<View>(R.id.tv_month)
        val monthGroups = { adapter: Any -> (adapter as MonthListAdapter).groupList }
        val lastMonth = Calendar.getInstance().apply { set(Calendar.DAY_OF_MONTH, 1); add(Calendar.MONTH, -1) }
        pick(steps, tvMonth, MonthActivity::class.java, R.id.rv_month, monthGroups) { it.year == lastMonth[Calendar.YEAR] && it.month == lastMonth[Calendar.MONTH] }
        assertEquals(fields(lastMonth).take(2), date(marked(tvMonth, MonthActivity::class.java, R.id.rv_month, monthGroups)).take(2))
        Finger.tapBack(steps.findViewById(R.id.toolbar))

        // The sleep page's day picker marks today, the day it shows; after yesterday was picked, yesterday (its months count from 1).
        val sleep = WatchPages.open(card(home, R.id.fl_sleep), WatchSleepActivity::class.java)
        val tvDate = sleep.supportFragmentManager.fragments.filterIsInstance<SleepDayFragment>().single().requireView().findViewById<View>(R.id.tv_date)
        val dayGroups = { adapter: Any -> (adapter as DayListAdapter).groupList }
        val dayOf = { calendar: Calendar -> listOf(calendar[Calendar.YEAR], calendar[Calendar.MONTH] + 1, calendar[Calendar.DAY_OF_MONTH]) }
        assertEquals(dayOf(Calendar.getInstance()), date(marked(tvDate, DayActivity::class.java, R.id.rv_date, dayGroups)))
        val yesterday = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -1) }
        pick(sleep, tvDate, DayActivity::class.java, R.id.rv_date, dayGroups) { date(it) == dayOf(yesterday) }
        assertEquals(dayOf(yesterday), date(marked(tvDate, DayActivity::class.java, R.id.rv_date, dayGroups)))
        Finger.tapBack(sleep.findViewById(R.id.toolbar))

        // The rate page's month tab's picker marks this month.
        val rate = WatchPages.open(card(home, R.id.fl_rate), WatchRateActivity::class.java)
        WatchPages.tap(rate.findViewById<TabLayout>(R.id.tl_period).getTabAt(2)!!.view)
        val rateMonth = rate.supportFragmentManager.fragments.filterIsInstance<RateMonthFragment>().single()
        val now = Calendar.getInstance()
        assertEquals(fields(now).take(2), date(marked(rateMonth.requireView().findViewById(R.id.tv_month_rate), MonthActivity::class.java, R.id.rv_month, monthGroups)).take(2))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the picked week's background as drawn
    fun stepPagesWeekAndMonthTabsAverageTheSyncedDays() {
        val home = WatchPages.openControlPage()
        syncFromHome(home, steps = listOf(7 to 3000, 10 to 1500))
        val steps = WatchPages.open(card(home, R.id.fl_step), WatchStepActivity::class.java)
        val tabs = steps.findViewById<TabLayout>(R.id.tl_period)

        // A tap on the week tab shows this week's page; today is its only day with steps.
        tabs.getTabAt(1)!!.view.performClick()
        WatchPages.idle()
        val week = steps.supportFragmentManager.fragments.filterIsInstance<StepWeekFragment>().single()
        val weekModel = ViewModelProvider(week)[StepWeekViewModel::class.java]
        WatchPages.waitFor { WatchPages.idle(); weekModel.mHasData.value == true }
        assertEquals(4500, weekModel.mStepAverage.value)
        // The week picker hands this week back; its selected week's white text reads on its blue.
        val picked = pick(steps, week.requireView().findViewById(R.id.tv_week), WeekActivity::class.java, R.id.rv_week, { (it as WeekListAdapter).groupList }) { it.isToday }
        assertTrue(FamilySettingFragmentTest.contrast(picked.findViewById(R.id.tv_position)) >= 4.5)
        WatchPages.waitFor { WatchPages.idle(); weekModel.mStepAverage.value == 4500 }

        tabs.getTabAt(2)!!.view.performClick()
        WatchPages.idle()
        val month = steps.supportFragmentManager.fragments.filterIsInstance<StepMonthFragment>().single()
        val monthModel = ViewModelProvider(month)[StepMonthViewModel::class.java]
        WatchPages.waitFor { WatchPages.idle(); monthModel.mHasData.value == true }
        assertEquals(4500, monthModel.mStepAverage.value)
    }

    @Test
    fun syncedNightsShowOnTheSleepPageWhoseWeekTabPagesBackAWeek() {
        val home = WatchPages.openControlPage()
        // A night a week ago: light sleep from 22:00 for 200 minutes.
        syncFromHome(home, sleep = listOf(intArrayOf(1, 22, 0, 200)), today = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -7) })
        ShadowLog.clear()
        // Last night: light sleep from 23:30 for 90 minutes, deep for 120, awake for 10 (state, hour, minute, length).
        syncFromHome(home, sleep = listOf(intArrayOf(1, 23, 30, 90), intArrayOf(0, 1, 0, 120), intArrayOf(2, 3, 0, 10)))
        val sleep = WatchPages.open(card(home, R.id.fl_sleep), WatchSleepActivity::class.java)
        assertEquals(WatchPages.MAC, sleep.intent.getStringExtra("mac"))
        val day = sleep.supportFragmentManager.fragments.filterIsInstance<SleepDayFragment>().single()
        val model = ViewModelProvider(day)[SleepDayViewModel::class.java]
        WatchPages.waitFor { model.mHasData.value == true }
        assertEquals(220, model.mSleepTotalTime.value)
        assertEquals(120, model.mSleepDeepTime.value)

        // The week tab's chart, drawn with a height, shows the night as a bar whose marker holds its times
        // (the page, held weakly until its tab is first shown, may have been collected before).
        System.gc()
        sleep.findViewById<TabLayout>(R.id.tl_period).getTabAt(1)!!.view.performClick()
        WatchPages.idle()
        val week = sleep.supportFragmentManager.fragments.filterIsInstance<SleepWeekFragment>().single()
        val weekModel = ViewModelProvider(week)[SleepWeekViewModel::class.java]
        val pager = week.requireView().findViewById<ViewPager2>(R.id.vp_week_sleep)
        val shownNight = { begin: String ->
            (shownChart(pager, R.id.bc_week_month_sleep)?.marker as SleepMarkerView?)?.mMarkerMap?.values?.any { (it as SleepMarkerBean).beginTime == begin } == true
        }
        WatchPages.waitFor { WatchPages.idle(); shownNight("23:30") && weekModel.mSleepTotalTime.value == 220 }
        val thisWeek = weekModel.mDateStr.value
        // Its bar stacks the night's 220 minutes (23:30 to 03:10) on the wake-up time's offset from 18:00, 890 minutes.
        val chart = shownChart(pager, R.id.bc_week_month_sleep)!!
        assertArrayEquals(floatArrayOf(890f, 220f), chart.data.getDataSetByIndex(0).getEntryForIndex(0).yVals, 0f)

        // Its arrows page to the week before, with that week's night, to the week before that (a page the pager
        // has not loaded yet), with none, and forward again.
        val arrows = DataBindingUtil.getBinding<WatchFragmentSleepWeekBindingImpl>(week.requireView())!!
        WatchPages.tap(arrows.mboundView1)
        WatchPages.waitFor { WatchPages.idle(); weekModel.mSleepTotalTime.value == 200 && shownNight("22:00") }
        val weekBefore = weekModel.mDateStr.value
        assertNotEquals(thisWeek, weekBefore)
        WatchPages.tap(arrows.mboundView1)
        WatchPages.waitFor {
            WatchPages.idle()
            weekModel.mHasData.value == false &&
                shownPage(pager)?.run { findViewById<View>(R.id.tv_no_data).isShown && !findViewById<View>(R.id.bc_week_month_sleep).isShown } == true
        }
        WatchPages.tap(arrows.mboundView2)
        WatchPages.waitFor { WatchPages.idle(); weekModel.mDateStr.value == weekBefore && weekModel.mHasData.value == true && shownNight("22:00") }

        // The month tab's arrow pages back to last month.
        sleep.findViewById<TabLayout>(R.id.tl_period).getTabAt(2)!!.view.performClick()
        WatchPages.idle()
        val month = sleep.supportFragmentManager.fragments.filterIsInstance<SleepMonthFragment>().single()
        val monthModel = ViewModelProvider(month)[SleepMonthViewModel::class.java]
        WatchPages.waitFor { WatchPages.idle(); monthModel.mHasData.value == true }
        WatchPages.tap(DataBindingUtil.getBinding<WatchFragmentSleepMonthBindingImpl>(month.requireView())!!.mboundView1)
        val lastMonth = Calendar.getInstance().apply { set(Calendar.DAY_OF_MONTH, 1); add(Calendar.MONTH, -1) }
        WatchPages.waitFor { WatchPages.idle(); monthModel.mDateStr.value == monthModel.mMonthFormat.format(lastMonth.time) }
    }

    /** The page that [pager] shows. */
    private fun shownPage(pager: ViewPager2): View? =
        (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pager.currentItem)?.itemView

    /** The chart [id] of the page that [pager] shows, once it is laid out with a height. */
    private fun shownChart(pager: ViewPager2, id: Int): BarChart? =
        shownPage(pager)?.findViewById<BarChart>(id)?.takeIf { it.isShown && it.height > 0 }

    /** The watch sends [frame] to the phone. */
    private fun watchSends(vararg frame: Int) {
        val gatt = BluetoothLeService.mBluetoothGatt
        shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, BluetoothGattCharacteristic(UUID.randomUUID(), 0, 0), ByteArray(frame.size) { frame[it].toByte() })
    }

    /** Waits (the page's clock running) until the phone asks the watch for a sync stage ([command] 0xFA). */
    private fun phoneAsks(command: Int) = WatchPages.waitFor {
        WatchPages.idle()
        WatchPages.sent().any { it == listOf(command.toByte(), 0xFA.toByte()) }
    }

    /**
     * Pulls the home page down: it syncs steps, then sleep, then (a watch with 24-hour rate) heart
     * rate; the watch answers each with the records of [today] ([steps] by the hour they end at, [sleep]
     * segments of the night ending today, [rates] at the full hour) and ends it (0xFD).
     */
    private fun syncFromHome(
        home: WatchControlActivity,
        steps: List<Pair<Int, Int>> = emptyList(),
        sleep: List<IntArray> = emptyList(),
        rates: List<Pair<Int, Int>> = emptyList(),
        today: Calendar = Calendar.getInstance()
    ) {
        val date = intArrayOf(today.get(Calendar.YEAR) shr 8, today.get(Calendar.YEAR) and 0xff, today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH))
        // The watch was last synced over 5 minutes ago (the stored config may hold an earlier test's sync).
        val configs = DbUtils.getDb().watchConfigDao()!!
        configs.updateWatchConfig(configs.getWatchConfig(WatchPages.MAC)!!.apply { lastUpdate = 0 })
        (home.formFragment.requireView() as SmartRefreshLayout).autoRefresh()
        phoneAsks(0xB2)
        steps.forEach { (hour, count) -> watchSends(0xB2, *date, hour, count shr 8, count and 0xff) }
        watchSends(0xB2, 0xFD)
        phoneAsks(0xB3)
        sleep.forEach { watchSends(0xB3, *date, *it) }
        watchSends(0xB3, 0xFD)
        if (rates.isNotEmpty()) {
            phoneAsks(0xF7)
            rates.forEach { (hour, rate) -> watchSends(0xF7, *date, hour, 0, rate) }
            watchSends(0xF7, 0xFD)
        }
        // The page ends its refresh when the sync has ended.
        WatchPages.waitFor { WatchPages.idle(); (home.formFragment.requireView() as SmartRefreshLayout).state == RefreshState.None }
    }

    @Test
    fun homeSyncTakesTheWatchsHeartRatesThatTheRatePageShowsByWeekAndMonth() {
        // The watch reports 24-hour heart rate among its functions.
        WatchPages.watchReports(16384)
        val home = WatchPages.openControlPage()
        val lastMonth = Calendar.getInstance().apply { set(Calendar.DAY_OF_MONTH, 1); add(Calendar.MONTH, -1) }
        syncFromHome(home, rates = listOf(9 to 70, 21 to 110), today = lastMonth)
        ShadowLog.clear()
        val weekAgo = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -7) }
        syncFromHome(home, rates = listOf(10 to 80, 20 to 100), today = weekAgo)
        ShadowLog.clear()
        syncFromHome(home, rates = listOf(8 to 62, 12 to 95, 18 to 141))
        WatchPages.waitFor { WatchPages.idle(); home.formFragment.mFormViewModel.mRateHasData.value == true }

        val rate = WatchPages.open(card(home, R.id.fl_rate), WatchRateActivity::class.java)
        val day = rate.supportFragmentManager.fragments.filterIsInstance<RateDayFragment>().single()
        val model = ViewModelProvider(day)[RateDayViewModel::class.java]
        WatchPages.waitFor { model.mHasData.value == true }
        assertEquals(141, model.mRateHighest.value)
        assertEquals(62, model.mRateLowest.value)

        // The week tab's arrow pages back to the week before, with its readings (its page may have been collected,
        // as above).
        System.gc()
        rate.findViewById<TabLayout>(R.id.tl_period).getTabAt(1)!!.view.performClick()
        WatchPages.idle()
        val week = rate.supportFragmentManager.fragments.filterIsInstance<RateWeekFragment>().single()
        val weekModel = ViewModelProvider(week)[RateWeekViewModel::class.java]
        WatchPages.waitFor { WatchPages.idle(); weekModel.mRateHighest.value == 141 }
        WatchPages.tap(DataBindingUtil.getBinding<WatchFragmentRateWeekBindingImpl>(week.requireView())!!.mboundView1)
        val weekPager = week.requireView().findViewById<ViewPager2>(R.id.vp_week_rate)
        WatchPages.waitFor {
            WatchPages.idle()
            weekModel.mRateHighest.value == 100 && weekModel.mRateLowest.value == 80 &&
                (shownChart(weekPager, R.id.bc_week_month_rate)?.marker as RateMarkerView?)?.mMarkerMap?.values
                    ?.any { (it as RateMarkerBean).time == weekModel.mYearFormat.format(weekAgo.time) } == true
        }

        // The month tab sums up this month's readings, its chart drawn with a height (its page may have been
        // collected, as above).
        System.gc()
        rate.findViewById<TabLayout>(R.id.tl_period).getTabAt(2)!!.view.performClick()
        WatchPages.idle()
        val month = rate.supportFragmentManager.fragments.filterIsInstance<RateMonthFragment>().single()
        val monthModel = ViewModelProvider(month)[RateMonthViewModel::class.java]
        val pager = month.requireView().findViewById<ViewPager2>(R.id.vp_month_rate)
        val shownDay = { date: Calendar ->
            (shownChart(pager, R.id.bc_week_month_rate)?.marker as RateMarkerView?)?.mMarkerMap?.values?.any { (it as RateMarkerBean).time == monthModel.mYearFormat.format(date.time) } == true
        }
        WatchPages.waitFor { WatchPages.idle(); monthModel.mHasData.value == true && shownDay(Calendar.getInstance()) }
        assertEquals(141, monthModel.mRateHighest.value)
        assertEquals(62, monthModel.mRateLowest.value)

        // "Previous month" shows last month's readings.
        WatchPages.tap(DataBindingUtil.getBinding<WatchFragmentRateMonthBindingImpl>(month.requireView())!!.mboundView1)
        WatchPages.waitFor { WatchPages.idle(); monthModel.mRateHighest.value == 110 && shownDay(lastMonth) }
        assertEquals(70, monthModel.mRateLowest.value)
        assertEquals(monthModel.mMonthFormat.format(lastMonth.time), monthModel.mDateStr.value)
    }
}
