// Stand-in for Cronet's CronetLogger: the telemetry logger type; callers only hold one.
package unnamed;

public abstract class CronetLogger {
}
