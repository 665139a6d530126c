/*
 * Lists air-conditioner brands with a live search box and opens the remote guide for the brand the
 * user taps. brandNames and remoteFileNames are parallel arrays; onCreate copies the names into
 * allNames and filteredNames. The adapter displays filteredNames, which filter rewrites in place
 * as the search text changes. A tap goes through CompanyClickListener and OpenGuideCallback, which
 * read filteredNames and both arrays from this activity to build the intent. An adaptive banner is
 * requested from a task posted to the ad container, and its AdView follows the activity's resume,
 * pause and destroy.
 */
package com.lorbebex.screenmirroring.castscreen.acremote;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbebex.screenmirroring.castscreen.BaseActivity;
import com.lorbebex.screenmirroring.castscreen.MainApplication;
import com.lorbebex.screenmirroring.castscreen.R;
import com.lorbebex.screenmirroring.castscreen.ads.ActionCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CompanySelectionActivity extends BaseActivity {

    // Views
    private LinearLayout noResultsView;
    private EditText searchBox;
    private ImageView backButton;
    private RecyclerView recyclerView;

    // Data
    String[] brandNames = {"Americool", "Aux", "Bosch", "Boss", "Carrier",
            "Consul", "Daikin", "Electra", "Electrolux", "Gree", "Haier", "Hisense",
            "Hitachi", "Hyundai", "LG", "Lloyd", "Midea", "Mitsubishi Heavy Industries",
            "Multi Jocker", "National", "O General", "Onida", "Panasonic", "PhilcoAir Cleanerlon",
            "Samsung", "Sanyo", "Sharp", "Toshiba", "Toyotomi", "Trane", "United", "Vestel",
            "Videocon", "Voltas", "Whirlpool", "York"};

    /**
     * Parallel to brandNames: the file at index i belongs to the brand at index i, e.g. Daikin at
     * index 6 maps to acno4, and OpenGuideCallback appends .txt. Reordering either array without
     * the other sends a brand to the wrong file.
     */
    String[] remoteFileNames = {
            "acno1", "acno28", "acno29", "acno30", "acno2", "acno3", "acno4",
            "acno5", "acno6", "acno7", "acno8", "acno9", "acno31", "acno10",
            "acno11", "acno38", "acno13", "acno14", "acno37", "acno15", "acno32",
            "acno33", "acno17", "acno18", "acno19", "acno34", "acno20", "acno21",
            "acno22", "acno23", "acno24", "acno35", "acno25", "acno26", "acno36", "acno27"};

    /**
     * filteredNames is the same list object the adapter shows, so filter changes the displayed
     * data directly and OpenGuideCallback reads a tapped name from it by position; allNames keeps
     * the complete list for restoring an empty search.
     */
    List<String> filteredNames = new ArrayList<>();
    ArrayList<String> allNames = new ArrayList<>();

    private CompanyListAdapter adapter;

    /**
     * Stays null unless the banner type selects one of the two banner ids, which is why the
     * lifecycle methods check it for null.
     */
    private AdView adView;
    private FrameLayout adContainer;

    /**
     * The adaptive banner width is given in dp: container pixels divided by density, so a 1080 px
     * container at density 2.75 asks for a 392 dp banner, the cast truncating 392.7.
     */
    private AdSize createAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        // Get the adContainer's width
        float adWidthPixels = adContainer.getWidth();

        // If the adContainer hasn't been laid out, use the display's full width
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);
        // Get the ad size for the adaptive banner
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Creates a fresh AdView on each call and replaces whatever the container held; the size is
     * computed after the view is attached, from the container's width.
     */
    private void loadBannerAd(String adUnitId) {
        // Initialize the AdView
        adView = new AdView(this);
        adView.setAdUnitId(adUnitId);

        // Remove any previous ad
        adContainer.removeAllViews();
        adContainer.addView(adView);

        // Set the calculated adaptive banner size
        AdSize adSize = createAdSize();
        adView.setAdSize(adSize);

        // Load the ad
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }


    /**
     * Same conversion as in the model list: dp times densityDpi over 160, so 8 dp at 320 dpi is 16
     * px.
     */
    public float dpToPx(float dp, Context context) {
        Resources r = context.getResources();
        float dpi = r.getDisplayMetrics().densityDpi;
        return dp * (dpi / 160f);
    }

    public class CompanyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<String> names;

        public class CompanyViewHolder extends RecyclerView.ViewHolder {
            TextView titleView;
            ImageView iconView;

            CompanyViewHolder(View view) {
                super(view);
                titleView = view.findViewById(R.id.tv_title);
                iconView = view.findViewById(R.id.round);
            }
        }

        public CompanyListAdapter(Context context, List<String> names) {
            this.names = names;
        }

        @Override
        public int getItemCount() {
            return names.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            CompanyViewHolder h = (CompanyViewHolder) holder;
            String item = names.get(position);
            if (item.contains("acno")) {
                item.replace("acno", "").replace(".txt", "");
                h.titleView.setText(brandNames[position]);
            } else {
                h.titleView.setText(item);
            }
            h.iconView.setImageResource(R.drawable.list_remotethumb);
            // A new listener carrying the current position is attached on each bind.
            // OpenGuideCallback later resolves that position against filteredNames, and the rebind
            // after each filter keeps the two in step.
            h.itemView.setOnClickListener(new CompanyClickListener(CompanySelectionActivity.this, position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.companynamelistview, parent, false);
            return new CompanyViewHolder(view);
        }

        // Filter by brand name
        public void filter(String term) {
            // An empty query restores every name from allNames; otherwise brandNames is scanned in
            // order for a case-insensitive substring match in the default locale, so "sa" keeps
            // Samsung and Sanyo. notifyDataSetChanged then redraws the whole list, because the
            // list object was changed in place.
            String q = term.toLowerCase(Locale.getDefault());
            filteredNames.clear();
            if (q.length() == 0) {
                filteredNames.addAll(allNames);
            } else {
                for (String name : brandNames) {
                    if (name.toLowerCase(Locale.getDefault()).contains(q)) {
                        filteredNames.add(name);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // Same rule as the model list: an enabled back-press ad delays finish until the
        // interstitial completes.
        if (MainApplication.getAdConfig().isBackPress()) {
            MainApplication.showInterstitial(new ActionCallback() {
                @Override
                public void onComplete() {
                    finish();
                }
            }, this);
        } else {
            finish();
        }

    }

    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.companyselectionacactivity);

        // Bind views
        noResultsView = findViewById(R.id.nosearchresults);
        backButton = findViewById(R.id.back_main);
        searchBox = findViewById(R.id.search_filter);
        recyclerView = findViewById(R.id.losebellyfatrecyclerview);

        LinearLayoutManager Layoutmanager
                = new LinearLayoutManager(
                this,
                LinearLayoutManager.VERTICAL,
                false);

        // Set LayoutManager on Recycler View
        recyclerView.setLayoutManager(Layoutmanager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        // Prepare data for filtering
        for (int i = 0; i < brandNames.length; i++) {
            // Underscores become spaces in both copies, so search results and the full list use
            // the same spelling.
            String name = brandNames[i].replace("_", " ");
            filteredNames.add(name);
            allNames.add(name);
        }

        // Adapter
        adapter = new CompanyListAdapter(this, filteredNames);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpacingItemDecoration((int) dpToPx(8.0f, CompanySelectionActivity.this)));
        // Must be found before the posted banner task runs, since createAdSize and loadBannerAd
        // both read it.
        adContainer = (FrameLayout) findViewById(R.id.adap_container_brandlist);

        MainApplication.loadInterstitial(this);

        // Back button
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String filterText = s.toString();
                // filter changes filteredNames synchronously, so its size right after the call
                // decides whether the no-results view or the list is shown.
                adapter.filter(filterText);
                if (filteredNames.size() == 0) {
                    noResultsView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    noResultsView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Posted to the container so the banner is requested after onCreate returns; banner types
        // other than the two listed load nothing and leave adView null.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                // Banner Ad
                switch (MainApplication.getAdConfig().getBanType()) {
                    case ADX_WATERFALL:
                        loadBannerAd(MainApplication.getAdConfig().getBannerId());
                        break;
                    case MEDIATION_ADX:
                        loadBannerAd(MainApplication.getAdConfig().getMedBannerId());
                        break;
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onPause() {
        // The banner is paused before super.onPause and destroyed before super.onDestroy, and each
        // step is skipped when no banner was created.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Destroy the AdView to release resources
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
