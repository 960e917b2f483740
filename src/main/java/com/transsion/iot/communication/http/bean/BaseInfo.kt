/*
 * Serializable holder for a device's base properties; speeds and connection count are strings, not
 * numbers.
 */
package com.transsion.iot.communication.http.bean

import java.io.Serializable

data class BaseInfo(
    var adminLoginPasswd:String,
    var curUpSpeed:String,
    var curDownSpeed:String,
    var adminLoginName:String,
    var curDevConnectNum:String,
    var natHwAcc:Int,
    var version:String,
    var mac:String) : Serializable
