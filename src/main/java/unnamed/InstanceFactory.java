/* Makes a new builder. */
package unnamed;

public interface InstanceFactory {
    Object newBuilder();
}
