/*
 * Shows the user's saved addresses and lets the user add or edit one, or choose from a long-press
 * menu. The list arrives in the launching intent; when it is absent or empty, the list is loaded
 * through AddressListPresenter, which holds the same list and has this activity as its view.
 * updateAddressList swaps between the RecyclerView and the empty layout, and checkNetwork covers
 * the screen with a no-network page while nothing is loaded and there is no connection. The add
 * button is enabled only below five entries, the list is kept across recreation in the saved
 * state, and leaving by back or home returns the current list as the result.
 */
package com.transsion.xuanniao.account.center.view;

import account.address.AddressListPresenter;
import account.address.MyAddressView;

import android.content.Intent;
import android.os.Bundle;
import android.text.BidiFormatter;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syretro.nebula.R;
import com.transsion.core.log.LogUtils;
import com.transsion.effectengine.bounceeffect.OverScrollDecorHelper;
import com.transsion.widgetslib.view.OverBoundNestedScrollView;
import com.transsion.xuanniao.account.comm.mvpbase.BaseActivity;
import com.transsion.xuanniao.account.comm.widget.ClickDispatcher;
import com.transsion.xuanniao.account.comm.widget.NoWifiPage;
import com.transsion.xuanniao.account.model.data.AddressesListRes;

import java.util.ArrayList;

import oneid.HostCallbackAdapter;

import so.AddressRepository;

import app.support.ActionDispatcher;

import tech.belraria.lib.athena.AthenaImpl;

/**
 * My address activity in personal center
 */
