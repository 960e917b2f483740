/*
 * Gets FamilyViewModel from the Koin default scope of a ComponentCallbacks, and waits to look it
 * up until the returned function or the provider object is invoked.
 */
package com.syretro.nebula.family.ui.fragment

import android.content.ComponentCallbacks
import com.syretro.nebula.family.ui.viewmodel.FamilyViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import router.ScopeProvider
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
    callbacks.getDefaultScope().get<FamilyViewModel>(FamilyViewModel::class, qualifier, parameters)
}

class FamilyViewModelProvider(
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> FamilyViewModel {

    override fun invoke(): FamilyViewModel {
        // Each invoke does a new scope lookup with the stored qualifier and parameters; the Koin
        // definition decides whether the same instance comes back.
        return ScopeProvider.getDefaultScope(componentCallbacks)
            .get(FamilyViewModel::class, qualifier, parameters)
    }
}
