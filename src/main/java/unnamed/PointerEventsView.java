package unnamed;

/** A view that carries its own pointerEvents setting. */
public interface PointerEventsView {
    PointerEventsSetting getPointerEvents();
}
