/*
 * Binds a member-search screen to a SearchMemberViewModel and a ClickProxy. The identifier, phone
 * number, country code, email and index fields of the view model drive the text and visibility of
 * the views. Two inverse listeners copy what the user types in the phone and mail boxes back into
 * the view model. setVariable and onFieldChange record each change as a bit in mDirtyFlags, and
 * executeBindings later takes a snapshot of those bits and updates only the views whose mask
 * matches. Four OnClickListener objects carry ids 1 to 4, and _internalCallbackOnClick uses that
 * id to pick the ClickProxy method.
 */
package com.syretro.nebula.family.databinding;

import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.syretro.nebula.R;
import com.syretro.nebula.family.generated.callback.OnClickListener;
import com.syretro.nebula.family.generated.callback.OnClickListener$Listener;
import com.syretro.nebula.family.ui.viewmodel.SearchMemberViewModel;
import com.syretro.nebula.librarybase.base.ClickProxy;
import com.syretro.nebula.librarybase.widget.StatusBarView;
import com.transsion.iot.widget.head.IOTHeadView;
import com.transsion.widgetslib.widget.tablayout.OSTabLayout;

import kotlin.text.StringsKt;

import oneid.Intrinsics;

public final class FragmentSearchFamilyMemberBindingImpl extends FragmentSearchFamilyMemberBinding implements OnClickListener$Listener {

    /**
     * Maps the layout ids of the status bar, tab and right icon to array slots 12 to 14, so
     * mapBindings stores these views even though no expression binds them.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Registered as the text watcher of mailEditText on a full rebind, and copies the edited text
     * into viewModel.email.
     */
    public final InverseBindingListener mailEditTextandroidTextAttrChanged;
    /**
     * Same role as the mail listener, for phoneEditText and viewModel.phoneNumber.
     */
    public final InverseBindingListener phoneEditTextandroidTextAttrChanged;
    // Bits 0x1-0x10: view model fields, 0x20: click proxy, 0x40: view model, 0x80: full rebind
    public long mDirtyFlags;
    /**
     * Button at slot 11, whose clicks go through callback id 4 to ClickProxy.click.
     */
    public final Button mboundView11;
    public final TextView mboundView4;
    /**
     * Each callback keeps the id given in the constructor, and _internalCallbackOnClick switches
     * on that id to choose the proxy method.
     */
    public final OnClickListener mCallback35;
    public final OnClickListener mCallback32;
    public final OnClickListener mCallback33;
    public final OnClickListener mCallback34;

    static {
        sViewsWithIds.put(R.id.status_bar, 12);
        sViewsWithIds.put(R.id.icon_tab, 13);
        sViewsWithIds.put(R.id.iv_right_icon, 14);
    }

    public FragmentSearchFamilyMemberBindingImpl(View view) {
        // Fills a 15-slot array from the view tree: slot 0 is the root, and slots 1 to 14 are the
        // child views passed on to the superclass or kept here.
        this(view, ViewDataBinding.mapBindings(null, view, 15, null, sViewsWithIds));
    }

