package com.transsion.irSdk.view.page

/**
 * STBPage OpenDigital Click
 */
internal class STBPageOpenDigital(
    private val openDigital: () -> Unit
) {
    /**
     * Suspends only in its signature: openDigital runs directly and no IR is sent.
     */
    suspend operator fun invoke() {
        // 打开 数字键
        openDigital()
    }
}
