// Stand-in for Cronet's CronetSource: where the Cronet implementation in use comes from.
package unnamed;

public enum CronetSource {
    CRONET_SOURCE_UNSPECIFIED,
    CRONET_SOURCE_STATICALLY_LINKED,
    CRONET_SOURCE_PLAY_SERVICES,
    CRONET_SOURCE_FALLBACK,
    CRONET_SOURCE_PLATFORM
}
