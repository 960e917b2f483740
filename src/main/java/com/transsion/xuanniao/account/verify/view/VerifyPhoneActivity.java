/*
 * Screen for resetting a password by phone verification. onCreate wires a VerifyPhonePresenter to
 * this view and hooks the phone, image-captcha and SMS-code inputs to listeners. It also resumes
 * countdowns saved in shared preferences and requests the first captcha. A country picked in
 * another activity returns through onActivityResult and updates both the presenter and the phone
 * prefix. Between onStart and onStop the activity is registered on EventBus, so incoming SMS codes
 * can fill the code field automatically.
 */
package com.transsion.xuanniao.account.verify.view;

import android.app.Activity;
import app.support.ActionDispatcher;

import account.helper.TableQuery;

import Elvotor.AccountView;
import Elvotor.VerifyPhoneCountryCallback;
import Elvotor.VerifyPhonePresenter;

import app.handler.BackgroundTask;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.storage.PwdApi;

import com.syretro.nebula.R;
import com.transsion.widgetslib.view.OverBoundNestedScrollView;
import com.transsion.xuanniao.account.comm.mvpbase.BaseActivity;
import com.transsion.xuanniao.account.comm.widget.AccountInput;
import com.transsion.xuanniao.account.comm.widget.CaptchaCodeInput;
import com.transsion.xuanniao.account.comm.widget.ErrorView;
import com.transsion.xuanniao.account.comm.widget.PhoneInput;
import com.transsion.xuanniao.account.comm.widget.ClickDispatcher;
import com.transsion.xuanniao.account.comm.widget.SmsCodeInput;
import com.transsion.xuanniao.account.model.data.SmsCodeEvent;

import BrideVik.MultiTypeDelegate;

import mifi.dialog.InputWatcher;

import oneid.DispatchWrapper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import tech.belraria.lib.athena.AthenaImpl;

public class VerifyPhoneActivity extends BaseActivity implements AccountView {
   /**
    * Only results carrying this code (1001) together with RESULT_OK change the country in
    * onActivityResult.
    */
   public final int requestCode = 1001;
   public CaptchaCodeInput captchaInput;
   public ErrorView errorView;
   public VerifyPhonePresenter presenter;
   public PhoneInput phoneInput;
   public SmsCodeInput smsCodeInput;

   /**
    * INVISIBLE, not GONE, keeps the space of both views, so toggling them does not shift the
    * layout below.
    */
   public final void setNotExistVisible(boolean visible) {
      if (visible) {
         this.findViewById(R.id.notExistPrefix).setVisibility(View.VISIBLE);
         this.findViewById(R.id.notExistSuffix).setVisibility(View.VISIBLE);
      } else {
         this.findViewById(R.id.notExistPrefix).setVisibility(View.INVISIBLE);
         this.findViewById(R.id.notExistSuffix).setVisibility(View.INVISIBLE);
      }
   }

   /**
    * The get-code button is enabled only when no SMS countdown is running, the trimmed phone text
    * passes isNumericAccount, and the trimmed captcha has at least 4 characters; for example, a
    * 3-character captcha such as "ab1" keeps it disabled.
    */
   public static void updateGetCodeEnable(VerifyPhoneActivity activity) {
      boolean enable;
      SmsCodeInput input;
      if (activity.smsCodeInput.counting) {
         input = activity.smsCodeInput;
         enable = false;
         input.setGetCodeEnable(false);
      } else {
         input = activity.smsCodeInput;
         if (AccountInput.isNumericAccount(activity.getPhoneText()) && activity.getCaptchaText().length() >= 4) {
            enable = true;
         } else {
            enable = false;
         }

         input.setGetCodeEnable(enable);
      }

   }

