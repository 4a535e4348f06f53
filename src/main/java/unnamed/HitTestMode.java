package unnamed;

/** How hit testing treats a view: not at all, children only, the view only, or both. */
public enum HitTestMode {
    NONE, BOX_NONE, BOX_ONLY, AUTO
}
