package com.syretro.nebula.devices.matter.view.page

import androidx.navigation.NavController

/**
 * 返回上一页
 */
fun inputCodePopBackAction(navController: NavController): () -> Unit = { navController.popBackStack() }
