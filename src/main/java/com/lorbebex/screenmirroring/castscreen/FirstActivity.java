/*
 * Runs the entry screen. Two buttons lead, each through MainApplication.showInterstitial, to the
 * video folder list or to CompanySelectionActivity, and two icons open the privacy policy page or
 * share a store link. The video path is gated by READ_EXTERNAL_STORAGE: checkStoragePermission
 * asks the system with request code 1. onRequestPermissionsResult then stores the new state in
 * storagePermissionState and, on refusal, shows PermissionDialog, whose Grant button opens this
 * app's settings page. onCreate ends by preloading an interstitial and saving the pixel height of
 * an adaptive banner under "adaptive_height" in the package-named preferences.
 */
package com.lorbebex.screenmirroring.castscreen;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lorbebex.screenmirroring.castscreen.acremote.CompanySelectionActivity;
import com.lorbebex.screenmirroring.castscreen.ads.ActionCallback;
import com.lorbebex.screenmirroring.castscreen.castvideos.AllVideoRespFoldersList;
import com.google.android.gms.ads.AdSize;

public class FirstActivity extends BaseActivity {
    private Button searchLaterButton;
    private Button searchNowButton;
    /**
     * While this is PERMISSION_DENIED and no result has arrived, checkStoragePermission still
     * asks the system. After a result it holds the latest checkSelfPermission outcome.
     */
    int storagePermissionState = PackageManager.PERMISSION_DENIED;
    /**
     * The Grant action opens this package's App Info page in system settings and shows a toast.
     * The No action does nothing beyond the dismiss that PermissionDialog performs.
     */
    private void showPermissionDialog() {
        Dialog dialog = new PermissionDialog(FirstActivity.this, new ConfirmCallback() {
            @Override
            public void onConfirm() {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
                Toast.makeText(FirstActivity.this.getApplicationContext(), "Go to Permissions to Grant Storage", Toast.LENGTH_SHORT).show();
            }
        }, new ConfirmCallback() {
            @Override
            public void onConfirm() {
            }
        }, "Grant", "No", "Need Storage Permission", "This app needs storage permission.");
        // Params are copied before show() and applied after it, because the dialog's onCreate,
        // which sets its content, runs inside the first show(). MATCH_PARENT makes the dialog span
        // the screen width.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.show();
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().setDimAmount(0.7f);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back and outside touches close this dialog without running either callback.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }
    /**
     * A general two-button dialog. Labels, title and message are kept from the constructor and
     * only placed on the views in onCreate, which runs on the first show(). Each button runs its
     * callback before dismissing.
     */
    public class PermissionDialog extends Dialog {
        public Button positiveButton;
        public Button negativeButton;
        public Activity activity;
        public TextView titleView;
        public ImageView closeButton;
        public TextView messageView;
        private ConfirmCallback positiveListener;
        private ConfirmCallback negativeListener;
        private String positiveLabel;
        private String negativeLabel;
        private String titleText;
        private String messageText;

