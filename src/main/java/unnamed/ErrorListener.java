package unnamed;

/** Told a location error by its code (see Codes). */
public interface ErrorListener {
    void onError(int code);
}
