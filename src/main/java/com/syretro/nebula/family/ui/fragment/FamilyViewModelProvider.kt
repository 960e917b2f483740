package com.syretro.nebula.family.ui.fragment

import android.content.ComponentCallbacks
import com.syretro.nebula.family.ui.viewmodel.FamilyViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import router.getDefaultScope

/**
 * 从Koin默认作用域中获取FamilyViewModel
 * 供mFamilyViewModel的inject委托在首次使用时调用
 */
fun familyViewModelProvider(
    callbacks: ComponentCallbacks,
    qualifier: Qualifier?,
    parameters: (() -> ParametersHolder)?,
): () -> Any = {
    callbacks.getDefaultScope().get(parameters, FamilyViewModel::class, qualifier)
}
