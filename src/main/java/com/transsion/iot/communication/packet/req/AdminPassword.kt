/*
 * Request params carrying one string field named adminpasswd, extending BaseParam.
 */
package com.transsion.iot.communication.packet.req

data class AdminPassword(var adminpasswd: String) : BaseParam()
