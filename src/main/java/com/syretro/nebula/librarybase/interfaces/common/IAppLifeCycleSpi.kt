/*
 * Declares activity lifecycle callbacks that receive the AppCompatActivity, except
 * onSaveInstanceState and onDestroy, which get no activity reference.
 */
package com.syretro.nebula.librarybase.interfaces.common

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

interface IAppLifeCycleSpi {

    fun onCreate(activity: AppCompatActivity, savedInstanceState: Bundle?)

    fun onResume(activity: AppCompatActivity)

    fun onNewIntent(activity: AppCompatActivity, intent: Intent?)

    fun onSaveInstanceState(outState: Bundle)

    fun onDestroy()
}
