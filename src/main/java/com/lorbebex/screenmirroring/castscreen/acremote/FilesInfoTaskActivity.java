/*
 * Shows a simulated code-extraction progress screen for a chosen remote, then offers a Next button
 * that either asks once for a rating or moves on to the model list. onCreate reads the brand name
 * and remote file name from the launching intent. It runs a ValueAnimator from 0 to 100 that fills
 * the percentage text, and at 100 it swaps in the done texts and shows Next. The RateDialog inner
 * class writes the "ratedialog" flag through the activity's preferences editor, and that flag
 * decides what Next does on later taps. Interstitial ads gate both leaving by back and moving
 * forward.
 */
package com.lorbebex.screenmirroring.castscreen.acremote;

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
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorbebex.screenmirroring.castscreen.AdHelper;
import com.lorbebex.screenmirroring.castscreen.BaseActivity;
import com.lorbebex.screenmirroring.castscreen.MainApplication;
import com.lorbebex.screenmirroring.castscreen.R;
import com.lorbebex.screenmirroring.castscreen.ads.ActionCallback;
import com.hsalf.smilerating.SmileRating;

import java.util.Random;

public class FilesInfoTaskActivity extends BaseActivity {


    private TextView percentageText;
    /**
     * Length of the progress animation in milliseconds, drawn at random in onCreate.
     */
    private int animationDuration;
    private Button nextButton;
    private ImageView backImage;
    private TextView titleText;
    private TextView subtitleText;
    private ProgressBar progressBar;

    /**
     * Editor over prefs that RateDialog uses to record that the rating prompt was handled; both
     * are assigned in onCreate before any dialog can open.
     */
    SharedPreferences.Editor prefsEditor;
    SharedPreferences prefs = null;

    @Override
    public void onBackPressed() {
        // When the ad config enables back-press ads, finishing waits for the interstitial's
        // completion callback; otherwise the screen closes at once.
        if (MainApplication.getAdConfig().isBackPress()) {
            MainApplication.showInterstitial(new ActionCallback() {
                @Override
                public void onComplete() {
                    finish();
                }
            }, FilesInfoTaskActivity.this);
        } else {
            finish();
        }
    }

