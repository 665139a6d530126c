package irlib.transmitter.core.transmit;

/**
 * Stand-in for the IR transmitter library (not served by any registry), written from the app's
 * calls: a signal ready to send, a carrier frequency in Hz and alternating mark/space durations
 * in microseconds, starting with a mark (what ConsumerIrManager.transmit takes).
 */
public class IrSignal {
    private final int frequency;
    private final int[] pattern;

    public IrSignal(int frequency, int[] pattern) {
        this.frequency = frequency;
        this.pattern = pattern;
    }

    public int getFrequency() {
        return frequency;
    }

    public int[] getPattern() {
        return pattern;
    }
}
