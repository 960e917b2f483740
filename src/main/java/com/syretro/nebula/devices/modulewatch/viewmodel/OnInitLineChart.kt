package com.syretro.nebula.devices.modulewatch.viewmodel

import android.app.Application

/**
 * What the day rate pager needs to set up its line charts and load their data: the page's view
 * model (markers, number format, chart data) and the application.
 */
class OnInitLineChart(val viewModel: RateDayViewModel, val application: Application)
