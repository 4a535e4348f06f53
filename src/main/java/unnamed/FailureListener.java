/*
 * Told when something fails: a consent form that could not load (with its error), or a task that
 * failed (with its exception; nothing is done by default).
 */
package unnamed;

public interface FailureListener {
    void onConsentFormLoadFailure(QueryParams error);

    default void onFailure(Exception exception) {
    }
}
