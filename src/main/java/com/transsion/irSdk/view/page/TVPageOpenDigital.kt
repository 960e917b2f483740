/*
 * Invoking simply runs the openDigital callback it was built with.
 */
package com.transsion.irSdk.view.page

internal class TVPageOpenDigital(
    private val openDigital: () -> Unit
) {
    suspend operator fun invoke() {
        // 打开 数字键
        openDigital()
    }
}
