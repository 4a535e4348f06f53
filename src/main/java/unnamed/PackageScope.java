/*
 * The member scope of a package fragment: its top-level classifiers.
 */
package unnamed;

public final class PackageScope extends MemberLookup {
}
