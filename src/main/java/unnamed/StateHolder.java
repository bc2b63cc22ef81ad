package unnamed;

/** A value that a suspended frame keeps for when it goes on. */
public final class StateHolder {
    public Object value;
}
