package com.syretro.mine.ui.activity

import android.app.Activity
import android.os.Bundle
import android.widget.RadioButton
import android.widget.RadioGroup
import com.syretro.nebula.librarybase.constant.ConstantsCommon
import com.syretro.nebula.librarybase.utils.DataStoreUtil

/**
 * Debug screen (ten taps on the About icon): picks the account and cloud environment that
 * PalmIdHelper.init and RetrofitClient.initRetrofit read from PALM_SERVICE (0 the build's own,
 * 1 test, 2 release); the choice applies from the next start.
 */
class DebugActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val group = RadioGroup(this)
        listOf("Default", "Test", "Release").forEachIndexed { mode, label ->
            group.addView(RadioButton(this).apply { id = mode + 1; text = label })
        }
        group.check(DataStoreUtil.output(this, ConstantsCommon.PALM_SERVICE, 0) + 1)
        group.setOnCheckedChangeListener { _, checkedId ->
            DataStoreUtil.input(this, ConstantsCommon.PALM_SERVICE, checkedId - 1)
        }
        setContentView(group)
    }
}
