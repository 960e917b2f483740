/*
 * Binds the message-detail layout to a MessageViewModel held in viewHeadBg and a ClickProxy held
 * in mLoginViewModel. setVariable and the observer callbacks in onFieldChange OR bits into
 * mDirtyFlags and request a rebind. executeBindings then takes those bits, clears them, and
 * updates only the views whose inputs changed. The view model's operateText field is watched as
 * local field 0 and its message LiveData as local field 1, and the message's operate type decides
 * which blocks are visible. Clicks on the two buttons and the header's left action come back
 * through numbered callbacks to _internalCallbackOnClick, which forwards them to the proxy.
 */
package com.syretro.nebula.family.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.syretro.mine.databinding.MineFragmentBinding;
import com.syretro.nebula.R;
import com.syretro.nebula.family.bean.MessageBean;
import com.syretro.nebula.family.generated.callback.OnClickListener;
import com.syretro.nebula.family.generated.callback.OnClickListener$Listener;
import com.syretro.nebula.family.ui.viewmodel.MessageViewModel;
import com.syretro.nebula.librarybase.base.ClickProxy;
import com.syretro.nebula.librarybase.widget.StatusBarView;
import com.transsion.iot.widget.head.IOTHeadView;

public final class FragmentMessageDetailBindingImpl extends MineFragmentBinding implements OnClickListener$Listener {
    public static final SparseIntArray sViewsWithIds;

    static {
        // Puts the status bar into slot 8 of the bound-view array; views without an entry here are
        // found through their binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.status_bar, 8);
    }

    /**
     * Bits mark the inputs that need a rebind: 1 is operateText, 2 is message, 4 is the click
     * proxy, 8 is the view model and 16 is a full rebind. Starting at -1 marks every bit dirty.
     */
    public long mDirtyFlags = -1L;
    public final Button mboundView7;
    public final ConstraintLayout mboundView4;
    public final OnClickListener mCallback43;


    public final OnClickListener mCallback42;


    public final OnClickListener mCallback41;


    public FragmentMessageDetailBindingImpl(View root) {
        this(root, ViewDataBinding.mapBindings(null, root, 9, null, sViewsWithIds));
    }

    private FragmentMessageDetailBindingImpl(View root, Object[] mapBindings) {
        // The 2 is the number of watched local fields, operateText and message; slots 6, 5, 1, 8,
        // 3 and 2 become the base-class view fields.
        super(null, root, 2, (Button) mapBindings[6], (Button) mapBindings[5], (IOTHeadView) mapBindings[1],
                (StatusBarView) mapBindings[8], (TextView) mapBindings[3], (TextView) mapBindings[2]);
        ((Button) itemViewAbout).setTag(null);
        ((Button) itemViewMessage).setTag(null);
        ((IOTHeadView) ivUserAvatar).setTag(null);
        ((ConstraintLayout) mapBindings[0]).setTag(null);
        mboundView4 = (ConstraintLayout) mapBindings[4];
        mboundView4.setTag(null);
        mboundView7 = (Button) mapBindings[7];
        mboundView7.setTag(null);
        ((TextView) tvUserName).setTag(null);
        ((TextView) ivUserInfoBg).setTag(null);
        this.setRootTag(root);
        // Source ids 1 to 3 are the keys that _internalCallbackOnClick switches on: 3 goes to the
        // about button, 2 to the message button and 1 to the header's left click.
        this.mCallback43 = new OnClickListener(3, 0, this);
        this.mCallback42 = new OnClickListener(2, 0, this);
        this.mCallback41 = new OnClickListener(1, 0, this);
        this.invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // Only bit 16 is set, and every mask in executeBindings includes it, so every view is
            // rebound.
            this.mDirtyFlags = 16L;
        }

        this.requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 14 stores the click proxy. Its bit 4 is in none of executeBindings' masks because the
        // click handlers read mLoginViewModel only when a click happens.
        if (14 == variableId) {
            this.mLoginViewModel = (ClickProxy) variable;
            synchronized(this) {
                this.mDirtyFlags |= 4L;
            }

            this.notifyPropertyChanged(14);
            this.requestRebind();
        } else if (93 == variableId) {
            // Id 93 stores the view model. Bit 8 is in masks 25 and 26, so both operateText and
            // message are read and registered again.
            this.viewHeadBg = (MessageViewModel) variable;
            synchronized(this) {
                this.mDirtyFlags |= 8L;
            }

            this.notifyPropertyChanged(93);
            this.requestRebind();
        } else {
            // An unknown id returns false so the caller can tell that this layout does not declare
            // that variable.
            variableSet = false;
        }

