package unnamed;

/** Hands one event to the emitter's sink, on the handler's thread. */
public final class EmitRunnable implements Runnable {
    public final int variant;
    public final ChannelEmitter emitter;
    public final Object event;

    public EmitRunnable(int variant, ChannelEmitter emitter, Object event) {
        this.variant = variant;
        this.emitter = emitter;
        this.event = event;
    }

    @Override
    public void run() {
        CallResult sink = emitter.sink;
        if (sink != null) {
            sink.success(event);
        }
    }
}
