/*
 * Supplies the FamilyMemberViewModel that Koin scopes to the fragment's activity, so fragments in
 * that activity get the same instance.
 */
package com.syretro.nebula.family.ui.fragment

import androidx.fragment.app.Fragment
import com.syretro.nebula.family.ui.viewmodel.FamilyMemberViewModel
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class FamilyMemberViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> FamilyMemberViewModel {
    /**
     * Each call resolves through Koin with the stored qualifier and optional lazily built
     * parameters.
     */
    override fun invoke(): FamilyMemberViewModel =
        fragment.getSharedViewModel<FamilyMemberViewModel>(qualifier, parameters = parameters)
}
