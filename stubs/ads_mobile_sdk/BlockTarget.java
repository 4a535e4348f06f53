// Stand-in for the ads SDK's launch target: the receiver a launched block runs on; it counts the runs.
package ads_mobile_sdk;

import java.util.concurrent.atomic.AtomicInteger;

public class BlockTarget {
    public final String name;
    public final AtomicInteger runs = new AtomicInteger();

    public BlockTarget(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "BlockTarget(" + this.name + ")";
    }
}
