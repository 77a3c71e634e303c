package androidx.databinding;

/**
 * The app's binding component. The data-binding compiler writes this interface into every app
 * that uses data binding, with one getter per instance binding adapter; this app has none.
 */
public interface DataBindingComponent {
}
