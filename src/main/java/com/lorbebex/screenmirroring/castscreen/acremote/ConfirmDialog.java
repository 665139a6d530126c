/*
 * Shows a two-button confirmation dialog whose texts and click actions are fixed when it is
 * constructed. The constructor only stores them. onCreate inflates the layout, binds the views,
 * fills in the texts and wires the clicks, so the public view fields stay null until the dialog is
 * first created. The positive button runs one callback, while the negative button and the close
 * icon both run the other, and each click then dismisses the dialog.
 */
package com.lorbebex.screenmirroring.castscreen.acremote;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbebex.screenmirroring.castscreen.ConfirmCallback;
import com.lorbebex.screenmirroring.castscreen.R;

public class ConfirmDialog extends Dialog {

    private String positiveText;
    private String negativeText;
    private String titleText;
    private String messageText;
    public Button positiveButton;
    public Button negativeButton;
    public TextView titleView ;
    public TextView messageView ;
    public ImageView closeButton;
    public Activity ownerActivity;
    /**
     * Both callbacks are called without a null check, so both must be non-null before any button
     * is clicked.
     */
    private ConfirmCallback positiveCallback;
    private ConfirmCallback negativeCallback;

    public ConfirmDialog(
            Activity activity,
            ConfirmCallback positiveCallback,
            ConfirmCallback negativeCallback,
            String positiveText,
            String negativeText,
            String titleText,
            String messageText) {
        super(activity);
        ownerActivity = activity;
        this.positiveCallback = positiveCallback;
        this.negativeCallback = negativeCallback;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        this.titleText = titleText;
        this.messageText = messageText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because Android rejects window feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.allapp_dialog);
        positiveButton = (Button) findViewById(R.id.positiveBtn);
        negativeButton = (Button) findViewById(R.id.negativeBtn);
        closeButton = (ImageView) findViewById(R.id.closedialog);
        titleView = (TextView) findViewById(R.id.title);
        messageView = (TextView) findViewById(R.id.message);
        titleView.setText(titleText);
        messageView.setText(messageText);
        positiveButton.setText(positiveText);
        negativeButton.setText(negativeText);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs first and dismiss follows, so if the callback throws, the
                // dialog stays open.
                positiveCallback.onConfirm();
                dismiss();
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                negativeCallback.onConfirm();
                dismiss();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing with the icon counts as declining: it runs the same negative callback as
                // the negative button.
                negativeCallback.onConfirm();
                dismiss();
            }
        });
    }
}
