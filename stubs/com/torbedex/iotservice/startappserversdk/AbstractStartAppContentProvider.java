// Stand-in for the start-app server SDK's AbstractStartAppContentProvider: a provider that another
// app touches (query or call) to start or wake this app; each touch is reported through connected().
// It holds no data.
package com.torbedex.iotservice.startappserversdk;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

public abstract class AbstractStartAppContentProvider extends ContentProvider {

    public abstract void connected();

    @Override
    public boolean onCreate() {
        Log.d("AbstractProvider", "onCreate");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Log.d("AbstractProvider", "query");
        connected();
        return null;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Log.d("AbstractProvider", "call " + method);
        connected();
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
