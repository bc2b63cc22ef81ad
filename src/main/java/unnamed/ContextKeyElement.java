package unnamed;

/**
 * A context element that can be looked up by its own key.
 */
public interface ContextKeyElement extends ExecutionContext {

    ContextKey getKey();
}
