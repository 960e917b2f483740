/*
 * Suspending task that reads the fragment's password field when invoked and passes that text to
 * checkAdminPassword.
 */
package com.syretro.nebula.devicemanager.ui.view.fragment

/**
 * 管理员密码检查
 */
internal class AdminPasswordCheck(private val fragment: AddRouterDeviceFragment) : suspend () -> Unit {
    override suspend fun invoke() {
        val password = fragment.etPassword.text.toString()
        fragment.checkAdminPassword(password)
    }
}
