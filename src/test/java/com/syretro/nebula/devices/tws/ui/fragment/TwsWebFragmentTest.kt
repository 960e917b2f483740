/*
 * Opens the earbuds' control page, switches the default locale to one with a script, then adds the
 * web guide page and reads the URL its web view last loaded. The query must carry the locale's
 * whole string, the phone's brand and its Android release. The locale in force when the test began
 * is put back afterwards, and Koin is stopped, so later tests see neither change.
 */
package com.syretro.nebula.devices.tws.ui.fragment

import android.net.Uri
import android.os.Build
import android.webkit.WebView
import com.syretro.nebula.R
import com.syretro.nebula.devices.tws.TwsPages
import com.syretro.nebula.librarybase.utils.FragmentUtil
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The permission page's web guide is asked for with the phone's locale, brand and versions. */
@RunWith(RobolectricTestRunner::class)
class TwsWebFragmentTest {
    /**
     * Read when JUnit builds the test object, before the test changes it, so tearDown can restore
     * the locale the test started with.
     */
    private val locale = Locale.getDefault()

    @After
    fun tearDown() {
        Locale.setDefault(locale)
        GlobalContext.stopKoin()
    }

    @Test
    fun aLocaleWithAScriptKeepsTheWholeQuery() {
        val activity = TwsPages.openControlPage()
        // Set after the control page is open but before the web page is made and added, so the
        // locale is already changed when the web page loads.
        Locale.setDefault(Locale.forLanguageTag("zh-Hans-CN"))
        val page = TwsWebFragment.newInstance("location")
        FragmentUtil.addFragment(activity, page, R.id.fl_container_tws)
        TwsPages.idle()
        // The Robolectric shadow records the last URL handed to the WebView, and Uri.parse makes
        // its query parameters readable.
        val url = Uri.parse(shadowOf(page.requireView().findViewById<WebView>(R.id.wv_content)).lastLoadedUrl)
        // Locale.toString writes language, country, then '#' and the script, so zh-Hans-CN becomes
        // zh_CN_#Hans, and lang must hold all of it.
        assertEquals("zh_CN_#Hans", url.getQueryParameter("lang"))
        assertEquals(Build.BRAND, url.getQueryParameter("brand"))
        assertEquals(Build.VERSION.RELEASE, url.getQueryParameter("androidVersion"))
    }
}
