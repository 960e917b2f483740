/*
 * Runs the verify-password and edit-account-id dialogs of the profile page, and separately a
 * background task runner tied to a bound service. In the password flow, showVerifyPasswordDialog
 * builds or reshows the dialog and resumes any stored lock, and edits and lock changes pass
 * through refreshConfirmState. The confirm click leads to submitPassword, whose
 * VerifyPasswordCallback handles the reply. startLockCountdown and updateLockState keep confirming
 * off while a server lock lasts. init creates the shared instance, whose execute and onTpmsService
 * queue tasks on a HandlerThread until a binder arrives.
 */
package app.account.verify;

import app.palm.util.AccountStore;

import app.auth.result.LogHelper;

import app.support.ActionDispatcher;

import account.network.NetworkProxy;
import account.network.RouteBuilder;

import app.ui.listeners.CountdownHelper;
import app.ui.listeners.DialogDismissListener;

import app.account.ui.ActionClickListener;
import app.account.ui.MultiPurposeHandler;
import app.account.ui.OptionClickListener;

import app.storage.PasswordEncoder;
import app.storage.PwdApi;


import crypto.AesDecryptor;

import com.syretro.nebula.R;
import com.transsion.ga.AidlServiceConnection;
import com.transsion.palmsdk.account.XNManager;
import com.transsion.widgetslib.dialog.PromptDialog;
import com.transsion.widgetslib.dialog.PromptParams;
import com.transsion.xuanniao.account.center.view.ModifyIdClickListener;
import com.transsion.xuanniao.account.center.view.PersonInfoActivity;
import com.transsion.xuanniao.account.comm.mvpbase.BaseActivity;
import com.transsion.xuanniao.account.comm.widget.AccountIdInput;
import com.transsion.xuanniao.account.comm.widget.ErrorView;
import com.transsion.xuanniao.account.comm.widget.FormatView;
import com.transsion.xuanniao.account.comm.widget.PasswordInput;
import com.transsion.xuanniao.account.model.data.CommReq;

import java.util.ArrayList;
import java.util.HashMap;


