/*
 * Supplies a value on demand: compute takes no input and returns an Object.
 */
package unnamed;

public interface ValueFactory {
    Object compute();
}
