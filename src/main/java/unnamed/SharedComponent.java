/* Marks a component that one instance serves for the whole process. */
package unnamed;

public interface SharedComponent {
}
