package com.lorbebex.screenmirroring.castscreen;

/**
 * Run when the user answers a confirm dialog with the button it is attached to.
 */
public interface ConfirmCallback {
    /**
     * Takes and returns nothing, so the action must capture whatever it needs itself.
     */
    void onConfirm();
}
