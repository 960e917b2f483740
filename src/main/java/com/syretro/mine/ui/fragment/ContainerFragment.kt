/*
 * Inflates a plain container layout and, on first creation only, puts a MineFragment built with
 * false into its fl_container slot through FragmentUtil's replaceFragment.
 */
package com.syretro.mine.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.facade.annotation.Route
import com.syretro.nebula.R
import com.syretro.nebula.librarybase.utils.FragmentUtil

@Route(path = "/ModuleMine/MineFragment")
class ContainerFragment: Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_container, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After recreation the child fragment manager restores the child itself, so adding one
        // again here would stack a duplicate MineFragment.
        if(savedInstanceState == null && childFragmentManager.findFragmentById(R.id.fl_container) == null) {
            with(FragmentUtil) {
                replaceFragment(MineFragment(false), R.id.fl_container)
            }
        }
    }
}
