/*
 * A singleton callable whose invoke delegates to an empty lambda and does nothing.
 */
package com.transsion.irSdk.utils

object ToolUtilKtJudge2 : () -> Unit by {
}
