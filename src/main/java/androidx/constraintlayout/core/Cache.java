/*
 * Each method casts the four Object fields to the types it needs, so a method only works on an
 * instance whose constructor stored those types; any other mix throws ClassCastException. delete
 * and deleteAll need the RoomDatabase constructor. get() builds an SQLiteEventStore from four
 * providers. The ContentSigner methods read an output stream, a JcaContentSignerBuilder and a
 * Signature array. The int constructor fills the fields with pools, a main-thread Handler, or
 * boxed numbers.
 */
package androidx.constraintlayout.core;

import android.os.Handler;
import android.os.Looper;

import androidx.core.util.Pools$SimplePool;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.work.impl.model.WorkProgressDao;
import androidx.work.impl.model.WorkProgressDao_Impl$2;
import androidx.work.impl.model.WorkTagDao_Impl$1;

import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.datatransport.runtime.scheduling.persistence.AutoValue_EventStoreConfig;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.datatransport.runtime.scheduling.persistence.SchemaManager;
import com.google.android.datatransport.runtime.time.Clock;
import com.jieli.jl_bt_ota.impl.RcspAuth$1;
import com.syretro.nebula.family.db.dao.FamilyMemberDao_Impl$2;

import java.io.IOException;
import java.io.OutputStream;
import java.security.Signature;
import java.security.SignatureException;

import javax.inject.Provider;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.RuntimeOperatorException;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

// Shared holder: what the four fields hold depends on the constructor that built the instance.
public final class Cache implements WorkProgressDao, Factory, ContentSigner {
    public static Cache snackbarManager;
    public Object mIndexedVariables;
    public Object optimizedArrayRowPool;
    public Object arrayRowPool;
    public Object solverVariablePool;

    public Cache() {
    }

    /**
     * When i is 3 the delete statements come from WorkProgressDao_Impl$2; any other value uses
     * FamilyMemberDao_Impl$2. In both cases solverVariablePool holds the statement for delete, and
     * mIndexedVariables holds the one for deleteAll.
     */
    public Cache(RoomDatabase roomDatabase, int i) {
        if (i != 3) {
            this.optimizedArrayRowPool = roomDatabase;
            this.arrayRowPool = new WorkTagDao_Impl$1(this, roomDatabase, 10);
            this.solverVariablePool = new FamilyMemberDao_Impl$2(roomDatabase, 0);
            this.mIndexedVariables = new FamilyMemberDao_Impl$2(roomDatabase, 1);
            return;
        }
        this.optimizedArrayRowPool = roomDatabase;
        this.arrayRowPool = new WorkTagDao_Impl$1(this, roomDatabase, 5);
        this.solverVariablePool = new WorkProgressDao_Impl$2(roomDatabase, 0);
        this.mIndexedVariables = new WorkProgressDao_Impl$2(roomDatabase, 1);
    }

    /**
     * A value of 5 stores a plain Object and a Handler on the main looper whose callback is
     * RcspAuth$1 bound to this instance. A value of 7 stores boxed integers. Any other value
     * builds three Pools$SimplePool(256, 1) instances and a 32-slot SolverVariable array.
     */
    public Cache(int i) {
        if (i == 5) {
            this.optimizedArrayRowPool = new Object();
            this.arrayRowPool = new Handler(Looper.getMainLooper(), new RcspAuth$1(this, 4));
            return;
        }
        if (i != 7) {
            this.optimizedArrayRowPool = new Pools$SimplePool(256, 1);
            this.arrayRowPool = new Pools$SimplePool(256, 1);
            this.solverVariablePool = new Pools$SimplePool(256, 1);
            this.mIndexedVariables = new SolverVariable[32];
            return;
        }
        this.optimizedArrayRowPool = 1900;
        // A single boxed 100 is shared by arrayRowPool and mIndexedVariables.
        Integer sharedValue = 100;
        this.arrayRowPool = sharedValue;
        solverVariablePool = 5;
        this.mIndexedVariables = sharedValue;
    }

