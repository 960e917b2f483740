/*
 * Inflates the BLE connection guide layout and, once the host activity exists, gets a
 * ConnectGuideViewModel scoped to this fragment.
 */
package com.syretro.nebula.devicemanager.ui.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.syretro.nebula.R
import com.syretro.nebula.devicemanager.ui.viewmodel.ConnectGuideViewModel

class BleConnectGuideFragment : Fragment() {

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_ble_connect_guide, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Passing this as the owner ties the view model to this fragment, so the same instance
        // survives configuration changes and is cleared when the fragment is destroyed for good.
        val viewModel = ViewModelProvider(this).get(ConnectGuideViewModel::class.java)
    }
}
