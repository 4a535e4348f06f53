// Holds the object that a controller calls back (for WindowInsetsControllerImpl, its ImeController).
package unnamed;

public final class CallbackHolder {
    public final Object target;

    public CallbackHolder(Object target) {
        this.target = target;
    }
}
