// Stand-in for Cronet's ImplVersion: the version of the Cronet implementation built in.
package org.chromium.net.impl;

public final class ImplVersion {
    private static final String CRONET_VERSION = "119.0.6045.31";

    private ImplVersion() {
    }

    public static String getCronetVersion() {
        return CRONET_VERSION;
    }
}
