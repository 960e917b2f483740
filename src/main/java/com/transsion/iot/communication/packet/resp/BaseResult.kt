package com.transsion.iot.communication.packet.resp

import java.io.Serializable

/**
 * Common parent of the payloads the router returns in [com.transsion.iot.communication.packet.ResponseData];
 * a plain BaseResult is used when only the response code matters.
 */
open class BaseResult : Serializable
