/*
 * Shows the signed-in user's profile (portrait, nickname, username, full name, gender, birthday,
 * region, address and signature) and sends taps on those rows to one shared click dispatcher.
 * onCreate reads an "is_logged_in" flag from private preferences. If the flag is not set, it
 * starts LoginActivity for a result and builds the screen only when that returns RESULT_OK.
 * initView creates an AccountInfoPresenter whose view is this activity, shows any stored account
 * at once and starts the account, address and background loads. showAccountInfo and
 * showAddressList write an account and an address list into the views. Saved instance state
 * carries dataReady and the photo picker's path, Uri and output file, so a recreated screen can
 * skip the account fetch and continue a pending photo pick.
 */
package com.transsion.xuanniao.account.center.view;

import account.address.AccountInfoPresenter;
import account.address.AccountView;
import account.address.CountryCallback;

import account.helper.AccountApiHelper;
import account.helper.PasswordHelper;

import android.content.Context;
import app.account.verify.AccountSecurityController;
import app.palm.util.AccountStore;
import app.storage.PainterResourceHelper;
import app.support.ValueHelpers;

import app.handler.BackgroundTask;

import so.AddressRepository;

import router.ImagePicker;

import BrideVik.MultiTypeDelegate;

import prirovan.KolunScannerManager;

import com.transsion.xuanniao.account.comm.widget.ClickDispatcher;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.syretro.nebula.R;
import com.transsion.widgetslib.view.OverBoundNestedScrollView;
import com.transsion.xuanniao.account.comm.mvpbase.BaseActivity;
import com.transsion.xuanniao.account.comm.widget.RoundImageView;
import com.transsion.xuanniao.account.login.view.LoginActivity;
import com.transsion.xuanniao.account.model.data.AccountRes;
import com.transsion.xuanniao.account.model.data.AddressesListRes;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import tech.belraria.lib.athena.AthenaImpl;
import tech.belraria.lib.user.UserInfoImpl;

public class PersonInfoActivity extends BaseActivity implements AccountView {
    /**
     * Created only in initView, so it stays null while login is pending or after a failed login,
     * which is why onDestroy and the 1008 result branch check it.
     */
    public AccountInfoPresenter presenter;
    /**
     * Assigned in initView. onPause copies its text into the shared UserInfoImpl address, and the
     * next initView shows that text before any address list arrives.
     */
    public TextView addressView;
    public AccountSecurityController stateProvider;

    /**
     * Created in initView. Its first, second and third fields hold the photo path String, the
     * image Uri and the output File, which are saved and restored with instance state.
     */
    public ImagePicker photoHelper;

