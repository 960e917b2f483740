/*
 * Holds the inputs of a member search form as observable fields: phone number, email, country code
 * and its choice list, two integer selectors, and a LiveData search string. It runs no search
 * itself, and other code reads and writes these values.
 */
package com.syretro.nebula.family.ui.viewmodel;

import java.util.List;
import android.app.Application;

import androidx.databinding.ObservableField;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;

import oneid.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class SearchMemberViewModel extends AndroidViewModel {

    @NotNull
    public final ObservableField<String> phoneNumber = new ObservableField<>();

    @NotNull
    public final ObservableField<String> email = new ObservableField<>();

    /**
     * identifier starts at 2 and index at 1, and these defaults hold until some code sets them.
     */
    @NotNull
    public final ObservableField<Integer> identifier = new ObservableField<>(2);

    @NotNull
    public final ObservableField<Integer> index = new ObservableField<>(1);

    @NotNull
    public final ObservableField<String> countryCode = new ObservableField<>("86");

    /**
     * Starts as an empty list, so a binding can iterate it before any codes are set.
     */
    @NotNull
    public final ObservableField<List<String>> countryCodeList = new ObservableField<>(new ArrayList<>());

    /**
     * Has no initial value, so observers see nothing until the first post or set.
     */
    @NotNull
    public final MutableLiveData<String> searchInput = new MutableLiveData<>();

    public SearchMemberViewModel(@NotNull Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
    }
}
