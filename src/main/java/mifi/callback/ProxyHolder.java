/*
 * Holds a target object, an optional pending object and a paused flag, whose meaning depends on
 * the constructor used. With classId 5 it tracks Glide requests: target is a weak-keyed set of all
 * requests and pending is a strong set of requests cleared while paused. restartRequests,
 * resumeRequests and clearAndRemove move requests between those two sets. setFuture and toString
 * serve other roles and read the same fields.
 */
package mifi.callback;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.util.Util;
import com.transsion.tslrouter.home.network.NetworkSettingsFragment;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.Future;

/**
 * One class serving several unrelated roles, picked by the constructor and recorded in
 * classId. target, pending and paused mean something different in each role. Each method
 * assumes the matching constructor was used; otherwise its casts throw ClassCastException. The
 * roles R8 merged in from library classes (camera image reader, camera futures, Glide's
 * connectivity receiver, gms task queue, overscroll adapter, gRPC deframer) are in
 * ProxyHolder.2.java.
 */
public class ProxyHolder {

    /**
     * Role-dependent slot: a weak-keyed request set for classId 5, a lock object for 6, a
     * LocalConnectClient for other int ids, a String for 9, or the constructor argument for 11.
     */
    public final Object target;
    /**
     * Second role-dependent slot: a strong HashSet of requests for classId 5, the Future stored by
     * setFuture, or the fragment for classId 9.
     */
    public Object pending;
    public boolean paused;
    public int classId;

    /**
     * A null request counts as success. The request is cleared only if at least one set held it,
     * so a request this holder never tracked is left alone.
     */
    public final boolean clearAndRemove(Request r) {
        if (r == null) {
            return true;
        }
        boolean removed = ((Set) target).remove(r);
        // The pending removal sits before ||, so it runs even when target already held the
        // request, and both sets end up without it.
        removed = ((Set) pending).remove(r) || removed;
        if (removed) {
            r.clear();
        }
        return removed;
    }

    public final void restartRequests() {
        // Loops over a snapshot so that clear() or begin() side effects on the set cannot disturb
        // the iteration. Finished and cleared requests are skipped.
        for (Request r : (ArrayList<Request>) Util.getSnapshot((Set) target)) {
            if (r.isComplete() || r.isCleared())
                continue;
            r.clear();
            // While paused, the cleared request goes into pending, which holds a strong reference
            // unlike the weak-keyed target set, and waits there for resumeRequests.
            if (!paused) {
                r.begin();
            } else {
                ((Set) pending).add(r);
            }
        }
    }

    /**
     * Starts every tracked request that is neither complete nor running, then empties pending
     * because those requests were just begun from the snapshot.
     */
    public final void resumeRequests() {
        paused = false;
        for (Request r : (ArrayList<Request>) Util.getSnapshot((Set) target)) {
            if (r.isComplete() || r.isRunning())
                continue;
            r.begin();
        }
        ((Set) pending).clear();
    }

    public final void setFuture(Future future) {
        // Locks on target, the plain Object created for classId 6. Once paused is true, the future
        // is ignored.
        synchronized (target) {
            if (!paused) {
                pending = future;
            }
        }
    }

    @Override
    public final String toString() {
        switch (classId) {
            case 5:
                return "" + super.toString() + "{numRequests=" + ((Set) target).size() + ", isPaused=" + paused + "}";
            case 8:
                String tag;
                try {
                    // toLanguageTag is tried first, and a NoSuchMethodError falls back to
                    // Locale.toString.
                    tag = ((Locale) target).toLanguageTag();
                } catch (NoSuchMethodError error) {
                    tag = ((Locale) target).toString();
                }

                if ((Locale) target == null) {
                    tag = "(null)";
                }

                return tag;
            default:
                return super.toString();
        }
    }

    public ProxyHolder(Object o) {
        classId = 11;
        target = o;
    }

    public ProxyHolder(int i) {
        classId = i;
        switch (i) {
            case 5:
                target = Collections.newSetFromMap(new WeakHashMap());
                pending = new HashSet();
                return;
            default:
                // Any id other than 5 or 6 gets a LocalConnectClient whose callback points back at
                // this holder with id 6.
                target = new mifi.localconnect.LocalConnectClient(new ResponseCallback(this, 6));
                return;
            case 6:
                target = new Object();
                return;
        }
    }

    /**
     * Packs the fragment, flag and string into pending, paused and target under classId 9.
     */
    public ProxyHolder(NetworkSettingsFragment networkSettingsFragment, boolean z, String str) {
        classId = 9;
        pending = networkSettingsFragment;
        paused = z;
        target = str;
    }
}
