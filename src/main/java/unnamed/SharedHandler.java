package unnamed;

/** Marks a helper that one instance serves to many callers. */
public interface SharedHandler {
}
