/*
 * A node of the declaration tree (a function, a property, ...): its name and the declaration that
 * contains it, null at the top (the module). Classifiers, classes, package fragments and modules
 * are the kinds with their own types.
 */
package unnamed;

public class DeclarationNode {
    public final SimpleName name;
    private final DeclarationNode container;

    public DeclarationNode(SimpleName name, DeclarationNode container) {
        this.name = name;
        this.container = container;
    }

    public DeclarationNode containingDeclaration() {
        return this.container;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + this.name + ")";
    }
}
