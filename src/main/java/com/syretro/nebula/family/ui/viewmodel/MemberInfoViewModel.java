/*
 * Holds observable state for a family member details screen and has no logic of its own. The two
 * member beans are LiveData that observers receive updates from. The identity, joined date,
 * formatted name, background and icon-border values are ObservableFields for data binding. Other
 * code must fill them, since only choiceIndex has a starting value.
 */
package com.syretro.nebula.family.ui.viewmodel;

import com.syretro.nebula.family.bean.FamilyMemberBean;
import android.graphics.drawable.Drawable;
import android.app.Application;

import androidx.databinding.ObservableField;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import oneid.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class MemberInfoViewModel extends AndroidViewModel {

    @NotNull
    public final MutableLiveData<FamilyMemberBean> member = new MutableLiveData<>();

    @NotNull
    public final MutableLiveData<FamilyMemberBean> loginMember = new MutableLiveData<>();

    @NotNull
    public final ObservableField<String> memberIdentity = new ObservableField<>();

    @NotNull
    public final ObservableField<String> memberJoinedDate = new ObservableField<>();

    @NotNull
    public final ObservableField<String> memberNameFormat = new ObservableField<>();

    @NotNull
    public final ObservableField<Drawable> memberInfoBg = new ObservableField<>();

    @NotNull
    public final ObservableField<Drawable> memberIconBorder = new ObservableField<>();

    /**
     * Starts at 0 rather than null, so a bound view can read it before anything sets it.
     */
    @NotNull
    public final ObservableField<Integer> choiceIndex = new ObservableField<>(0);

    public MemberInfoViewModel(@NotNull Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
    }

}