   @Override
   public final boolean isTouchOutsideEditText(View view, MotionEvent event) {
      boolean outside;
      // The result is true only when the touch lies outside all three edit fields: phone, captcha
      // and SMS code.
      if (!BaseActivity.isEventInsideView(this.phoneInput.getEdit(), event) && !BaseActivity.isEventInsideView(this.captchaInput.getEdit(), event) && !BaseActivity.isEventInsideView(this.smsCodeInput.getEdit(), event)) {
         outside = true;
      } else {
         outside = false;
      }

      return outside;
   }

   /**
    * Trimming keeps surrounding spaces from counting toward the 4-character captcha minimum in
    * updateGetCodeEnable.
    */
   public final String getCaptchaText() {
      return this.captchaInput.getText().trim();
   }

   public final String getPhoneText() {
      return this.phoneInput.getText().trim();
   }

   @Override
   public final void onActivityResult(int code, int resultCode, Intent data) {
      // A cancelled country pick leaves the current country unchanged.
      if (code == this.requestCode && resultCode == Activity.RESULT_OK) {
         // The code is stored on the presenter before setCc, so getFullCountryCode builds the
         // shown prefix from the new value.
         this.presenter.countryCode = data.getStringExtra("key_cc");
         this.phoneInput.setCc(this.presenter.getFullCountryCode());
         this.presenter.phone = data.getStringExtra("key_name_en");
      }

   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.xn_activity_verify_phone);
      AthenaImpl.getInstance(this).trackAccountEvent(null, "reset_by_phone_show");
      this.presenter = new VerifyPhonePresenter(13);
      this.presenter.apiClient = new TableQuery("RESET_PASSWORD", 0);
      this.presenter.view = this;
      this.errorView = (ErrorView)this.findViewById(R.id.errorView);
      VerifyPhonePresenter current = this.presenter;
      VerifyPhoneActivity activity = current.getActivity();
      VerifyPhoneCountryCallback callback = new VerifyPhoneCountryCallback(current, current.getActivity());
      // The presenter's activity and a country callback are handed to a BackgroundTask on a new
      // thread, which keeps that work off the main thread.
      new Thread(new BackgroundTask(1, activity, callback)).start();
      this.getActionBar().setTitle(this.getString(R.string.xn_forget_pwd_title));
      this.getActionBar().setDisplayHomeAsUpEnabled(true);
      // One ClickDispatcher instance serves both the not-exist link and the next button.
      ClickDispatcher clickListener = new ClickDispatcher(this, 24);
      this.findViewById(R.id.notExistSuffix).setOnClickListener(clickListener);
      this.findViewById(R.id.next).setOnClickListener(clickListener);
      ((OverBoundNestedScrollView)this.findViewById(R.id.scrollView)).setUpOverScroll();
      // These views must be looked up before any listener is attached, and phoneInput must exist
      // before setCc below.
      this.phoneInput = (PhoneInput)this.findViewById(R.id.phoneInput);
      this.captchaInput = (CaptchaCodeInput)this.findViewById(R.id.captchaCodeInput);
      this.smsCodeInput = (SmsCodeInput)this.findViewById(R.id.smsCodeInput);
      this.phoneInput.setInputListener(new DispatchWrapper(this, 4));
      this.captchaInput.setCaptchaListener(new MultiTypeDelegate(this, 0));
      this.smsCodeInput.setSmsCodeListener(new ActionDispatcher(this, 6));
      // A single watcher is attached to all three edit fields, so typing in any of them reaches
      // the same handler.
      InputWatcher watcher = new InputWatcher(this, 23);
      this.captchaInput.editText.addTextChangedListener(watcher);
      this.phoneInput.setCc(this.presenter.getFullCountryCode());
      this.phoneInput.editText.addTextChangedListener(watcher);
      this.smsCodeInput.smsEdit.addTextChangedListener(watcher);
      // Only a stored value above the default 0 restarts the presenter countdown; 0 means no limit
      // was saved.
      long savedTime = this.getApplicationContext().getSharedPreferences("AccountPrefs", Context.MODE_PRIVATE).getLong("key_captcha_limit_reset_pwd", 0L);
      if (savedTime > 0L) {
         this.presenter.startCountdown(savedTime);
      }

