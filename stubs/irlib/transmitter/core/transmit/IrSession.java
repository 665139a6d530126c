package irlib.transmitter.core.transmit;

import android.hardware.ConsumerIrManager;

/**
 * Stand-in for the IR transmitter library (not served by any registry), written from the app's
 * calls: the device's IR emitter that IrClient.detectSession() found, or none.
 */
public class IrSession {
    private final ConsumerIrManager emitter;

    /** emitter is null when the device has no IR emitter. */
    public IrSession(ConsumerIrManager emitter) {
        this.emitter = emitter;
    }

    public boolean hasEmitter() {
        return emitter != null;
    }

    /** The emitter, or null when there is none. */
    public ConsumerIrManager getEmitter() {
        return emitter;
    }
}