        public PermissionDialog(Activity activity, ConfirmCallback positiveListener, ConfirmCallback negativeListener, String positiveLabel, String negativeLabel, String titleText, String messageText) {
            super(activity);
            this.activity = activity;
            this.positiveListener = positiveListener;
            this.negativeListener = negativeListener;
            this.positiveLabel = positiveLabel;
            this.negativeLabel = negativeLabel;
            this.titleText = titleText;
            this.messageText = messageText;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.allapp_dialog);
            positiveButton = findViewById(R.id.positiveBtn);
            negativeButton = findViewById(R.id.negativeBtn);
            closeButton = findViewById(R.id.closedialog);
            titleView = findViewById(R.id.title);
            messageView = findViewById(R.id.message);
            this.titleView.setText(titleText);
            this.messageView.setText(messageText);
            this.positiveButton.setText(positiveLabel);
            this.negativeButton.setText(negativeLabel);

            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    positiveListener.onConfirm();
                    dismiss();
                }
            });
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    negativeListener.onConfirm();
                    dismiss();
                }
            });
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The close icon counts as a refusal and runs the negative callback, same as
                    // the negative button.
                    negativeListener.onConfirm();
                    dismiss();
                }
            });
        }
    }
    /**
     * Below API 23 this always returns true, since storage permission is granted at install.
     * Otherwise it returns false when the permission is missing. In that case, while
     * storagePermissionState is PERMISSION_DENIED, it also requests the permission with code 1.
     * The user's answer arrives later in onRequestPermissionsResult, never in this return value.
     */
    private boolean checkStoragePermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // Only ask the system while the user has not denied it yet
                if (storagePermissionState == PackageManager.PERMISSION_DENIED) {
                    ActivityCompat.requestPermissions(activity,
                            new String[]{
                                    Manifest.permission.READ_EXTERNAL_STORAGE},
                            1);
                }
                return false;
            }
        }
        return true;
    }
    /**
     * Converts the screen width from pixels to dp for the adaptive banner: for example, 1080 px at
     * density 2.75 gives 392.7, cast down to 392 dp. AdMob then returns the anchored adaptive size
     * for the current orientation at that width.
     */
    private AdSize getBannerAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
    /**
     * Being the inverse of checkStoragePermission, a call here may also start the permission
     * request.
     */
    private boolean isStoragePermissionDenied() {
        return !checkStoragePermission(FirstActivity.this);
    }
    ImageView shareAppButton, privacyPolicyButton;
    SharedPreferences.Editor editor;
    SharedPreferences preferences = null;
    /**
     * Opens the preferences file named after the package and stores the banner height in pixels.
     * apply() updates memory at once and writes to disk in the background.
     */
    private void saveAdaptiveHeight() {
        this.preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        this.editor = this.preferences.edit();
        AdSize adSize = getBannerAdSize();
        editor.putInt("adaptive_height", adSize.getHeightInPixels(this));
        editor.apply();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.firstactivity);
        searchLaterButton = findViewById(R.id.search_later);
        searchNowButton = findViewById(R.id.search_now);
        shareAppButton = findViewById(R.id.share_app);
        privacyPolicyButton = findViewById(R.id.privacy_policy);

        searchLaterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without the permission, the first tap only starts the request and returns. After
                // it is granted, the list opens on a later tap.
                if(isStoragePermissionDenied())
                    return;
                    // The folder list opens from onComplete, either straight away or once a shown
                    // interstitial closes or fails to show.
                    MainApplication.showInterstitial(new ActionCallback() {
                        @Override
                        public void onComplete() {
                            Intent i = new Intent(getApplicationContext(),
                                    AllVideoRespFoldersList.class);
                            i.putExtra("MEDIA_TYPE", "video");
                            startActivity(i);
                        }
                    }, FirstActivity.this);
            }
        });

        searchNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This path needs no permission; navigation still waits for showInterstitial to
                // run the callback.
                MainApplication.showInterstitial(new ActionCallback() {
                    @Override
                    public void onComplete() {
                        Intent intent = new Intent(FirstActivity.this , CompanySelectionActivity.class);
                        startActivity(intent);
                    }
                }, FirstActivity.this);
            }
        });

        privacyPolicyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               Intent viewIntent =
                       new Intent(Intent.ACTION_VIEW,
                               Uri.parse("https://privacy-policy.example/"));
               startActivity(viewIntent);
            }
        });

        shareAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Exceptions from building or starting the chooser are caught and ignored, so a
                // failing tap does nothing visible.
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Screen Mirroring");
                    intent.putExtra(Intent.EXTRA_TEXT, "Find Screen Mirroring app at:\n" + "https://play.google.com/store/apps/details?id=" + "com.lorbebex.screenmirroring.castscreen");
                    startActivity(Intent.createChooser(intent, "Share Via"));
                } catch (Exception unused) {
                }
            }
        });

        // Preloads the ad for the configured network so a later showInterstitial can find it
        // ready. This relies on MainApplication.onCreate having set the ad config first.
        MainApplication.loadInterstitial(FirstActivity.this);
        saveAdaptiveHeight();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 is the one checkStoragePermission uses; any other code is passed to the
        // superclass.
        switch (requestCode) {
            case 1:
                // Rereads the permission rather than reading grantResults. checkSelfPermission
                // returns PERMISSION_GRANTED or PERMISSION_DENIED, so the field only ever holds
                // one of those two.
                storagePermissionState = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
                // A refusal leads to the settings dialog.
                if(storagePermissionState == PackageManager.PERMISSION_DENIED){
                    showPermissionDialog();
                }
                else {
                    // With the permission now held, this re-check makes no request, and its result
                    // is discarded. The folder list still waits for the user's next tap.
                    isStoragePermissionDenied();
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }
    }
}
