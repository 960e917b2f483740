// Stand-in for the account SDK's PalmAccProvider (com.transsion.palmsdk.account, not served by any
// registry): the content provider "<package>.PalmAccProvider" that lets the app's other processes
// read the main process's login state, token and profile, and hand back tokens and PalmID-app
// links, all through the installed XNManager account provider.
package com.transsion.palmsdk.account;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

public class PalmAccProvider extends ContentProvider {

    /** This app's provider authority, known once the provider is created in the main process. */
    public static String authority;

    private static final String LINK_PREFS = "palm_acc_link";

    @Override
    public boolean onCreate() {
        Context context = getContext();
        if (context != null) {
            authority = context.getPackageName() + ".PalmAccProvider";
        }
        return true;
    }

    /**
     * Reads one value of the main process: "status" ("1" logged in, "0" not), "token" or
     * "profile" (JSON). Null when the provider is unreachable or holds nothing.
     */
    public static String queryStreamType(Context context, String type) {
        Uri uri = Uri.parse("content://" + context.getPackageName() + ".PalmAccProvider/" + type);
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Context context = getContext();
        String type = uri.getLastPathSegment();
        if (context == null || type == null) {
            return null;
        }
        XNManager manager = ManagerHolder.manager;
        XNManager.AccountProvider provider = manager.accountProvider;
        String value;
        switch (type) {
            case "status":
                value = manager.isLogged(context) ? "1" : "0";
                break;
            case "token":
                value = provider != null ? provider.getToken(context) : null;
                break;
            case "profile":
                value = manager.getAccountInfo(context);
                break;
            default:
                value = context.getSharedPreferences(LINK_PREFS, Context.MODE_PRIVATE).getString(type, null);
                break;
        }
        MatrixCursor cursor = new MatrixCursor(new String[]{type});
        cursor.addRow(new Object[]{value});
        return cursor;
    }

    /**
     * "/token" stores "account" (profile JSON, optional), "aToken" and "rToken" through the account
     * provider; "/linked" keeps the linked PalmID app ("linkedPkg", "linkedId", "linkedBd").
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Context context = getContext();
        String type = uri.getLastPathSegment();
        if (context == null || values == null || type == null) {
            return null;
        }
        if ("token".equals(type)) {
            XNManager.AccountProvider provider = ManagerHolder.manager.accountProvider;
            if (provider == null) {
                return null;
            }
            String account = values.getAsString("account");
            if (account != null) {
                provider.setAccountInfo(context, account);
            }
            provider.setToken(context, values.getAsString("aToken"), values.getAsString("rToken"));
        } else if ("linked".equals(type)) {
            SharedPreferences.Editor editor = context.getSharedPreferences(LINK_PREFS, Context.MODE_PRIVATE).edit();
            editor.putString("linked_pkg", values.getAsString("linkedPkg"));
            editor.putString("linked_id", values.getAsString("linkedId"));
            editor.putString("linked_bd", values.getAsString("linkedBd"));
            editor.apply();
        } else {
            return null;
        }
        return uri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
