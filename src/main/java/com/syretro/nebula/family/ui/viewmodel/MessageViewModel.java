/*
 * Holds message screen state for observers: the message list, a selected message, operation text
 * and an unread count, with no methods that change them.
 */
package com.syretro.nebula.family.ui.viewmodel;

import androidx.databinding.ObservableField;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.syretro.nebula.family.bean.MessageBean;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class MessageViewModel extends ViewModel {

    /**
     * Seeded with an empty ArrayList, and the count below with 0, so first reads see empty values
     * instead of null.
     */
    @NotNull
    public final MutableLiveData<List<MessageBean>> messageList = new MutableLiveData<>(new ArrayList<>());

    @NotNull
    public final MutableLiveData<MessageBean> message = new MutableLiveData<>();

    @NotNull
    public final ObservableField<String> operateText = new ObservableField<>();

    @NotNull
    public final MutableLiveData<Integer> unreadMessageCount = new MutableLiveData<>(0);
}
