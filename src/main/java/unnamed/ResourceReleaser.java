/* Releases a resource that it is handed (a bitmap, for one). */
package unnamed;

public interface ResourceReleaser {
    void recycleBitmap(Object resource);
}
