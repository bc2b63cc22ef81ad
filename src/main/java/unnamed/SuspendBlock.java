package unnamed;

import kotlin.jvm.functions.Function1;

/** A suspend block of no arguments: invoked with its continuation. */
public interface SuspendBlock extends Function1<Object, Object> {
}
