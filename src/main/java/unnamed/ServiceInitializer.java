package unnamed;

/**
 * Has no members; loading the class only runs its static block.
 */
public final class ServiceInitializer {

    // Creates one instance when the class is loaded; it is not kept
    static {
        new CounterCell(0);
    }
}
