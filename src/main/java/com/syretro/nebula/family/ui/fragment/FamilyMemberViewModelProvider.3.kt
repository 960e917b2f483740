package com.syretro.nebula.family.ui.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import com.syretro.nebula.family.ui.viewmodel.FamilyMemberViewModel
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class FamilyMemberViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> ViewModel {

    /**
     * Koin's getSharedViewModel scopes the instance to the host activity, so fragments in that
     * activity share one FamilyMemberViewModel.
     */
    override fun invoke(): ViewModel {
        return fragment.getSharedViewModel(qualifier, FamilyMemberViewModel::class, parameters)
    }
}
