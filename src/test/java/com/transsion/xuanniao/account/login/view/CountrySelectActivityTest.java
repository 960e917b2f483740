package com.transsion.xuanniao.account.login.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.util.Base64;

import androidx.recyclerview.widget.RecyclerView;

import accounthost.AccountServer;
import app.auth.result.SdkConstants;

import com.syretro.nebula.R;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** Job 2.4: the country picker lists the countries the account server gives and returns the one tapped. */
@RunWith(RobolectricTestRunner.class)
public class CountrySelectActivityTest {

    static AccountServer account;

    @ClassRule
    public static final ExternalResource SERVER = new ExternalResource() {
        @Override
        protected void before() throws Throwable {
            account = AccountServer.start();
            account.country("+254", "KE", "Kenya");
            account.country("+234", "NG", "Nigeria");
        }

        @Override
        protected void after() {
            account.stop();
        }
    };

    /** A self-signed certificate (DER) the app is taken to be signed with; the SDK's headers carry its digest. */
    private static final String SIGNING_CERT = "MIICCjCCAXOgAwIBAgIUGpl8LK30o9AbWq2wQqy4i8DsNzkwDQYJKoZIhvcNAQELBQAwFjEUMBIGA1UEAwwLbmVidWxhLXRlc3QwIBcNMjYxMjE2MTIwNDMyWhgPMjEyNjExMjIxMjA0MzJaMBYxFDASBgNVBAMMC25lYnVsYS10ZXN0MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDHdy972hGi27pD2tmmxESLnNmCphrcqBj2yyDXGDNWCrn2Q0WMs7lhO4DiG/GYRiIR5LS0fqZj23KGRxGw/84WyKLLvDTKAB11l4+TKd7QYAjg6W2MXlqXd+CZlf6kTCgl4D3pnnDRs6rJAWe0En40tQAcF5NF4b9PFx/dvYz5YQIDAQABo1MwUTAdBgNVHQ4EFgQU6rz/rzLrOVVwg8WFakSXLAqwUd8wHwYDVR0jBBgwFoAU6rz/rzLrOVVwg8WFakSXLAqwUd8wDwYDVR0TAQH/BAUwAwEB/zANBgkqhkiG9w0BAQsFAAOBgQBUZ41ywWgBiAtJwWPn8wftXGcVQxW1vX/rSTw6v0zS15LEEcUwKaXwz9if5icw/Pj4sEz2rMnJgS0YoaT2De5FRtOfoB5M8uFb1D6XjMnm6Nv9DTW4d9PfJKrY3bN5hziBGmipXqVbrr1B9KUN8wpMzputl03/Mi5FMLd7Rcor2w==";

    @Before
    public void signedAndOnline() {
        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(packages).getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).signatures =
                new Signature[]{new Signature(Base64.decode(SIGNING_CERT, Base64.DEFAULT))};
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    @After
    public void stopKoin() {
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void listsTheServersCountriesAndReturnsTheOneTapped() throws Exception {
        // The app's start initialises the account SDK in the background (its client id included).
        for (int i = 0; i < 200 && SdkConstants.DEFAULT_CONFIG.clientId == null; i++) {
            Thread.sleep(50);
        }
        CountrySelectActivity page = Robolectric.buildActivity(CountrySelectActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.listView2);
        boolean shown = false;
        for (int i = 0; i < 200 && !shown; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            shown = list.getAdapter() != null && list.getAdapter().getItemCount() == 2;
            if (!shown) {
                Thread.sleep(50);
            }
        }
        assertTrue(shown);
        assertTrue(account.requests.stream().anyMatch(r -> "/app/country/list".equals(r.get("path").getAsString())));

        // The second row as the list binds it (the test window gives the list no height to lay rows out in).
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(1));
        adapter.bindViewHolder(row, 1);
        row.itemView.performClick();

        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        Intent result = shadowOf(page).getResultIntent();
        assertEquals("+234", result.getStringExtra("key_cc"));
        assertEquals("Nigeria", result.getStringExtra("key_name"));
    }
}
