package unnamed;

/** The fragments of one packet being reassembled, and when its first fragment came. */
public final class FragmentBuffer {
    public final byte[][] fragments;
    public final long createdAt;

    public FragmentBuffer(byte[][] fragments, long createdAt) {
        this.fragments = fragments;
        this.createdAt = createdAt;
    }
}