    /**
     * Request code for the LoginActivity started from onCreate. onActivityResult checks for it to
     * decide between building the screen and finishing.
     */
    public final int loginRequestCode = 1001;
    /**
     * True once an account has been rendered by showAccountInfo. It is kept across recreation so the
     * account is not fetched again.
     */
    public boolean dataReady = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences myPreferences = getApplicationContext().getSharedPreferences("AccountPrefs", Context.MODE_PRIVATE);
        if (myPreferences.getBoolean("is_logged_in", false)) {
            // savedInstanceState is null on a first launch, so dataReady stays false and initView
            // asks the presenter to load the account.
            if (savedInstanceState != null) {
                dataReady = savedInstanceState.getBoolean("isDataReady", false);
            }
            initView();
        } else {
            Intent login = new Intent(this, LoginActivity.class);
            // Forwards the caller's "source" extra and sets isFinish to true. onActivityResult
            // then calls initView on RESULT_OK and finishes on any other result.
            login.putExtra("source", getIntent().getStringExtra("source"));
            login.putExtra("isFinish", true);
            startActivityForResult(login, loginRequestCode);
        }
    }

    public final void initView() {
        setContentView(R.layout.xn_activity_person_info);
        // The presenter's helpers and its view are all set before any load call. The cast of
        // infoPresenter.view to PersonInfoActivity below holds because view was assigned this
        // here.
        AccountInfoPresenter newPresenter = new AccountInfoPresenter(13);
        newPresenter.tempValue = "";
        newPresenter.accountApiHelper = new AccountApiHelper();
        newPresenter.addressRepository = new AddressRepository();
        presenter = newPresenter;
        newPresenter.view = this;
        if (!dataReady) {
            newPresenter.loadAccountInfo(null);
        }

        // Show the locally stored account, if there is one
        AccountInfoPresenter infoPresenter = presenter;
        // The locally stored account is shown at once, before any fetch returns. showAccountInfo also
        // sets dataReady and writes the account back to the store.
        AccountRes storedAccount = AccountStore.client.getAccountInfo(this);
        // The stored account is copied into presenter.accountRes before showAccountInfo runs. This
        // matters because showAccountInfo reads gender and the username change count from
        // presenter.accountRes, not from its argument.
        if (storedAccount != null) {
            infoPresenter.accountRes = storedAccount;
            infoPresenter.state = storedAccount.state;
            ((PersonInfoActivity) infoPresenter.view).showAccountInfo(storedAccount);
        }
        // The address loads and the background task below start on every initView, even when
        // dataReady skipped the account load.
        presenter.loadAddresses();
        getActionBar().setTitle(getString(R.string.xn_person_info));
        getActionBar().setDisplayHomeAsUpEnabled(true);

        // Created after setContentView and before the click listeners, so photoHelper exists
        // whenever the screen has been built.
        photoHelper = new ImagePicker(this, new MultiTypeDelegate(this, 28));

        // A single ClickDispatcher instance is registered on all nine rows below.
        ClickDispatcher listener = new ClickDispatcher(this, 9);
        findViewById(R.id.portrait).setOnClickListener(listener);
        findViewById(R.id.nicknameL).setOnClickListener(listener);
        findViewById(R.id.usernameL).setOnClickListener(listener);
        findViewById(R.id.fullNameL).setOnClickListener(listener);
        findViewById(R.id.genderL).setOnClickListener(listener);
        findViewById(R.id.birthdayL).setOnClickListener(listener);
        findViewById(R.id.regionL).setOnClickListener(listener);
        findViewById(R.id.addressL).setOnClickListener(listener);
        findViewById(R.id.signatureL).setOnClickListener(listener);

        addressView = (TextView) findViewById(R.id.address);
        UserInfoImpl userInfoImpl = UserInfoImpl.UserInfoImplHolder.INSTANCE;
        // Shows the address saved by the last onPause until an address list replaces it, or the
        // "not filled in" text when none is saved.
        addressView.setText(TextUtils.isEmpty(userInfoImpl.address) ? getString(R.string.xn_not_filled_in) : userInfoImpl.address);
        OverBoundNestedScrollView scrollView = (OverBoundNestedScrollView) findViewById(R.id.scrollView);
        scrollView.setUpOverScroll();

        // The fill status is computed from presenter.accountRes, which holds the stored account if
        // one was found above.
        ValueHelpers.track(
                AthenaImpl.getInstance(this),
                "info_fill_status",
                PainterResourceHelper.getFillStatus(presenter.accountRes),
                "my_info_show"
        );

        AccountInfoPresenter currentPresenter = presenter;
        PersonInfoActivity activity = currentPresenter.getActivity();
        CountryCallback loadCallback = new CountryCallback(currentPresenter, currentPresenter.getActivity());
        // Runs BackgroundTask on a new plain thread with a CountryCallback bound to the presenter
        // and this activity. Nothing here waits for it to finish.
        new Thread(new BackgroundTask(1, activity, loadCallback)).start();
    }

    public final void showAccountInfo(final AccountRes accountRes) {
        // dataReady is set before anything else, so it is saved as true even if a later step
        // throws.
        dataReady = true;

        // Every account that is shown is also written to AccountStore, so the store holds the last
        // shown account.
        AccountStore.client.saveAccount(this, accountRes);
        presenter.countryCode = accountRes.countryCode;

        final ImageView portrait = (RoundImageView) findViewById(R.id.portrait);
        // With a files directory, the avatar comes from PasswordHelper's local copy, and a
        // download with a KolunScannerManager callback is started when no copy exists. Without
        // one, Glide loads the URL directly and shows the default portrait when the URL is null or
        // loading fails.
        if (getFilesDir() != null) {
            Bitmap avatar = PasswordHelper.loadAvatar(this, accountRes.avatarUrl);
            if (avatar == null) {
                KolunScannerManager callback = new KolunScannerManager(this, 19, accountRes, portrait);
                PasswordHelper.downloadAvatar(this, accountRes.avatarUrl, callback);
            } else {
                portrait.setImageBitmap(avatar);
            }
        } else {
            Glide.with(getApplicationContext()).load(accountRes.avatarUrl).apply(new RequestOptions().fallback(R.drawable.xn_portrait_default).error(R.drawable.xn_portrait_default)).into(portrait);
        }
        ((TextView) findViewById(R.id.nickName)).setText(TextUtils.isEmpty(accountRes.nickname) ? accountRes.username : accountRes.nickname);
        ((TextView) findViewById(R.id.username)).setText(textOrDefault(accountRes.username));
        ((TextView) findViewById(R.id.fullName)).setText(textOrDefault(accountRes.fullName));
        TextView genderView = (TextView) findViewById(R.id.gender);
        // Gender comes from presenter.accountRes, not from the argument. 1 is shown as male, 2 as
        // female, and any other value or no account as secret.
        if (presenter.accountRes != null && presenter.accountRes.getGender() == 1) {
            genderView.setText(getString(R.string.xn_man));
        } else if (presenter.accountRes != null && presenter.accountRes.getGender() == 2) {
            genderView.setText(getString(R.string.xn_female));
        } else {
            genderView.setText(getString(R.string.xn_secrecy));
        }
        TextView birthdayView = (TextView) findViewById(R.id.birthday);
        // The birthday is parsed as yyyy-MM-dd and shown in the device's long date format. For
        // example, "1990-05-17" is shown as a long localized date. A string that fails to parse is
        // shown exactly as stored.
        if (TextUtils.isEmpty(accountRes.birthday)) {
            birthdayView.setText(R.string.xn_not_filled_in);
        } else {
            try {
                final Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(accountRes.birthday);
                birthdayView.setText(DateFormat.getLongDateFormat(this).format(date.getTime()));
            } catch (Exception e) {
                birthdayView.setText(accountRes.birthday);
            }
        }
        ((TextView) findViewById(R.id.region)).setText(textOrDefault(accountRes.state));

        TextView addressText = (TextView) findViewById(R.id.address);
        ((TextView) findViewById(R.id.signature)).setText(textOrDefault(accountRes.signature));

        // When presenter.accountRes allows zero or fewer username changes, the username arrow is
        // dimmed to 40% alpha. Nothing here sets the alpha back, so the dimming lasts for this
        // view's lifetime.
        if (presenter.accountRes != null && presenter.accountRes.usernameModifyRemainTimes <= 0) {
            findViewById(R.id.usernameArrow).setAlpha(0.4f);
        }
    }

    /**
     * Uses the first address whose defaultFlag is set. If none is set, the count is shown, for
     * example xn_address_num with 3 for three addresses. A default address with a label is shown
     * as the default text, ":" and the label, and one without a label shows the default-set text.
     * A null or empty list shows "not filled in".
     */
    public final void showAddressList(ArrayList<AddressesListRes.Address> addressList) {
        if (addressList != null && addressList.size() > 0) {
            AddressesListRes.Address defaultAddress = null;
            for (int i = 0; i < addressList.size(); i++) {
                if (addressList.get(i).defaultFlag) {
                    defaultAddress = addressList.get(i);
                    break;
                }
            }
            final TextView addressView = (TextView) findViewById(R.id.address);
            if (defaultAddress == null) {
                addressView.setText(getFormattedString(R.string.xn_address_num, addressList.size()));
            } else {
                if (!TextUtils.isEmpty(defaultAddress.label)) {
                    addressView.setText(getString(R.string.xn_address_default) + ":" + defaultAddress.label);
                } else {
                    addressView.setText(getString(R.string.xn_address_default_set));
                }
            }
        } else {
            addressView.setText(getString(R.string.xn_not_filled_in));
        }
    }

    /**
     * Returns the "not filled in" string for null or empty input; otherwise it returns the value
     * unchanged.
     */
    public final String textOrDefault(String value) {
        return TextUtils.isEmpty(value) ? getString(R.string.xn_not_filled_in) : value;
    }

    /**
     * Deletes the picker's output File only when it exists as a regular file. Any exception is
     * printed and swallowed.
     */
    public final void deleteTempPhoto() {
        ImagePicker helper = photoHelper;
        if (helper != null) {
            try {
                File tempFile = (File) helper.third;
                if (tempFile != null && tempFile.isFile()) {
                    ((File) helper.third).delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // presenter is null when login never succeeded. Otherwise the exit fill status is tracked,
        // and view is cleared so the presenter no longer refers to this destroyed activity.
        if (presenter != null) {
            ValueHelpers.track(
                    AthenaImpl.getInstance(getApplication()),
                    "info_fill_status",
                    PainterResourceHelper.getFillStatus(presenter.accountRes),
                    "exit_my_info"
            );
            presenter.view = null;
        }
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate, so photoHelper is non-null here only when initView already ran. A
        // missing key reads as false.
        dataReady = savedInstanceState.getBoolean("isDataReady");
        if (photoHelper != null) {
            if (savedInstanceState.containsKey("currentPhotoPath")) {
                photoHelper.first = savedInstanceState.getString("currentPhotoPath");
            }
            // onSaveInstanceState stores null for imageUri when there is no Uri, so only a
            // non-empty string is parsed back.
            if (savedInstanceState.containsKey("imageUri") && !TextUtils.isEmpty(savedInstanceState.getString("imageUri"))) {
                photoHelper.second = Uri.parse(savedInstanceState.getString("imageUri"));
            }
            if (savedInstanceState.containsKey("outFile")) {
                // The output File is rebuilt from its saved absolute path. Whether the file still
                // exists is not checked here.
                photoHelper.third = new File(savedInstanceState.getString("outFile"));
            }
        }
    }

    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // dataReady and the picker's three values are stored under the same keys that
        // onRestoreInstanceState reads back.
        outState.putBoolean("isDataReady", dataReady);
        if (photoHelper != null) {
            outState.putString("currentPhotoPath", (String) photoHelper.first);
            outState.putString("imageUri", photoHelper.second == null ? null : String.valueOf((Uri) photoHelper.second));
            File outFile = (File) photoHelper.third;
            if (outFile != null) {
                outState.putString("outFile", outFile.getAbsolutePath());
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (addressView != null) {
            // Keeps the shown address text in the shared UserInfoImpl so the next initView can
            // display it at once.
            UserInfoImpl.UserInfoImplHolder.INSTANCE.address = addressView.getText().toString();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes the screen, and the item is still passed on to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        Log.d("com.palm.id.log", "requestCode:" + requestCode + "  resultCode:" + resultCode);
        // The login result either builds the screen or closes it. The photo picker below also
        // receives this result.
        if (requestCode == loginRequestCode) {
            if (resultCode == RESULT_OK) {
                initView();
            } else {
                finish();
            }
        } else if (requestCode == 1007) {
            // A result for request code 1007 carries a region name, country code and English name.
            // These are sent to the presenter's sendProfile under "state", and the country code is
            // also set on AthenaImpl.
            if (resultCode == RESULT_OK && data != null) {
                final String name = data.getStringExtra("key_name");
                final String cc = data.getStringExtra("key_cc");
                final String enName = data.getStringExtra("key_name_en");
                final HashMap<String, String> paramsMap = new HashMap<>();
                paramsMap.put("state", name);
                paramsMap.put("countryCode", cc);
                paramsMap.put("countryName", enName);
                presenter.sendProfile(paramsMap, "state", true);
                AthenaImpl.getInstance(getApplicationContext()).country = cc;
            }
        } else if (requestCode == 1008 && data != null) {
            try {
                if (presenter != null) {
                    presenter.addressList = (ArrayList<AddressesListRes.Address>) data.getSerializableExtra("addresses");
                    showAddressList(presenter.addressList);
                }
            } catch (Exception e) {
                Log.d("com.palm.id.log", Log.getStackTraceString(e));
            }
        }

        // Every result, whatever its request code, is also forwarded to the photo picker. It is
        // skipped only when initView has not run yet.
        if (photoHelper != null) {
            photoHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the request code and grant results to the photo picker after the base handling.
        photoHelper.onPermissionResult(requestCode, grantResults);
    }
}
