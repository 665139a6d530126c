package irlib.transmitter.core.logging;

/**
 * Stand-in for the IR transmitter library (not served by any registry), written from the app's
 * calls: the listener through which the client and the encoder report what happened.
 */
public abstract class IrListener {
    /** Names the caller in the messages; the screens pass "Remote". */
    protected final String tag;

    public IrListener(String tag) {
        this.tag = tag;
    }

    public abstract void onError(String message, Exception exception);

    public abstract void onWarning(String message);

    public abstract void onInfo(String message);
}
