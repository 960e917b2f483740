/*
 * Wrapper whose baseInf field carries the BaseInfo from a base-info reply.
 */
package com.transsion.iot.communication.http.bean

import java.io.Serializable

data class BaseInfoData(
    var baseInf:BaseInfo) : Serializable
