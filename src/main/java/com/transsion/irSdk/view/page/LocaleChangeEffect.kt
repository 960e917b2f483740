/*
 * Compares the first locale of the current Configuration with the one stored on the view model. On
 * a mismatch, it stores the new configuration, leaves search mode and asks for a new brand list
 * for the device type. Its invoke suspends, so it must be called from a coroutine.
 */
package com.transsion.irSdk.view.page

import android.content.res.Configuration

import androidx.compose.runtime.MutableState

import com.transsion.irSdk.utils.LogUtil
import com.transsion.irSdk.viewmodel.BrandIntent
import com.transsion.irSdk.viewmodel.BrandListViewModel

private class LocaleChangeEffect(
    private val viewModel: BrandListViewModel,
    private val configuration: Configuration,
    private val deviceType: Int,
    private val inSearch: MutableState<Boolean>
) {

    // Reloads the brand list when the primary locale differs from the one the view model last saw.
    suspend operator fun invoke() {
        LogUtil.i("BrandListPage# SideEffect mViewModel.mConfiguration:${viewModel.mConfiguration?.locales?.get(0)} configuration.locale:${configuration.locales[0]}")
        // When no configuration is stored yet, the left side is null and the two sides compare as
        // unequal.
        if (viewModel.mConfiguration?.locales?.get(0) != configuration.locales[0]) {
            // The configuration is stored before the send, so a later call with the same locale
            // makes no second request.
            viewModel.mConfiguration = configuration
            LogUtil.i("BrandListPage# locale change")
            inSearch.value = false
            viewModel.mChannel.send(BrandIntent.GetBrandList(deviceType))
        }
    }
}
