package androidx.databinding;

/**
 * The component that binding adapters are looked up on. The data-binding compiler writes it into
 * the app; this app has no binding adapters that need instance methods, so it declares none.
 */
public interface DataBindingComponent {
}
