/*
 * Shows the account-removal screen: the cloud-sync categories a user may choose, and a Next button
 * that reports the chosen local data and finishes with RESULT_OK. onCreate builds an
 * AddressDataHolder, fills its items from the cloud-sync-state cursor and its account from the
 * stored account, and binds a MultiTypeAdapter to the list. A ClearTask holds that account and an
 * ActivityHolder pointing back here, and onActivityResult reaches both through it. onDestroy
 * clears the holder's view reference, which later lookups check before using it as a context.
 */
package com.transsion.xuanniao.account.center.view;

import android.app.Activity;
import app.palm.util.AccountStore;

import app.support.ValueHelpers;

import app.account.ui.MultiTypeAdapter;

import account.address.AddressDataHolder;
import address.ClearTask;
import account.address.CountryPickerView;


import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.widget.ItemClickHandler;

import com.google.gson.Gson;
import com.syretro.nebula.R;
import com.transsion.xuanniao.account.comm.mvpbase.BaseActivity;
import com.transsion.xuanniao.account.model.data.AccountRes;
import com.transsion.xuanniao.account.model.data.CloudItem;

import java.util.ArrayList;

import mifi.request.DeviceApiClient;

import router.WindowHelper;

import tech.belraria.lib.athena.AthenaImpl;
import tech.belraria.lib.cloud.ICloudManager;

