package com.syretro.nebula.family.ui.fragment

/**
 * 点击卡片后的空回调
 */
private fun performItemClickCallback(isPerform: Boolean) {}