    /**
     * Binds value to the statement's only parameter; null binds SQL NULL instead of a string.
     * assertNotSuspendingTransaction fails fast if the database is in the wrong transaction state.
     */
    public final void delete(String value) {
        RoomDatabase roomDatabase = (RoomDatabase) this.optimizedArrayRowPool;
        roomDatabase.assertNotSuspendingTransaction();
        SharedSQLiteStatement sharedSQLiteStatement = (SharedSQLiteStatement) this.solverVariablePool;
        SupportSQLiteStatement statement = sharedSQLiteStatement.acquire();
        if (value == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, value);
        }
        ((RoomDatabase) this.optimizedArrayRowPool).beginTransaction();
        try {
            statement.executeUpdateDelete();
            ((RoomDatabase) this.optimizedArrayRowPool).setTransactionSuccessful();
        } finally {
            ((RoomDatabase) this.optimizedArrayRowPool).endTransaction();
            sharedSQLiteStatement.release(statement);
        }
    }

    /**
     * Same transaction pattern as delete, but it uses the statement in mIndexedVariables and binds
     * no parameter.
     */
    public final void deleteAll() {
        RoomDatabase roomDatabase = (RoomDatabase) this.optimizedArrayRowPool;
        roomDatabase.assertNotSuspendingTransaction();
        SharedSQLiteStatement sharedSQLiteStatement = (SharedSQLiteStatement) this.mIndexedVariables;
        SupportSQLiteStatement statement = sharedSQLiteStatement.acquire();
        ((RoomDatabase) this.optimizedArrayRowPool).beginTransaction();
        try {
            statement.executeUpdateDelete();
            ((RoomDatabase) this.optimizedArrayRowPool).setTransactionSuccessful();
        } finally {
            ((RoomDatabase) this.optimizedArrayRowPool).endTransaction();
            sharedSQLiteStatement.release(statement);
        }
    }

    @Override
    public final Object get() {
        // Providers are read from fields in the order two Clocks, the event-store config, then the
        // schema manager; that order must match the SQLiteEventStore constructor's parameters.
        return new SQLiteEventStore((Clock) ((Provider) this.optimizedArrayRowPool).get(), (Clock) ((Provider) this.arrayRowPool).get(), (AutoValue_EventStoreConfig) ((Provider) this.solverVariablePool).get(), (SchemaManager) ((Provider) this.mIndexedVariables).get());
    }

    @Override
    public final AlgorithmIdentifier getAlgorithmIdentifier() {
        return ((JcaContentSignerBuilder) this.mIndexedVariables).sigAlgId;
    }

    @Override
    public final OutputStream getOutputStream() {
        return (OutputStream) this.optimizedArrayRowPool;
    }

    @Override
    public final byte[] getSignature() {
        // Each Signature in solverVariablePool signs in array order. Each result is wrapped as a
        // DER bit string with 0 unused bits, and all of them are encoded as one DER sequence; two
        // signers give SEQUENCE { BIT STRING, BIT STRING }, and an empty array gives an empty
        // sequence.
        try {
            ASN1EncodableVector vector = new ASN1EncodableVector();
            int i = 0;
            while (true) {
                Signature[] signatures = (Signature[]) this.solverVariablePool;
                if (i == signatures.length) {
                    DERSequence sequence = new DERSequence(vector);
                    sequence.contentsLength = -1;
                    return sequence.getEncoded$1();
                }
                // Signature.sign resets the signer afterwards, so a second getSignature call signs
                // only data written after the first.
                vector.add(new DERBitString(signatures[i].sign(), 0));
                i++;
            }
        } catch (IOException e) {
            StringBuilder sb = new StringBuilder("exception encoding signature: ");
            sb.append(e);
            throw new RuntimeOperatorException(sb.toString(), e);
        } catch (SignatureException e) {
            throw new RuntimeOperatorException("exception obtaining signature: " + e.getMessage(), e);
        }
    }
}
