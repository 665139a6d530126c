package irlib.transmitter.core.pattern;

/**
 * Stand-in for the IR transmitter library (not served by any registry), written from the app's
 * calls: a code to encode, alternating mark/space durations in the unit of its kind at a carrier
 * frequency in Hz.
 */
public class IrCommand {
    final IrCommandKind kind;
    final int frequency;
    final int[] pattern;

    public IrCommand(IrCommandKind kind, int frequency, int[] pattern) {
        this.kind = kind;
        this.frequency = frequency;
        this.pattern = pattern;
    }
}
