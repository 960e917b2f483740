/*
 * A country picker with a search bar that lists countries in a RecyclerView through
 * CountryAdapter. onCreate starts loading the list on a background thread. showCountries builds
 * the adapter on its first call, applying the notShowCode, countryCode and countryName extras, and
 * on later calls only replaces the rows. SearchTextWatcher filters again on every text change
 * through filterCountries. Picking a row returns it through CountryResultSender; the search bar's
 * back control or the up button simply finishes.
 */
package com.transsion.xuanniao.account.login.view;


import account.login.CountryActivityRef;
import account.login.CountryListUpdateCallback;
import account.login.CountryPresenter;
import account.helper.PlaceholderHolder;

import app.handler.BackgroundTask;

import android.os.Bundle;
import android.text.BidiFormatter;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syretro.nebula.R;
import com.transsion.effectengine.bounceeffect.OverScrollDecorHelper;
import com.transsion.widgetslib.util.search.SearchAnimManager;
import com.transsion.widgetslib.widget.SearchBar;
import com.transsion.xuanniao.account.comm.mvpbase.BaseActivity;
import com.transsion.xuanniao.account.model.data.CountryData;


import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import mifi.logging.CoroutineScopeFactory;


public class CountrySelectActivity extends BaseActivity implements CountryActivityRef {

    public SearchBar searchBar;
    public CountryPresenter presenter;
    public CountryAdapter adapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        adjustForActionBar = false;
        // A window feature must be requested before any content is set, so this runs ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xn_activity_country_select);

        // The repository and view are set before the loading thread starts, so both are in place
        // when it runs.
        CountryPresenter presenter = new CountryPresenter(13);
        presenter.repository = new PlaceholderHolder();
        this.presenter = presenter;
        presenter.view = this;
        CountrySelectActivity activity = presenter.getActivity();
        CountryListUpdateCallback callback = new CountryListUpdateCallback(presenter, presenter.getActivity());
        // The list loads on a separate thread and can arrive after onCreate has returned; until it
        // does, filterCountries returns null and the watcher does nothing.
        new Thread(new BackgroundTask(1, activity, callback)).start();

        View rootView = findViewById(R.id.contentView);

        searchBar = (SearchBar) findViewById(R.id.search_bar);

        // Under action policy 1 the search manager holds this page's root and search bar only
        // through weak references, so it does not keep the activity alive. The root and bar start
        // hidden and fully transparent, except when the page is being recreated, where they are
        // shown at full alpha straight away.
        int policy = SearchAnimManager.getInstance().getActionPolicy();
        if (policy == 1) {
            SearchAnimManager animManager = SearchAnimManager.getInstance();
            animManager.mSecondPageRootViewWR = new WeakReference<>(rootView);
            new WeakReference<>(rootView);
            animManager.mSecondPageSearchBarWR = new WeakReference<>(searchBar);
            CoroutineScopeFactory.v("SearchAnimManager",
                    "initSecondPageStatus: getSecondPageReCreate() = " + animManager.getSecondPageReCreate());
            Reference searchBarRef = animManager.mSecondPageSearchBarWR;
            View secondPageSearchBar = null;
            if (searchBarRef != null) {
                secondPageSearchBar = (SearchBar) searchBarRef.get();
            }
            Reference rootViewRef = animManager.mSecondPageRootViewWR;
            View secondPageRoot = null;
            if (rootViewRef != null) {
                secondPageRoot = (View) rootViewRef.get();
            }
            if (animManager.getSecondPageReCreate()) {
                if (secondPageSearchBar != null) {
                    secondPageSearchBar.setVisibility(View.VISIBLE);
                }
                if (secondPageRoot != null) {
                    secondPageRoot.setAlpha(1.0F);
                }
            } else {
                if (secondPageSearchBar != null) {
                    secondPageSearchBar.setVisibility(View.INVISIBLE);
                }
                if (secondPageRoot != null) {
                    secondPageRoot.setAlpha(0.0F);
                }
            }
            // The second page enters (quavivik.ObrevoTaskRunnable case 7, which stays out of the build):
            // a recreated page only clears its flag, otherwise the page and its bar appear.
            searchBar.post(() -> {
                if (animManager.getSecondPageReCreate()) {
                    animManager.setSecondPageReCreate(false);
                } else {
                    animManager.enterSearchForPolicyC();
                }
            });
        } else {
            // Under any other policy the search field just takes focus once the queued post runs.
            searchBar.post(() -> searchBar.getEditText().requestFocus());
        }

