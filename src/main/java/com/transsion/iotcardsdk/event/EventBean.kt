/*
 * Pairs an event type id, zero by default, with a serializable device template bean.
 */
package com.transsion.iotcardsdk.event

import com.transsion.iotcardsdk.bean.IotCardTemplateBean
import java.io.Serializable

data class EventBean(val eventTypeId:Int = 0,val deviceBean: IotCardTemplateBean) : Serializable
