package com.transsion.iot.communication.packet.req

import java.io.Serializable

/**
 * Common parent of the params sent to the router in [com.transsion.iot.communication.packet.RequestData];
 * a plain BaseParam serialises to an empty object.
 */
open class BaseParam : Serializable
