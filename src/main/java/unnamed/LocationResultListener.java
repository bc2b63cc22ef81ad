package unnamed;

/** Told a location error by its code (see Codes). */
public interface LocationResultListener {
    void onError(int code);
}