        // Back closes the picker (R8 left this click as BaseActivity$$ExternalSyntheticLambda0 id 12).
        searchBar.setBackClickListener(view -> finish());

        // The same notShowCode extra chooses this hint and, in showCountries, hides the code
        // column.
        if (getIntent().getBooleanExtra("notShowCode", false)) {
            searchBar.setHint(getString(R.string.xn_country_region_hint));
        } else {
            searchBar.setHint(getString(R.string.xn_country_hint));
        }

        // LOCALE makes typed text follow the locale's direction instead of the direction of its
        // first character.
        searchBar.getEditText().setTextDirection(View.TEXT_DIRECTION_LOCALE);
        searchBar.addTextWatcher(new SearchTextWatcher(this));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Clearing the view detaches the presenter from this destroyed activity.
        if (presenter != null) {
            presenter.view = null;
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public final void showCountries(ArrayList list) {
        // Rows come from filterCountries applied to the current search text, so text typed before
        // loading finished takes effect at once.
        ArrayList countries = filterCountries(searchBar.getEditText().getText().toString());

        // Only the first call builds and configures the adapter; later calls go through
        // setCountries.
        if (adapter == null) {

            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.listView2);
            CountryAdapter countryAdapter = new CountryAdapter();
            countryAdapter.notShowCode = false;
            countryAdapter.context = this;
            // The list is assigned directly rather than through setCountries, so it is not copied
            // and the selection comes only from the extras applied below.
            countryAdapter.countries = countries;
            countryAdapter.bidiFormatter = BidiFormatter.getInstance();
            adapter = countryAdapter;
            adapter.notShowCode = getIntent().getBooleanExtra("notShowCode", false);
            // If both extras are missing or empty, setSelectedCountry returns early and the flags
            // stay as loaded.
            adapter.setSelectedCountry(getIntent().getStringExtra("countryCode"), getIntent().getStringExtra("countryName"));

            recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            recyclerView.setAdapter(adapter);
            // The listener is attached after setAdapter; click handlers read it at click time, so
            // rows bound earlier still reach it.
            adapter.listener = new CountryResultSender(CountrySelectActivity.this);

            // Runs 50 ms later on the UI thread, once the list already has its adapter: brings the
            // selected country into view.
            recyclerView.postDelayed(() -> recyclerView.scrollToPosition(Math.max(0, selectedIndex(adapter.countries))), 50L);

            OverScrollDecorHelper.setUpOverScroll(recyclerView, 0);

        } else {
            adapter.setCountries(countries);
        }

        // The empty view shows for a null or empty list, such as a search that matches no country.
        boolean isEmpty = true;
        if (countries != null && !countries.isEmpty()) {
            isEmpty = false;
        }
        findViewById(R.id.emptyL).setVisibility(isEmpty ? View.VISIBLE : View.GONE);

    }

    /** The row of the selected country, or -1. */
    public static int selectedIndex(ArrayList countries) {
        // A null list also gives -1, which the scroll call turns into row 0.
        for (int i = 0; countries != null && i < countries.size(); i++) {
            if (((CountryData.Country) countries.get(i)).isSelected) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Matching ignores case and checks displayName, country and code, so "44" keeps rows with code
     * 44 and any name containing 44. Empty input returns the presenter's own list rather than a
     * copy, and the method returns null while nothing is loaded. Every country field must be
     * non-null.
     */
    public final ArrayList filterCountries(String input) {
        if (presenter.getCountries() == null) {
            return null;
        }
        ArrayList array;
        if (TextUtils.isEmpty(input)) {
            array = presenter.getCountries();
        } else {
            array = new ArrayList();
            for (CountryData.Country country : (ArrayList<CountryData.Country>) presenter.getCountries()) {
                if (country.displayName.toLowerCase().contains(
                        input.toLowerCase())
                        || country.country.toLowerCase().contains(
                        input.toLowerCase())
                        || country.code.toLowerCase().contains(
                        input.toLowerCase())) {
                    array.add(country);
                }
            }
        }
        return array;
    }

}
