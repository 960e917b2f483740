/*
 * Supports picking a phone contact from the Activity held in target and returning its name, number
 * and first email to the InputCallback held in extra. checkContactsPermission is the entry point:
 * it asks for READ_CONTACTS with request code 5001 or shows the rationale dialog. The Activity
 * must forward its permission results to onRequestPermissionsResult and its activity results to
 * onActivityResult. A grant leads to pickContact, which starts the picker with request code 5002.
 * The picked row is then read back in onActivityResult, and queryEmailByContactId adds the email.
 */
package com.transsion.http.support;

import app.account.ui.ActionClickListener;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.syretro.nebula.R;
import com.transsion.widgetslib.dialog.PromptDialog;
import com.transsion.xuanniao.account.center.view.InputCallback;

import java.util.List;

/**
 * Shared delegate whose role is selected by {@link #kind};
 * {@link #target} and {@link #extra} hold the collaborators of that role.
 */
public final class DelegatingHandler {

    /**
     * kind is fixed at construction and decides which casts of target and extra are valid: 9 for
     * the contact-permission helper (target the activity); the libraries' kinds (2, 5, 8, 10) are in
     * DelegatingHandler.2.java.
     */
    public final int kind;
    public Object target;
    public Object extra;

    public DelegatingHandler(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    /**
     * Returns true only when READ_CONTACTS is already granted. Otherwise it returns false, either
     * after requesting the permission with code 5001 or after showing the rationale dialog when
     * the platform says a rationale should be shown, so the caller must wait for
     * onRequestPermissionsResult before picking.
     */
    public final boolean checkContactsPermission() {
        String permission = "android.permission.READ_CONTACTS";
        if (ContextCompat.checkSelfPermission((Activity) target, permission)!= PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale((Activity) target, permission)) {
                ActivityCompat.requestPermissions((Activity) target, new String[]{permission},5001);
                return false;
            } else {
                showPermissionRationale();
            }
        } else {
            return true;
        }
        return false;
    }
    /**
     * Results for any request code other than 5001 are ignored. The permission counts as granted
     * only when the array is non-empty and every entry is PERMISSION_GRANTED. An empty array
     * counts as denied, and so does a mix such as [GRANTED, DENIED], which breaks out of the loop
     * at the second entry and shows the rationale.
     */
    public final void onRequestPermissionsResult(int requestCode, int[] grantResults){
        if(requestCode==5001){
            boolean granted = false;
            if(grantResults.length!=0){
                granted = true;
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        break;
                    }
                }
            }
            if(granted){
                pickContact();
            }else{
                showPermissionRationale();
            }
        }
    }
    /**
     * The picker is started only when queryIntentActivities finds at least one handler, so a
     * device with no contact picker silently does nothing. Failures are logged rather than thrown.
     */
    public final void pickContact(){
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
            try {
                PackageManager packageManager = ((Activity) target).getPackageManager();
                List<ResolveInfo> infos = packageManager.queryIntentActivities(intent, 0);
                if (infos.size() > 0) {
                    ((Activity) target).startActivityForResult(intent, 5002);
                }

            } catch (Exception e) {
                Log.d("com.palm.id.log", Log.getStackTraceString(e));
            }
        } catch (Exception e) {
            Log.d("com.palm.id.log", Log.getStackTraceString(e));
        }
    }

    /**
     * Only a 5002 result with non-null data is handled. Only the first row of the returned URI is
     * read. The callback is skipped, and the email query is not run, when extra is null. Any
     * exception is printed and the callback is not invoked, and the finally block closes the
     * cursor in both cases.
     */
    public final void onActivityResult(int requestCode, Intent data){
        if(requestCode==5002&&data!=null){
            Uri contractData = data.getData();
            Cursor c = null;
            try {
                c = ((Activity) target).getContentResolver().query(contractData, null, null, null, null);
                if (null != c && c.getCount() != 0) {
                    c.moveToNext();
                    String contractId = c.getString(c.getColumnIndex(ContactsContract.Data.CONTACT_ID));
                    String displayName = c.getString(c.getColumnIndex(Phone.DISPLAY_NAME));
                    String number = c.getString(c.getColumnIndex(Phone.NUMBER));
                    InputCallback callback = (InputCallback) extra;
                    if(callback!=null) {
                        String email = queryEmailByContactId(contractId);
                        callback.onResult(displayName, number, email);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (null != c && !c.isClosed()) {
                    c.close();
                }

            }

        }

    }

    /**
     * Returns an empty string when the query yields a null cursor or no rows. Otherwise it returns
     * the Email.DATA value of the first matching row. The finally block closes the cursor on the
     * empty-row return as well.
     */
    public final String queryEmailByContactId(String id) {
        String result = "";
        Cursor emailCursor = ((Activity) target).getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
                Email.CONTACT_ID+" = " + id,
                null, null);
        if(emailCursor==null){
            return result;
        }
        try {
            if(emailCursor.getCount()==0){
                return result;
            }
            emailCursor.moveToNext();
            result = emailCursor.getString(emailCursor.getColumnIndex(Email.DATA));
            return result;
        }finally {
            emailCursor.close();
        }
    }
    /**
     * The message is assigned directly on the builder's P field rather than through a setter. The
     * positive button delegates to ActionClickListener with this handler and 5. The negative
     * button has no listener, so it only dismisses the dialog.
     */
    public final void showPermissionRationale() {
        PromptDialog.Builder builder = new PromptDialog.Builder((Activity) target,R.style.dialog_soft_input);
        builder.P.mMessage = ((Activity) target).getString(R.string.xn_authorization_note);
        builder.setPositiveButton(((Activity) target).getString(R.string.xn_set), new ActionClickListener(this, 5));
        builder.setNegativeButton(((Activity) target).getString(R.string.xn_cancel),null);
        builder.show();
    }



}
