package unnamed;

/** A key and value pair to put into a new store. */
public final class PreferenceEntry {
}
