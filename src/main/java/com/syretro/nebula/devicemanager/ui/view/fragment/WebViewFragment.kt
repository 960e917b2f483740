/*
 * Shows a bare WebView loading the URL that newInstance stores in the fragment's arguments under
 * "url".
 */
package com.syretro.nebula.devicemanager.ui.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment

/**
 * Shows one web page (the TV connection guide) inside the app; links open in the same view.
 */
class WebViewFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val webView = WebView(inflater.context)
        // A plain WebViewClient makes links load in this view instead of being handed to another
        // app.
        webView.webViewClient = WebViewClient()
        // Without arguments or a url the view stays blank.
        arguments?.getString(KEY_URL)?.let { webView.loadUrl(it) }
        return webView
    }

    companion object {
        private const val KEY_URL = "url"

        /**
         * The URL travels in the arguments bundle, which the framework restores when it recreates
         * the fragment, so the page loads again after recreation.
         */
        fun newInstance(url: String): WebViewFragment {
            val fragment = WebViewFragment()
            fragment.arguments = Bundle().apply { putString(KEY_URL, url) }
            return fragment
        }
    }
}
