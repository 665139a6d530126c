/*
 * Home screen that lists the remotes saved as files under the app's Favourites/TVRemote folder,
 * opens them, and starts the flow for adding a new one. onResume rebuilds the list each time from
 * the folder's file names, splitting each name on "@" into brand and device name, and switches
 * between the empty and the filled layout. Tapping an entry stores it in the static selectedRemote
 * and, after an interstitial, opens the remote screen with the entry's fields as extras. onCreate
 * also saves the anchored adaptive banner height in the package-named preferences and wires up the
 * share, privacy and add buttons.
 */
package com.lorbebex.screenmirroring.castscreen.tvremote;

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
import android.widget.Toast;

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
    /**
     * Public and static; holds the entry tapped last, written just before the remote screen
     * starts.
     */
    public static RemoteEntry selectedRemote;
    /**
     * Static reference to the most recently created instance, assigned in onCreate.
     */
    public static Activity firstActivity;
    /**
     * Passed by reference to RemoteAdapter, so clearing and refilling this list changes what the
     * adapter indexes.
     */
    ArrayList<RemoteEntry> remotes = new ArrayList<>();
    RemoteAdapter adapter;
    RecyclerView remoteList;
    LinearLayout noRemoteLayout, yesRemoteLayout, bottomAddParent;
    Button addInCenterButton, addNewButton;
    ImageView shareButton, privacyButton;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    public FirstActivity() {
        preferences = null;
    }

    /**
     * Stores the banner height in pixels under "adaptive_height"; apply writes in the background.
     * This also assigns preferences and editor, which stay null until it runs from onCreate.
     */
    private void saveAdaptiveHeight() {
        preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        editor = preferences.edit();
        AdSize adSize = getAdSize();
        editor.putInt("adaptive_height", adSize.getHeightInPixels(this));
        editor.apply();
    }

    /**
     * Converts the screen width from pixels to dp (for example, 1080 px at density 2.625 gives 411
     * dp, truncated) and requests an anchored adaptive banner of that width for the current
     * orientation.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        float density = metrics.density;
        float width = metrics.widthPixels / density;
        int adWidth = (int) width;
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void loadRemotes() {
        // Cleared first because this runs on every resume and would otherwise append the same
        // files again.
        remotes.clear();
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        String folderPath = cw.getFilesDir().getAbsolutePath();
        File folder = new File(folderPath + "/Favourites/TVRemote");
        // Creates the folder on first use so there is a directory for listFiles to read.
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File[] files = folder.listFiles();
        for (int i = 0; i < files.length; i++) {
            RemoteEntry remoteEntry = new RemoteEntry();
            // Saved file names have the form "<brand>@<device name>@<remote file>_<test number>.txt"
            String parts[] = files[i].getName().split("@");
            // Each file name needs at least one "@"; part 0 is the brand and part 1 the device
            // name.
            remoteEntry.setDeviceName(parts[1]);
            remoteEntry.setBrand(parts[0]);
            // The full file name is handed to the remote screen as "file" to locate the saved
            // file.
            remoteEntry.setSavedFile(files[i].getName());
            remoteEntry.setRemoteFile(parts[parts.length - 1]);
            remotes.add(remoteEntry);
        }
        // Reverses the order returned by listFiles, which itself follows no guaranteed order.
        Collections.reverse(remotes);
        // An empty folder shows only the no-remote layout; otherwise the list and the bottom add
        // bar show. Each view is null-checked before use.
        if (remotes.size() == 0) {
            if (bottomAddParent != null)
                bottomAddParent.setVisibility(View.GONE);
            if (yesRemoteLayout != null)
                yesRemoteLayout.setVisibility(View.GONE);
            if (noRemoteLayout != null)
                noRemoteLayout.setVisibility(View.VISIBLE);
        } else {
            if (bottomAddParent != null)
                bottomAddParent.setVisibility(View.VISIBLE);
            if (yesRemoteLayout != null)
                yesRemoteLayout.setVisibility(View.VISIBLE);
            if (noRemoteLayout != null)
                noRemoteLayout.setVisibility(View.GONE);
        }

        // A fresh adapter and listener are built on every load, so positions index the list that
        // was just filled.
        adapter = new RemoteAdapter(remotes);
        adapter.setOnItemClickListener(new RemoteAdapter.OnItemClickListener() {
            public void onItemClick(final int position) {
                MainApplication.showInterstitial(new ActionCallback() {
                    @Override
                    public void onComplete() {
                        // The entry is looked up by position when the ad callback runs, not when
                        // the row was tapped.
                        selectedRemote = remotes.get(position);
                        Intent intent = new Intent(FirstActivity.this, TVRemoteScreenActivity.class);
                        intent.putExtra("test_number", selectedRemote.getTestNumber());
                        intent.putExtra("remotefilename", selectedRemote.getRemoteFile());
                        // The device name travels as rmt_brand_name and the brand as action_title,
                        // the same mapping OwnSCNameActivity uses after a save.
                        intent.putExtra("rmt_brand_name", selectedRemote.getDeviceName());
                        intent.putExtra("action_title", selectedRemote.getBrand());
                        intent.putExtra("file", selectedRemote.getSavedFile());
                        startActivity(intent);
                    }
                },FirstActivity.this);

            }
        });
        // The adapter is attached only if the list view was found.
        if (remoteList != null) {
            remoteList.setAdapter(adapter);
        }
    }

    /**
     * Static adapter over the entry list it is given; click handling comes in through
     * setOnItemClickListener.
     */
    public static class RemoteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private OnItemClickListener listener;
        private ArrayList<RemoteEntry> remotes;

        public interface OnItemClickListener {
            void onItemClick(int position);
        }

        public class RemoteViewHolder extends RecyclerView.ViewHolder {
            TextView titleView;
            ImageView thumbView;

            /**
             * The listener is captured when a holder is created, so setOnItemClickListener must be
             * called before the RecyclerView creates holders, as loadRemotes does before
             * setAdapter.
             */
            RemoteViewHolder(View view, final OnItemClickListener onClickListener) {
                super(view);
                this.titleView = (TextView) view.findViewById(R.id.tv_title);
                this.thumbView = (ImageView) view.findViewById(R.id.round);
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (onClickListener != null) {
                            // NO_POSITION means the holder is no longer bound, so the click is
                            // dropped.

                            int position = getAdapterPosition();
                            if (position != RecyclerView.NO_POSITION) {
                                onClickListener.onItemClick(position);
                            }
                        }
                    }
                });
            }
        }

        public RemoteAdapter(ArrayList<RemoteEntry> remotes) {
            this.remotes = remotes;
        }

        @Override
        public RemoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RemoteViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.companynamelistview, parent, false), this.listener);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            RemoteViewHolder viewHolder = (RemoteViewHolder) holder;
            RemoteEntry remoteEntry = this.remotes.get(position);
            viewHolder.titleView.setText(remoteEntry.getDeviceName());
            // Every row gets the same thumbnail; only the title changes.
            viewHolder.thumbView.setImageResource(R.drawable.companylistthumb);
        }

        @Override
        public int getItemCount() {
            return this.remotes.size();
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
        }
    }

    /**
     * Scales dp by densityDpi / 160; for example, 8 dp at 480 dpi gives 24 px. Callers truncate
     * the float result.
     */
    public float dpToPx(float dp, Context context) {
        return dp * (context.getResources().getDisplayMetrics().densityDpi / 160.0f);
    }

    @SuppressLint({"RestrictedApi"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.firsttvactivity);
        // The static reference is assigned before any other setup.
        firstActivity = this;
        addNewButton = findViewById(R.id.add_new);
        bottomAddParent = (LinearLayout) findViewById(R.id.bottom_add_parent);
        addInCenterButton = findViewById(R.id.add_in_center);
        remoteList = findViewById(R.id.listSavedRemote);
        yesRemoteLayout = (LinearLayout) findViewById(R.id.yes_remote);
        noRemoteLayout = (LinearLayout) findViewById(R.id.no_remote);
        shareButton = findViewById(R.id.share_app);
        privacyButton = findViewById(R.id.privacy_policy);
        // Both add buttons open the brand picker, each after an interstitial.
        addNewButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MainApplication.showInterstitial(new ActionCallback() {
                    public void onComplete() {
                        FirstActivity.this.startActivity(new Intent(FirstActivity.this, CompanychoseActivity.class));
                    }
                }, FirstActivity.this);
            }
        });
        addInCenterButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MainApplication.showInterstitial(new ActionCallback() {
                    public void onComplete() {
                        FirstActivity.this.startActivity(new Intent(FirstActivity.this, CompanychoseActivity.class));
                    }
                },FirstActivity.this);


            }
        });
        remoteList.setLayoutManager(new LinearLayoutManager(this));
        // Rows are spaced 8 dp apart, converted to pixels for the current density.
        remoteList.addItemDecoration(new SpacingItemDecoration((int) dpToPx(8.0f, this)));
        // Also sets up the preferences fields used by this activity.
        saveAdaptiveHeight();


        shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Any failure while starting the chooser is caught and ignored, so the tap then
                // does nothing.
                try {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_SUBJECT, "TV Remote Controller");
                    StringBuilder sb = new StringBuilder();
                    sb.append("Find TV Remote Controller app at:\n");
                    sb.append("https://play.google.com/store/apps/details?id=");

                    // The store link uses a fixed package id, not getPackageName().
                    sb.append("com.lorbebex.screenmirroring.castscreen");
                    i.putExtra(Intent.EXTRA_TEXT, sb.toString());
                    FirstActivity.this.startActivity(Intent.createChooser(i, "Share Via"));
                } catch (Exception e) {
                }
            }
        });
        privacyButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy-policy.example/"));
                startActivity(browserIntent);
            }
        });


        // Long presses show a short label toast and return true, which consumes the event.
        shareButton.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                Toast.makeText(FirstActivity.this, "Share App", Toast.LENGTH_SHORT).show();
                return true;
            }
        });
        privacyButton.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                Toast.makeText(FirstActivity.this, "Privacy Policy", Toast.LENGTH_SHORT).show();
                return true;
            }
        });

        AdHelper.showNativeBanner(this, (LinearLayout) findViewById(R.id.admobNativeBanner));
        MainApplication.loadInterstitial(this);


    }

    protected void onStart() {
        super.onStart();
    }

    /**
     * The list is rebuilt on every resume, so remotes saved on other screens appear when the user
     * returns here.
     */
    protected void onResume() {
        super.onResume();
        loadRemotes();
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onStop() {
        super.onStop();
    }

    protected void onDestroy() {
        super.onDestroy();
    }
}