    private FragmentSearchFamilyMemberBindingImpl(View view, Object[] objArr) {
        super(null, view, (IOTHeadView) objArr[1], (OSTabLayout) objArr[13], (RelativeLayout) objArr[9], (ConstraintLayout) objArr[2], (RelativeLayout) objArr[6], (EditText) objArr[10], (EditText) objArr[8], (TextView) objArr[3], (TextView) objArr[7], (TextView) objArr[5]);
        this.mailEditTextandroidTextAttrChanged = new InverseBindingListener() {
            @Override
            public final void onChange() {
                // If the view model or its email field is null, the typed text is dropped.
                // Otherwise set() fires onFieldChange for slot 3, which marks bit 0x8, so the next
                // pass writes the same text back to mailEditText.
                String textString = TextViewBindingAdapter.getTextString(FragmentSearchFamilyMemberBindingImpl.this.mailEditText);
                SearchMemberViewModel familyViewModel = FragmentSearchFamilyMemberBindingImpl.this.mViewModel;
                if (familyViewModel != null) {
                    ObservableField<String> searchInput = familyViewModel.email;
                    if (searchInput != null) {
                        searchInput.set(textString);
                    }
                }
            }
        };
        this.phoneEditTextandroidTextAttrChanged = new InverseBindingListener() {
            @Override
            public final void onChange() {
                // Mirrors the mail listener. A change to phoneNumber arrives as slot 1 and marks
                // bit 0x2.
                String textString = TextViewBindingAdapter.getTextString(FragmentSearchFamilyMemberBindingImpl.this.phoneEditText);
                SearchMemberViewModel familyViewModel = FragmentSearchFamilyMemberBindingImpl.this.mViewModel;
                if (familyViewModel != null) {
                    ObservableField<String> observableField = familyViewModel.phoneNumber;
                    if (observableField != null) {
                        observableField.set(textString);
                    }
                }
            }
        };
        // Sets every bit for the moment, but the invalidateAll call at the end of the constructor
        // replaces this with the full-rebind bit 0x80.
        this.mDirtyFlags = -1;
        ImageView imageView = (ImageView) objArr[14];
        StatusBarView statusBarView = (StatusBarView) objArr[12];
        // Clears the tags that mapBindings used to find these views, now that they are held in
        // fields.
        this.headView.setTag((Object) null);
        this.layoutMailInput.setTag((Object) null);
        this.layoutMemberIdentifier.setTag((Object) null);
        this.layoutPhoneInput.setTag((Object) null);
        this.mailEditText.setTag((Object) null);
        ((RelativeLayout) objArr[0]).setTag((Object) null);
        Button button = (Button) objArr[11];
        this.mboundView11 = button;
        button.setTag((Object) null);
        TextView textView = (TextView) objArr[4];
        this.mboundView4 = textView;
        textView.setTag((Object) null);
        this.phoneEditText.setTag((Object) null);
        this.tvMemberId.setTag((Object) null);
        this.tvSelectCountryCode.setTag((Object) null);
        this.tvTips.setTag((Object) null);
        setRootTag(view);
        // Ids 1 to 4 are wired in executeBindings: 1 to the head view's left click, 2 to the
        // member identifier layout, 3 to the country code text and 4 to mboundView11.
        this.mCallback35 = new OnClickListener(4, 0, this);
        this.mCallback32 = new OnClickListener(1, 0, this);
        this.mCallback33 = new OnClickListener(2, 0, this);
        this.mCallback34 = new OnClickListener(3, 0, this);
        // Queues the first full bind, which attaches the click listeners and text watchers and
        // reads every field of the view model.
        invalidateAll();
    }

