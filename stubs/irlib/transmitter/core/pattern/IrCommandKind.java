package irlib.transmitter.core.pattern;

/**
 * Stand-in for the IR transmitter library (not served by any registry), written from the app's
 * calls: the unit of an IrCommand's pattern. The app only sends carrier-cycle counts.
 */
public enum IrCommandKind {
    /** Durations counted in periods of the carrier frequency. */
    Cycles
}
