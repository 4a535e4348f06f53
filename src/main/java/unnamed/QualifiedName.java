/*
 * A dotted name made of SimpleName segments ("a.b.C"); ROOT has none.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds a dotted name as an unmodifiable list of SimpleName segments, built by parsing text or by
 * taking a parent or child. Each of these builds a new list, so instances never share or change
 * state, and equality and hashing go by the segment list.
 */
public final class QualifiedName {
    public static final QualifiedName ROOT = new QualifiedName(Collections.<SimpleName>emptyList());

    public final List<SimpleName> segments;

    private QualifiedName(List<SimpleName> segments) {
        this.segments = Collections.unmodifiableList(segments);
    }

    /** Parses "a.b.C"; the empty string gives ROOT. */
    public static QualifiedName of(String text) {
        if (text.isEmpty()) {
            return ROOT;
        }
        ArrayList<SimpleName> parts = new ArrayList<>();
        // The -1 limit keeps empty parts, so "a." or "a..b" reaches SimpleName.of with empty text
        // and throws IllegalArgumentException instead of dropping the gap.
        for (String part : text.split("\\.", -1)) {
            parts.add(SimpleName.of(part));
        }
        return new QualifiedName(parts);
    }

    public boolean isRoot() {
        return this.segments.isEmpty();
    }

    /** The last segment; ROOT has none. */
    public SimpleName shortName() {
        if (isRoot()) {
            throw new IllegalStateException("root name has no short name");
        }
        return this.segments.get(this.segments.size() - 1);
    }

    /** The name without its last segment; ROOT has no parent. */
    public QualifiedName parent() {
        if (isRoot()) {
            throw new IllegalStateException("root name has no parent");
        }
        // The subList is copied so the parent does not hold a view over this name's list; "a.b.C"
        // gives "a.b".
        return new QualifiedName(new ArrayList<>(this.segments.subList(0, this.segments.size() - 1)));
    }

    public QualifiedName child(SimpleName name) {
        ArrayList<SimpleName> parts = new ArrayList<>(this.segments);
        parts.add(name);
        return new QualifiedName(parts);
    }

    public String asString() {
        StringBuilder builder = new StringBuilder();
        for (SimpleName segment : this.segments) {
            // Segments are never empty, so a non-empty builder means a segment is already written
            // and a dot is due.
            if (builder.length() > 0) {
                builder.append('.');
            }
            builder.append(segment.identifier);
        }
        return builder.toString();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof QualifiedName && ((QualifiedName) other).segments.equals(this.segments);
    }

    @Override
    public int hashCode() {
        return this.segments.hashCode();
    }

    @Override
    public String toString() {
        // ROOT's asString is the empty string, so it is shown as <root> instead.
        return isRoot() ? "<root>" : asString();
    }
}
