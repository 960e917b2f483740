/*
 * A content provider used only as a startup hook: Android creates registered providers as the app
 * process starts, so onCreate initializes AccountSecurityController with the context early. It
 * serves no data: query, insert and getType return null, and delete and update report zero rows.
 */
package com.obdaza.tpms_sdk;

import app.account.verify.AccountSecurityController;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public class InitProvider extends ContentProvider {

    @Override // android.content.ContentProvider
    public final boolean onCreate() {
        AccountSecurityController.init(getContext());
        // Returns false even though initialization ran; the value only reports whether the
        // provider loaded.
        return false;
    }

    @Override // android.content.ContentProvider
    public final String getType(Uri uri) {
        return null;
    }

    @Override // android.content.ContentProvider
    public final Cursor query(Uri uri, String[] proj, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override // android.content.ContentProvider
    public final Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override // android.content.ContentProvider
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override // android.content.ContentProvider
    public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
