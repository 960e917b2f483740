package ElraLio;

import app.support.ValueHelpers;
import android.text.Spannable;
import android.text.SpannableString;
import androidx.emoji2.text.EmojiCompat$DefaultSpanFactory;
import androidx.emoji2.text.EmojiCompat$SpanFactory;
import androidx.emoji2.text.EmojiProcessor$EmojiProcessCallback;
import androidx.emoji2.text.TypefaceEmojiRasterizer;
import androidx.emoji2.text.TypefaceEmojiSpan;
import androidx.emoji2.text.UnprecomputeTextOnModificationSpannable;
import android.os.Looper;
import android.view.Choreographer;
import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParser$ImageType;
import com.bumptech.glide.load.data.InputStreamRewinder;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import com.google.android.gms.auth.api.Auth$AuthCredentialsOptions;
import com.google.android.gms.internal.measurement.zzae;
import com.google.android.gms.internal.measurement.zzaf;
import com.google.android.gms.internal.measurement.zzag;
import com.google.android.gms.internal.measurement.zzah;
import com.google.android.gms.internal.measurement.zzai;
import com.google.android.gms.internal.measurement.zzal;
import com.google.android.gms.internal.measurement.zzam;
import com.google.android.gms.internal.measurement.zzao;
import com.google.android.gms.internal.measurement.zzap;
import com.google.android.gms.internal.measurement.zzaq;
import com.google.android.gms.internal.measurement.zzat;
import com.google.android.gms.internal.measurement.zzau;
import com.google.android.gms.internal.measurement.zzav;
import com.google.android.gms.internal.measurement.zzbl;
import com.google.android.gms.internal.measurement.zzh;
import com.syretro.nebula.family.db.dao.RoomDao_Impl;
import io.grpc.okhttp.OkHttpServer$$ExternalSyntheticLambda0;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Logger;

import kotlin.coroutines.EmptyCoroutineContext;
import render.frame.scheduling.core.dispatch.FrameDispatcher$Task$$ExternalSyntheticLambda0;
import render.frame.scheduling.core.dispatch.FrameDispatcher$Poster;

/**
 * The roles R8 merged into MultiStore from library internals: emoji2's private
 * EmojiProcessor.EmojiProcessCallback, glide's file-descriptor header reader, a frame poster on a
 * synthetic okhttp-server lambda, the measurement library's command table (role 7, zz* classes
 * that are package-private there), the Auth credentials options and grpc's server name holder
 * (role 10, which reads io.grpc.Context's package-private logger). They cannot compile outside
 * their libraries and no code of the app uses them; MultiStore keeps the rest.
 */
public final class MultiStore implements EmojiProcessor$EmojiProcessCallback, FrameDispatcher$Poster {

    final int classId;
    Object primary;
    Object secondary;

    public MultiStore(int classId) {
        this.classId = classId;
        switch (this.classId) {
            case 7:
                this.primary = new HashMap();
                // Unregistered names fall back to this handler; it is deliberately left out of the
                // register calls.
                zzav fallback = new zzav(6);
                this.secondary = fallback;
                this.register(new zzav(0));
                this.register(new zzav(1));
                this.register(new zzav(2));
                this.register(new zzav(3));
                this.register(new zzav(4));
                this.register(new zzav(5));
                this.register(new zzav(7));
                return;

        }
    }

    @Override
    public final Object getResult() {
        return (UnprecomputeTextOnModificationSpannable) this.primary;
    }


    public final ImageHeaderParser$ImageType getTypeAndRewind(ImageHeaderParser parser) throws IOException {
        RecyclableBufferedInputStream stream = null;
        try {
            // Reads the header through the rewinder's file descriptor with a pooled buffer from
            // secondary.
            FileInputStream inputStream = new FileInputStream(((InputStreamRewinder) this.primary).rewindAndGet_2().getFileDescriptor());
            stream = new RecyclableBufferedInputStream(inputStream, (LruArrayPool) this.secondary);
            return parser.getType(stream);
        } finally {
            if (stream != null) {
                stream.release();
            }
            ((InputStreamRewinder) this.primary).rewindAndGet_2();
        }
    }


    @Override
    public final boolean handleEmoji(CharSequence text, int start, int end, TypefaceEmojiRasterizer emojiMetadata) {
        // With bit 4 of mCache set, no span is added, but true still keeps processing going.
        if ((emojiMetadata.mCache & 4) > 0) {
            return true;
        }
        if (this.primary == null) {
            // Created once, on the first emoji. Later calls add spans to the same wrapper, so
            // every call must pass the same text. Text that is not a Spannable is copied into a
            // SpannableString.
            this.primary = new UnprecomputeTextOnModificationSpannable(text instanceof Spannable ? (Spannable) text : new SpannableString(text));
        }
        EmojiCompat$SpanFactory spanFactory = (EmojiCompat$DefaultSpanFactory) ((EmojiCompat$SpanFactory) this.secondary);
        spanFactory.getClass();
        TypefaceEmojiSpan span = new TypefaceEmojiSpan(emojiMetadata);
        ((UnprecomputeTextOnModificationSpannable) this.primary).setSpan(span, start, end, 33);
        return true;
    }


