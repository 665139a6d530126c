/*
 * Lists the AC remotes saved as files under the app's Favourites/ACRemote folder and lets the user
 * open one or add a new one. onResume calls loadRemotes each time the screen returns. loadRemotes
 * rebuilds the list from the file names, toggles the empty and non-empty layouts, and attaches a
 * new RemoteAdapter whose click callback shows an interstitial before starting the remote screen.
 * The tapped remote is kept in the static selectedRemote and this activity in the static
 * currentActivity, where other classes can reach them. onCreate also stores the adaptive banner
 * height in shared preferences and wires the add, share and privacy buttons.
 */
package com.lorbebex.screenmirroring.castscreen.acremote;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbebex.screenmirroring.castscreen.AdHelper;
import com.lorbebex.screenmirroring.castscreen.BaseActivity;
import com.lorbebex.screenmirroring.castscreen.MainApplication;
import com.lorbebex.screenmirroring.castscreen.R;
import com.lorbebex.screenmirroring.castscreen.ads.ActionCallback;
import com.google.android.gms.ads.AdSize;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class FirstActivity extends BaseActivity {

    Button addInCenterButton, addNewButton;
    LinearLayout bottomAddParent;
    LinearLayout noRemoteLayout, yesRemoteLayout;
    ImageView shareButton, privacyButton;
    RecyclerView remotesList;
    RemoteAdapter adapter;
    /**
     * Backing list shared by reference with the adapter; loadRemotes clears and refills it in
     * place.
     */
    ArrayList<RemoteInfo> remotes = new ArrayList<>();
    /**
     * Set when a saved remote is tapped, just before its screen starts.
     */
    public static RemoteInfo selectedRemote;
    public static Activity currentActivity;
    SharedPreferences.Editor prefsEditor;
    SharedPreferences prefs = null;

    private AdSize getAdaptiveBannerSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        float widthPixels = displayMetrics.widthPixels;
        float density = displayMetrics.density;
        // Width in dp is pixels over density, truncated; for example, 1080 px at density 2.625
        // gives 411. The ad SDK turns that width into an anchored adaptive banner size for the
        // current orientation.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void saveAdaptiveHeight() {
        // Assigns the activity's prefs fields, which are therefore set only once onCreate reaches
        // this call.
        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        AdSize adSize = getAdaptiveBannerSize();
        // The banner height is stored in pixels under "adaptive_height"; apply writes it in the
        // background.
        int height = adSize.getHeightInPixels(this);
        prefsEditor.putInt("adaptive_height", height);
        prefsEditor.apply();
    }

    private void loadRemotes() {
        // Cleared first because this runs on every resume; without it each return would append the
        // same remotes again.
        remotes.clear();
        ContextWrapper contextWrapper = new ContextWrapper(getApplicationContext());
        File directory = contextWrapper.getFilesDir();
        String path = directory.getAbsolutePath();
        // Saved remotes live in the app's private files dir, for example
        // <filesDir>/Favourites/ACRemote.
        directory = new File(path + "/Favourites/ACRemote");
        if (!directory.exists()) {
            // Create the folder, including any non-existent parent directories
            directory.mkdirs();
        }
        File[] files = directory.listFiles();
        for (int i = 0; i < files.length; i++) {
            RemoteInfo info = new RemoteInfo();
            // File names are split on '@': the brand, the device name and, last, the remote file.
            // For "Acme@Hall@x" that gives brand Acme, device Hall and remote file x. A name with
            // no '@' has no parts[1] and throws.
            String[] parts = files[i].getName().split("@");
            // The device name becomes the list title; the brand goes to the remote screen as
            // action_title.
            info.setDeviceName(parts[1]);
            info.setBrand(parts[0]);
            // The whole file name goes on to the remote screen as the "file" extra.
            info.setSavedFile(files[i].getName());
            // Taking the last part rather than index 2 means a name with more parts still yields
            // its final segment; with exactly two parts, the device name is also the remote file.
            info.setRemoteFile(parts[parts.length - 1]);
            remotes.add(info);
        }
        // Flips the order in which listFiles returned the entries before they are shown.
        Collections.reverse(remotes);
        // A non-empty list shows the list and the bottom add bar and hides the empty-state layout;
        // an empty one does the reverse. The null checks let this run even if a view was not
        // found.
        if (remotes.size() != 0) {
            if (bottomAddParent != null) {
                bottomAddParent.setVisibility(View.VISIBLE);
            }
            if (yesRemoteLayout != null) {
                yesRemoteLayout.setVisibility(View.VISIBLE);
            }
            if (noRemoteLayout != null) {
                noRemoteLayout.setVisibility(View.GONE);
            }

        } else {
            if (bottomAddParent != null) {
                bottomAddParent.setVisibility(View.GONE);
            }
            if (yesRemoteLayout != null) {
                yesRemoteLayout.setVisibility(View.GONE);
            }
            if (noRemoteLayout != null) {
                noRemoteLayout.setVisibility(View.VISIBLE);
            }
        }

        // A fresh adapter is built on each load; the listener is set before setAdapter so every
        // view holder created afterwards receives it.
        adapter = new RemoteAdapter(remotes);
        adapter.setOnItemClickListener(new RemoteAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {

                MainApplication.showInterstitial(new ActionCallback() {
                    @Override
                    public void onComplete() {
                        // The remote is looked up by position only after the ad completes, in the
                        // same list the adapter shows.
                        selectedRemote = remotes.get(position);

                        Intent intent = new Intent(FirstActivity.this, MainACRemoteScreenActivity.class);
                        // Fields map to keys as stored: device name under rmt_brand_name, brand
                        // under action_title, and the whole file name under file. loadRemotes sets
                        // no test number, so test_number carries whatever RemoteInfo holds.
                        intent.putExtra("test_number", selectedRemote.getTestNumber());
                        intent.putExtra("remotefilename", selectedRemote.getRemoteFile());
                        intent.putExtra("rmt_brand_name", selectedRemote.getDeviceName());
                        intent.putExtra("action_title", selectedRemote.getBrand());
                        intent.putExtra("file", selectedRemote.getSavedFile());
                        startActivity(intent);
                    }
                }, FirstActivity.this);
            }
        });
        if (remotesList != null) {
            remotesList.setAdapter(adapter);
        }

    }

    public float dpToPx(float dp, Context context) {
        float density = context.getResources().getDisplayMetrics().densityDpi;
        // Scales by densityDpi over the 160 dpi baseline; for example, 8 dp at 480 dpi gives 24
        // px.
        float pixel = dp * (density / DisplayMetrics.DENSITY_DEFAULT);
        return pixel;
    }

    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.firstacactivity);

        // Publishes this instance through the static field before any view setup.
        currentActivity = FirstActivity.this;
        addInCenterButton = findViewById(R.id.add_in_center);
        bottomAddParent = findViewById(R.id.bottom_add_parent);
        addNewButton = findViewById(R.id.add_new);
        remotesList = findViewById(R.id.listSavedRemote);
        yesRemoteLayout = findViewById(R.id.yes_remote);
        noRemoteLayout = findViewById(R.id.no_remote);
        shareButton = findViewById(R.id.share_app);
        privacyButton = findViewById(R.id.privacy_policy);
        // Both add buttons do the same thing: show the interstitial, then open company selection.
        addInCenterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainApplication.showInterstitial(new ActionCallback() {
                    @Override
                    public void onComplete() {
                        Intent intent = new Intent(FirstActivity.this, CompanySelectionActivity.class);
                        startActivity(intent);
                    }
                }, FirstActivity.this);

            }
        });

        addNewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MainApplication.showInterstitial(new ActionCallback() {
                    @Override
                    public void onComplete() {
                        Intent intent = new Intent(FirstActivity.this, CompanySelectionActivity.class);
                        startActivity(intent);
                    }
                }, FirstActivity.this);
            }
        });

        remotesList.setLayoutManager(new LinearLayoutManager(this));
        // 8 dp converted to pixels is passed to SpacingItemDecoration for the rows.
        remotesList.addItemDecoration(new SpacingItemDecoration((int) dpToPx(8, this)));

        // Runs after the portrait lock above, so the banner size is computed for portrait.
        saveAdaptiveHeight();

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any exception while building or starting the share chooser is caught and
                // dropped, so the tap then has no effect.
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, "AC Remote Controller");
                    String shareMessage = "Find AC Remote Controller app at:\n";
                    // The store link uses a fixed package id, not getPackageName().
                    shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + "com.lorbebex.screenmirroring.castscreen";
                    intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    startActivity(Intent.createChooser(intent, "Share Via"));
                } catch (Exception exception) {
                }
            }
        });


        privacyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacypolicy.example/"));
                startActivity(browserIntent);
            }
        });
        LinearLayout adContainer = findViewById(R.id.admobNativeBanner);
        AdHelper.showNativeBanner(this, adContainer);
        // Preloads the interstitial used by the add buttons and the item taps.
        MainApplication.loadInterstitial(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate picks up remotes saved on other screens when the
        // user comes back.
        loadRemotes();
    }


    /**
     * Static adapter over the remotes list it is given; it holds that list by reference rather
     * than copying it.
     */
    public static class RemoteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<RemoteInfo> remotes;
        private ItemClickListener itemClickListener;

        public RemoteAdapter(ArrayList<RemoteInfo> remotes) {
            this.remotes = remotes;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.companynamelistview, parent, false);
            // Each holder captures the listener present when it is created; a listener set later
            // reaches only holders created after that.
            return new RemoteViewHolder(itemView, itemClickListener);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            RemoteViewHolder remoteViewHolder = (RemoteViewHolder) holder;
            RemoteInfo remote = remotes.get(position);
            remoteViewHolder.titleText.setText(remote.getDeviceName());
            // Every row shows the same thumbnail; only the title varies.
            remoteViewHolder.iconImage.setImageResource(R.drawable.list_remotethumb);
        }

        @Override
        public int getItemCount() {
            return remotes.size();
        }

        public void setOnItemClickListener(ItemClickListener listener) {
            this.itemClickListener = listener;
        }

        public class RemoteViewHolder extends RecyclerView.ViewHolder {
            TextView titleText;
            ImageView iconImage;

            RemoteViewHolder(View itemView, final ItemClickListener listener) {
                super(itemView);
                titleText = itemView.findViewById(R.id.tv_title);
                iconImage = itemView.findViewById(R.id.round);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            int position = getAdapterPosition();
                            // getAdapterPosition returns NO_POSITION while the item is being
                            // removed or rebound, so clicks in that window are ignored.
                            if (position != RecyclerView.NO_POSITION) {
                                listener.onItemClick(position);
                            }
                        }
                    }
                });
            }
        }

        public interface ItemClickListener {
            void onItemClick(int position);
        }
    }
}
