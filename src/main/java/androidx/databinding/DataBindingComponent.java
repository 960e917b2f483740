package androidx.databinding;

/**
 * The app's binding component, which the data-binding compiler generates beside the app's bindings and
 * which each binding's constructor and inflate methods take. No binding adapter of the app is an instance
 * method, so it asks for no instance.
 */
public interface DataBindingComponent {
}
