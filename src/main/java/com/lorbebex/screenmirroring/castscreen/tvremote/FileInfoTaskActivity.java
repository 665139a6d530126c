/*
 * Shows a timed progress screen for the chosen remote brand, then a next button that either asks
 * once for a rating or, after an interstitial, opens the variant model list. onCreate starts a 0
 * to 100 animator whose random length decides when the done texts and the next button appear. The
 * next button reads the "ratedialog" flag from the package-named preferences. RateDialog sets that
 * flag through the activity's shared editor when it is closed, refused or confirmed with a rating,
 * so later taps take the interstitial path. The brand name and remote file extras are passed on
 * unchanged to the next screen.
 */
package com.lorbebex.screenmirroring.castscreen.tvremote;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorbebex.screenmirroring.castscreen.AdHelper;
import com.lorbebex.screenmirroring.castscreen.BaseActivity;
import com.lorbebex.screenmirroring.castscreen.MainApplication;
import com.lorbebex.screenmirroring.castscreen.R;
import com.lorbebex.screenmirroring.castscreen.ads.ActionCallback;
import com.hsalf.smilerating.SmileRating;

import java.util.Random;

public class FileInfoTaskActivity extends BaseActivity {

    private Button nextButton;
    private TextView titleText;
    private TextView subtitleText;
    private ProgressBar progressBar;
    private TextView percentageText;
    private ImageView backButton;
    /**
     * Animation length in milliseconds, set once in onCreate to a value from 4000 to 6499.
     */
    private int duration;

    /**
     * Shared with RateDialog, which writes the "ratedialog" flag through editor; both are set in
     * onCreate before the next button can be tapped.
     */
    SharedPreferences preferences = null;
    SharedPreferences.Editor editor;

