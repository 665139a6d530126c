package com.lorbebex.screenmirroring.castscreen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.ConsumerIrManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's IR emitter for tests: a shadow of ConsumerIrManager that records what is
 * transmitted. Use with @Config(shadows = IrEmitterShadow.class) and call install() first.
 */
@Implements(ConsumerIrManager.class)
public class IrEmitterShadow {
    /**
     * Static so every shadowed manager records into the same lists. They outlive a single test, so
     * install() clears them and a test that skips it sees earlier entries.
     */
    public static final List<Integer> frequencies = new ArrayList<>();
    public static final List<int[]> patterns = new ArrayList<>();

    /** Puts an emitter into the device (service and feature) and forgets earlier transmissions. */
    public static void install() {
        frequencies.clear();
        patterns.clear();
        Application application = RuntimeEnvironment.getApplication();
        // Registers a shadowed manager as the IR service and declares the consumerir feature.
        // Without install() the service and feature stay unset even though hasIrEmitter() answers
        // true.
        shadowOf(application).setSystemService(Context.CONSUMER_IR_SERVICE, Shadow.newInstanceOf(ConsumerIrManager.class));
        shadowOf(application.getPackageManager()).setSystemFeature("android.hardware.consumerir", true);
    }

    @Implementation
    protected boolean hasIrEmitter() {
        return true;
    }

    @Implementation
    protected void transmit(int carrierFrequency, int[] pattern) {
        frequencies.add(carrierFrequency);
        // Stored as a copy, so a caller reusing its array cannot change what was recorded.
        patterns.add(pattern.clone());
    }
}
