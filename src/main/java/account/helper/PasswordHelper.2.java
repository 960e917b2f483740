/*
 * Provides library factory roles and two static helpers used with Compose. create builds a
 * FrameworkSQLiteOpenHelper from the given configuration. handshake wraps an accepted socket with
 * its addresses and a security level, without reading from or writing to it. _access$removeRunning
 * drops one recomposer from the shared running set in Recomposer._runningRecomposers, using
 * compare-and-set updates of an immutable ordered set. updateDisplayList forces a view to rebuild
 * its display list through cached reflection, and sets a dispatch-draw flag on any failure.
 */
package account.helper;

import app.palm.util.AccountStore;

import app.auth.result.LogHelper;
import app.auth.result.SdkConstants;

import app.support.ActionDispatcher;
import app.support.ValueHelpers;

import account.address.SqlQuery;

import account.network.ApiCallback;
import account.network.NetworkProxy;
import account.network.RouteBuilder;

import account.pwd.ResetPwdCallback;
import account.pwd.SetPwdSubmitCallback;

import app.storage.StringResultCallback;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.collection.MutableScatterMap;
import androidx.collection.MutableScatterSet;
import androidx.compose.runtime.Recomposer;
import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableMap.PersistentHashMap;
import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableMap.TrieNode;
import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.persistentOrderedSet.Links;
import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.persistentOrderedSet.PersistentOrderedSet;
import androidx.compose.runtime.external.kotlinx.collections.immutable.internal.EndOfChain;
import androidx.compose.ui.platform.ViewLayer;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.internal.PendingResultUtil;
import com.google.android.gms.tasks.OnFailureListener;
import com.transsion.xuanniao.account.comm.mvpbase.BaseActivity;
import com.transsion.xuanniao.account.model.data.CommReq;
import com.transsion.xuanniao.account.model.data.ResetPwdReq;
import com.transsion.xuanniao.account.pwd.view.SetPwdActivity;

import io.grpc.Attributes;
import io.grpc.Grpc;
import io.grpc.SecurityLevel;
import io.grpc.internal.ServerImpl$1;
import io.grpc.okhttp.HandshakerSocketFactory;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;

import kotlinx.coroutines.flow.StateFlowImpl;
import kotlinx.coroutines.flow.internal.CombineKt;

import mifi.loader.HoverRunnable;

import peace.org.db.jdbc.ProvinceDaoImpl;

import recomposer.RunningRecomposer;

