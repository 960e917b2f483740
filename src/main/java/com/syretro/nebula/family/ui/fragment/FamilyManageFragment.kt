/*
 * Shows the family management screen by binding the shared FamilyViewModel, a header click proxy
 * and a FamilyManageAdapter into the layout, then mirroring FamilyManager's family list into the
 * view model in sorted, display-named form. On view creation it also wires the toolbar icons and,
 * for a logged-in user, requests the remote family list on the IO dispatcher. Back navigation
 * swaps this screen for FamilyMainFragment.
 */
package com.syretro.nebula.family.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.syretro.nebula.R
import com.syretro.nebula.family.bean.FamilyBean
import com.syretro.nebula.family.databinding.FragmentFamilyManageBinding
import com.syretro.nebula.family.manager.FamilyManager
import com.syretro.nebula.family.repository.FamilyRepository
import com.syretro.nebula.family.ui.adapter.FamilyManageAdapter
import com.syretro.nebula.family.ui.viewmodel.FamilyViewModel
import com.syretro.nebula.family.utils.FamilyUserHelper
import com.syretro.nebula.librarybase.base.fragment.DataBindingConfig
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.user.IUserInfoSpi
import com.syretro.nebula.librarybase.utils.FragmentUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject

class FamilyManageFragment constructor() : BaseFamilyFragment() {

    private val mFamilyViewModel: FamilyViewModel by inject()

    var mFamilyManageClickProxy: HeaderClick? = null

    override fun initViewModel() {
    }

    override fun getDataBindingConfig(): DataBindingConfig {
        // The proxy is kept in a field so the left toolbar icon listener in onViewCreated can
        // reuse it; until this method runs the field is null and that click does nothing.
        mFamilyManageClickProxy = HeaderClick(this, 11)
        // Data-binding variable ids: 93 view model, 14 click proxy, 2 adapter
        return DataBindingConfig(R.layout.fragment_family_manage, 93, mFamilyViewModel).apply {
            addBindingParam(14, mFamilyManageClickProxy)
            addBindingParam(
                2, FamilyManageAdapter(
                    requireContext(),
                    FamilyManageItemClickListener(this@FamilyManageFragment),
                    0
                )
            )
        }
    }

    /**
     * Consumes the back press by returning true, after clearing needRequestFamilyDetail and
     * replacing the fl_container content with FamilyMainFragment.
     */
    override fun onBackPressed(): Boolean {
        FamilyManager.needRequestFamilyDetail = false
        with(FragmentUtil) {
            replaceFragment(FamilyMainFragment(), R.id.fl_container)
        }
        return true
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (getBinding() != null) {
            with(getBinding() as FragmentFamilyManageBinding) {
                // A null item animator turns off change animations when the list is replaced on
                // each update.
                rvFamilyList.itemAnimator = null
                liquidBar.apply {
                    setMaskVisibility(View.GONE)
                    setOnLeftIconClickListener {
                        mFamilyManageClickProxy?.onNavigationClick()
                    }
                    setRightIcons(getString(R.string.os_add))
                    setOnRightIconClickListener(
                        ToolBarIconClickListener(
                            this@FamilyManageFragment,
                            3
                        )
                    )
                }
            }
        }

        // Runs for each emission while the view is alive; a null list becomes an empty one, and
        // sorting the copy leaves FamilyManager's list order unchanged.
        FamilyManager.mFamilyList.observe(viewLifecycleOwner) {
            val newList = ArrayList<FamilyBean>()
            it?.let { list -> newList.addAll(list) }
            // Default family first, then by family id
            newList.sortWith { o1, o2 ->
                if (o1.defaultFamily.compareTo(o2.defaultFamily) == 0) {
                    // A higher defaultFamily value sorts first, ties by ascending familyId:
                    // entries (0, id 5), (1, id 9), (0, id 2) order as 9, 2, 5.
                    o1.familyId.compareTo(o2.familyId)
                } else {
                    (o2.defaultFamily.compareTo(o1.defaultFamily))
                }
            }
            // The copy holds the same bean objects, so these names are also rewritten on
            // FamilyManager's beans.
            newList.forEach { data ->
                data.familyName = FamilyUserHelper.getDefaultFamilyName(requireContext(), data)
            }
            mFamilyViewModel.mFamilyList.postValue(newList)
        }

        lifecycleScope.launch {
            val service: IUserInfoSpi? =
                ServiceLoaderExt.loadFirstClass(IUserInfoSpi::class.java)
            // The fetch only runs when a service is found, the user is logged in and a non-null id
            // is returned.
            val userId =
                if (service != null && service.isUserLogin() && service.getUserId() != null) service.getUserId() else null
            if (userId != null) {
                // The call runs off the main thread, and its return value is not used here.
                withContext(Dispatchers.IO) {
                    FamilyRepository.getRemoteFamilyList()
                }
            }
        }
    }


}
