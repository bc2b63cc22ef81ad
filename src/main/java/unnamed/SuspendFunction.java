package unnamed;

import kotlin.jvm.functions.Function2;

/** A suspend function of one argument: invoked with it and its continuation. */
public interface SuspendFunction extends Function2<Object, Object, Object> {
}