    @Override
    @SuppressLint("RestrictedApi")
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.filesinfotaskactivity);
        // Preferences file named after the package, the same file FirstActivity opens; the
        // "ratedialog" key that Next reads lives here.
        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        this.nextButton = (Button) findViewById(R.id.next_btn);
        this.titleText = (TextView) findViewById(R.id.text_1);
        this.subtitleText = (TextView) findViewById(R.id.text_2);
        this.progressBar = (ProgressBar) findViewById(R.id.progressBar);
        this.percentageText = (TextView) findViewById(R.id.percentage);
        this.backImage = (ImageView) findViewById(R.id.back_main);
        // The extra is concatenated as is, so a missing brand name shows the text "null".
        subtitleText.setText("Extracting code for " + getIntent().getStringExtra("rmt_brand_name") + " remote");
        // Simulated progress lasting between 4 and 6.5 seconds
        this.animationDuration = new Random().nextInt(2500) + 4000;
        final ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 100);
        // nextInt(2500) yields 0 to 2499, so the duration runs from 4000 to 6499 ms; for example,
        // a draw of 1200 gives 5200 ms.
        valueAnimator.setDuration((long) this.animationDuration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                percentageText.setText(valueAnimator.getAnimatedValue() + "%");
                // The animated value is a boxed Integer, so equals(100) matches only the final
                // frame; cancel stops further updates, and the done texts replace the progress
                // views while Next becomes visible.
                if (valueAnimator.getAnimatedValue().equals(100)) {
                    valueAnimator.cancel();
                    titleText.setText(FilesInfoTaskActivity.this.getResources().getString(R.string.donetxt1_ac));
                    subtitleText.setText(FilesInfoTaskActivity.this.getResources().getString(R.string.donetxt2_ac));
                    nextButton.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    percentageText.setVisibility(View.GONE);

                }
            }
        });
        valueAnimator.start();
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The flag stays false until RateDialog sets it, so the first tap shows the dialog
                // and does not navigate; the user taps Next again to go through the interstitial
                // to the model list.
                if (!prefs.getBoolean("ratedialog", false)) {
                    FilesInfoTaskActivity.RateDialog rateDialog = new FilesInfoTaskActivity.RateDialog(FilesInfoTaskActivity.this);
                    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                    // The parameters are copied from the window before show and applied after
                    // show, so the dialog spans the full width at its content height.
                    layoutParams.copyFrom(rateDialog.getWindow().getAttributes());
                    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    rateDialog.show();
                    rateDialog.getWindow().setAttributes(layoutParams);
                    // FLAG_DIM_BEHIND makes the 0.7 dim amount take effect.
                    rateDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    rateDialog.getWindow().setDimAmount(0.7f);
                    rateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // With both cancel paths off, the dialog closes only through its own buttons
                    // in onClick.
                    rateDialog.setCancelable(false);
                    rateDialog.setCanceledOnTouchOutside(false);
                } else {
                    MainApplication.showInterstitial(new ActionCallback() {
                        @Override
                        public void onComplete() {
                            Intent intent = new Intent(FilesInfoTaskActivity.this, ACModelsListActivity.class);
                            // Both extras are forwarded unchanged from the intent that opened this
                            // screen.
                            intent.putExtra("rmt_brand_name", getIntent().getStringExtra("rmt_brand_name"));
                            intent.putExtra("remotefilename", getIntent().getStringExtra("remotefilename"));
                            startActivity(intent);
                        }
                    }, FilesInfoTaskActivity.this);
                }
            }
        });
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        AdHelper.showNativeBanner(this, findViewById(R.id.admobNativeBanner));
        // Preloads the interstitial used by the back and Next actions.
        MainApplication.loadInterstitial(this);
    }

    /**
     * Rating prompt whose button handling decides whether the "ratedialog" flag gets saved; it
     * writes through the outer activity's prefsEditor, so it needs an enclosing instance of this
     * activity.
     */
    public class RateDialog extends Dialog implements View.OnClickListener {
        public Activity activity;
        public Button rateConfirmButton;
        public ImageView closeButton;
        public TextView noThanksText;
        public TextView rateFirstText;
        public SmileRating smileRating;
        public TextView detailText;

        public RateDialog(Activity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            // Close and No Thanks skip the rating check and fall through to save the flag and
            // dismiss; the confirm button checks the rating; any other id returns with nothing
            // changed.
            if (id != R.id.closethis && id != R.id.nobutton) {
                if (id == R.id.rateconfirm) {
                    int rating = smileRating.getSelectedSmile();
                    // A value of -1 means no smile is picked: the prompt text animates, the device
                    // vibrates the given on/off pattern once (repeat index -1), and the dialog
                    // stays open with the flag unset.
                    if (rating == -1) {
                        rateFirstText.startAnimation(AnimationUtils.loadAnimation(FilesInfoTaskActivity.this, R.anim.anim_app));
                        ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(new long[]{0, 50, 50, 50, 50, 100}, -1);
                        return;
                    } else if (rating == 3 || rating == 4) {
                        // Ratings 3 and 4 open the store listing; other ratings skip the store but
                        // still save the flag and dismiss below.
                        try {
                            this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + FilesInfoTaskActivity.this.getPackageName())));
                        } catch (ActivityNotFoundException e) {
                            // If no app handles the market scheme, the same listing opens as a web
                            // page.
                            this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + FilesInfoTaskActivity.this.getPackageName())));
                        }
                    }
                } else {
                    return;
                }
            }
            // commit writes synchronously, so the flag is stored before the dialog closes and the
            // next Next tap reads true.
            prefsEditor.putBoolean("ratedialog", true);
            prefsEditor.commit();
            dismiss();
        }

        @Override
        protected void onCreate(Bundle bundle) {
            super.onCreate(bundle);
            // FEATURE_NO_TITLE has to be requested before setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.appfeedback_layout);
            this.rateConfirmButton = (Button) findViewById(R.id.rateconfirm);
            this.noThanksText = (TextView) findViewById(R.id.nobutton);
            this.closeButton = (ImageView) findViewById(R.id.closethis);
            SpannableString spannableString = new SpannableString("No Thanks");
            // The underline span covers the whole "No Thanks" text, from index 0 to its length.
            spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
            this.noThanksText.setText(spannableString);
            this.rateFirstText = (TextView) findViewById(R.id.ratefirst);
            this.detailText = (TextView) findViewById(R.id.textdata);
            this.rateConfirmButton.setOnClickListener(this);
            this.noThanksText.setOnClickListener(this);
            this.closeButton.setOnClickListener(this);
            // Looked up last, but onClick reads it only after the dialog is shown, by which time
            // this has run.
            this.smileRating = (SmileRating) findViewById(R.id.smile_rating);
        }
    }
}