      savedTime = this.getApplicationContext().getSharedPreferences("AccountPrefs", Context.MODE_PRIVATE).getLong("key_verify_phone", 0L);
      // resumeCountDown is called even when the stored value is the default 0.
      this.smsCodeInput.resumeCountDown(savedTime);
      // The captcha is requested last, after every view and listener exists.
      this.presenter.requestCaptcha();
   }

   @Override
   public final void onDestroy() {
      super.onDestroy();
      // The presenter's timer is cancelled and its view reference cleared, so no countdown keeps
      // running against the destroyed activity.
      VerifyPhonePresenter current = this.presenter;
      if (current != null) {
         if (current.countdownTimer != null) {
            this.presenter.countdownTimer.cancel();
         }

         this.presenter.view = null;
      }

      this.smsCodeInput.resetCountDown();
   }

   @Override
   public final boolean onOptionsItemSelected(MenuItem item) {
      // The action-bar up arrow finishes the screen, and the call still falls through to super.
      if (item.getItemId() == android.R.id.home) {
         this.finish();
      }

      return super.onOptionsItemSelected(item);
   }

   @Override
   public final void onRestoreInstanceState(Bundle savedInstanceState) {
      super.onRestoreInstanceState(savedInstanceState);
      // These restore the three texts saved by onSaveInstanceState under the keys phone,
      // imageCaptcha and verification.
      this.phoneInput.setText(savedInstanceState.getString("phone"));
      this.captchaInput.setText(savedInstanceState.getString("imageCaptcha"));
      this.smsCodeInput.setText(savedInstanceState.getString("verification"));
   }

   @Override
   public final void onResume() {
      super.onResume();
      // On every resume, the bottom placeholder is resized to match the navigation bar height.
      View placeholder = this.findViewById(R.id.placeholder);
      ViewGroup.LayoutParams layoutParams = placeholder.getLayoutParams();
      layoutParams.height = this.getNavigationBarHeight();
      placeholder.setLayoutParams(layoutParams);
   }

   @Override
   public final void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      outState.putString("phone", this.getPhoneText());
      outState.putString("imageCaptcha", this.getCaptchaText());
      // The SMS code is saved untrimmed, unlike the phone and captcha texts.
      outState.putString("verification", this.smsCodeInput.getText());
   }

   @Subscribe
   public void onSmsCodeReceived(SmsCodeEvent event) {
      Log.d("com.palm.id.log", "onSmsCodeReceived VerifyPhoneActivity");
      // A code is filled in only while the SMS countdown is running, so codes that arrive with no
      // request pending are ignored.
      if (this.smsCodeInput != null && this.smsCodeInput.counting) {
         this.smsCodeInput.setText(event.code);
         AthenaImpl.getInstance(this).autoFill("VerifyPhoneActivity");
      }

   }

   @Override
   public final void onStart() {
      super.onStart();
      // Registering here and unregistering in onStop limits SMS events to the time the activity is
      // visible.
      EventBus.getDefault().register(this);
   }

   @Override
   public final void onStop() {
      super.onStop();
      EventBus.getDefault().unregister(this);
   }

   public final void showCountdownError(long remainingMillis, boolean show) {
      // When show is true, the frequent-request message is shown with remainingMillis formatted by
      // PwdApi.formatDuration; when false, the text is cleared and GONE removes the view's space.
      if (show) {
         this.errorView.setErrorText(this.getFormattedString(R.string.xn_frequent_count, new Object[]{PwdApi.formatDuration(remainingMillis)}));
         this.errorView.setVisibility(View.VISIBLE);
      } else {
         this.errorView.setErrorText("");
         this.errorView.setVisibility(View.GONE);
      }

   }
}
