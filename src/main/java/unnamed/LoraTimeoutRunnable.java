/*
 * Runs one of the delayed checks that LoraTransport posts on its main-thread handler. It re-reads
 * the transport's flags when it fires, so a check made stale by a stop or a new connection does
 * nothing.
 */
package unnamed;

/** LoraTransport's timers: 0 reconnects after a lost link, 1 ends a scan that found no radio. */
public final class LoraTimeoutRunnable implements Runnable {
    public final LoraTransport manager;
    public final int kind;

    public LoraTimeoutRunnable(LoraTransport manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public void run() {
        LoraTransport manager = this.manager;
        if (kind == 0) {
            // Reconnects only while still started and with no handle: a known device is connected
            // directly, otherwise a new scan begins.
            if (manager.started && manager.gatt == null) {
                if (manager.device != null) {
                    manager.connect(manager.device);
                } else {
                    manager.startScan();
                }
            }
        } else if (manager.scanning) {
            manager.stopScan();
            // started is cleared so that a later start() begins again instead of being ignored.
            manager.started = false;
            ChannelEmitter.emitStatus(manager.emitter, "lora", "error", 0, "무전기를 찾지 못했습니다", 4);
        }
    }
}
