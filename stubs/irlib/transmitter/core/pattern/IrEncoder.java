package irlib.transmitter.core.pattern;

import irlib.transmitter.core.logging.IrListener;
import irlib.transmitter.core.transmit.IrSession;
import irlib.transmitter.core.transmit.IrSignal;

/**
 * Stand-in for the IR transmitter library (not served by any registry), written from the app's
 * calls: turns an IrCommand into the IrSignal the emitter takes, durations in microseconds.
 */
public class IrEncoder {
    private final IrListener listener;

    /** The session the signals are meant for; the conversion needs only the frequency. */
    public IrEncoder(IrListener listener, IrSession session) {
        this.listener = listener;
    }

    /**
     * Each carrier-cycle count becomes round(cycles * 1000000 / frequency) microseconds, e.g. 342
     * cycles at 38000 Hz give 9000 us. A missing pattern or a frequency that is not positive is
     * reported to the listener and thrown.
     */
    public IrSignal encode(IrCommand command) {
        if (command == null || command.pattern == null || command.frequency <= 0) {
            IllegalArgumentException e = new IllegalArgumentException(command == null ? "no command"
                    : command.pattern == null ? "no pattern"
                    : "bad carrier frequency " + command.frequency);
            listener.onError("Cannot encode IR command", e);
            throw e;
        }
        int[] us = new int[command.pattern.length];
        for (int i = 0; i < us.length; i++) {
            us[i] = (int) Math.round(command.pattern[i] * 1_000_000.0 / command.frequency);
        }
        return new IrSignal(command.frequency, us);
    }
}
