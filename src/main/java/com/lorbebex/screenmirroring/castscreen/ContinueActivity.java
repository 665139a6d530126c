/*
 * Runs the screen reached after the start flow. The continue button opens MenuActivity and closes
 * both this activity and the one held in StartActivity.instance. The share row sends a plain-text
 * store link through the system chooser. The rate row opens RateDialog, an inner class, so its
 * clicks can write through this activity's preferences editor. Once that dialog is closed,
 * declined, or confirmed with a smile chosen, "ratedialog" is saved as true and the dialog goes
 * away. onCreate ends by requesting a native ad into two containers.
 */
package com.lorbebex.screenmirroring.castscreen;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.ads.NativeAdLayout;
import com.hsalf.smilerating.SmileRating;

public class ContinueActivity extends BaseActivity{
    /**
     * Created once in onCreate and used later by RateDialog.onClick. It exists before any dialog
     * can appear, because the rate listener is set after it.
     */
    SharedPreferences.Editor editor;
    SharedPreferences preferences = null;
    private ConstraintLayout shareNowLayout;
    private ConstraintLayout rateUsLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_continue);
        // This is the same file FirstActivity writes "adaptive_height" into.
        this.preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        this.editor = this.preferences.edit();
        shareNowLayout = findViewById(R.id.share_now);
        rateUsLayout = findViewById(R.id.rate_us);

        findViewById(R.id.continue_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ContinueActivity.this, MenuActivity.class);
                startActivity(intent);
                // The null check covers the case where no start screen is alive. When one is, it
                // is finished along with this one, leaving MenuActivity in place of both.
                Activity activity = StartActivity.instance;
                if (activity != null) {
                    activity.finish();
                }
                finish();
            }
        });

        shareNowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any exception from building or starting the chooser is caught and ignored, so a
                // failing tap has no visible effect.
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Screen Mirroring");
                    // The store id here is a fixed string, while the rate dialog builds its links
                    // from getPackageName().
                    intent.putExtra(Intent.EXTRA_TEXT, "Find Screen Mirroring app at:\n" + "https://play.google.com/store/apps/details?id=" + "com.lorbebex.screenmirroring.castscreen");
                    startActivity(Intent.createChooser(intent, "Share Via"));
                } catch (Exception unused) {
                }
            }
        });

        rateUsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Layout params are copied before show() but applied after it, because
                // Dialog.onCreate runs inside the first show() and that is where the content view
                // is set. MATCH_PARENT stretches the dialog to the screen width, and the
                // transparent drawable removes the default window background.
                RateDialog rateDialog = new RateDialog(ContinueActivity.this);
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.copyFrom(rateDialog.getWindow().getAttributes());
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                rateDialog.show();
                rateDialog.getWindow().setAttributes(layoutParams);
                // FLAG_DIM_BEHIND is needed for setDimAmount(0.7f) to darken the screen behind
                // the dialog.
                rateDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                rateDialog.getWindow().setDimAmount(0.7f);
                rateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // With both cancel paths off, Back and outside touches leave the dialog open. Only
                // the dismiss() in onClick closes it.
                rateDialog.setCancelable(false);
                rateDialog.setCanceledOnTouchOutside(false);
            }
        });

        LinearLayout admobNative = findViewById(R.id.admobNative);
        NativeAdLayout facebookNative = findViewById(R.id.native_ad_container);
        // AdHelper receives both the LinearLayout and the Audience Network NativeAdLayout found in
        // this layout.
        AdHelper.loadNativeAd(ContinueActivity.this, admobNative, facebookNative);

    }

    /**
     * Every view field stays null until the dialog is first shown, since they are only looked up
     * in onCreate. Being inner lets the dialog reach ContinueActivity.this for resources, the
     * vibrator and the shared editor.
     */
    public class RateDialog extends Dialog implements android.view.View.OnClickListener {
        public TextView textData;
        public Activity activity;
        public Button rateConfirmButton;
        public TextView noThanksButton;
        public TextView rateFirstText;

        public ImageView closeButton;

        public SmileRating smileRating;

        public RateDialog(Activity a) {
            super(a);
            this.activity = a;
        }

        @Override
        public void onClick(View v) {
            // Close and No Thanks fall through to the save-and-dismiss code after the switch, just
            // like a confirmed rating. Ids not listed return early and save nothing.
            switch (v.getId()) {
                case R.id.closethis:
                case R.id.nobutton:
                    break;
                case R.id.rateconfirm:
                    int rating = this.smileRating.getSelectedSmile();
                    if (rating == -1) {
                        // No smile selected yet: shake the hint and vibrate
                        Animation shake = AnimationUtils.loadAnimation(ContinueActivity.this, R.anim.anim_app);
                        this.rateFirstText.startAnimation(shake);
                        ((Vibrator) ContinueActivity.this.getSystemService(VIBRATOR_SERVICE)).vibrate(new long[]{0, 50, 50, 50, 50, 100}, -1);
                        return;
                    }
                    // Only selected values 3 and 4 open the store page; any other chosen value
                    // just records the flag and closes. The market: URI is tried first, and if no
                    // app handles it, the ActivityNotFoundException is answered with the https
                    // store page.
                    if (rating == 3 || rating == 4) {
                        try {
                            this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ContinueActivity.this.getPackageName())));
                        } catch (ActivityNotFoundException e) {
                            this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + ContinueActivity.this.getPackageName())));
                        }
                    }
                    break;
                default:
                    return;
            }
            // commit() writes the flag synchronously, before the dialog is dismissed.
            ContinueActivity.this.editor.putBoolean("ratedialog", true);
            ContinueActivity.this.editor.commit();
            dismiss();


        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // FEATURE_NO_TITLE must be requested before setContentView or the framework throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.appfeedback_layout);
            this.rateConfirmButton = findViewById(R.id.rateconfirm);
            this.noThanksButton = findViewById(R.id.nobutton);
            this.closeButton = findViewById(R.id.closethis);
            SpannableString content = new SpannableString("No Thanks");
            // The underline span covers the whole text, from 0 to its length of 9.
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            this.noThanksButton.setText(content);
            this.rateFirstText = findViewById(R.id.ratefirst);
            this.textData = findViewById(R.id.textdata);
            // All three views share this dialog's onClick, which tells them apart by view id.
            this.rateConfirmButton.setOnClickListener(this);
            this.noThanksButton.setOnClickListener(this);
            this.closeButton.setOnClickListener(this);
            // Looked up last, but still before any click can arrive, since clicks need the dialog
            // to be showing.
            this.smileRating = (SmileRating) findViewById(R.id.smile_rating);
        }
    }


}
