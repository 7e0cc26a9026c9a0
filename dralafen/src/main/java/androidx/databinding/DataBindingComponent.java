package androidx.databinding;

/**
 * The app's binding component, which the bindings pass around: every binding adapter here is static, so it
 * hands out no adapter instances.
 */
public interface DataBindingComponent {
}