    @Override
    @SuppressLint({"RestrictedApi"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fileinfotaskactivity);

        // The preferences file is named after the package, the same file FirstActivity writes the
        // banner height to.
        preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        editor = preferences.edit();

        nextButton = findViewById(R.id.next_btn);
        titleText = findViewById(R.id.text_1);
        subtitleText = findViewById(R.id.text_2);
        progressBar = findViewById(R.id.progressBar);
        percentageText = findViewById(R.id.percentage);
        backButton = findViewById(R.id.back_main);
        // If the rmt_brand_name extra is absent, string concatenation puts the text "null" into
        // the message.
        String message = "Extracting code for " + getIntent().getStringExtra("rmt_brand_name") + " remote";
        subtitleText.setText(message);
        // nextInt(2500) yields 0 to 2499, so the bar runs 4000 to 6499 ms; for example, 1200 gives
        // 5200 ms.
        duration = new Random().nextInt(2500) + 4000;
        final ValueAnimator progressAnimator = ValueAnimator.ofInt(0, 100);
        progressAnimator.setDuration(duration);
        // Each frame writes the current integer percentage; the animated value is a boxed Integer,
        // so equals(100) matches only the final value.
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animator) {

                percentageText.setText(animator.getAnimatedValue() + "%");
                if (animator.getAnimatedValue().equals(100)) {
                    // Stops the animator at its end value, then swaps the progress bar and
                    // percentage for the done texts and the next button.
                    progressAnimator.cancel();
                    titleText.setText(getResources().getString(R.string.donetxt1));
                    subtitleText.setText(getResources().getString(R.string.donetxt2));
                    nextButton.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    percentageText.setVisibility(View.GONE);
                }
            }
        });
        progressAnimator.start();
        nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // While the flag is unset, a tap shows the rating dialog instead of moving on;
                // only after the dialog stores the flag does a tap lead onward.
                if (!preferences.getBoolean("ratedialog", false)) {
                    Dialog dialog = new RateDialog(FileInfoTaskActivity.this);
                    // Copies the dialog window's current attributes so that only width and height
                    // change, making the dialog span the screen width.
                    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                    layoutParams.copyFrom(dialog.getWindow().getAttributes());
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    // The layout params are applied after show(), which runs RateDialog.onCreate
                    // and sets its content view first.
                    dialog.show();
                    dialog.getWindow().setAttributes(layoutParams);
                    dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    float dimAmount = 0.7f;
                    dialog.getWindow().setDimAmount(dimAmount);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // Back and outside touches are ignored, so the dialog closes only through
                    // close, no-thanks or a confirm with a smile selected, and each of these
                    // stores the flag.
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                } else {
                    // Navigation waits for the interstitial callback, so the list opens only once
                    // the ad flow completes.
                    MainApplication.showInterstitial(new ActionCallback() {
                        public void onComplete() {
                            Intent intent = new Intent(FileInfoTaskActivity.this, VariantModelsListActivity.class);
                            // Both extras are copied as received from this activity's own intent.
                            intent.putExtra("rmt_brand_name", getIntent().getStringExtra("rmt_brand_name"));
                            intent.putExtra("remotefilename", getIntent().getStringExtra("remotefilename"));
                            startActivity(intent);
                        }
                    }, FileInfoTaskActivity.this);
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        AdHelper.showNativeBanner(this, (LinearLayout) findViewById(R.id.admobNativeBanner));
        MainApplication.loadInterstitial(this);

    }

    @Override
    public void onBackPressed() {
        // When back-press ads are enabled in the ad config, finishing waits for the interstitial
        // callback; otherwise the activity closes at once.
        if (MainApplication.getAdConfig().isBackPress()) {
            MainApplication.showInterstitial(new ActionCallback() {
                public void onComplete() {
                    finish();
                }
            }, this);
        } else {
            finish();
        }
    }

    /**
     * An inner, non-static dialog, so it can use the activity's preferences editor, its context
     * for the animation and vibrator, and its package name.
     */
    public class RateDialog extends Dialog implements View.OnClickListener {
        public Activity hostActivity;
        public ImageView closeButton;
        public Button rateButton;
        public TextView noButton;
        public TextView rateFirstText;
        public TextView textData;
        public SmileRating smileRating;

        public RateDialog(Activity activity) {
            super(activity);
            this.hostActivity = activity;
        }

        /**
         * Builds the feedback layout; the no-thanks text is underlined over its full length.
         */
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.appfeedback_layout);
            this.rateButton = (Button) findViewById(R.id.rateconfirm);
            this.noButton = (TextView) findViewById(R.id.nobutton);
            this.closeButton = (ImageView) findViewById(R.id.closethis);
            SpannableString spanString = new SpannableString("No Thanks");
            spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
            this.noButton.setText(spanString);
            this.rateFirstText = (TextView) findViewById(R.id.ratefirst);
            this.textData = (TextView) findViewById(R.id.textdata);
            this.rateButton.setOnClickListener(this);
            this.noButton.setOnClickListener(this);
            this.closeButton.setOnClickListener(this);
            this.smileRating = (SmileRating) findViewById(R.id.smile_rating);
        }

        /**
         * Confirming with no selection leaves the dialog open. Confirming with any smile falls
         * through, like close and no-thanks, into the shared case that stores the flag and
         * dismisses.
         */
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.rateconfirm:
                    final int rating = this.smileRating.getSelectedSmile();

                    // -1: no smile selected; 3 and 4: the two best smiles
                    if (rating == -1) {
                        // Animates the prompt and plays a vibration pattern of alternating waits
                        // and pulses in milliseconds, once only because the repeat index is -1.
                        Animation animation = AnimationUtils.loadAnimation(FileInfoTaskActivity.this, R.anim.anim_app);
                        this.rateFirstText.startAnimation(animation);
                        ((Vibrator) FileInfoTaskActivity.this.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(new long[]{0, 50, 50, 50, 50, 100}, -1);
                        return;

                    } else if (rating == 3 || rating == 4) {
                        try {
                            // Tries the store app's market scheme first; if no activity can handle
                            // it, the web store page is opened instead.
                            this.hostActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + FileInfoTaskActivity.this.getPackageName())));
                        } catch (ActivityNotFoundException exc) {
                            this.hostActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + FileInfoTaskActivity.this.getPackageName())));
                        }

                    }
                // Also reached by fall-through from the confirm case for every selection other
                // than -1, whether or not the store was opened.
                case R.id.closethis:
                case R.id.nobutton:

                    editor.putBoolean("ratedialog", true);
                    // commit writes synchronously, so the flag is saved before dismiss runs.
                    editor.commit();

                    dismiss();
                    return;
                default:

            }
        }
    }

}
