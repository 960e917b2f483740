package com.syretro.nebula.devices.moduletv.ui

import android.content.Intent

// Intent for TvMediaService, filled with the selected device's details.
lateinit var intentForService: Intent
