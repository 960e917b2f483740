/*
 * Marks the adapter row matching an equalizer mode reported from elsewhere as selected, always
 * doing the update on the main thread.
 */
package com.syretro.nebula.devices.tws.ui.fragment

import androidx.lifecycle.lifecycleScope

import com.syretro.nebula.devices.tws.ui.adapter.TextCheckAdapter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class EqModeChangeListener(
    val fragment: TwsSupportSppMainPageFragment,
    val adapter: TextCheckAdapter
) {
    //均衡器模式变化时在主线程刷新选中项
    fun onEqualizerChanged(mCurrentEqualizerMode: Int) {
        // Using lifecycleScope cancels the pending update once the fragment's lifecycle is
        // destroyed.
        fragment.lifecycleScope.launch(Dispatchers.Main) {
            adapter.setSelectedPst(mCurrentEqualizerMode)
        }
    }
}
