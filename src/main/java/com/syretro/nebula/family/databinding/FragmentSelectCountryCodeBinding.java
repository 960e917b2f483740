/*
 * Base binding for the country-code picker: it holds the search box, the back icon and the list
 * view, plus the adapter, click proxy and view model variables that the implementation fills in
 * and reads.
 */
package com.syretro.nebula.family.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.syretro.nebula.family.ui.viewmodel.SearchMemberViewModel;
import com.syretro.nebula.librarybase.base.ClickProxy;

public abstract class FragmentSelectCountryCodeBinding extends ViewDataBinding {
    public final EditText etSearch;
    public final ImageView ivLeftImg;
    public RecyclerView.Adapter mAdapter;
    public ClickProxy mClickProxy;
    public SearchMemberViewModel mViewModel;
    public final RecyclerView rvCodeList;

    public FragmentSelectCountryCodeBinding(Object obj, View view, EditText editText, ImageView imageView, RecyclerView recyclerView) {
        // Reserves two observable slots, which the implementation uses for the country code list
        // (slot 0) and the search input (slot 1).
        super(obj, view, 2);
        this.etSearch = editText;
        this.ivLeftImg = imageView;
        this.rvCodeList = recyclerView;
    }
}
