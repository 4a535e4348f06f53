/*
 * The classifiers declared directly in a class or package, found by name. lastOrigin keeps the
 * origin of the latest lookup.
 */
package unnamed;

import java.util.LinkedHashMap;

public class MemberLookup {
    private final LinkedHashMap<SimpleName, ClassifierNode> classifiers = new LinkedHashMap<>();
    public volatile LookupOrigin lastOrigin;

    /** The classifier under name, or null. */
    public ClassifierNode findClassifier(SimpleName name, LookupOrigin origin) {
        this.lastOrigin = origin;
        synchronized (this.classifiers) {
            return this.classifiers.get(name);
        }
    }

    /** Declares the classifier under its name; a second one under the same name is refused. */
    public void add(ClassifierNode classifier) {
        synchronized (this.classifiers) {
            if (this.classifiers.containsKey(classifier.name)) {
                throw new IllegalStateException("classifier already declared: " + classifier.name);
            }
            this.classifiers.put(classifier.name, classifier);
        }
    }
}
