/*
 * Suspending task that reads the password field's current text at invocation time and hands it to
 * checkAdminPassword.
 */
package com.syretro.nebula.devicemanager.ui.view.fragment

/**
 * 管理员密码检查
 */
internal class AdminPasswordRecheck(private val fragment: AddRouterDeviceFragment) : suspend () -> Unit {
    override suspend fun invoke() {
        val password = fragment.etPassword.text.toString()
        fragment.checkAdminPassword(password)
    }
}
