/*
 * Holds one string, sqlPrefix, and uses it in two ways. appendTo uses it as a separator when it
 * joins an iterator's items into a StringBuilder. The verification requests send it as the scene
 * code to the captcha, code and verify-code endpoints, together with the default client id. The
 * int-type constructor instead fills it with a SELECT statement, and populateDto reads the first
 * five cursor columns into an SpServiceProvider. Each request method posts only when the network
 * is available, and otherwise dismisses the prompt dialog and shows a no-network dialog.
 */
package account.helper;

import app.palm.util.AccountStore;

import app.auth.result.LogHelper;
import app.auth.result.SdkConstants;

import app.support.ActionDispatcher;


import account.network.ApiCallback;
import account.network.NetworkProxy;
import account.network.RouteBuilder;

import app.handler.SqlStringHelper;

import android.database.Cursor;

import com.transsion.xuanniao.account.comm.mvpbase.BaseActivity;
import com.transsion.xuanniao.account.model.data.AcquireCodeReq;
import com.transsion.xuanniao.account.model.data.CommReq;
import com.transsion.xuanniao.account.model.data.VerifyCodeReq;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;


import peace.org.db.dto.SpServiceProvider;

public class TableQuery {
    public final String sqlPrefix;

    /**
     * A variant of 1 rejects a null sqlPrefix with NullPointerException, and any other variant
     * accepts null.
     */
    public TableQuery(String sqlPrefix, int variant) {
        if (variant != 1) {
            this.sqlPrefix = sqlPrefix;
            return;
        }
        Objects.requireNonNull(sqlPrefix);
        this.sqlPrefix = sqlPrefix;
    }

    /**
     * The variant is ignored, and the constructor only copies other's string.
     */
    public TableQuery(TableQuery other, int variant) {
        this(other);
    }

    public TableQuery(TableQuery other) {
        this.sqlPrefix = other.sqlPrefix;
    }

    public final void appendTo(StringBuilder r, Iterator parts) {
        // StringBuilder is used through Appendable, whose append declares IOException; a
        // StringBuilder does not throw it, so the catch wraps it in an AssertionError.
        Appendable appendable = r;
        try {
            // An empty iterator appends nothing, and otherwise the separator goes only between
            // items, e.g. with sqlPrefix "-" and parts a, b, c the builder gets a-b-c.
            if (parts.hasNext()) {
                appendable.append(toString(parts.next()));
                while (parts.hasNext()) {
                    appendable.append(this.sqlPrefix);
                    appendable.append(toString(parts.next()));
                }
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    public CharSequence toString(Object part) {
        // A null part throws NullPointerException, a CharSequence passes through unchanged, and
        // any other object is converted with its toString.
        Objects.requireNonNull(part);
        if ((part instanceof CharSequence)) {
            return (CharSequence) part;
        }
        return part.toString();
    }

    /**
     * Builds the select statement for the table chosen by {@code type}.
     */
    public TableQuery(int type) {
        // Traced by type: 3 selects id, type, name, letter, pinyin from SpServiceProvider; 2
        // selects device_type_id, brand_id, remote_id, rank, country from RcBrandRemoteMap; any
        // other value selects those same five device columns from SpServiceProvider.
        String table = "RcBrandRemoteMap";
        if (type != 3) {
            StringBuilder builder = new StringBuilder("SELECT device_type_id, brand_id, remote_id, rank, country FROM ");
            if (type != 2) {
                table = "SpServiceProvider";
            }
            this.sqlPrefix = SqlStringHelper.concat(builder, table, "");
            return;
        }
        StringBuilder builder = new StringBuilder("SELECT id, type, name, letter, pinyin FROM ");
        table = "SpServiceProvider";
        this.sqlPrefix = SqlStringHelper.concat(builder, table, "");
    }

    public static void populateDto(SpServiceProvider provider, Cursor cursor) {
        // Column indices 0 to 4 follow the column order of the type-3 SELECT (id, type, name,
        // letter, pinyin), and type is read as a short.
        provider.setId(cursor.getString(0));
        provider.setType(cursor.getShort(1));
        provider.setName(cursor.getString(2));
        provider.setLetter(cursor.getString(3));
        provider.setPinyin(cursor.getString(4));
    }

    public final void requestCaptcha(BaseActivity activity, ApiCallback cb) {
        HashMap params = new HashMap<>();
        // The scene code sent is whatever string this instance was constructed with.
        params.put("sceneCode", this.sqlPrefix);
        params.put("clientId", SdkConstants.DEFAULT_CONFIG.clientId);
        ActionDispatcher dispatcher = LogHelper.dispatcher;
        if (ActionDispatcher.isNetworkAvailable(activity)) {
            // This request posts the plain map, with no generateReq call and no cipher params,
            // unlike verifyCode.
            NetworkProxy.postJson(activity, RouteBuilder.buildUrl("/sdk/verification/acquire-captcha"), params, cb);
            return;
        }
        activity.dismissPromptDialog();
        dispatcher.showNoNetworkDialog(activity);
    }

    public final void requestCode(BaseActivity activity, AcquireCodeReq param, ApiCallback cb) {
        // Scene code and client id are written into the caller's request object, overwriting
        // earlier values, and the object is posted without encryption.
        param.setSceneCode(this.sqlPrefix);
        param.setClientId(SdkConstants.DEFAULT_CONFIG.clientId);
        ActionDispatcher dispatcher = LogHelper.dispatcher;
        if (ActionDispatcher.isNetworkAvailable(activity)) {
            NetworkProxy.postJson(activity, RouteBuilder.buildUrl("/sdk/verification/acquire-code"), param, cb);
            return;
        }
        activity.dismissPromptDialog();
        dispatcher.showNoNetworkDialog(activity);
    }

    public final void verifyCode(BaseActivity activity, VerifyCodeReq param, ApiCallback cb) throws Exception {
        param.setSceneCode(this.sqlPrefix);
        param.setClientId(SdkConstants.DEFAULT_CONFIG.clientId);
        // As in verifyPassword, a millisecond timestamp becomes the verify id, and the label is
        // read back from param so both hold the same string before generateReq builds the
        // encrypted body.
        String verifyId = String.valueOf(System.currentTimeMillis());
        param.setVerifyId(verifyId);
        cb.decryptor = AccountStore.client.createCipherParams();
        cb.decryptor.label = param.getVerifyId();
        Object base64 = CommReq.generateReq(activity, cb.decryptor, param);
        ActionDispatcher dispatcher = LogHelper.dispatcher;
        if (ActionDispatcher.isNetworkAvailable(activity)) {
            NetworkProxy.postJson(activity, RouteBuilder.buildUrl("/sdk/verification/verify-code-crypt"), base64, cb);
            return;
        }
        activity.dismissPromptDialog();
        dispatcher.showNoNetworkDialog(activity);
    }
}