    @Override
    public final void _internalCallbackOnClick(View view, int i) {
        // The id maps to a proxy method: 1 calls onNavigationClick, 2 calls nextStep, 3 calls
        // onSelectBtnClick and 4 calls click. Any other id does nothing.
        if (i != 1) {
            if (i != 2) {
                if (i != 3) {
                    if (i == 4) {
                        // The proxy is read when the click happens, not when the view is bound. A
                        // proxy set later takes effect without rebinding, and a null proxy makes
                        // the click a no-op.
                        ClickProxy clickProxy = this.mClickProxy;
                        if (clickProxy != null) {
                            clickProxy.click(view);
                        }
                    }
                } else {
                    ClickProxy clickProxy2 = this.mClickProxy;
                    if (clickProxy2 != null) {
                        clickProxy2.onSelectBtnClick(view);
                    }
                }
            } else {
                ClickProxy clickProxy3 = this.mClickProxy;
                if (clickProxy3 != null) {
                    clickProxy3.nextStep();
                }
            }
        } else {
            ClickProxy clickProxy4 = this.mClickProxy;
            if (clickProxy4 != null) {
                clickProxy4.onNavigationClick();
            }
        }
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // Reads and clears the flags under the lock, so a change that arrives while the views are
        // being updated stays set for the next pass and is not lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        SearchMemberViewModel viewModel = this.mViewModel;
        String memberIdText;
        String identifierText;
        String phoneNumberText;
        String countryCodeText;
        String emailText;
        int phoneInputVisibility;
        int mailInputVisibility;
        String tipsText;
        // The mask 0xdf leaves out the click-proxy bit 0x20, so setting only the proxy skips all
        // value work. Clicks read the proxy directly.
        if ((dirtyFlags & 0xdfL) != 0L) {
            // The member id label is recomputed only when the view model or full rebind bit is
            // set. dropLast removes the final character of the resource string, so a six-character
            // string yields five characters.
            if ((dirtyFlags & 0xc0L) != 0L && viewModel != null) {
                String identityLabel = viewModel.getApplication().getString(R.string.module_family_menber_identity);
                Intrinsics.checkNotNullExpressionValue(identityLabel, "getString(...)");
                memberIdText = StringsKt.dropLast(identityLabel, 1);
            } else {
                memberIdText = null;
            }

            long identifierDirty = dirtyFlags & 0xc1L;
            if (identifierDirty != 0L) {
                ObservableField identifier = viewModel != null ? viewModel.identifier : null;
                // Listens to the identifier field in slot 0, so later set() calls come back
                // through onFieldChange case 0.
                updateRegistration(0, identifier);
                // safeUnbox turns a null field or value into 0. Only the value 3 selects the
                // ordinary-member string, so 0, 1 or a missing field all show the manager string.
                boolean isOrdinaryMember = ViewDataBinding.safeUnbox(identifier != null ? (Integer) identifier.get() : null) == 3;
                if (identifierDirty != 0L) {
                    dirtyFlags |= isOrdinaryMember ? 8192L : 4096L;
                }
                Resources resources = this.mboundView4.getResources();
                identifierText = resources.getString(isOrdinaryMember ? R.string.module_family_ordinary_member : R.string.module_family_manager);
            } else {
                identifierText = null;
            }

            if ((dirtyFlags & 0xc2L) != 0L) {
                ObservableField phoneNumber = viewModel != null ? viewModel.phoneNumber : null;
                updateRegistration(1, phoneNumber);
                phoneNumberText = phoneNumber != null ? (String) phoneNumber.get() : null;
            } else {
                phoneNumberText = null;
            }

            if ((dirtyFlags & 0xc4L) != 0L) {
                ObservableField countryCode = viewModel != null ? viewModel.countryCode : null;
                updateRegistration(2, countryCode);
                String code = countryCode != null ? (String) countryCode.get() : null;
                // The country code is passed as the format argument of the resource string even
                // when it is null.
                countryCodeText = this.tvSelectCountryCode.getResources().getString(R.string.module_family_country_code, code);
            } else {
                countryCodeText = null;
            }

            if ((dirtyFlags & 0xc8L) != 0L) {
                ObservableField email = viewModel != null ? viewModel.email : null;
                updateRegistration(3, email);
                emailText = email != null ? (String) email.get() : null;
            } else {
                emailText = null;
            }

            long indexDirty = dirtyFlags & 0xd0L;
            if (indexDirty != 0L) {
                ObservableField index = viewModel != null ? viewModel.index : null;
                updateRegistration(4, index);
                // A null index unboxes to 0. With 1, the phone input is visible, the mail input is
                // gone and the tips read module_family_phone. With 2, the mail input is visible,
                // the phone input is gone and the tips read mine_email. With 0, both inputs are
                // gone and the tips read mine_email.
                int selectedIndex = ViewDataBinding.safeUnbox(index != null ? (Integer) index.get() : null);
                // Index 1 shows the phone input, index 2 the mail input
                boolean isMail = selectedIndex == 2;
                boolean isPhone = selectedIndex == 1;
                if (indexDirty != 0L) {
                    dirtyFlags |= isMail ? 32768L : 16384L;
                }
                if ((dirtyFlags & 0xd0L) != 0L) {
                    dirtyFlags |= isPhone ? 2560L : 1280L;
                }
                // The phone input starts as GONE and becomes VISIBLE only when the index is 1, so
                // exactly one input shows for indexes 1 and 2, and neither shows otherwise.
                phoneInputVisibility = View.GONE;
                mailInputVisibility = isMail ? View.VISIBLE : View.GONE;
                tipsText = this.tvTips.getResources().getString(isPhone ? R.string.module_family_phone : R.string.mine_email);
                if (isPhone) {
                    phoneInputVisibility = View.VISIBLE;
                }
            } else {
                phoneInputVisibility = View.VISIBLE;
                mailInputVisibility = View.VISIBLE;
                tipsText = null;
            }
        } else {
            phoneInputVisibility = View.VISIBLE;
            memberIdText = null;
            mailInputVisibility = View.VISIBLE;
            tipsText = null;
            countryCodeText = null;
            emailText = null;
            identifierText = null;
            phoneNumberText = null;
        }
        // Listeners and text watchers are attached only on a full rebind, because the same
        // listener objects serve for the life of the binding.
        if ((dirtyFlags & 0x80L) != 0L) {
            this.headView.setOnLeftClick(this.mCallback32);
            this.layoutMemberIdentifier.setOnClickListener(this.mCallback33);
            TextViewBindingAdapter.setTextWatcher(this.mailEditText, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, this.mailEditTextandroidTextAttrChanged);
            this.mboundView11.setOnClickListener(this.mCallback35);
            TextViewBindingAdapter.setTextWatcher(this.phoneEditText, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, this.phoneEditTextandroidTextAttrChanged);
            this.tvSelectCountryCode.setOnClickListener(this.mCallback34);
        }
        // Each view is written only when its own mask has a set bit. A change to one field
        // therefore does not overwrite text the user is typing in another box.
        if ((dirtyFlags & 0xd0L) != 0L) {
            this.layoutMailInput.setVisibility(mailInputVisibility);
            this.layoutPhoneInput.setVisibility(phoneInputVisibility);
            TextViewBindingAdapter.setText(this.tvTips, tipsText);
        }
        if ((dirtyFlags & 0xc8L) != 0L) {
            // After a user edit, the inverse listener has already stored this same text, so this
            // write sends the model value back to the box.
            TextViewBindingAdapter.setText(this.mailEditText, emailText);
        }
        if ((dirtyFlags & 0xc1L) != 0L) {
            TextViewBindingAdapter.setText(this.mboundView4, identifierText);
        }
        if ((dirtyFlags & 0xc2L) != 0L) {
            TextViewBindingAdapter.setText(this.phoneEditText, phoneNumberText);
        }
        if ((dirtyFlags & 0xc0L) != 0L) {
            TextViewBindingAdapter.setText(this.tvMemberId, memberIdText);
        }
        if ((dirtyFlags & 0xc4L) != 0L) {
            TextViewBindingAdapter.setText(this.tvSelectCountryCode, countryCodeText);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // True while any change has been recorded but not yet applied by executeBindings.
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs the bits, because a full rebind recomputes every field
            // anyway.
            this.mDirtyFlags = 128;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int i, Object obj, int i2) {
        // The slot number i is the one given to updateRegistration. Slot n maps to dirty bit 1 <<
        // n, for example slot 4 (index) maps to bit 0x10.
        if (i == 0) {
            return onChangeViewModelIdentifier((ObservableField) obj, i2);
        }
        if (i == 1) {
            return onChangeViewModelPhoneNumber((ObservableField) obj, i2);
        }
        if (i == 2) {
            return onChangeViewModelCountryCode((ObservableField) obj, i2);
        }
        if (i == 3) {
            return onChangeViewModelEmail((ObservableField) obj, i2);
        }
        if (i != 4) {
            return false;
        }
        return onChangeViewModelIndex((ObservableField) obj, i2);
    }

    private boolean onChangeViewModelIdentifier(ObservableField<Integer> observableField, int i) {
        // Only a change to the whole object (field id 0) counts. Other ids return false and leave
        // the flags unchanged.
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeViewModelPhoneNumber(ObservableField<String> observableField, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    private boolean onChangeViewModelCountryCode(ObservableField<String> observableField, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        return true;
    }

    private boolean onChangeViewModelEmail(ObservableField<String> observableField, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        return true;
    }

    private boolean onChangeViewModelIndex(ObservableField<Integer> observableField, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 16;
        }
        return true;
    }

    @Override
    public final boolean setVariable(int i, Object obj) {
        // Unknown variable ids return false, so the caller can tell that this layout does not use
        // them. Known ids store the value, mark its bit, notify observers and request a rebind.
        if (14 == i) {
            this.mClickProxy = (ClickProxy) obj;
            synchronized (this) {
                this.mDirtyFlags |= 32;
            }
            notifyPropertyChanged(14);
            requestRebind();
        } else if (93 != i) {
            return false;
        } else {
            this.mViewModel = (SearchMemberViewModel) obj;
            synchronized (this) {
                this.mDirtyFlags |= 64;
            }
            notifyPropertyChanged(93);
            requestRebind();
        }
        return true;
    }
}
