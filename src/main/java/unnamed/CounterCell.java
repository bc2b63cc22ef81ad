package unnamed;

/** A counter that threads add to. */
public final class CounterCell {
    public volatile long value;

    public CounterCell(long value) {
        this.value = value;
    }
}
