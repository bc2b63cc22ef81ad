package unnamed;

/**
 * readPreferences' branch for each value case, by the case's ordinal (Codes.ordinal): boolean,
 * float, int, long, string, string set, double, bytes, then no value.
 */
public final class ValueCaseTable {
    public static final int[] ordinals = {1, 2, 4, 5, 6, 7, 3, 8, 9};
}
