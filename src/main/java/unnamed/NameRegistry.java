// The registry a kind table's names are collected for; the collectors only take it, so it has no members.
package unnamed;

public interface NameRegistry {
}
