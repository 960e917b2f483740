/*
 * Lets a SingletonHolder be keyed by two arguments of the same type. getInstance packs both into a
 * kotlin Pair and passes that Pair to getInstanceInternal as its single argument.
 */
package common;

import com.obrevo.protocol.utils.SingletonHolder;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public abstract class PairSingletonHolder<T, A> extends SingletonHolder<T, Pair<? extends A, ? extends A>> {
    @NotNull
    public final T getInstance(A first, A second) {
        return (T) getInstanceInternal(new Pair(first, second));
    }

    public PairSingletonHolder(Function1 creator) {
        super(creator);
    }
}
