package unnamed;

/** Which of a view and its children take touches, as a pointerEvents prop says. */
public enum PointerEventsSetting {
    NONE, BOX_NONE, BOX_ONLY, AUTO
}
