/*
 * Names a class by its package and its name relative to the package: Outer.Inner in a.b is
 * (a.b, Outer.Inner). The parent id of a nested class names its outer class.
 */
package unnamed;

public final class ClassIdentifier {
    public final QualifiedName packageName;
    public final QualifiedName relativeName;

    public ClassIdentifier(QualifiedName packageName, QualifiedName relativeName) {
        this.packageName = packageName;
        this.relativeName = relativeName;
    }

    /** Parses "a/b/Outer.Inner" (package parts split by '/', class parts by '.'). */
    public static ClassIdentifier of(String text) {
        int slash = text.lastIndexOf('/');
        String packagePart = slash < 0 ? "" : text.substring(0, slash).replace('/', '.');
        return new ClassIdentifier(QualifiedName.of(packagePart), QualifiedName.of(text.substring(slash + 1)));
    }

    /** The same package with the last relative segment dropped. */
    public ClassIdentifier parentId() {
        return new ClassIdentifier(this.packageName, this.relativeName.parent());
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ClassIdentifier)) {
            return false;
        }
        ClassIdentifier that = (ClassIdentifier) other;
        return that.packageName.equals(this.packageName) && that.relativeName.equals(this.relativeName);
    }

    @Override
    public int hashCode() {
        return this.packageName.hashCode() * 31 + this.relativeName.hashCode();
    }

    @Override
    public String toString() {
        String pkg = this.packageName.asString().replace('.', '/');
        return pkg.isEmpty() ? this.relativeName.asString() : pkg + "/" + this.relativeName.asString();
    }
}
