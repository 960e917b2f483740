/*
 * Runs the screen for adding or editing a postal address: contact name, phone with calling code,
 * region, street detail, province, district, postcode, label and a default switch. onCreate
 * connects an AddressEditPresenter (which holds the region, codes, label and any address being
 * edited) to an AddressRepository and to this activity, starts a country lookup on a new thread,
 * wires the views, and fills them when an existing address is passed in. The Save item checks the
 * input and then either updates that address or asks the presenter to save a new one. Field
 * values, label, region and focus go into the instance-state Bundle and come back from it when the
 * activity is recreated. Back and close ask before discarding input, and onDestroy drops the
 * references that the presenter and popup keep to this activity.
 */
package com.transsion.xuanniao.account.center.view;

import app.account.ui.ActionClickListener;

import account.address.AddressEditPresenter;
import account.address.AddressUpdateCallback;
import account.address.CountrySelectCallback;
import account.address.EditAddressView;

import app.ui.listeners.AddressTypePopup;

import app.handler.BackgroundTask;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.syretro.nebula.R;
import com.transsion.http.support.DelegatingHandler;
import com.transsion.widgetslib.dialog.PromptDialog;
import com.transsion.widgetslib.dialog.PromptParams;
import com.transsion.widgetslib.util.Utils;
import com.transsion.widgetslib.view.OverBoundNestedScrollView;
import com.transsion.xuanniao.account.comm.mvpbase.BaseActivity;
import com.transsion.xuanniao.account.comm.widget.ContactInput;
import com.transsion.xuanniao.account.comm.widget.ErrorView;
import com.transsion.xuanniao.account.comm.widget.NormalInput;
import com.transsion.xuanniao.account.comm.widget.PhoneInput;
import com.transsion.xuanniao.account.comm.widget.ClickDispatcher;
import com.transsion.xuanniao.account.model.data.AddAddressReq;
import com.transsion.xuanniao.account.model.data.AddressesListRes;

import app.support.MultiRoleHandler;
import app.support.TypedDispatcher;

import app.account.ui.EditAddressContactListener;
import app.account.ui.EditAddressPhoneListener;

import java.io.Serializable;

import mifi.dialog.InputWatcher;

import oneid.DispatchWrapper;

import so.AddressRepository;

import tech.belraria.lib.athena.AthenaImpl;

public class EditAddressActivity extends BaseActivity implements EditAddressView {

    /**
     * Request codes checked in onActivityResult: 1001 returns a phone calling code and 1003
     * returns the address region.
     */
    public final int requestCodeCountry = 1001;
    public final int requestCodeRegion = 1003;
    public ContactInput contactInput;
    public PhoneInput phoneInput;
    public TextView regionText;
    public NormalInput addressDetailInput;
    public NormalInput provinceInput;
    public NormalInput districtInput;
    public NormalInput postcodeInput;
    public ErrorView contactError;
    public ErrorView phoneError;
    public ErrorView regionError;
    /**
     * Shared with the presenter: country, countryCode, cachedCountryCode, label, mode and the
     * edited address are read and written both here and there.
     */
    public AddressEditPresenter addressState;
    public boolean isSubmitting = false;
    public boolean isInitialized = false;
    public ImageView downArrow;
    public RelativeLayout labelLayout;
    public TextView labelText;
    public OverBoundNestedScrollView scrollView;
    /**
     * onDestroy clears this popup's activity reference when the popup exists.
     */
    public AddressTypePopup labelPicker;
    public boolean discardDialogShown = false;
    /** Whether the contact and the phone field have focus; typing in a focused field hides its error. */
    public boolean contactFocused;
    public boolean phoneFocused;
    /** The screen's root view, which the label popup watches for layout changes, and the main-thread handler. */
    public View rootLayout;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One listener instance serves both the region row and the label row.
     */
    public final ClickDispatcher regionClickListener = new ClickDispatcher(this, 7);
    /**
     * Receives every activity result and permission result forwarded from this activity.
     */
    public DelegatingHandler permissionHelper;

