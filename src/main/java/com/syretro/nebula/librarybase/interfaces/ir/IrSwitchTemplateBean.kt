package com.syretro.nebula.librarybase.interfaces.ir

import android.graphics.drawable.Icon
import android.os.Bundle

/**
 * 目前仅仅一种场景就是主界面快捷开关控制
 * 这类模板会带有一些必须控件 [必须controlId存在，并且在主界面应该不会点击卡片，而策划确实会一次性将卡片和开关都进行卡片点击]
 */
data class IrSwitchTemplateBean(
    //卡片控件[修饰该卡片唯一性] 即某种shareKey
    val controlId: String,
    val packageName: String,
    val title: String? = null,
    val subTitle: String? = null,
    val mCustomIcon: Icon? = null,
    val deviceTypeId: Int,
    val pid: String,
    //设备连接状态
    val deviceConnectedStatus:Boolean? = null,
    //设备连接描述
    val deviceConnectedDesc:String? = null,
    //设备上次状态[用于告知手机此时刻离线/此时刻在线显示]
    val deviceLastConnectedTime:Long,
    //自定义目标包名 [用于指定快捷开关所跳目标(指定内部模块)]
    val targetPackageName:String,
    //自定义开关所属Activity[用于指定恰当开关所属的Activity]
    val targetClassName:String? = null,
    //点击设备卡片时传递参数
    val clickCardBundle:Bundle? = null,
    /**
     * 以下为必须开关定义
     */
    //定义开关类型[会借此判断有哪些iot开关项混入]
    val switchActionType: IrSwitchType,

    //设备单实体id 【如有遇到一个设备由多个控件组成需上报成一个的场景需指定】
    val deviceSingleId: String? = null,

    //数值 -1 为置顶 1 为 普通排序 可以根据需求自定义 不设置的话会自己根据类型分发
    val deviceShowLevel : Int? = null,

)
