package androidx.databinding.library.baseAdapters;

/**
 * The data-binding adapters library's variable ids, as the app's build generates them: only the
 * id that stands for every property of an observable.
 */
public class BR {
    public static final int _all = 0;
}