        return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId matches the slot given to updateRegistration or updateLiveDataRegistration
        // in executeBindings. Returning true asks the base class to rebind.
        switch(localFieldId) {
            case 0:
                if (fieldId == 0) {
                    synchronized(this) {
                        this.mDirtyFlags |= 1L;
                    }

                    return true;
                }
                return false;
            case 1:
                if (fieldId == 0) {
                    synchronized(this) {
                        this.mDirtyFlags |= 2L;
                    }

                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // Reading and clearing under the lock means a change that arrives while views are being
        // updated sets a fresh bit and starts the next pass, so it is not lost.
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        int messageOperateType = 0;
        boolean notOperateType1 = false;
        int messageVisibility = View.VISIBLE;
        String messageCopyDescription = null;
        String viewHeadBgOperateText = null;
        String messageCopyTitleReplaceTrim = null;

        MessageViewModel viewHeadBg = (MessageViewModel) this.viewHeadBg;

        // 27 is bits 1, 2, 8 and 16, covering a change to either watched value, a new view model
        // or a full rebind.
        if ((dirtyFlags & '\u001b') != 0L) {
            if ((dirtyFlags & '\u0019') != 0L) {
                ObservableField<String> viewHeadBgOperateTextField = viewHeadBg != null ? viewHeadBg.operateText : null;
                // Registering on each pass moves the observer to the current view model's field,
                // or drops it when there is no field.
                this.updateRegistration(0, viewHeadBgOperateTextField);
                if (viewHeadBgOperateTextField != null) {
                    viewHeadBgOperateText = viewHeadBgOperateTextField.get();
                }
            }

            if ((dirtyFlags & '\u001a') != 0L) {
                MutableLiveData<MessageBean> viewHeadBgMessage = viewHeadBg != null ? viewHeadBg.message : null;
                this.updateLiveDataRegistration(1, viewHeadBgMessage);
                // A null view model or null message leaves operate type 0 and null texts, which
                // hides the detail block and the operate button and empties both text views.
                MessageBean viewHeadBgMessageGetValue = viewHeadBgMessage != null ? viewHeadBgMessage.getValue() : null;
                String messageCopyTitle = null;
                if (viewHeadBgMessageGetValue != null) {
                    messageCopyDescription = viewHeadBgMessageGetValue.getDescription();
                    messageCopyTitle = viewHeadBgMessageGetValue.getTitle();
                    messageOperateType = viewHeadBgMessageGetValue.getOperateType();
                }
                // Square and lenticular brackets become spaces and the result is trimmed, so
                // "[Alert] Door open" turns into "Alert  Door open", keeping the inner double
                // space.
                String titleWithoutOpenBracket = messageCopyTitle != null ? messageCopyTitle.replace('[', ' ') : null;

                notOperateType1 = messageOperateType != 1;
                boolean isOperateType1 = messageOperateType == 1;

                if ((dirtyFlags & 26L) != 0L) {
                    // Bit 1024 records that the type is not 1; the showOperateButton test below
                    // reads it.
                    dirtyFlags |= notOperateType1 ? 1024L : 512L;
                }

                if ((dirtyFlags & '\u001a') != 0L) {
                    dirtyFlags |= isOperateType1 ? 256L : 128L;
                }
                String titleWithoutBrackets = titleWithoutOpenBracket != null ? titleWithoutOpenBracket.replace(']', ' ') : null;

                messageVisibility = isOperateType1 ? View.VISIBLE : View.GONE;

                String titleWithoutOpenLenticular = titleWithoutBrackets != null ? titleWithoutBrackets.replace('【', ' ') : null;

                String titleWithoutLenticulars = titleWithoutOpenLenticular != null ? titleWithoutOpenLenticular.replace('】', ' ') : null;

                messageCopyTitleReplaceTrim = titleWithoutLenticulars != null ? titleWithoutLenticulars.trim() : null;
            }
        }

        // The operate button is shown only for operate types other than 0 and 1
        boolean showOperateButton = (dirtyFlags & 1024L) != 0L && messageOperateType != 0;
        int operateButtonVisibility = View.VISIBLE;
        if ((dirtyFlags & '\u001a') != 0L) {
            // Worked through: type 2 sets bit 1024 and is non-zero, so the button shows. Type 1
            // fails notOperateType1 and type 0 fails the non-zero test, so both hide it.
            if (!notOperateType1) {
                showOperateButton = false;
            }
            dirtyFlags |= showOperateButton ? 64L : 32L;
            operateButtonVisibility = showOperateButton ? View.VISIBLE : View.GONE;
        }

        // Listeners are attached only on a full rebind, because the callback objects are final and
        // the proxy is read at click time.
        if ((dirtyFlags & '\u0010') != 0L) {
            ((Button)this.itemViewAbout).setOnClickListener(this.mCallback43);
            ((Button)this.itemViewMessage).setOnClickListener(this.mCallback42);
            ((IOTHeadView)this.ivUserAvatar).setOnLeftClick(this.mCallback41);
        }

        // These four views depend only on the message, so they follow mask 26.
        if ((dirtyFlags & '\u001a') != 0L) {
            this.mboundView4.setVisibility(messageVisibility);
            this.mboundView7.setVisibility(operateButtonVisibility);
            TextViewBindingAdapter.setText((TextView)this.tvUserName, messageCopyDescription);
            TextViewBindingAdapter.setText((TextView)this.ivUserInfoBg, messageCopyTitleReplaceTrim);
        }

        // The operate button's label follows operateText under mask 25, apart from its visibility.
        if ((dirtyFlags & '\u0019') != 0L) {
            TextViewBindingAdapter.setText(this.mboundView7, viewHeadBgOperateText);
        }
    }

    @Override
    public final void _internalCallbackOnClick(View callbackArg_0, int sourceId) {
        // A null proxy turns a click into a no-op. Sources 2 and 3 both call onSelectBtnClick with
        // the clicked view, which is what lets the proxy tell the message and about buttons apart.
        switch(sourceId) {
            case 1: {
                ClickProxy loginViewModel = (ClickProxy) this.mLoginViewModel;
                if (loginViewModel != null) {
                    loginViewModel.onNavigationClick();
                }
                break;
            }
            case 2: {
                ClickProxy loginViewModel = (ClickProxy) this.mLoginViewModel;
                if (loginViewModel != null) {
                    loginViewModel.onSelectBtnClick(callbackArg_0);
                }
                break;
            }
            case 3: {
                ClickProxy loginViewModel = (ClickProxy) this.mLoginViewModel;
                if (loginViewModel != null) {
                    loginViewModel.onSelectBtnClick(callbackArg_0);
                }
                break;
            }
        }

    }
}
