package unnamed;

/** A call to run on a connected Play services client. */
public interface ClientCall {
    void accept(Object client, Object callback);
}
