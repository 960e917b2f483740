/*
 * Two-way binding callback that copies text typed into an EditText back into a view model,
 * choosing the screen by classId. Id 0 serves FamilyFragmentAddFamilyBindingImpl and writes
 * mFamilyInputName. Any other id treats the owner as FragmentSelectCountryCodeBindingImpl and
 * writes searchInput. Each path drops the text when the view model or its field is null.
 */
package com.syretro.nebula.family.databinding;

import android.widget.EditText;

import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.syretro.nebula.family.ui.viewmodel.FamilyViewModel;
import com.syretro.nebula.family.ui.viewmodel.SearchMemberViewModel;

public final class FamilyNameInverseListener implements InverseBindingListener{

    /**
     * Must agree with the owner's class, because a mismatched id makes the cast in onChange throw
     * a ClassCastException.
     */
    public final int classId;
    public final ViewDataBinding owner;

    public FamilyNameInverseListener(ViewDataBinding owner, int classId) {
        this.classId = classId;
        this.owner = owner;
    }

    @Override
    public void onChange() {
        switch (classId) {
            default:
                FragmentSelectCountryCodeBindingImpl bindingImpl = (FragmentSelectCountryCodeBindingImpl) owner;
                // Inverse of viewModel.searchInput
                String callbackArg_0 = TextViewBindingAdapter.getTextString(bindingImpl.etSearch);
                SearchMemberViewModel viewModel = bindingImpl.mViewModel;
                // setValue must run on the main thread, and text-change callbacks do.
                if (viewModel != null) {
                    MutableLiveData<java.lang.String> searchInput = viewModel.searchInput;
                    if (searchInput != null) {
                        searchInput.setValue(callbackArg_0);
                    }
                }
                break;
            case 0:
                FamilyFragmentAddFamilyBindingImpl bindingImpl1 = (FamilyFragmentAddFamilyBindingImpl) owner;
                // Inverse of viewModel.mFamilyInputName.get()
                //         is viewModel.mFamilyInputName.set((java.lang.String) callbackArg_0)
                String callbackArg_1 = TextViewBindingAdapter.getTextString((EditText) bindingImpl1.etFamilyName);
                // viewModel
                FamilyViewModel familyViewModel = (FamilyViewModel) bindingImpl1.mFamilyViewModel;
                // Setting the field notifies the binding, whose setText then finds the text
                // unchanged.
                if (familyViewModel != null) {

                    // read viewModel.mFamilyInputName
                    ObservableField<java.lang.String> viewModelFamilyInputName = familyViewModel.getMFamilyInputName();


                    if (viewModelFamilyInputName != null) {
                        viewModelFamilyInputName.set(callbackArg_1);
                    }
                }
                break;
        }

    }
}