    @Override
    public final void postFrame(OkHttpServer$$ExternalSyntheticLambda0 callback) {
        ((Choreographer) this.primary).postFrameCallback(new FrameDispatcher$Task$$ExternalSyntheticLambda0(0, callback));
    }


    // Runs a command node with the handler registered for its name; other nodes are returned unchanged.
    public final zzap evaluate(RoomDao_Impl scope, zzap node) {
        zzh.zzc(scope);
        if (node instanceof zzaq) {
            zzaq expression = (zzaq) node;
            ArrayList parameters = expression.zzb;
            Map commands = (Map) this.primary;
            String commandName = expression.zza;
            zzav command;
            // Names missing from the table go to the fallback in secondary. In role 7 that is
            // zzav(6), which runs a function defined in scope under that name.
            if (commands.containsKey(commandName)) {
                command = (zzav) ((Map) this.primary).get(commandName);
            } else {
                command = (zzav) this.secondary;
            }

            // Dispatches on the $r8$classId of the handler that registered the name. The inner
            // switch then picks the operation by the ordinal of zzh.zze(commandName), so the
            // ordinal numbers below must stay in step with that enum's declaration order.
            switch (command.$r8$classId) {
                case 0: {
                    zzbl key0 = zzbl.ADD;
                    switch (zzh.zze(commandName).ordinal()) {
                        case 4: {
                            // Both operands go through zzh.zzb to int, and the result is stored as
                            // a double in zzah.
                            int left = zzh.zzb(scope.zzb((zzap) ValueHelpers.m(zzbl.BITWISE_AND, 2, parameters, 0)).zzh().doubleValue());
                            return new zzah((double) (zzh.zzb(scope.zzb((zzap) parameters.get(1)).zzh().doubleValue()) & left));
                        }
                        case 5:
                            // The count is masked to 5 bits, so a shift of 33 acts as 1. The int
                            // result wraps on overflow; for example 1 << 31 gives -2147483648.
                            return new zzah((double) (zzh.zzb(scope.zzb((zzap) ValueHelpers.m(zzbl.BITWISE_LEFT_SHIFT, 2, parameters, 0)).zzh().doubleValue())
                                    << (int) (zzh.zzb(scope.zzb((zzap) parameters.get(1)).zzh().doubleValue()) & 0x1fL)));
                        case 6:
                            return new zzah((double) ~zzh.zzb(scope.zzb((zzap) ValueHelpers.m(zzbl.BITWISE_NOT, 1, parameters, 0)).zzh().doubleValue()));
                        case 7: {
                            int left = zzh.zzb(scope.zzb((zzap) ValueHelpers.m(zzbl.BITWISE_OR, 2, parameters, 0)).zzh().doubleValue());
                            return new zzah((double) (zzh.zzb(scope.zzb((zzap) parameters.get(1)).zzh().doubleValue()) | left));
                        }
                        case 8:
                            return new zzah((double) (zzh.zzb(scope.zzb((zzap) ValueHelpers.m(zzbl.BITWISE_RIGHT_SHIFT, 2, parameters, 0)).zzh().doubleValue())
                                    >> (int) (zzh.zzb(scope.zzb((zzap) parameters.get(1)).zzh().doubleValue()) & 0x1fL)));
                        case 9:
                            // The int is widened with & 0xffffffffL before the shift, so negatives
                            // act as unsigned. Example: -1 becomes 4294967295, and >>> 28 gives
                            // 15. The shift count keeps only its low 5 bits.
                            return new zzah((double) ((zzh.zzb(scope.zzb((zzap) ValueHelpers.m(zzbl.BITWISE_UNSIGNED_RIGHT_SHIFT, 2, parameters, 0)).zzh().doubleValue()) & 0xffffffffL)
                                    >>> (int) (zzh.zzb(scope.zzb((zzap) parameters.get(1)).zzh().doubleValue()) & 0x1fL)));
                        case 10: {
                            int left = zzh.zzb(scope.zzb((zzap) ValueHelpers.m(zzbl.BITWISE_XOR, 2, parameters, 0)).zzh().doubleValue());
                            return new zzah((double) (zzh.zzb(scope.zzb((zzap) parameters.get(1)).zzh().doubleValue()) ^ left));
                        }
                        default:
                            command.zzb(commandName);
                            throw null;
                    }
                }
                case 1: {
                    zzh.zzh(zzh.zze(commandName).name(), 2, parameters);
                    zzap left = scope.zzb((zzap) parameters.get(0));
                    zzap right = scope.zzb((zzap) parameters.get(1));
                    boolean result;
                    switch (zzh.zze(commandName).ordinal()) {
                        case 23:
                            result = zzav.zzc(left, right);
                            break;
                        case 48:
                            result = !zzav.zzc(left, right);
                            break;
                        case 42:
                            result = zzav.zzd(left, right);
                            break;
                        case 43:
                            result = zzav.zze(left, right);
                            break;
                        case 37:
                            result = zzav.zzd(right, left);
                            break;
                        case 38:
                            result = zzav.zze(right, left);
                            break;
                        case 39:
                            result = zzh.zzl(left, right);
                            break;
                        case 40:
                            result = !zzh.zzl(left, right);
                            break;
                        default:
                            command.zzb(commandName);
                            throw null;
                    }
                    if (result) {
                        return zzap.zzk;
                    }
                    return zzap.zzl;
                }
                case 2: {
                    zzbl key2 = zzbl.ADD;
                    switch (zzh.zze(commandName).ordinal()) {
                        case 2: {
                            zzap target = scope.zzb((zzap) ValueHelpers.m(zzbl.APPLY, 3, parameters, 0));
                            String functionName = scope.zzb((zzap) parameters.get(1)).zzi();
                            zzap arguments = scope.zzb((zzap) parameters.get(2));
                            if (!(arguments instanceof zzae)) {
                                String message = ValueHelpers.m$1("Function arguments for Apply are not a list found ", arguments.getClass().getCanonicalName());
                                throw new IllegalArgumentException(message);
                            }
                            if (functionName.isEmpty()) {
                                throw new IllegalArgumentException("Function name for apply is undefined");
                            }
                            // Arguments must evaluate to a zzae list and the name must be
                            // non-empty. Both checks throw IllegalArgumentException before the
                            // call.
                            return target.zzbU(functionName, scope, ((zzae) arguments).zzm());
                        }
                        case 15:
                            zzh.zzh(zzbl.BREAK.name(), 0, parameters);
                            return zzap.zzh_2;
                        case 25:
                            return zzav.zzc(scope, parameters);
                        case 41: {
                            zzh.zzi(zzbl.IF.name(), 2, parameters);
                            // Both branch expressions are evaluated, but only the chosen one is
                            // run as a block. Its result is dropped unless it is a zzag, so return
                            // and break still reach the caller.
                            zzap condition = scope.zzb((zzap) parameters.get(0));
                            zzap thenBranch = scope.zzb((zzap) parameters.get(1));
                            zzap elseBranch = null;
                            if (parameters.size() > 2) {
                                elseBranch = scope.zzb((zzap) parameters.get(2));
                            }
                            zzap outcome;
                            if (condition.zzg()) {
                                outcome = scope.zzc((zzae) thenBranch);
                            } else if (elseBranch != null) {
                                outcome = scope.zzc((zzae) elseBranch);
                            } else {
                                outcome = zzap.zzf;
                            }
                            if (outcome instanceof zzag) {
                                return outcome;
                            }
                            return zzap.zzf;
                        }
                        case 54:
                            return new zzae(parameters);
                        case 57: {
                            // A bare RETURN gives zzap.zzj. With a value, the value is wrapped as
                            // a "return" control.
                            if (parameters.isEmpty()) {
                                return zzap.zzj;
                            }
                            zzap value = scope.zzb((zzap) ValueHelpers.m(zzbl.RETURN, 1, parameters, 0));
                            return new zzag("return", value);
                        }
                        case 13:
                        case 19: {
                            // Only the first parameter is used; a non-list value gives zzap.zzf.
                            if (parameters.isEmpty()) {
                                return zzap.zzf;
                            }
                            zzap block = scope.zzb((zzap) parameters.get(0));
                            if (block instanceof zzae) {
                                return scope.zzc((zzae) block);
                            }
                            return zzap.zzf;
                        }
                        case 20: {
                            zzh.zzi(zzbl.DEFINE_FUNCTION.name(), 2, parameters);
                            zzao function = zzav.zzc(scope, parameters);
                            String functionName = function.zzd;
                            if (functionName == null) {
                                // A function without a name is stored under "".
                                scope.zzg("", function);
                            } else {
                                scope.zzg(functionName, function);
                            }
                            return function;
                        }
                        case 60: {
                            zzap value = scope.zzb((zzap) ValueHelpers.m(zzbl.SWITCH, 3, parameters, 0));
                            zzap cases = scope.zzb((zzap) parameters.get(1));
                            zzap statements = scope.zzb((zzap) parameters.get(2));
                            if (!(cases instanceof zzae)) {
                                throw new IllegalArgumentException("Malformed SWITCH statement, cases are not a list");
                            }
                            if (!(statements instanceof zzae)) {
                                throw new IllegalArgumentException("Malformed SWITCH statement, case statements are not a list");
                            }
                            zzae caseList = (zzae) cases;
                            zzae statementList = (zzae) statements;
                            boolean matched = false;
                            for (int index = 0; index < caseList.zzc(); index++) {
                                // Once one case has matched, the later case expressions are no
                                // longer evaluated. Their statements run in order, like
                                // fall-through, until a zzag outcome appears. "break" ends the
                                // switch with zzap.zzf; any other zzag is returned as is.
                                if (matched || value.equals(scope.zzb(caseList.zze(index)))) {
                                    zzap outcome = scope.zzb(statementList.zze(index));
                                    if (outcome instanceof zzag) {
                                        if (((zzag) outcome).zzb.equals("break")) {
                                            return zzap.zzf;
                                        }
                                        return outcome;
                                    }
                                    matched = true;
                                }
                            }
                            // A trailing statement without a case is the default branch.
                            if (caseList.zzc() + 1 == statementList.zzc()) {
                                zzap outcome = scope.zzb(statementList.zze(caseList.zzc()));
                                if (outcome instanceof zzag) {
                                    String kind = ((zzag) outcome).zzb;
                                    if (kind.equals("return") || kind.equals("continue")) {
                                        return outcome;
                                    }
                                }
                            }
                            return zzap.zzf;
                        }
                        case 61:
                            // Only the chosen branch is evaluated.
                            if (scope.zzb((zzap) ValueHelpers.m(zzbl.TERNARY, 3, parameters, 0)).zzg()) {
                                return scope.zzb((zzap) parameters.get(1));
                            }
                            return scope.zzb((zzap) parameters.get(2));
                        case 11:
                            return scope.zza().zzc(new zzae(parameters));
                        case 12:
                            zzh.zzh(zzbl.BREAK.name(), 0, parameters);
                            return zzap.zzi;
                        default:
                            command.zzb(commandName);
                            throw null;
                    }
                }
                case 3: {
                    zzbl key4 = zzbl.ADD;
                    switch (zzh.zze(commandName).ordinal()) {
                        case 1: {
                            // Returns the operand value itself, not a boolean; the second operand
                            // is evaluated only when the first is truthy.
                            zzap first = scope.zzb((zzap) ValueHelpers.m(zzbl.AND, 2, parameters, 0));
                            if (!first.zzg()) {
                                return first;
                            }
                            return scope.zzb((zzap) parameters.get(1));
                        }
                        case 47:
                            return new zzaf(!scope.zzb((zzap) ValueHelpers.m(zzbl.NOT, 1, parameters, 0)).zzg());
                        case 50: {
                            // Short-circuits: the second operand runs only when the first is
                            // falsy.
                            zzap first = scope.zzb((zzap) ValueHelpers.m(zzbl.OR, 2, parameters, 0));
                            if (first.zzg()) {
                                return first;
                            }
                            return scope.zzb((zzap) parameters.get(1));
                        }
                        default:
                            command.zzb(commandName);
                            throw null;
                    }
                }
                case 4: {
                    zzbl key6 = zzbl.ADD;
                    switch (zzh.zze(commandName).ordinal()) {
                        case 65: {
                            // Parameters are condition, update, preCondition, body. When
                            // preCondition is true, the body runs once before condition is first
                            // tested. update does not run after that first pass; it runs after
                            // each body pass inside the loop. A "continue" outcome falls through
                            // to update.
                            zzap condition = (zzap) ValueHelpers.m(zzbl.WHILE, 4, parameters, 0);
                            zzap update = (zzap) parameters.get(1);
                            zzap preCondition = (zzap) parameters.get(2);
                            zzap body = scope.zzb((zzap) parameters.get(3));
                            if (scope.zzb(preCondition).zzg()) {
                                zzap outcome = scope.zzc((zzae) body);
                                if (outcome instanceof zzag) {
                                    zzag control = (zzag) outcome;
                                    if ("break".equals(control.zzb)) {
                                        return zzap.zzf;
                                    }
                                    if ("return".equals(control.zzb)) {
                                        return control;
                                    }
                                }
                            }
                            while (scope.zzb(condition).zzg()) {
                                zzap outcome = scope.zzc((zzae) body);
                                if (outcome instanceof zzag) {
                                    zzag control = (zzag) outcome;
                                    if ("break".equals(control.zzb)) {
                                        return zzap.zzf;
                                    }
                                    if ("return".equals(control.zzb)) {
                                        return control;
                                    }
                                }
                                scope.zzb(update);
                            }
                            return zzap.zzf;
                        }
                        case 26: {
                            // The variable slot is checked as an unevaluated zzat literal, and its
                            // name is read with zzi() without evaluating it. The source and body
                            // are evaluated.
                            if (!(ValueHelpers.m(zzbl.FOR_IN, 3, parameters, 0) instanceof zzat)) {
                                throw new IllegalArgumentException("Variable name in FOR_IN must be a string");
                            }
                            String variable = ((zzap) parameters.get(0)).zzi();
                            zzap source = scope.zzb((zzap) parameters.get(1));
                            zzap body = scope.zzb((zzap) parameters.get(2));
                            return zzav.zzc(new ForInLoopBody(scope, variable, 8), source.zzl(), body);
                        }
                        case 27: {
                            if (!(ValueHelpers.m(zzbl.FOR_IN_CONST, 3, parameters, 0) instanceof zzat)) {
                                throw new IllegalArgumentException("Variable name in FOR_IN_CONST must be a string");
                            }
                            String variable = ((zzap) parameters.get(0)).zzi();
                            zzap source = scope.zzb((zzap) parameters.get(1));
                            zzap body = scope.zzb((zzap) parameters.get(2));
                            return zzav.zzc(new DeviceApiClient(scope, variable, 8), source.zzl(), body);
                        }
                        case 28: {
                            if (!(ValueHelpers.m(zzbl.FOR_IN_LET, 3, parameters, 0) instanceof zzat)) {
                                throw new IllegalArgumentException("Variable name in FOR_IN_LET must be a string");
                            }
                            String variable = ((zzap) parameters.get(0)).zzi();
                            zzap source = scope.zzb((zzap) parameters.get(1));
                            zzap body = scope.zzb((zzap) parameters.get(2));
                            Iterator iterator = source.zzl();
                            if (iterator != null) {
                                while (iterator.hasNext()) {
                                    zzap item = (zzap) iterator.next();
                                    // A new scope comes from scope.zza() for every item, so the
                                    // loop variable is bound separately per iteration. A null
                                    // iterator means no iterations and a result of zzap.zzf.
                                    RoomDao_Impl loopScope = scope.zza();
                                    loopScope.zze(variable, item);
                                    zzap outcome = loopScope.zzc((zzae) body);
                                    if (outcome instanceof zzag) {
                                        zzag control = (zzag) outcome;
                                        if ("break".equals(control.zzb)) {
                                            return zzap.zzf;
                                        }
                                        if ("return".equals(control.zzb)) {
                                            return control;
                                        }
                                    }
                                }
                            }
                            return zzap.zzf;
                        }
                        case 29: {
                            zzap initializers = scope.zzb((zzap) ValueHelpers.m(zzbl.FOR_LET, 4, parameters, 0));
                            if (!(initializers instanceof zzae)) {
                                throw new IllegalArgumentException("Initializer variables in FOR_LET must be an ArrayList");
                            }
                            zzae variables = (zzae) initializers;
                            zzap condition = (zzap) parameters.get(1);
                            zzap update = (zzap) parameters.get(2);
                            zzap body = scope.zzb((zzap) parameters.get(3));
                            RoomDao_Impl loopScope = scope.zza();
                            // Copies the current value of each initializer variable into a fresh
                            // scope. Each pass then builds another scope from the previous
                            // loopScope's values and runs update there, so every iteration sees
                            // its own copies.
                            for (int index = 0; index < variables.zzc(); index++) {
                                String variable = variables.zze(index).zzi();
                                loopScope.zzg(variable, scope.zzd(variable));
                            }
                            while (scope.zzb(condition).zzg()) {
                                zzap outcome = scope.zzc((zzae) body);
                                if (outcome instanceof zzag) {
                                    zzag control = (zzag) outcome;
                                    if ("break".equals(control.zzb)) {
                                        return zzap.zzf;
                                    }
                                    if ("return".equals(control.zzb)) {
                                        return control;
                                    }
                                }
                                RoomDao_Impl nextScope = scope.zza();
                                for (int index = 0; index < variables.zzc(); index++) {
                                    String variable = variables.zze(index).zzi();
                                    nextScope.zzg(variable, loopScope.zzd(variable));
                                }
                                nextScope.zzb(update);
                                loopScope = nextScope;
                            }
                            return zzap.zzf;
                        }
                        case 30: {
                            if (!(ValueHelpers.m(zzbl.FOR_OF, 3, parameters, 0) instanceof zzat)) {
                                throw new IllegalArgumentException("Variable name in FOR_OF must be a string");
                            }
                            String variable = ((zzap) parameters.get(0)).zzi();
                            zzap source = scope.zzb((zzap) parameters.get(1));
                            zzap body = scope.zzb((zzap) parameters.get(2));
                            return zzav.zze(new ForInLoopBody(scope, variable, 8), source, body);
                        }
                        case 31: {
                            if (!(ValueHelpers.m(zzbl.FOR_OF_CONST, 3, parameters, 0) instanceof zzat)) {
                                throw new IllegalArgumentException("Variable name in FOR_OF_CONST must be a string");
                            }
                            String variable = ((zzap) parameters.get(0)).zzi();
                            zzap source = scope.zzb((zzap) parameters.get(1));
                            zzap body = scope.zzb((zzap) parameters.get(2));
                            return zzav.zze(new DeviceApiClient(scope, variable, 8), source, body);
                        }
                        case 32: {
                            if (!(ValueHelpers.m(zzbl.FOR_OF_LET, 3, parameters, 0) instanceof zzat)) {
                                throw new IllegalArgumentException("Variable name in FOR_OF_LET must be a string");
                            }
                            String variable = ((zzap) parameters.get(0)).zzi();
                            zzap source = scope.zzb((zzap) parameters.get(1));
                            zzap body = scope.zzb((zzap) parameters.get(2));
                            return zzav.zze(new ScopeFunction(scope, variable, 0), source, body);
                        }
                        default:
                            command.zzb(commandName);
                            throw null;
                    }
                }
                case 5: {
                    zzbl key8 = zzbl.ADD;
                    switch (zzh.zze(commandName).ordinal()) {
                        case 0: {
                            zzap left = scope.zzb((zzap) ValueHelpers.m(zzbl.ADD, 2, parameters, 0));
                            zzap right = scope.zzb((zzap) parameters.get(1));
                            // Adds numerically only when neither side is a zzal or zzat. Otherwise
                            // both are turned into strings with zzi() and concatenated.
                            if (!(left instanceof zzal) && !(left instanceof zzat) && !(right instanceof zzal) && !(right instanceof zzat)) {
                                double leftValue = left.zzh();
                                return new zzah(right.zzh() + leftValue);
                            }
                            String leftText = left.zzi();
                            String rightText = right.zzi();
                            return new zzat(String.valueOf(leftText).concat(String.valueOf(rightText)));
                        }
                        case 21:
                            // Double division, so dividing by 0 gives Infinity or NaN instead of
                            // throwing.
                            return new zzah(scope.zzb((zzap) ValueHelpers.m(zzbl.DIVIDE, 2, parameters, 0)).zzh()
                                    / scope.zzb((zzap) parameters.get(1)).zzh());
                        case 59: {
                            zzap left = scope.zzb((zzap) ValueHelpers.m(zzbl.SUBTRACT, 2, parameters, 0));
                            double negated = -scope.zzb((zzap) parameters.get(1)).zzh();
                            return new zzah(left.zzh() + negated);
                        }
                        case 52:
                        case 53: {
                            zzh.zzh(commandName, 2, parameters);
                            // Both operands are evaluated in order, and the first value is
                            // returned.
                            zzap value = scope.zzb((zzap) parameters.get(0));
                            scope.zzb((zzap) parameters.get(1));
                            return value;
                        }
                        case 55:
                        case 56:
                            zzh.zzh(commandName, 1, parameters);
                            return scope.zzb((zzap) parameters.get(0));
                        case 44:
                            // Java double remainder keeps the dividend's sign: -7 % 3 gives -1,
                            // and 5.5 % 2 gives 1.5.
                            return new zzah(scope.zzb((zzap) ValueHelpers.m(zzbl.MODULUS, 2, parameters, 0)).zzh()
                                    % scope.zzb((zzap) parameters.get(1)).zzh());
                        case 45: {
                            double left = scope.zzb((zzap) ValueHelpers.m(zzbl.MULTIPLY, 2, parameters, 0)).zzh();
                            return new zzah(scope.zzb((zzap) parameters.get(1)).zzh() * left);
                        }
                        case 46:
                            return new zzah(-scope.zzb((zzap) ValueHelpers.m(zzbl.NEGATE, 1, parameters, 0)).zzh());
                        default:
                            command.zzb(commandName);
                            throw null;
                    }
                }
                case 6: {
                    // The name must be defined in scope and bound to a zzai. The parameters are
                    // passed to it unevaluated.
                    if (commandName == null || commandName.isEmpty() || !scope.zzh(commandName)) {
                        String message = ValueHelpers.m$1("Command not found: ", commandName);
                        throw new IllegalArgumentException(message);
                    }
                    zzap function = scope.zzd(commandName);
                    if (!(function instanceof zzai)) {
                        String message = ValueHelpers.m("Function ", commandName, " is not defined");
                        throw new IllegalArgumentException(message);
                    }
                    return ((zzai) function).zza(scope, parameters);
                }
                default: {
                    zzbl key10 = zzbl.ADD;
                    switch (zzh.zze(commandName).ordinal()) {
                        case 3: {
                            zzap variable = scope.zzb((zzap) ValueHelpers.m(zzbl.ASSIGN, 2, parameters, 0));
                            // The target name must evaluate to a zzat already defined in scope;
                            // the value is evaluated only after both checks pass.
                            if (!(variable instanceof zzat)) {
                                String message = ValueHelpers.m$1("Expected string for assign var. got ", variable.getClass().getCanonicalName());
                                throw new IllegalArgumentException(message);
                            }
                            if (!scope.zzh(variable.zzi())) {
                                String message = ValueHelpers.m$1("Attempting to assign undefined value ", variable.zzi());
                                throw new IllegalArgumentException(message);
                            }
                            zzap value = scope.zzb((zzap) parameters.get(1));
                            scope.zzg(variable.zzi(), value);
                            return value;
                        }
                        case 14: {
                            zzh.zzi(zzbl.CONST.name(), 2, parameters);
                            // An odd count fails before anything is defined. A non-string name
                            // mid-list fails after the earlier pairs were already defined.
                            if (parameters.size() % 2 != 0) {
                                String message = ValueHelpers.m_3("CONST requires an even number of arguments, found ", parameters.size());
                                throw new IllegalArgumentException(message);
                            }
                            for (int index = 0; index < parameters.size() - 1; index += 2) {
                                zzap constName = scope.zzb((zzap) parameters.get(index));
                                if (!(constName instanceof zzat)) {
                                    String message = ValueHelpers.m$1("Expected string for const name. got ", constName.getClass().getCanonicalName());
                                    throw new IllegalArgumentException(message);
                                }
                                String key = constName.zzi();
                                scope.zze(key, scope.zzb((zzap) parameters.get(index + 1)));
                                ((Map) scope.__updateAdapterOfRoomBean).put(key, Boolean.TRUE);
                            }
                            return zzap.zzf;
                        }
                        case 24: {
                            zzh.zzi(zzbl.EXPRESSION_LIST.name(), 1, parameters);
                            zzap last = zzap.zzf;
                            // Every expression runs in order and the last value is returned. A
                            // zzag anywhere throws, but earlier expressions have already run.
                            for (int index = 0; index < parameters.size(); index++) {
                                last = scope.zzb((zzap) parameters.get(index));
                                if (last instanceof zzag) {
                                    throw new IllegalStateException("ControlValue cannot be in an expression list");
                                }
                            }
                            return last;
                        }
                        case 33: {
                            zzap variable = scope.zzb((zzap) ValueHelpers.m(zzbl.GET, 1, parameters, 0));
                            if (!(variable instanceof zzat)) {
                                String message = ValueHelpers.m$1("Expected string for get var. got ", variable.getClass().getCanonicalName());
                                throw new IllegalArgumentException(message);
                            }
                            return scope.zzd(variable.zzi());
                        }
                        case 49:
                            zzh.zzh(zzbl.NULL.name(), 0, parameters);
                            return zzap.zzg;
                        case 58: {
                            zzap target = scope.zzb((zzap) ValueHelpers.m(zzbl.SET_PROPERTY, 3, parameters, 0));
                            zzap property = scope.zzb((zzap) parameters.get(1));
                            zzap value = scope.zzb((zzap) parameters.get(2));
                            // Matched by identity. A list target with a numeric property sets by
                            // index, and a zzal target sets by name. Any other target returns the
                            // value without storing it.
                            if (target == zzap.zzf || target == zzap.zzg) {
                                String message = ValueHelpers.m_5("Can't set property ", property.zzi(), " of ", target.zzi());
                                throw new IllegalStateException(message);
                            }
                            if (target instanceof zzae && property instanceof zzah) {
                                ((zzae) target).zzq(property.zzh().intValue(), value);
                                return value;
                            }
                            if (target instanceof zzal) {
                                ((zzal) target).zzr(property.zzi(), value);
                            }
                            return value;
                        }
                        case 17: {
                            if (parameters.isEmpty()) {
                                return new zzae();
                            }
                            zzae array = new zzae();
                            int index = 0;
                            // Elements are evaluated left to right into indices 0, 1, 2 and so on;
                            // a zzag element aborts the whole array.
                            for (Object element : parameters) {
                                zzap value = scope.zzb((zzap) element);
                                if (value instanceof zzag) {
                                    throw new IllegalStateException("Failed to evaluate array element");
                                }
                                array.zzq(index, value);
                                index++;
                            }
                            return array;
                        }
                        case 18: {
                            if (parameters.isEmpty()) {
                                return new zzam();
                            }
                            if (parameters.size() % 2 != 0) {
                                String message = ValueHelpers.m_3("CREATE_OBJECT requires an even number of arguments, found ", parameters.size());
                                throw new IllegalArgumentException(message);
                            }
                            zzam object = new zzam();
                            for (int index = 0; index < parameters.size() - 1; index += 2) {
                                zzap key = scope.zzb((zzap) parameters.get(index));
                                zzap value = scope.zzb((zzap) parameters.get(index + 1));
                                if (key instanceof zzag || value instanceof zzag) {
                                    throw new IllegalStateException("Failed to evaluate map entry");
                                }
                                // Keys are turned into strings with zzi(), so keys of different
                                // types may map to the same string.
                                object.zzr(key.zzi(), value);
                            }
                            return object;
                        }
                        case 35:
                        case 36: {
                            zzap target = scope.zzb((zzap) ValueHelpers.m(zzbl.GET_PROPERTY, 2, parameters, 0));
                            zzap property = scope.zzb((zzap) parameters.get(1));
                            if (target instanceof zzae && zzh.zzk(property)) {
                                return ((zzae) target).zze(property.zzh().intValue());
                            }
                            if (target instanceof zzal) {
                                return ((zzal) target).zzf(property.zzi());
                            }
                            if (target instanceof zzat) {
                                // On strings, "length" gives the char count and a numeric index
                                // gives a one-char string: "abc" with 1 gives "b". Anything else
                                // gives zzap.zzf.
                                if ("length".equals(property.zzi())) {
                                    return new zzah((double) target.zzi().length());
                                }
                                if (zzh.zzk(property) && property.zzh() < target.zzi().length()) {
                                    String character = String.valueOf(target.zzi().charAt(property.zzh().intValue()));
                                    return new zzat(character);
                                }
                            }
                            return zzap.zzf;
                        }
                        case 62: {
                            zzap value = scope.zzb((zzap) ValueHelpers.m(zzbl.TYPEOF, 1, parameters, 0));
                            String typeName;
                            if (value instanceof zzau) {
                                typeName = "undefined";
                            } else if (value instanceof zzaf) {
                                typeName = "boolean";
                            } else if (value instanceof zzah) {
                                typeName = "number";
                            } else if (value instanceof zzat) {
                                typeName = "string";
                            } else if (value instanceof zzao) {
                                typeName = "function";
                            } else {
                                // zzaq and zzag values are rejected; any other unlisted type
                                // reports "object".
                                if (value instanceof zzaq || value instanceof zzag) {
                                    String message = String.format("Unsupported value type %s in typeof", value);
                                    throw new IllegalArgumentException(message);
                                }
                                typeName = "object";
                            }
                            return new zzat(typeName);
                        }
                        case 63:
                            zzh.zzh(zzbl.UNDEFINED.name(), 0, parameters);
                            return zzap.zzf;
                        case 64: {
                            zzh.zzi(zzbl.VAR.name(), 1, parameters);
                            for (Object element : parameters) {
                                zzap variable = scope.zzb((zzap) element);
                                if (!(variable instanceof zzat)) {
                                    String message = ValueHelpers.m$1("Expected string for var name. got ", variable.getClass().getCanonicalName());
                                    throw new IllegalArgumentException(message);
                                }
                                // Every name starts as zzap.zzf, and names must evaluate to zzat.
                                scope.zze(variable.zzi(), zzap.zzf);
                            }
                            return zzap.zzf;
                        }
                        default:
                            command.zzb(commandName);
                            throw null;
                    }
                }
            }
        }
        return node;
    }


