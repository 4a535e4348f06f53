// The tokens of the three kind tables (PrimaryKind, SecondaryKind, TertiaryKind).
package unnamed;

public final class KindTokens {
    public static final NamedToken primaryToken = new NamedToken("PrimaryKind", 1);
    public static final NamedToken secondaryToken = new NamedToken("SecondaryKind", 2);
    public static final NamedToken tertiaryToken = new NamedToken("TertiaryKind", 3);

    private KindTokens() {
    }
}