    // 添加防重复点击的变量
    public long lastSaveClickTime = -1; // -1表示还没有点击过

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xn_activity_edit_address);

        // The presenter gets its repository and this activity as its view before anything below
        // calls back into it.
        AddressEditPresenter presenter = new AddressEditPresenter(13);
        presenter.api = new AddressRepository();
        addressState = presenter;
        presenter.view = this;

        EditAddressActivity activity = presenter.getActivity();
        CountrySelectCallback countryCallback = new CountrySelectCallback(presenter, presenter.getActivity());
        // The lookup runs on a plain new Thread, and CountrySelectCallback is given both the
        // presenter and the activity.
        new Thread(new BackgroundTask(1, activity, countryCallback)).start();

        ActionBar actionBar = getActionBar();
        // close icon depends on the OS skin
        int[] closeIcons = Utils.mCloseIcon;
        // Picks the close icon by skin: index 1 on XOS, 2 on ITEL, otherwise 0.
        actionBar.setHomeAsUpIndicator(Utils.IS_XOS ? closeIcons[1] : Utils.IS_ITEL ? closeIcons[2] : closeIcons[0]);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // The "title" extra is a string resource id; the default -1 keeps the action bar's own
        // title.
        final int titleStringId = getIntent().getIntExtra("title", -1);
        if (titleStringId != -1) {
            getActionBar().setTitle(getString(titleStringId));
        }

        regionText = this.findViewById(R.id.region);

        contactInput = (ContactInput) this.findViewById(R.id.contactInput);
        phoneInput = (PhoneInput) this.findViewById(R.id.phoneInput);
        addressDetailInput = findViewById(R.id.addressDetailInput);
        provinceInput = findViewById(R.id.provinceInput);
        districtInput = findViewById(R.id.districtInput);
        postcodeInput = findViewById(R.id.postcodeInput);


        contactError = findViewById(R.id.contactError);
        phoneError = findViewById(R.id.phoneError);
        regionError = findViewById(R.id.regionError);

        downArrow = this.findViewById(R.id.down_arrow);
        labelText = findViewById(R.id.label);
        labelLayout = findViewById(R.id.labelL);

        rootLayout = findViewById(R.id.rootLayout);
        scrollView = findViewById(R.id.scrollView);
        scrollView.setUpOverScroll();

        // The error texts are set once here, and later code only switches the views' visibility.
        contactError.setErrorText(getString(R.string.xn_full_name_empty));
        phoneError.setErrorText(getString(R.string.xn_phone_empty));
        regionError.setErrorText(getString(R.string.xn_region_empty));

        permissionHelper = new DelegatingHandler(9, this,
                new DispatchWrapper(this, 26)
        );

        phoneInput.setInputListener(new MultiRoleHandler(this, 2));
        // A single watcher instance listens to both the phone and the contact text.
        final InputWatcher inputWatcher = new InputWatcher(this, 11);
        phoneInput.editText.addTextChangedListener(inputWatcher);
        contactInput.editText.addTextChangedListener(inputWatcher);

        contactInput.setClickContact(new TypedDispatcher(this, 1));
        findViewById(R.id.regionL).setOnClickListener(regionClickListener);
        labelLayout.setOnClickListener(regionClickListener);

        phoneInput.setEditFocus(new EditAddressPhoneListener(this));
        contactInput.setEditFocus(new EditAddressContactListener(this));

        Intent intent = getIntent();
        // Only an AddressesListRes.Address extra puts the screen into edit mode. Storing it in
        // addressState.address is what makes Save send an update with its id rather than a new
        // save.
        Serializable serializable = intent.getSerializableExtra("address");
        if (serializable instanceof AddressesListRes.Address) {
            AddressesListRes.Address address = (AddressesListRes.Address) serializable;
            addressState.address = address;
            addressState.countryCode = address.countryCode;
            contactInput.setText(address.userName);
            final String phone = address.phone;
            // The phone is stored as "code-number". For example "234-8012345678" gives calling
            // code "234" and number "8012345678". Any split that does not give exactly two parts,
            // such as two dashes between digits, leaves the phone field and code unset.
            if (phone != null && phone.contains("-")) {
                String[] phoneArray = address.phone.split("-");
                if (phoneArray.length == 2) {
                    addressState.cachedCountryCode = phoneArray[0];
                    phoneInput.setCc(addressState.getCountryCodeWithPlus());
                    phoneInput.setText(phoneArray[1]);
                }
            }
            addressState.country = address.country;
            addressState.countryCode = address.countryCode;
            // The dark text style is applied only when a region exists, so an empty region keeps
            // the placeholder look.
            if (!TextUtils.isEmpty(address.country)) {
                regionText.setText(address.country);
                regionText.setTextAppearance(R.style.font_black_15);
            }
            addressDetailInput.setText(address.address);
            provinceInput.setText(address.province);
            districtInput.setText(address.district);
            postcodeInput.setText(address.postalCode);
            //label
            if (!TextUtils.isEmpty(address.label)) {
                addressState.label = address.label;
                TextView labelView = this.findViewById(R.id.label);
                labelView.setText(addressState.getLabel());
                labelView.setTextAppearance(R.style.font_black_15);
            }
            //default
            Switch defaultView = findViewById(R.id.defaultSwitch);
            // The switch mirrors the address's default flag; isEmptyInput treats a checked switch
            // as unsaved input.
            defaultView.setChecked(address.defaultFlag);
        }
    }

    @Override public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_save, menu);
        // The first menu item, Save, is enabled as soon as the menu is built.
        menu.getItem(0).setEnabled(true);
        return true;
    }

    @Override public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.save) {
            // 防止重复点击，设置1秒内不能重复点击
            long lastClickTime = SystemClock.elapsedRealtime();
            // A click counts only when at least 1000 ms of elapsedRealtime have passed since the
            // last counted one. For example, a last click at 5000 and a new one at 5600 give 600,
            // so the item goes only to the superclass, with no checks and no analytics.
            if (0 == lastSaveClickTime || lastClickTime - lastSaveClickTime >= 1000L) {
                lastSaveClickTime = lastClickTime;
            } else {
                return super.onOptionsItemSelected(item);
            }
            boolean nameNotEmpty = true;
            // The name is trimmed before the check, so a name made only of spaces counts as empty.
            if (TextUtils.isEmpty(this.contactInput.getText().trim())) {
                contactError.setVisibility(View.VISIBLE);
                nameNotEmpty = false;
            }
            boolean phoneNotEmpty = true;
            // An empty phone shows the inline error. A non-empty one must be 6 to 15 ASCII digits
            // and nothing else: "12345" fails on length and "+2348012345" fails on the plus sign,
            // and either shows a toast.
            if (TextUtils.isEmpty(this.phoneInput.getText())) {
                phoneError.setVisibility(View.VISIBLE);
                phoneNotEmpty = false;
            } else {
                if (!phoneInput.getText().matches("^[0-9]{6,15}$")) {
                    showToast(getString(R.string.xn_phone_not_exist));
                    phoneNotEmpty = false;
                }
            }
            // A missing region shows its error and blocks saving even when name and phone pass.
            // Because every check runs, all empty-field errors appear together.
            if (TextUtils.isEmpty(addressState.country)) {
                regionError.setVisibility(View.VISIBLE);
            } else {
                if (nameNotEmpty && phoneNotEmpty) {
                    AddressEditPresenter presenter = addressState;
                    // Editing an existing address sends an update built with that address's id; a
                    // new address goes through presenter.save() instead.
                    if (presenter.address != null) {
                        presenter.getActivity().showPrompt(presenter.getActivity().getString(R.string.xn_loading));
                        AddAddressReq req = presenter.buildRequest(presenter.address.id);
                        // The catch covers only exceptions thrown while creating the callback or
                        // calling updateAddress. It dismisses the loading prompt shown just above
                        // so it does not stay on screen.
                        try {
                            EditAddressActivity activity = presenter.getActivity();
                            AddressUpdateCallback updateCallback = new AddressUpdateCallback(presenter, presenter.getActivity());
                            AddressRepository.updateAddress(activity, req, updateCallback);
                        } catch (Exception e) {
                            e.printStackTrace();
                            presenter.getActivity().dismissPromptDialog();
                            presenter.getActivity().showToast(presenter.getActivity().getString(R.string.xn_net_unavailable));
                        }
                    } else {
                        presenter.save();
                    }
                }
            }
            // The save event is tracked for every counted click, whether or not the checks passed.
            AthenaImpl saveAthena = AthenaImpl.getInstance(this);
            Bundle saveBundle = new Bundle();
            saveBundle.putString("button", "save");
            saveAthena.trackAccountEvent(saveBundle, "address_detail_cl");
        }
        // The home button is the close icon set in onCreate. It tracks a cancel event, then closes
        // at once when nothing was entered and otherwise asks first.
        if (item.getItemId() == android.R.id.home) {
            AthenaImpl cancelAthena = AthenaImpl.getInstance(this);
            Bundle cancelBundle = new Bundle();
            cancelBundle.putString("button", "cancel");
            cancelAthena.trackAccountEvent(cancelBundle, "address_detail_cl");
            if (isEmptyInput()) {
                this.finish();
            } else {
                showDiscardDialog();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with any input is consumed and opens the discard dialog; with no input it falls
        // through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isEmptyInput()) {
                showDiscardDialog();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override public final boolean isTouchOutsideEditText(View view, MotionEvent event) {
        // True only when the touch lies outside all six edit fields; a touch inside any one of
        // them returns false.
        return !isEventInsideView(contactInput.getEdit(), event) &&
                !isEventInsideView(phoneInput.getEdit(), event) &&
                !isEventInsideView(provinceInput.getEdit(), event) &&
                !isEventInsideView(districtInput.getEdit(), event) &&
                !isEventInsideView(postcodeInput.getEdit(), event)&&
                !isEventInsideView(addressDetailInput.getEdit(), event);
    }

    @Override public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Each text value is type-checked, so a missing or non-string entry becomes null before
        // setText is called.
        Object contactValue = savedInstanceState.get("contact");
        String contactString = null;
        if (String.class.isInstance(contactValue)) {
            contactString = (String) contactValue;
        }
        contactInput.setText(contactString);
        Object phoneValue = savedInstanceState.get("phone");
        String phoneString = null;
        if (String.class.isInstance(phoneValue)) {
            phoneString = (String) phoneValue;
        }
        phoneInput.setText(phoneString);

        // "region" and "regionCode" are saved only when non-empty, so absent keys leave the
        // presenter's current values in place.
        if (savedInstanceState.containsKey("region")) {
            addressState.country = savedInstanceState.getString("region");
            regionText.setText(addressState.country);
            regionText.setTextAppearance(R.style.font_black_15);
        }
        if (savedInstanceState.containsKey("regionCode")) {
            addressState.countryCode = savedInstanceState.getString("regionCode");
        }
        String addressValue = null;
        Object value = savedInstanceState.get("address");
        if (value instanceof String) {
            addressValue = (String) value;
        }
        addressDetailInput.setText(addressValue);

        String provinceValue = null;
        Object value1 = savedInstanceState.get("province");
        if (value1 instanceof String) {
            provinceValue = (String) value1;
        }
        provinceInput.setText(provinceValue);

        String districtValue = null;
        Object value2 = savedInstanceState.get("district");
        if (value2 instanceof String) {
            districtValue = (String) value2;
        }
        districtInput.setText(districtValue);


        String postcodeValue = null;
        Object value3 = savedInstanceState.get("postcode");
        if (value3 instanceof String) {
            postcodeValue = (String) value3;
        }
        postcodeInput.setText(postcodeValue);

        String labelValue = null;
        Object labelValueObj = savedInstanceState.get("label");
        if (labelValueObj instanceof String) {
            labelValue = (String) labelValueObj;
        }
        addressState.label = labelValue;
        // getInt returns 0 when the key is absent, which is the same as the "no label chosen"
        // mode.
        addressState.mode = savedInstanceState.getInt("labelSelect");
        //set label and countryCode
        String countryCode = savedInstanceState.getString("countryCode");
        addressState.cachedCountryCode = countryCode;
        phoneInput.setCc(addressState.getCountryCodeWithPlus());
        // An empty label is rebuilt from the saved mode, and mode 0 shows the placeholder. A
        // non-empty saved label is shown as it was stored.
        if (TextUtils.isEmpty(addressState.getLabel())) {
            selectLabelType(addressState.mode);
        } else {
            labelText.setTextAppearance(R.style.font_black_15);
            labelText.setText(addressState.getLabel());
        }
        // At most one field name is stored; the matching field asks for focus again, and an
        // unknown or missing name changes nothing.
        final String focused = savedInstanceState.getString("hasFocus");
        if (!TextUtils.isEmpty(focused)) {
            if (focused.equals("contactInput")) {
                contactInput.getEdit().requestFocus();
            } else if (focused.equals("phoneInput")) {
                phoneInput.getEdit().requestFocus();
            } else if (focused.equals("addressDetailInput")) {
                addressDetailInput.getEdit().requestFocus();
            } else if (focused.equals("provinceInput")) {
                provinceInput.getEdit().requestFocus();
            } else if (focused.equals("districtInput")) {
                districtInput.getEdit().requestFocus();
            } else if (focused.equals("postcodeInput")) {
                savedInstanceState.putString("hasFocus", "postcodeInput");
                postcodeInput.getEdit().requestFocus();
            }
        }
    }

    /**
     * The keys written here are the ones onRestoreInstanceState reads back, so adding a field
     * means changing both methods.
     */
    @Override public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("contact", contactInput.getText());
        outState.putString("phone", phoneInput.getText());
        outState.putInt("labelSelect", addressState.mode);
        outState.putString("label", addressState.getLabel());
        if (!TextUtils.isEmpty(addressState.country)) {
            outState.putString("region", addressState.country);
        }
        if (!TextUtils.isEmpty(addressState.countryCode)) {
            outState.putString("regionCode", addressState.countryCode);
        }
        outState.putString("address", addressDetailInput.getText());
        outState.putString("province", provinceInput.getText());
        outState.putString("district", districtInput.getText());
        outState.putString("postcode", postcodeInput.getText());
        // Saves the phone calling code separately from the region code, because they are separate
        // presenter fields.
        outState.putString("countryCode", addressState.getCachedCountryCode());
        // Fields are checked in a fixed order, and only the first focused one is recorded.
        if (contactInput.getEdit().hasFocus()) {
            outState.putString("hasFocus", "contactInput");
        } else if (phoneInput.getEdit().hasFocus()) {
            outState.putString("hasFocus", "phoneInput");
        } else if (addressDetailInput.getEdit().hasFocus()) {
            outState.putString("hasFocus", "addressDetailInput");
        } else if (provinceInput.getEdit().hasFocus()) {
            outState.putString("hasFocus", "provinceInput");
        } else if (districtInput.getEdit().hasFocus()) {
            outState.putString("hasFocus", "districtInput");
        } else if (postcodeInput.getEdit().hasFocus()) {
            outState.putString("hasFocus", "postcodeInput");
        }
    }

    @Override public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A calling-code result updates the code shown in the phone field and the selected country
        // name; the region stays as it was.
        if (requestCode == requestCodeCountry) {
            if (resultCode == RESULT_OK) {
                addressState.cachedCountryCode = data.getStringExtra("key_cc");
                addressState.selectedCountry = data.getStringExtra("key_name_en");
                phoneInput.setCc(addressState.getCountryCodeWithPlus());
            }
        } else if (requestCode == requestCodeRegion) {
            // A region result sets the region name and code, shows them in the dark style and
            // hides the region error.
            if (resultCode == RESULT_OK && data != null) {
                addressState.country = data.getStringExtra("key_name");
                addressState.countryCode = data.getStringExtra("key_cc");
                TextView countryTextView = this.findViewById(R.id.region);
                countryTextView.setText(addressState.country);
                countryTextView.setTextAppearance(R.style.font_black_15);
                regionError.setVisibility(View.INVISIBLE);
                // The analytics preCountry is filled from the picked code only while the analytics
                // country is still empty.
                if (TextUtils.isEmpty(AthenaImpl.getInstance(getApplicationContext()).country)) {
                    AthenaImpl.getInstance(getApplicationContext()).preCountry = data
                            .getStringExtra("key_cc");
                }
            }
        }
        // Every result, whatever its request code, is also handed to the helper.
        permissionHelper.onActivityResult(requestCode, data);
    }

    @Override public final void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionHelper.onRequestPermissionsResult(requestCode, grantResults);
    }

    @Override public final void onDestroy() {
        // Drops the references the label popup and presenter hold to this activity.
        super.onDestroy();
        if (labelPicker != null) {
            labelPicker.activity = null;
        }
        if (addressState != null) {
            addressState.view = null;
        }
    }

    /**
     * True only when all six text fields are empty, no label mode is chosen, no region is set and
     * the default switch is off. The phone calling code is not part of the check.
     */
    public final boolean isEmptyInput() {
        return TextUtils.isEmpty(contactInput.getText()) &&
                TextUtils.isEmpty(addressDetailInput.getText()) &&
                TextUtils.isEmpty(phoneInput.getText()) &&
                TextUtils.isEmpty(provinceInput.getText()) &&
                TextUtils.isEmpty(districtInput.getText()) &&
                TextUtils.isEmpty(postcodeInput.getText()) &&
                addressState.mode == 0
                && TextUtils.isEmpty(addressState.country)
                && !((Switch) findViewById(R.id.defaultSwitch)).isChecked();
    }

    /**
     * Mode 0 clears the label and shows the placeholder. Any other value picks that index from the
     * address-type labels, so labels[2] for 2, which means it must lie within that array.
     */
    public final void selectLabelType(int which) {
        addressState.mode = which;
        if (which == 0) {
            labelText.setText(getString(R.string.xn_please_select));
            labelText.setTextAppearance(R.style.font_black_15_t25);
            addressState.label = "";
        } else {
            String[] labels = AddressTypePopup.getAddressTypeLabels(this);
            addressState.label = labels[which];
            labelText.setText(addressState.getLabel());
            labelText.setTextAppearance(R.style.font_black_15);
        }
    }

    /**
     * The flag is set after show(), so repeated back or close presses open only one dialog.
     * Its dismiss listener clears it.
     */
    public final void showDiscardDialog() {
        if (!discardDialogShown) {
            PromptDialog.Builder promptBuilder = new PromptDialog.Builder(this,
                    R.style.dialog_soft_input);
            String giveUpEditStr = getString(R.string.xn_give_up_edit);
            PromptParams params = promptBuilder.P;
            params.mMessage = giveUpEditStr;
            String giveUpStr = getString(R.string.xn_give_up);
            // Only the confirm button has a listener. The cancel button passes null.
            promptBuilder.setPositiveButton(giveUpStr, new ActionClickListener(this, 4));
            String cancelStr = getString(R.string.xn_cancel);
            promptBuilder.setNegativeButton(cancelStr, null);
            // Dismissing the dialog lets the next back or close press ask again.
            params.mOnDismissListener = dialog -> discardDialogShown = false;
            promptBuilder.show();
            discardDialogShown = true;
        }
    }
}
