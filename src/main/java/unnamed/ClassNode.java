/*
 * A class declaration; its member scope holds its nested classifiers.
 */
package unnamed;

public class ClassNode extends ClassifierNode {
    private final MemberLookup members = new MemberLookup();

    public ClassNode(SimpleName name, DeclarationNode container) {
        super(name, container);
    }

    public MemberLookup memberScope() {
        return this.members;
    }
}
