/*
 * A first-in, first-out queue type holding pending GATT operations.
 */
package unnamed;

import java.util.ArrayDeque;

public final class OperationQueue extends ArrayDeque<GattOperation> {
}
