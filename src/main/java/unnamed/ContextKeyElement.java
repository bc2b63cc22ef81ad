/*
 * A coroutine context that also exposes a CoroutineContext.Key through getKey.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public interface ContextKeyElement extends CoroutineContext {

    CoroutineContext.Key getKey();
}