import mifi.dialog.InputWatcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Multi-purpose holder: its untyped fields are reused by the password/account id dialogs,
 * the TPMS delegator set up in {@link #init(Context)}, the uploader factory and the
 * restricted component container.
 */
public final class AccountSecurityController {
    /**
     * Set only by init; each call replaces it with a fresh controller and a new thread.
     */
    public static AccountSecurityController instance;
    /**
     * A PromptDialog built once and then reused in the dialog roles; the Context used for binding
     * in the init role.
     */
    public Object dialog;
    /**
     * VerifyPasswordCallback reads it as a PersonInfoHolder, the id dialog stores an
     * AccountIdInput here, and in the init role it holds the service proxy, whose presence means
     * the service is bound.
     */
    public Object accountIdInput;
    public Object passwordInput;
    public Object hostActivity;
    /**
     * The password dialog's ErrorView, or in the init role the list of tasks waiting for the
     * service.
     */
    public Object errorView;
    /**
     * The positive dialog button, or in other roles the explicit service Intent or an
     * XNManager.AccountProvider read by getAccountInfo and isLogged.
     */
    public Object confirmButton;
    /**
     * The running CountdownHelper of a password lock, the account id passed to
     * showAccountIdDialog, or the ServiceConnection used for binding.
     */
    public Object lockTimer;
    /** For the account id dialog: the profile page (a PersonInfoRef) that takes the new id on confirm. */
    public Object callback;

    /**
     * Only these four fields get a value, each a string; every other field starts null.
     */
    public AccountSecurityController() {
        dialog = "account";
        accountIdInput = "config";
        passwordInput = "is_logged_in";
        hostActivity = "key_refresh_time";
    }

    /**
     * Leaves every field null; init uses this form before filling in the service-runner fields.
     */
    public AccountSecurityController(int i) {}

    public final void showVerifyPasswordDialog(PersonInfoActivity activity) {
    int cancelRes = R.string.xn_cancel;
    int themeRes = R.style.dialog_soft_input;
    int titleRes = R.string.xn_modify_id_note;
    this.hostActivity = activity;
    // A null dialog means first use, so it is built and wired; otherwise it is only reshown if
    // hidden.
    if (((PromptDialog) this.dialog) == null) {
      PromptDialog.Builder builder = new PromptDialog.Builder(activity, themeRes);
      builder.setView(R.layout.xn_verify_pwd_popup);
      String title = activity.getString(titleRes);
      PromptParams params = builder.P;
      params.mTitle = title;
      // The positive button gets no dialog listener; its click handler is attached to the button
      // view further down.
      builder.setPositiveButton(activity.getString(R.string.xn_confirm), null);

      builder.setNegativeButton(activity.getString(cancelRes), new ActionClickListener(this, 2));

      params.mCancelOutSide = false;

      this.dialog = builder.create();
      ((PromptDialog) this.dialog).setOnShowListener(new DialogFocusListener(this, 0));

      ((PromptDialog) this.dialog).setOnDismissListener(new DialogDismissListener(this, 1));

      ((PromptDialog) this.dialog).show();
      // -1 selects the positive button, which starts disabled until refreshConfirmState finds text
      // and no running lock.
      this.confirmButton = ((PromptDialog) this.dialog).getButton(-1);
      ((View) this.confirmButton).setEnabled(false);
      this.passwordInput = (PasswordInput) ((PromptDialog) this.dialog).findViewById(R.id.passwordInput);
      this.errorView = (ErrorView) ((PromptDialog) this.dialog).findViewById(R.id.pwdErrorView);
      ((PasswordInput) this.passwordInput).setPwdLogoVisible(8);
      ((PromptDialog) this.dialog).findViewById(R.id.forgetPwd).setOnClickListener(new ResetMethodClickListener(this, 0));

      ((View) this.confirmButton).setOnClickListener(new ResetMethodClickListener(this, 1));

      // Each edit of the password text is reported to an InputWatcher built with mode 2 on this
      // controller.
      PasswordInput passwordInput = (PasswordInput) this.passwordInput;
      InputWatcher watcher = new InputWatcher(this, 2);
      passwordInput.passwordView.addTextChangedListener(watcher);
    } else if (!((PromptDialog) this.dialog).isShowing()) {
      ((PromptDialog) this.dialog).show();
    }
    // The stored value is the lock end time in epoch milliseconds.
    startLockCountdown(activity.getApplicationContext().getSharedPreferences("AccountPrefs", Context.MODE_PRIVATE).getLong("key_verify_pwd_limit", 0));
  }

  /**
   * Sends the entered password for server verification while a loading prompt shows; the reply
   * goes to VerifyPasswordCallback.
   */
  public final void submitPassword() {
    try {
      Activity activity = (Activity) this.hostActivity;
      ((BaseActivity) activity).showPrompt(activity.getString(R.string.xn_loading));
      // Only the encoded form of the text goes into the request.
      String encode = PasswordEncoder.encode(((PasswordInput) this.passwordInput).getText());
      Activity activity2 = (Activity) this.hostActivity;
      Activity activity3 = (Activity) this.hostActivity;
      VerifyPasswordCallback verifyPasswordCallback = new VerifyPasswordCallback(this, activity3);
      HashMap params = new HashMap();
      params.put("password", encode);
      // The current time in milliseconds, as a decimal string, is both the request's verifyId and
      // the label of the cipher params, which the request builder and the callback each receive.
      String verifyId = String.valueOf(System.currentTimeMillis());
      params.put("verifyId", verifyId);
      AesDecryptor create = AccountStore.client.createCipherParams();
      create.label = verifyId;
      verifyPasswordCallback.decryptor = create;
      Object req = CommReq.generateReq(activity2, create, params);
      ActionDispatcher actionDispatcher = LogHelper.dispatcher;
      // When offline, the loading prompt is closed and the no-network dialog is shown instead of
      // sending.
      if (ActionDispatcher.isNetworkAvailable(activity2)) {
        NetworkProxy.postJson(activity2, RouteBuilder.buildUrl("/sdk/password/verify-crypt"), req, verifyPasswordCallback);
      } else {
        if (activity2 instanceof BaseActivity) {
          ((BaseActivity) activity2).dismissPromptDialog();
        }
        if (activity2 instanceof Activity) {
          actionDispatcher.showNoNetworkDialog(activity2);
        }
      }
    } catch (Exception e2) {
      e2.printStackTrace();
      Activity activity5 = (Activity) this.hostActivity;
      if (activity5 != null) {
        ((BaseActivity) activity5).dismissPromptDialog();
        Activity activity6 = (Activity) this.hostActivity;
        ((BaseActivity) activity6).showToast(activity6.getString(R.string.xn_net_unavailable));
      }
    }
  }


  /**
   * Returns null unless confirmButton holds an XNManager.AccountProvider.
   */
  public final String getAccountInfo(Context context) {
    XNManager.AccountProvider accountProvider = (XNManager.AccountProvider) this.confirmButton;
    if (accountProvider != null) {
      return accountProvider.getAccountInfo(context, false);
    }
    return null;
  }

    /**
     * Sets up the service-runner role: the connection, context, service Intent, thread, Handler
     * and waiting-task list each go into one of the untyped fields.
     */
    public static void init(Context context) {
    AccountSecurityController controller = new AccountSecurityController(0);
      AidlServiceConnection serviceConnection = new AidlServiceConnection(controller, 2);
      controller.lockTimer = serviceConnection;
      controller.dialog = context;

      Intent intent = new Intent();
      controller.confirmButton = intent;
      intent.setClassName("com.obdaza", "com.obdaza.external.ExternalService");

      HandlerThread handlerThread = new HandlerThread("TPMSDelegator");
      controller.hostActivity = handlerThread;

      // HandlerThread.getLooper returns null for a thread that has not started, so start must come
      // before the Handler is built.
      handlerThread.start();
      controller.passwordInput = new Handler(((HandlerThread) controller.hostActivity).getLooper());
      controller.errorView = new ArrayList();
    // Published last, after every field is filled.
    instance = controller;
  }

  /**
   * Runs a TPMS task on the delegator thread: at once while the service is bound, otherwise it waits in
   * errorView and the service is bound.
   */
  public final void execute(Runnable task) {
    ((Handler) passwordInput).post(() -> {
      // Read only on the handler thread, where onTpmsService writes it, so the two need no
      // locking. Each task posted while unbound queues itself and calls bindService again.
      if (accountIdInput != null) {
        task.run();
        return;
      }
      ((ArrayList) errorView).add(task);
      ((Context) dialog).bindService((Intent) confirmButton, (ServiceConnection) lockTimer, Context.BIND_AUTO_CREATE);
    });
  }

  /** The TPMS service is bound (binder) or gone (null): waiting tasks run once it is bound. */
  public final void onTpmsService(IBinder binder) {
    ((Handler) passwordInput).post(() -> {
      // A lost service clears the proxy, so later tasks queue and trigger a rebind; tasks already
      // waiting stay queued.
      if (binder == null) {
        accountIdInput = null;
        return;
      }
      app.tpms.ipc.TpmsProxy.Stub.Proxy2 proxy = new app.tpms.ipc.TpmsProxy.Stub.Proxy2();
      proxy.remote = binder;
      accountIdInput = proxy;
      // Copying and then clearing leaves the list empty before any task runs; each waiting task
      // runs once, in queue order, on this thread.
      ArrayList waiting = new ArrayList((ArrayList) errorView);
      ((ArrayList) errorView).clear();
      for (Object task : waiting) {
        ((Runnable) task).run();
      }
    });
  }


  /**
   * Returns false when confirmButton holds no AccountProvider.
   */
  public final boolean isLogged(Context context) {
    XNManager.AccountProvider accountProvider = (XNManager.AccountProvider) this.confirmButton;
    if (accountProvider != null) {
      return accountProvider.isLogged(context);
    }
    return false;
  }






    /**
     * Builds the edit-account-id dialog once and reshows it later. accountId goes into lockTimer
     * on every call but is written into the input only when the dialog is built.
     */
    public final void showAccountIdDialog(PersonInfoActivity activity, String accountId) {
        lockTimer = accountId;
        if (((PromptDialog) dialog) == null) {
            PromptDialog.Builder builder = new PromptDialog.Builder(activity, R.style.AccountIdDialogTheme);

            builder.setView(R.layout.xn_edit_account_id);
            builder.P.mTitle = activity.getString(R.string.xn_modify_account_id);
            builder.setPositiveButton(activity.getString(R.string.xn_confirm), null);
            builder.setNegativeButton(activity.getString(R.string.xn_cancel), new OptionClickListener(activity, 2));
            dialog = builder.create();

            ((PromptDialog) dialog).setOnShowListener(new DialogFocusListener(this, 1));
            ((PromptDialog) dialog).show();
            confirmButton = ((PromptDialog) dialog).getButton(-1);
            accountIdInput = (AccountIdInput) ((PromptDialog) dialog).findViewById(R.id.accountIdInput);
            hostActivity = (FormatView) ((PromptDialog) dialog).findViewById(R.id.formatView);
            AccountIdInput accountIdInput = (AccountIdInput) this.accountIdInput;

            InputWatcher watcher = new InputWatcher(this, 12);
            accountIdInput.editText.addTextChangedListener(watcher);

            FormatView formatView = (FormatView) hostActivity;
            // Five rule lines, each prefixed with the xn_don string, are shown in the format view.
            ArrayList formats = new ArrayList();
            formats.add(activity.getString(R.string.xn_don) + activity.getString(R.string.xn_account_id_format_list_1));
            formats.add(activity.getString(R.string.xn_don) + activity.getString(R.string.xn_account_id_format_list_2));
            formats.add(activity.getString(R.string.xn_don) + activity.getString(R.string.xn_account_id_format_list_3));
            formats.add(activity.getString(R.string.xn_don) + activity.getString(R.string.xn_account_id_format_list_4));
            formats.add(activity.getString(R.string.xn_don) + activity.getString(R.string.xn_account_id_format_list_5));
            formatView.setFormats(formats);

            ((FormatView) hostActivity).setTextStyle(R.style.font_black_14_t65);
            ((FormatView) hostActivity).setTextStyleError(R.style.font_error_14);

            ((AccountIdInput) this.accountIdInput).setText(accountId);

            // Whatever code checkFormat returns for the prefilled id, the confirm button starts
            // disabled.
            int errorCode = PwdApi.checkFormat(accountId);
            ((FormatView) hostActivity).setError(errorCode);
            ((Button) confirmButton).setEnabled(false);
            ((TextView) ((PromptDialog) dialog).findViewById(R.id.note)).setText(activity.getString(R.string.xn_account_note_1));

            ((Button) confirmButton).setOnClickListener(new ModifyIdClickListener(this, activity));
        } else if (!((PromptDialog) dialog).isShowing()) {
            ((PromptDialog) dialog).show();
        }
    }

  /**
   * Example: an end 30000 ms from now gives remaining 30000 and starts a 30 s countdown. An end
   * already past does nothing and leaves any running timer alone.
   */
  public final void startLockCountdown(long lockEndTime) {
    long remainingTime = lockEndTime - System.currentTimeMillis();
    if (remainingTime > 0) {
      CountdownHelper countdownHelper = (CountdownHelper) this.lockTimer;
      if (countdownHelper != null) {
        // The earlier countdown is cancelled before being replaced, so two lock timers never run
        // at once.
        countdownHelper.cancel();
      }

      // The timer's events go to MultiPurposeHandler mode 3 on this controller.
      CountdownHelper helper = new CountdownHelper(new MultiPurposeHandler(this, 3));
      this.lockTimer = helper;
      helper.intervalMillis = remainingTime;

      helper.start();
    }
  }

  /**
   * Locked disables the forgot link and shows the limit text built from lockEndTime; unlocked
   * re-enables the link and clears that text.
   */
  public final void updateLockState(long lockEndTime, boolean isLocked) {
    if (isLocked) {
      PromptDialog dialog = (PromptDialog) this.dialog;
      if (dialog != null) {
        dialog.findViewById(R.id.forgetPwd).setEnabled(false);
      }
      ErrorView errorView = (ErrorView) this.errorView;
      if (errorView != null) {
        String errorPrompt = ((BaseActivity) ((Activity) this.hostActivity)).getFormattedString(R.string.xn_pwd_limit, PwdApi.formatDuration(lockEndTime));

        errorView.setErrorText(errorPrompt);
      }
    } else {
      PromptDialog dialog = (PromptDialog) this.dialog;
      if (dialog != null) {
        dialog.findViewById(R.id.forgetPwd).setEnabled(true);
      }
      ErrorView errorView = (ErrorView) this.errorView;
      if (errorView != null) {
        // Overwrites any rejected password kept as the tag with "-1", so refreshConfirmState no
        // longer holds the error up for the old text.
        errorView.setTag(R.id.passwordInput, "-1");
        ((ErrorView) this.errorView).setErrorText("");
      }
    }
    // Both branches end by recomputing error visibility and the confirm button.
    refreshConfirmState();
  }

  /**
   * Requires passwordInput and errorView to be set. The error is shown
   * while the text equals the rejected tag or a countdown runs. Confirm is enabled only for
   * non-empty text with no countdown running.
   */
  public final void refreshConfirmState() {
    PasswordInput passwordInput = (PasswordInput) this.passwordInput;
    String text = passwordInput.getText();
    String passwordInputText = text;

    ErrorView errorView = (ErrorView) this.errorView;
    Object passwordTextTag = errorView.getTag(R.id.passwordInput);
    // A null tag, before any rejection, never matches.
    boolean matches = passwordInputText.equals(passwordTextTag);
    // The error stays visible while the rejected password is still entered or the lock is running
    boolean shouldShowError = matches;

    // Example: with tag "abc", text "abc" and no timer, the error shows while confirm stays
    // enabled; after typing "abcd" the error hides.
    if (!shouldShowError) {
      CountdownHelper lockTimer = (CountdownHelper) this.lockTimer;
      if (lockTimer != null && lockTimer.running) {
        shouldShowError = true;
      } else {
        shouldShowError = false;
      }
    }


    ErrorView errorViewInstance = (ErrorView) this.errorView;
    int visibility;
    if (shouldShowError) {
      visibility = View.VISIBLE;
    } else {
      visibility = View.GONE;
    }
    errorViewInstance.setVisibility(visibility);

    final View confirmButtonInstance = (Button) this.confirmButton;
    boolean shouldEnable = true;
    if (TextUtils.isEmpty(((PasswordInput) this.passwordInput).getText())) {
      shouldEnable = false;
    } else {
      CountdownHelper lockTimer = (CountdownHelper) this.lockTimer;
      if (lockTimer != null && lockTimer.running) {
        shouldEnable = false;
      }
    }

    confirmButtonInstance.setEnabled(shouldEnable);
  }
}
