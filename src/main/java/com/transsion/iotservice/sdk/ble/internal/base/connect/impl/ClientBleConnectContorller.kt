/*
 * Empty abstract base on which the connect helper extension functions are declared.
 */
package com.transsion.iotservice.sdk.ble.internal.base.connect.impl

abstract class ClientBleConnectContorller {
}
