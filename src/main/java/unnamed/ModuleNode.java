/*
 * A module: the root of the declaration tree, holding one package fragment per package name.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public final class ModuleNode extends DeclarationNode {
    private final ConcurrentHashMap<QualifiedName, PackageFragmentNode> packages = new ConcurrentHashMap<>();

    public ModuleNode(SimpleName name) {
        super(name, null);
    }

    /** The package fragment for the name, made empty on first request. */
    public PackageFragmentNode packageFragment(QualifiedName fqName) {
        return this.packages.computeIfAbsent(fqName, n -> new PackageFragmentNode(n, this));
    }

    /** The package that holds the id's top-level classes, whose scope is searched first. */
    public PackageFragmentNode resolveContainer(ClassIdentifier id) {
        return packageFragment(id.packageName);
    }
}
