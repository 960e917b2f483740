/*
 * Holds two observable values: whether the automatic game mode item shows, and that mode's state.
 */
package com.syretro.nebula.devices.tws.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class TwsGameModeViewModel :ViewModel(){
    //是否显示自动游戏模式
    val showAutoGameModeItem=MutableLiveData<Any>()
    //自动游戏模式状态
    val autoGameModeState=MutableLiveData<Boolean>()
}
