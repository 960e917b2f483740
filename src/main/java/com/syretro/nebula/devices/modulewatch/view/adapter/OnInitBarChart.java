package com.syretro.nebula.devices.modulewatch.view.adapter;

import com.github.mikephil.charting.charts.BarChart;

import java.util.Calendar;

import kotlin.Pair;

/**
 * Sets up each bar chart a loop pager creates, and loads the chart data of the period at a
 * calendar for the page being bound.
 */
public interface OnInitBarChart {

    void initBarChart(BarChart barChart);

    /**
     * The bar data and the markers by x value of the period at calendar. Pages whose data the view
     * model puts in the adapter's caches itself need none: none by default.
     */
    default <D, M> Pair<D, M> getChartData(Calendar calendar) {
        return null;
    }
}
