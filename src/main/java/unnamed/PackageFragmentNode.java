/*
 * The part of a package that a module holds: its qualified name and top-level classifiers.
 */
package unnamed;

public final class PackageFragmentNode extends DeclarationNode {
    public final QualifiedName fqName;
    public final PackageScope memberScope = new PackageScope();

    public PackageFragmentNode(QualifiedName fqName, ModuleNode module) {
        super(fqName.isRoot() ? SimpleName.of("<root>") : fqName.shortName(), module);
        this.fqName = fqName;
    }
}
