// Stand-in for Cronet's telemetry logger (CronetLoggerImpl), chosen when telemetry is on; it
// uploads nothing here.
package unnamed;

public final class CronetLoggerImpl extends CronetLogger {
}