public class ClearDataActivity extends BaseActivity implements View.OnClickListener, CountryPickerView {
    /**
     * Per-screen holder; its loaded flag carries the loginTimeout extra.
     */
    public AddressDataHolder addressData;
    public MultiTypeAdapter cloudAdapter;
    /**
     * Set in onCreate, and read by onActivityResult through its holder and account.
     */
    public ClearTask clearTask;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        ClearTask task = clearTask;
        ClearDataActivity context = null;
        // With RESULT_OK, shows a prompt chosen by the length of getUnselectedCategories and then
        // reports remove_data_show.
        if (requestCode == 2001) {
            if (resultCode == Activity.RESULT_OK) {
                ActivityHolder holder = (ActivityHolder) task.holder;
                if (holder != null) {
                    ClearDataActivity activity = holder.activity;
                    // Length 0 selects the log-out wording; any remaining category selects the
                    // removing wording.
                    if (activity.cloudAdapter.getUnselectedCategories().length == 0) {
                        activity.showPrompt(activity.getString(R.string.xn_logout_now));
                    } else {
                        activity.showPrompt(activity.getString(R.string.xn_removing));
                    }
                    AthenaImpl.getInstance(activity).trackAccountEvent(null, "remove_data_show");
                    Log.d("com.palm.id.log", "clearCloudData start");
                    ICloudManager.Instance();
                    activity.cloudAdapter.getUnselectedCategories();
                }
            }
        } else if (requestCode == 2002 && resultCode == Activity.RESULT_OK) {
            // a password has just been set for the account
            ((AccountRes) task.account).existPassword = true;
            // Two AccountRes objects are marked: the task's and the holder's. Only the holder's is
            // saved, and only while the holder and its account exist.
            ActivityHolder holder = (ActivityHolder) task.holder;
            if (holder != null) {
                AddressDataHolder dataHolder = holder.activity.addressData;
                AccountRes res = dataHolder.accountRes;
                if (res != null) {
                    res.existPassword = true;
                    DeviceApiClient client = AccountStore.client;
                    CountryPickerView view = dataHolder.view;
                    // After onDestroy the view is null, so saveAccount is given a null context.
                    client.saveAccount(view != null ? (ClearDataActivity) view : context, res);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Maps each selected item's category to a label (1 Contacts, 2 Block, 3 WLAN; other
        // categories are skipped) and sends the labels as JSON. For example, categories 1 and 2
        // selected give ["Contacts","Block"]; no selection sends an empty string.
        if (v.getId() == R.id.next) {
            AthenaImpl instance = AthenaImpl.getInstance(this);
            ArrayList<CloudItem> items = (ArrayList<CloudItem>) cloudAdapter.data;
            ArrayList<String> selected = new ArrayList<>();
            if (items != null) {
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).select) {
                        if (items.get(i).category == 1) {
                            selected.add("Contacts");
                        } else if (items.get(i).category == 2) {
                            selected.add("Block");
                        } else if (items.get(i).category == 3) {
                            selected.add("WLAN");
                        }
                    }
                }
            }
            ValueHelpers.track(instance, "local_data", selected.size() > 0 ? new Gson().toJson(selected) : "",
                    "logout_next_cl");
            // loaded holds the loginTimeout extra, so delete_data_next_cl is sent only when the
            // screen was opened with that extra set.
            if (addressData.loaded) {
                AthenaImpl.getInstance(this).trackAccountEvent(null, "delete_data_next_cl");
            }
            showPrompt(getString(R.string.xn_loading));
            Log.d("com.palm.id.log", "start getSyncState");
            ICloudManager.Instance();
            // The cloud-sync manager holds nothing to clear here: the log-out goes on.
            dismissPromptDialog();
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xn_activity_clear_data);
        // The holder is set up first because the cursor and account lookups below take their
        // context from its view.
        AddressDataHolder holder = new AddressDataHolder(13);
        addressData = holder;
        holder.view = this;
        holder.loaded = getIntent().getBooleanExtra("loginTimeout", false);
        getActionBar().setTitle(getString(R.string.xn_logout_account));
        getActionBar().setDisplayHomeAsUpEnabled(true);
        AddressDataHolder itemHolder = addressData;
        ArrayList<CloudItem> list = itemHolder.cloudItems;
        ClearDataActivity context = null;
        // Items are read only when the holder has none yet. A null cursor leaves the list null,
        // and it goes to the adapter that way.
        if (list == null) {
            CountryPickerView view = itemHolder.view;
            Cursor cursor = WindowHelper.getAllCloudSyncState(view != null ? (ClearDataActivity) view : null);
            if (cursor != null) {
                itemHolder.cloudItems = new ArrayList<>();
                while (cursor.moveToNext()) {
                    CloudItem item = new CloudItem();
                    // Both columns are parsed from text, so a value that is not a number throws
                    // NumberFormatException out of onCreate.
                    item.resId = Integer.parseInt(cursor.getString(cursor.getColumnIndex("string_id")));
                    item.category = Integer.parseInt(cursor.getString(cursor.getColumnIndex("category")));
                    // WLAN (category 3) is not offered for removal
                    if (3 != item.category) {
                        itemHolder.cloudItems.add(item);
                    }
                }
                cursor.close();
            }
        }
        cloudAdapter = new MultiTypeAdapter(this, itemHolder.cloudItems);
        ListView listView = findViewById(R.id.listView);
        listView.setAdapter(cloudAdapter);
        listView.setOnItemClickListener(new ItemClickHandler(this, 2));
        findViewById(R.id.next).setOnClickListener(this);
        AddressDataHolder accountHolder = addressData;
        // Account info is fetched only when the holder has none, and a null result is passed on to
        // ClearTask as it is.
        if (accountHolder.accountRes == null) {
            DeviceApiClient client = AccountStore.client;
            CountryPickerView view = accountHolder.view;
            accountHolder.accountRes = client.getAccountInfo(view != null ? (ClearDataActivity) view : context);
        }
        AccountRes accountInfo = accountHolder.accountRes;
        ActivityHolder activityHolder = new ActivityHolder(this);
        clearTask = new ClearTask(this, 0, accountInfo, activityHolder);
        AthenaImpl instance = AthenaImpl.getInstance(this);
        String uriString = getIntent().getStringExtra("source");
        Bundle bundle = new Bundle();
        // The source extra is forwarded only when it is non-empty; otherwise the event carries an
        // empty bundle.
        if (!TextUtils.isEmpty(uriString)) {
            bundle.putString("source", uriString);
        }
        instance.trackAccountEvent(bundle, "delete_data_show");
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Once the view is null, lookups through the holder pass a null context instead of this
        // destroyed activity.
        addressData.view = null;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }


    @Override
    public final void onResume() {
        super.onResume();
        // Resizes the bottom placeholder to the navigation bar height on every resume, so a
        // changed bar height is picked up.
        View placeHolder = findViewById(R.id.placeholder);
        ViewGroup.LayoutParams params = placeHolder.getLayoutParams();
        params.height = getNavigationBarHeight();
        placeHolder.setLayoutParams(params);
    }
}