public class MyAddressActivity extends BaseActivity implements MyAddressView {
    /**
     * Request code for the edit screen: AddressEditClickListener starts the editor with this
     * value, and onActivityResult reloads only for it.
     */
    public final int requestCode = 1001;
    public RecyclerView addressList;
    public AddressAdapter adapter;
    public NoWifiPage noWifiPage;
    public AddressListPresenter addressModel;
    public Button addButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xn_activity_my_address);
        addressModel = new AddressListPresenter(13);
        addressModel.api = new AddressRepository();
        addressModel.view = this;
        addressModel.addresses = (ArrayList<AddressesListRes.Address>) getIntent().getSerializableExtra("addresses");
        // Only a missing or empty list triggers a load; a list passed in is shown as is and logged
        // with its size.
        if ((addressModel.addresses == null) || (addressModel.addresses.size() == 0)) {
            addressModel.loadAddresses(false);
        } else {
            AthenaImpl athena = AthenaImpl.getInstance(this);
            Bundle params = new Bundle();
            params.putInt("address_cnt", addressModel.addresses.size());
            athena.trackAccountEvent(params, "address_show");
        }

        getActionBar().setTitle(getString(R.string.xn_my_address));
        getActionBar().setDisplayHomeAsUpEnabled(true);
        addressList = findViewById(R.id.addressListView2);
        addressList.setLayoutManager(new LinearLayoutManager(this));
        RelativeLayout emptyL = findViewById(R.id.emptyL);
        addButton = findViewById(R.id.addAddress);
        addButton.setOnClickListener(new ClickDispatcher(this, 8));

        OverScrollDecorHelper.setUpOverScroll(addressList, 0);
        OverBoundNestedScrollView scrollView = findViewById(R.id.scrollView);
        scrollView.setUpOverScroll();
        // A null or empty list shows the empty layout and leaves adapter null.
        updateAddressList(addressModel.addresses);
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A missing key gives null, and anything that is not an ArrayList is also treated as null.
        Object object = savedInstanceState.get("addressData");
        ArrayList<AddressesListRes.Address> addreses = ArrayList.class.isInstance(object) ? (ArrayList<AddressesListRes.Address>) object : null;
        // The adapter exists only if updateAddressList saw a non-empty list, so before that the
        // restored data is not applied.
        if ((adapter != null) && (addressModel != null)) {
            addressModel.addresses = addreses;
            adapter.addresses = addreses;
            adapter.notifyDataSetChanged();
        }
        if (addressModel != null && addressModel.addresses != null) {
            // The add button stays enabled only while fewer than five addresses exist.
            boolean show = addressModel.addresses.size() < 5;
            addButton.setEnabled(show);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (adapter != null) {
            // Saves the adapter's current list so onRestoreInstanceState can put it back after
            // recreation.
            outState.putSerializable("addressData", adapter.addresses);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            Intent intent = new Intent();
            // Both exits hand the presenter's list back to the caller under the same key the
            // intent supplied it with.
            intent.putExtra("addresses", addressModel.addresses);
            setResult(RESULT_OK, intent);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("addresses", addressModel.addresses);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    /**
     * Update address list information
     *
     * @param addresses Address data set
     */
    public final void updateAddressList(ArrayList<AddressesListRes.Address> addresses) {
        // Runs first and checks the presenter's list, not the argument.
        checkNetwork();
        if(addresses != null && addresses.size() != 0){
            //recycler view layout visibility
            findViewById(R.id.scrollView).setVisibility(View.GONE);
            addressList.setVisibility(View.VISIBLE);
            // The adapter is built once with everything its listeners need; later calls only
            // replace its list and refresh.
            if (adapter == null) {
                adapter = new AddressAdapter();
                adapter.context = this;
                adapter.addresses = addresses;
                int widthPixels = getResources().getDisplayMetrics().widthPixels;
                int heightPixels = getResources().getDisplayMetrics().heightPixels;
                adapter.bidiFormatter = BidiFormatter.getInstance();
                adapter.activityRef = new ActivityRef(this);
                addressList.setAdapter(adapter);
            } else {
                adapter.addresses = addresses;
                adapter.notifyDataSetChanged();
            }
            LogUtils.log(3, "MyAddressActivity", "fillDataToPage addresses size := " + (addresses.isEmpty() ? 0 : addresses.size()));
            if (addressModel != null && addressModel.addresses != null) {
                // The limit check reads the presenter's list, not the argument; they are the same
                // object only when the caller passes that list.
                addButton.setEnabled(addressModel.addresses.size() < 5);
            }
        } else {

            //empty layout visibility
            findViewById(R.id.scrollView).setVisibility(View.VISIBLE);
            addressList.setVisibility(View.GONE);
        }
    }

    public final void checkNetwork() {
        // Offline with nothing loaded: cover the content with the no-network page
        if (addressModel.addresses == null && !ActionDispatcher.isNetworkAvailable(this)) {
            // The page is created once and reused, and its reload action goes through
            // HostCallbackAdapter.
            if (noWifiPage == null) {
                noWifiPage = new NoWifiPage(this);
                noWifiPage.setReload(new HostCallbackAdapter(this));
            }
            // The attached flag keeps the page from being added to the content view twice; -1 by
            // -1 is MATCH_PARENT in both directions.
            if (!noWifiPage.attached) {
                ((ViewGroup) findViewById(android.R.id.content)).addView(noWifiPage, -1, -1);
                noWifiPage.attached = true;
            }
        } else {
            if (noWifiPage != null) {
                // Once data is loaded or a network is present, any page that is shown is removed.
                noWifiPage.removeFromActivity(this);
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == this.requestCode) {
                showToast(getString(R.string.xn_save_success));
                // With four rows showing, the button is turned off at once, before the reload.
                if (adapter != null && adapter.getItemCount() == 4) {
                    addButton.setEnabled(false);
                }
                addressModel.loadAddresses(false);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        checkNetwork();
        View placeholder = findViewById(R.id.placeholder);
        ViewGroup.LayoutParams lp = placeholder.getLayoutParams();
        // The bottom placeholder is sized to the navigation bar height on every resume.
        lp.height = getNavigationBarHeight();
        placeholder.setLayoutParams(lp);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Clearing the view stops the presenter from holding this destroyed activity.
        addressModel.view = null;
    }

}
