package com.syretro.nebula.devices.matter.view.page

import com.syretro.nebula.devices.matter.viewModel.InputCodeViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 在给定作用域中启动打开蓝牙的协程
 */
fun inputCodeBleLauncher(scope: CoroutineScope, viewModel: InputCodeViewModel): () -> Unit = { scope.launch { inputCodeBleEffect(viewModel) } }
