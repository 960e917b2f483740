/*
 * Shows a searchable list of country calling codes and sends the picked code back to the member
 * search screen. The route argument `mCountryCode` seeds the injected view model's `countryCode`
 * and the adapter. The observer on `searchInput` rebuilds `countryCodeList` from
 * `CountryUtil.sCountryCodeList`. Tapping a row stores the digits after '+' in the view model,
 * then `onBackPressed` reads them back and swaps in a new `SearchFamilyMemberFragment`. The search
 * text is saved across recreation and posted again, so the filter runs again.
 */
package com.syretro.nebula.family.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.syretro.nebula.R
import com.syretro.nebula.family.databinding.FragmentSelectCountryCodeBinding
import com.syretro.nebula.family.ui.adapter.PopFamilyAdapter
import com.syretro.nebula.family.ui.viewmodel.SearchMemberViewModel
import com.syretro.nebula.family.utils.LogUtil
import com.syretro.nebula.librarybase.base.fragment.BaseFragment
import com.syretro.nebula.librarybase.base.fragment.DataBindingConfig
import com.syretro.nebula.librarybase.utils.CountryUtil
import com.syretro.nebula.librarybase.utils.FragmentUtil
import kotlin.jvm.JvmField
import org.koin.android.ext.android.inject
import java.util.Locale

/**
 * @ClassName SelectCountryCodeFragment.kt
 * @Description 国家码选择
 */
@Route(path = "/family/SelectCountryCodeFragment")
class SelectCountryCodeFragment : BaseFragment() {

    /**
     * Route argument; the adapter gets it, or an empty string when null, and it overwrites the
     * view model's code only when non-empty.
     */
    @Autowired(name = "country_code")
    @JvmField
    var mCountryCode: String? = null

    val mViewModel: SearchMemberViewModel by inject()

    var mBinding: FragmentSelectCountryCodeBinding? = null

    /**
     * Bundle key under which the current search text survives fragment recreation.
     */
    val KEY_SAVE_SEARCH_STR = "save_search_str"

    /**
     * Search text read back from saved state; set only after a recreation.
     */
    var mSavedSearchStr: String? = null

    override fun initViewModel() {
    }

    // 93, 2 and 14 are the layout's binding variable ids: view model, adapter, click handler
    override fun getDataBindingConfig(): DataBindingConfig =
        DataBindingConfig(
            R.layout.fragment_select_country_code,
            93,
            mViewModel
        ).apply {
            addBindingParam(
                2,
                PopFamilyAdapter(requireContext(), mCountryCode ?: "") { _, countryCode ->
                    // A row reads "Nigeria+234": the code is the part after '+', as the adapter checks it.
                    mViewModel.countryCode.set((countryCode as String?)?.split("+")?.get(1))
                    // The code is stored before leaving, because `onBackPressed` takes the value
                    // it passes on from the view model, not from this row.
                    onBackPressed()
                }
            )
            addBindingParam(
                14,
                ClickProxy()
            )
        }

    /**
     * Back builds a fresh `SearchFamilyMemberFragment` in `fl_container` instead of popping the
     * stack, carrying the code as "country_code". It returns true so back counts as handled.
     */
    override fun onBackPressed(): Boolean {
        this.let {
            // This may be null if neither the route argument nor a row pick ever set it.
            val mCountryCode = mViewModel.countryCode.get()
            val bundle = Bundle().apply {
                putString("country_code", mCountryCode)
            }
            val searchFamilyMemberFragment = SearchFamilyMemberFragment().apply {
                arguments = bundle
            }
            FragmentUtil.replaceFragment(it, searchFamilyMemberFragment, R.id.fl_container)
            toggleSoftInput()
        }
        return true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The live search text is saved before the base class saves its own state.
        outState.putString(KEY_SAVE_SEARCH_STR, mViewModel.searchInput.value)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        savedInstanceState?.let {
            mSavedSearchStr = it.getString(KEY_SAVE_SEARCH_STR)
        }
        getBinding()?.let {
            mBinding = it as FragmentSelectCountryCodeBinding
            // With no item animator, each filtered list replaces the rows without change
            // animations.
            mBinding?.rvCodeList?.itemAnimator = null
        }
        // An empty or missing argument keeps whatever code the view model already holds.
        if (!TextUtils.isEmpty(mCountryCode)) {
            mViewModel.countryCode.set(mCountryCode)
        }
        // The full list is shown until the first search text arrives.
        mViewModel.countryCodeList.set(CountryUtil.sCountryCodeList)
        // Each new search text filters the full list by case-insensitive substring, so "nig" keeps
        // "Nigeria+234". Typing "+23" also matches by code, and an empty string keeps every row.
        mViewModel.searchInput.observe(viewLifecycleOwner) { searchStr ->
            LogUtil.d("SelectCountryCodeFragment, searchStr= $searchStr")
            val list = CountryUtil.sCountryCodeList
                .filter {
                    it.lowercase(Locale.ROOT).contains(searchStr!!.lowercase(Locale.ROOT))
                }
            mViewModel.countryCodeList.set(list)
        }
        // After recreation, posting the saved text makes the observer filter again, and the
        // keyboard opens on the search field.
        mSavedSearchStr?.let {
            mViewModel.searchInput.postValue(it)
            mBinding?.etSearch?.let { et ->
                openSoftInput(requireContext(), et)
            }
        }
        mBinding?.let {
            it.rvCodeList?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // Starting a drag on the list toggles the soft keyboard.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        toggleSoftInput()
                    }
                    super.onScrollStateChanged(recyclerView, newState)
                }
            })
        }
    }

    /**
     * 页面点击事件
     */
    inner class ClickProxy : com.syretro.nebula.librarybase.base.ClickProxy() {
        /**
         * The layout's back button takes the same path as system back.
         */
        fun onBack() {
            onBackPressed()
        }

        // The binding hands the layout's back button to the base proxy's navigation click.
        override fun onNavigationClick() = onBack()
    }

}
