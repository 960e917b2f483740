package com.syretro.nebula.family.ui.fragment

import android.content.ComponentCallbacks
import com.syretro.nebula.family.ui.viewmodel.MessageViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import router.getDefaultScope

/**
 * 从Koin默认作用域中获取MessageViewModel
 * 供mMessageViewModel的inject委托在首次使用时调用
 */
fun messageViewModelProvider(
    callbacks: ComponentCallbacks,
    qualifier: Qualifier?,
    parameters: (() -> ParametersHolder)?,
): () -> Any = {
    callbacks.getDefaultScope().get<MessageViewModel>(MessageViewModel::class, qualifier, parameters)
}
