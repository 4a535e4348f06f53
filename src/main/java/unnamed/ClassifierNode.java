/*
 * A declaration that names a type (a class, a type alias, a type parameter). Made inside a class
 * or a package fragment, it is declared in that container's member scope.
 */
package unnamed;

public class ClassifierNode extends DeclarationNode {
    public ClassifierNode(SimpleName name, DeclarationNode container) {
        super(name, container);
        if (container instanceof ClassNode) {
            ((ClassNode) container).memberScope().add(this);
        } else if (container instanceof PackageFragmentNode) {
            ((PackageFragmentNode) container).memberScope.add(this);
        }
    }
}
