package irlib.transmitter.core;

import android.app.Application;
import android.content.Context;
import android.hardware.ConsumerIrManager;

import irlib.transmitter.core.logging.IrListener;
import irlib.transmitter.core.transmit.IrSession;
import irlib.transmitter.core.transmit.IrSignal;

/**
 * Stand-in for the IR transmitter library (not served by any registry), written from the app's
 * calls: sends signals through the device's IR emitter (android.hardware.ConsumerIrManager), and
 * tells its listener instead when there is none or sending fails.
 */
public class IrClient {
    private final Application application;
    private final IrListener listener;
    private IrSession session;
    private boolean started;

    public IrClient(Application application, IrListener listener) {
        this.application = application;
        this.listener = listener;
    }

    /** The device's IR emitter, or a session without one (reported as a warning). */
    public IrSession detectSession() {
        ConsumerIrManager emitter = null;
        try {
            Object service = application.getSystemService(Context.CONSUMER_IR_SERVICE);
            if (service instanceof ConsumerIrManager
                    && ((ConsumerIrManager) service).hasIrEmitter()) {
                emitter = (ConsumerIrManager) service;
            }
        } catch (Exception e) {
            listener.onError("Cannot reach the IR service", e);
        }
        if (emitter == null) {
            listener.onWarning("This device has no IR emitter");
        }
        return new IrSession(emitter);
    }

    /** Makes the session the one transmit() sends through. */
    public void openSession(IrSession session) {
        this.session = session;
        listener.onInfo(session != null && session.hasEmitter() ? "IR session opened"
                : "IR session opened without an emitter");
    }

    /** Sends whether or not start() was called; without an emitter it only warns. */
    public void transmit(IrSignal signal) {
        if (session == null || !session.hasEmitter()) {
            listener.onWarning("No IR emitter: signal not sent");
            return;
        }
        if (signal == null) {
            listener.onWarning("No IR signal to send");
            return;
        }
        try {
            session.getEmitter().transmit(signal.getFrequency(), signal.getPattern());
        } catch (Exception e) {
            listener.onError("IR transmit failed", e);
        }
    }

    public void start() {
        if (!started) {
            started = true;
            listener.onInfo("IR client started");
        }
    }

    public void stop() {
        if (started) {
            started = false;
            listener.onInfo("IR client stopped");
        }
    }
}
