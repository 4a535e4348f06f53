// Stand-in for React Native's scroll event types.
package unnamed;

public enum ScrollViewEventType {
    BEGIN_DRAG, END_DRAG, SCROLL, MOMENTUM_BEGIN, MOMENTUM_END
}