    /**
     * Maps every name from evaluation.zza to this handler. A later call overwrites an earlier one
     * for the same name, so in the role-7 constructor the order of register calls decides
     * conflicts, and zzav(7) wins. The fallback zzav(6) is never registered; it only serves
     * unknown names.
     */
    public final void register(zzav evaluation) {
        Iterator iterator = evaluation.zza.iterator();

        while (iterator.hasNext()) {
            zzbl key = (zzbl) iterator.next();
            String name = key.zzb().toString();
            ((Map) this.primary).put(name, evaluation);
        }
    }


    @Override
    public final boolean isCurrentThread() {
        // Compares against the Looper captured at construction, not the caller's looper.
        return Thread.currentThread() == ((Looper) this.secondary).getThread();
    }


    public MultiStore(Auth$AuthCredentialsOptions options) {
        classId = 6;
        primary = Boolean.FALSE;
        Auth$AuthCredentialsOptions defaults = Auth$AuthCredentialsOptions.zba;
        // Throws NullPointerException for null options before any field is read. The FALSE set
        // above is then replaced by options.zbc.
        Objects.requireNonNull(options);
        this.primary = options.zbc;
        this.secondary = options.zbd;
    }

    public MultiStore() {
        // classId 10 makes toString() return "io.grpc.Server".
        this("io.grpc.Server", null);
    }

    public MultiStore(String name, EmptyCoroutineContext context) {
        classId = 10;
        Logger log = io.grpc.Context.log;
        this.primary = name;
        this.secondary = context;
    }
}