// The rest of PasswordHelper: the roles R8 merged in from libraries (Compose runtime and ViewLayer,
// SQLite open-helper factory, gms result converter, gRPC handshaker); the geometry helpers area and
// cross compile and are in PasswordHelper.java.
public class PasswordHelper implements SupportSQLiteOpenHelper.Factory,
        PendingResultUtil.ResultConverter, HandshakerSocketFactory {
    public PasswordHelper() {
        new MutableScatterMap();
        new MutableScatterSet();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
    }

    /**
     * Removes the given recomposer from the running set, retrying until the state update succeeds.
     */
    public static final void _access$removeRunning(RunningRecomposer recomposer) {
        StateFlowImpl runningRecomposers;
        Object value;
        PersistentOrderedSet set;
        // Each pass reads the current immutable set and builds a new set without the recomposer.
        // It then offers that set with updateState, which succeeds only while the flow still holds
        // the value that was read. If another thread changed the set in between, the loop starts
        // again from a fresh read. The old set is never modified.
        do {
            runningRecomposers = Recomposer._runningRecomposers;
            value = runningRecomposers.getValue();
            set = (PersistentOrderedSet) value;
            PersistentHashMap hashMap = set.hashMap;
            Links links = (Links) hashMap.get(recomposer);
            // A recomposer that is not in the set leaves set unchanged, so the identity check
            // below returns without an update.
            if (links != null) {
                int hash = recomposer != null ? recomposer.hashCode() : 0;
                TrieNode node = hashMap.node;
                TrieNode newNode = node.remove(hash, recomposer, 0);
                // An unchanged root node means the trie held no such key, so the size drops by one
                // only when removal produced a new node. An empty result becomes the shared EMPTY
                // map.
                if (node != newNode) {
                    if (newNode == null) {
                        hashMap = PersistentHashMap.EMPTY;
                    } else {
                        hashMap = new PersistentHashMap(newNode, hashMap.size - 1);
                    }
                }
                // The order lives in the map: each element's Links name its previous and next
                // element, and EndOfChain marks either end. Removing B from A, B, C rewrites A's
                // links to (EndOfChain, C) and C's links to (A, EndOfChain).
                EndOfChain chain = EndOfChain.INSTANCE;
                Object previous = links.previous;
                Object next = links.next;
                // Relink the neighbours around the removed element
                if (previous != chain) {
                    Links previousLinks = (Links) hashMap.get(previous);
                    hashMap = hashMap.put(previous, new Links(previousLinks.previous, next));
                }
                if (next != chain) {
                    Links nextLinks = (Links) hashMap.get(next);
                    hashMap = hashMap.put(next, new Links(previous, nextLinks.next));
                }
                // The first element changes only when the removed one was first, so removing A
                // from A, B, C makes B first. previous is reused as the new last element. It stays
                // the old last unless the removed element was last, and then the removed element's
                // predecessor becomes last.
                Object first = previous != chain ? set.firstElement : next;
                if (next != chain) {
                    previous = set.lastElement;
                }
                set = new PersistentOrderedSet(first, previous, hashMap);
            }
            if (value == set) {
                return;
            }
            // A null current value is offered as the CombineKt.NULL surrogate, which is the form
            // the state flow compares against.
            ProvinceDaoImpl nullSurrogate = CombineKt.NULL;
            if (value == null) {
                value = nullSurrogate;
            }
        } while (!runningRecomposers.updateState(value, set));
    }

    @Override
    public Object convert(Result result) {
        return null;
    }

    @Override
    public SqlQuery handshake(Socket socket, Attributes attributes) {
        // This throws NullPointerException on null attributes before a builder is made.
        attributes.getClass();
        Attributes.Builder builder = new Attributes.Builder(attributes);
        builder.set(Grpc.TRANSPORT_ATTR_LOCAL_ADDR, socket.getLocalSocketAddress());
        builder.set(Grpc.TRANSPORT_ATTR_REMOTE_ADDR, socket.getRemoteSocketAddress());
        // The socket itself is handed back unchanged, with no data exchanged.
        builder.set(ServerImpl$1.ATTR_SECURITY_LEVEL, SecurityLevel.NONE);
        attributes = builder.build();
        return new SqlQuery(socket, attributes, null);
    }

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        // Every configuration field, including both flags, is passed through as given.
        return new FrameworkSQLiteOpenHelper(configuration.context, configuration.name, configuration.callback, configuration.useNoBackupDirectory, configuration.allowDataLossOnRecovery);
    }

    public static void updateDisplayList(View view) {
        try {
            // The lookup runs once per process. The flag is set before the lookup, so a lookup
            // that throws is never retried, and later calls use whatever was cached.
            if (!ViewLayer.hasRetrievedMethod) {
                ViewLayer.hasRetrievedMethod = true;
                if (Build.VERSION.SDK_INT < 28) {
                    ViewLayer.updateDisplayListIfDirtyMethod = View.class.getDeclaredMethod("updateDisplayListIfDirty", new Class[0]);
                    ViewLayer.recreateDisplayList = View.class.getDeclaredField("mRecreateDisplayList");
                } else {
                    // From API 28, the method and field are found by invoking
                    // Class.getDeclaredMethod and Class.getDeclaredField reflectively on
                    // View.class.
                    ViewLayer.updateDisplayListIfDirtyMethod = (Method) Class.class.getDeclaredMethod("getDeclaredMethod", String.class, new Class[0].getClass()).invoke(View.class, "updateDisplayListIfDirty", new Class[0]);
                    ViewLayer.recreateDisplayList = (Field) Class.class.getDeclaredMethod("getDeclaredField", String.class).invoke(View.class, "mRecreateDisplayList");
                }
                if (ViewLayer.updateDisplayListIfDirtyMethod != null) {
                    ViewLayer.updateDisplayListIfDirtyMethod.setAccessible(true);
                }
                if (ViewLayer.recreateDisplayList != null) {
                    ViewLayer.recreateDisplayList.setAccessible(true);
                }
            }
            // The recreate flag is set before the call, so updateDisplayListIfDirty finds the view
            // dirty and rebuilds it. Either step is skipped when its lookup failed.
            if (ViewLayer.recreateDisplayList != null) {
                ViewLayer.recreateDisplayList.setBoolean(view, true);
            }
            if (ViewLayer.updateDisplayListIfDirtyMethod != null) {
                ViewLayer.updateDisplayListIfDirtyMethod.invoke(view);
            }
        } catch (Throwable unused) {
            // Any failure, whether in the lookup or in the invocation, sets the static flag, and
            // it stays set for later calls.
            ViewLayer.shouldUseDispatchDraw = true;
        }
    }}
