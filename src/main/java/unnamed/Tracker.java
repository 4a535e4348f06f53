// What ReactScreenHelper's abstract collectInto and countOf hooks read; no subclass exists, so no members.
package unnamed;

public class Tracker {
}
