/*
 * Wraps a plain callback in a suspend lambda that only calls it, so it fits where a suspend action
 * is expected.
 */
package com.transsion.irSdk.view.page

internal fun paPageOpenDigital(openDigital: () -> Unit): suspend () -> Unit {
    return {
        openDigital()
    }
}
