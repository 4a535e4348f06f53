// Stand-in for React Native's scroll event: a pooled event with the scroll view's offsets, velocities and sizes.
package unnamed;

import java.util.ArrayDeque;

public class ScrollViewEvent {
    public static final Pool POOL = new Pool();

    public int surfaceId;
    public int viewTag;
    public long timestamp;
    public ScrollViewEventType scrollEventType;
    public float scrollX;
    public float scrollY;
    public float xVelocity;
    public float yVelocity;
    public int contentWidth;
    public int contentHeight;
    public int scrollViewWidth;
    public int scrollViewHeight;

    public void init(int surfaceId, int viewTag, long timestamp) {
        this.surfaceId = surfaceId;
        this.viewTag = viewTag;
        this.timestamp = timestamp;
    }

    /** Events that were dispatched and given back for reuse. */
    public static final class Pool {
        private final ArrayDeque<ScrollViewEvent> free = new ArrayDeque<>();

        public synchronized Object acquire() {
            return free.poll();
        }

        public synchronized void release(ScrollViewEvent event) {
            free.push(event);
        }
    }
}
