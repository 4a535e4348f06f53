// Stand-in for Cronet's no-op logger (NoOpLogger), used when telemetry is off or unavailable.
package unnamed;

public final class FallbackCronetLogger extends CronetLogger {
}
