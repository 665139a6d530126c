/*
 * Lists TV brands in a searchable RecyclerView. When a brand is tapped, it shows an interstitial
 * and then opens RemoteGuideActivity with the brand name and a matching remote file name. onCreate
 * copies brandNames into both allBrands and filteredBrands. The adapter keeps a reference to
 * filteredBrands, so the search watcher only has to rebuild that list and notify the adapter. A
 * banner is loaded into adContainer from a posted runnable and sized to the container's width, and
 * its AdView is paused, resumed and destroyed along with the activity. The back arrow and system
 * back both finish the activity, first showing an interstitial when the stored back-press flag is
 * set.
 */
package com.lorbebex.screenmirroring.castscreen.tvremote;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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

import androidx.recyclerview.widget.DefaultItemAnimator;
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

public class CompanychoseActivity extends BaseActivity {

    private ImageView backButton;
    private EditText searchField;
    private FrameLayout adContainer;
    private AdView adView;
    private BrandAdapter adapter;
    private LinearLayout noResultsView;
    private RecyclerView recyclerView;
    /**
     * Shared with the adapter as its backing list; filterBrands clears and refills this same
     * object.
     */
    List<String> filteredBrands = new ArrayList<>();
    /**
     * Full unfiltered list, used to restore the view when the search text is empty.
     */
    ArrayList<String> allBrands = new ArrayList<>();

    /**
     * Parallel to remoteFileIds: both arrays have 75 entries, and index i of one matches index i
     * of the other.
     */
    String[] brandNames = {
            "Acer", "Aiwa", "Akai", "Aoc", "Audiovox", "Bose", "Bush", "Coby", "Colby",
            "Condor", "Dynex", "Element", "Emerson", "Haier", "Hisense", "Hitachi", "Hyundai",
            "Insignia", "JVC", "Jensen", "Kenwood", "LG", "Logik", "Mediaset Premium",
            "Medion", "Micromax", "Mitsai", "Mitsubishi", "Multi TV", "Mystery", "NEC",
            "Nexus", "Nikai", "Niko", "Noblex", "Olevia", "Onida", "Orion", "Palsonic",
            "Panasonic", "Philco", "Philips", "Pioneer", "Polaroid", "Polytron", "Prima",
            "Promac", "Proscan", "Proton", "Samsung", "Samsung Smart", "Sansui", "Sanyo",
            "Scott", "Seiki", "Sharp", "Skyworth", "Sony", "Swisstec", "Symphonic", "TCL",
            "Technical", "Telefunken", "Thomson", "Tokai", "Toshiba", "Total Play", "Trend",
            "TurboX", "Upstar", "Venturer", "Veon", "Videocon", "Vizio", "Zenith"
    };

    /**
     * Entry i names the remote file for brandNames[i]; for example, "Acer" at index 0 maps to
     * "tvno1" and is sent as "tvno1.txt".
     */
    String[] remoteFileIds = {
            "tvno1", "tvno3", "tvno4", "tvno5", "tvno7", "tvno9", "tvno10", "tvno13", "tvno14",
            "tvno15", "tvno19", "tvno21", "tvno22", "tvno26", "tvno27", "tvno28", "tvno29", "tvno30",
            "tvno32", "tvno31", "tvno33", "tvno37", "tvno39", "tvno110", "tvno42", "tvno43", "tvno44",
            "tvno45", "tvno111", "tvno46", "tvno47", "tvno48", "tvno49", "tvno50", "tvno51", "tvno53",
            "tvno54", "tvno55", "tvno58", "tvno59", "tvno60", "tvno61", "tvno62", "tvno63", "tvno64",
            "tvno65", "tvno66", "tvno67", "tvno68", "tvno72", "tvno73", "tvno74", "tvno75", "tvno76",
            "tvno78", "tvno79", "tvno83", "tvno84", "tvno86", "tvno88", "tvno89", "tvno91", "tvno92",
            "tvno93", "tvno94", "tvno95", "tvno116", "tvno117", "tvno96", "tvno98", "tvno99", "tvno100",
            "tvno101", "tvno103", "tvno17"
    };


    /**
     * Converts the container width from pixels to dp for the adaptive banner. If the container has
     * not been measured yet, it uses the screen width instead. For example, 1080 px at density
     * 2.625 gives (int) 411.43 = 411 dp.
     */
    private AdSize createAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);

        float density = displayMetrics.density;

        // Depends on adContainer being assigned in onCreate; it is only called from the posted
        // runnable, which runs after that assignment.
        float frameLayoutWidth = adContainer.getWidth();

        if (frameLayoutWidth == 0) {
            frameLayoutWidth = displayMetrics.widthPixels;
        }

        int adWidth = (int) (frameLayoutWidth / density);

        // Return the current orientation's anchored adaptive banner AdSize.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this,adWidth);
    }

    /**
     * Replaces any previous banner in the container, attaches the new AdView, sets its size and
     * only then requests an ad, since the size has to be set before loadAd.
     */
    private void loadBanner(String adUnit) {
        adView = new AdView(this);
        adView.setAdUnitId(adUnit);
        adContainer.removeAllViews();
        adContainer.addView(adView);

        AdSize adSize = createAdSize();
        adView.setAdSize(adSize);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Scales by densityDpi / 160; for example, 8 dp at 480 dpi becomes 8 * 3 = 24 px.
     */
    public float dpToPx(float dp, Context context) {
        return dp * ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    @Override
    public void onBackPressed() {
        // With the flag set, finishing waits for the interstitial callback; without it, the
        // activity closes at once.
        if (MainApplication.getAdConfig().isBackPress()) {
            ActionCallback c = new ActionCallback() {
                @Override
                public void onComplete() {
                    finish();
                }
            };
            MainApplication.showInterstitial(c, CompanychoseActivity.this);
        } else {
            finish();
        }
    }

    @SuppressLint({"RestrictedApi"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.companychoseactivity);
        this.noResultsView = (LinearLayout) findViewById(R.id.nosearchresults);
        this.backButton = (ImageView) findViewById(R.id.back_main);

        this.searchField = (EditText) findViewById(R.id.search_filter);
        this.recyclerView = (RecyclerView) findViewById(R.id.losebellyfatrecyclerview);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                false);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setHasFixedSize(true);

        DefaultItemAnimator animator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(animator);

        // Underscores are replaced with spaces, and the same string is added to both lists so they
        // start out identical.
        for (int i = 0; i < brandNames.length; i++) {
            String s = brandNames[i].replace("_", " ");
            filteredBrands.add(s);
            allBrands.add(s);
        }

        // The adapter receives the filteredBrands object itself rather than a copy, so later
        // filtering changes what it shows.
        adapter = new BrandAdapter(this, filteredBrands);
        recyclerView.setAdapter(adapter);
        // Item spacing is given in pixels, converted from 8 dp for the current screen density.
        recyclerView.addItemDecoration(new SpacingItemDecoration((int) dpToPx(8.0f, this)));
        adContainer = (FrameLayout) findViewById(R.id.adap_container_brandlist);

        // Called once at creation, before any showInterstitial call from back presses or brand
        // taps.
        MainApplication.loadInterstitial(this);

        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        this.searchField.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Filters on every keystroke, then shows the no-results view instead of the list
            // whenever filteredBrands comes back empty.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                adapter.filterBrands(s.toString());
                if (filteredBrands.size() == 0) {
                    noResultsView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    noResultsView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }

            public void afterTextChanged(Editable s) {
            }
        });

        // Posted so the banner is built after the current layout pass, when the container usually
        // has a real width. Only MEDIATION_ADX and ADX_WATERFALL load a banner; the other two
        // types leave the container empty and adView stays null.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                switch (MainApplication.getAdConfig().getBanType()) {
                    case FAN_WATERFALL:
                        break;
                    case MEDIATION_ADX:
                        loadBanner(MainApplication.getAdConfig().getMedBannerId());
                        return;
                    case ADX_WATERFALL:
                        loadBanner(MainApplication.getAdConfig().getBannerId());
                        return;
                    case MEDIATION_IRONSORCE:
                        return;
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        // adView is null when no banner was loaded, so each lifecycle call checks for it first.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    public class BrandAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The same list object as the activity's filteredBrands.
         */
        List<String> brands;

        public BrandAdapter(Context context, List<String> brands) {
            this.brands = brands;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BrandViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.companynamelistview, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            BrandViewHolder brandViewHolder = (BrandViewHolder) holder;

            String brandName = brands.get(position);
            if (brandName.contains("tvno")) {
                String replace = brandName.replace("tvno", "").replace(".txt", "");
                brandViewHolder.nameText.setText(brandNames[position]);

            } else {
                // Displays the stored brand name as is.
                brandViewHolder.nameText.setText(brandName);
            }

            brandViewHolder.logoView.setImageResource(R.drawable.companylistthumb);

            // The tap shows an interstitial first; the intent is built and started only in the
            // callback.
            brandViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ActionCallback c = new ActionCallback() {
                        @Override
                        public void onComplete() {
                            Intent intent = new Intent(CompanychoseActivity.this, RemoteGuideActivity.class);

                            // Reads the name at the position bound to this row from the current
                            // filteredBrands list.
                            String brandName = filteredBrands.get(position);

                            intent.putExtra("rmt_brand_name", brandName);

                            // Looks the name up case-insensitively in brandNames to find the
                            // matching file id. If no name matches, the intent carries no
                            // "remotefilename" extra.
                            for (int i = 0; i < brandNames.length; i++) {
                                if (brandNames[i].equalsIgnoreCase(brandName)) {

                                    intent.putExtra("remotefilename", remoteFileIds[i] + ".txt");
                                    break;
                                }
                            }
                            startActivity(intent);

                        }
                    };

                    MainApplication.showInterstitial(c, CompanychoseActivity.this);
                }
            });
        }

        @Override
        public int getItemCount() {
            return brands.size();
        }

        /**
         * Lowercases the query with the default locale. An empty query restores every brand.
         * Otherwise it keeps the brands whose lowercased names contain the query, in array order;
         * for example, "Sam" keeps "Samsung" and "Samsung Smart".
         */
        public void filterBrands(String query) {
            String lowerCaseQuery = query.toLowerCase(Locale.getDefault());
            filteredBrands.clear();
            if (lowerCaseQuery.length() == 0) {
                filteredBrands.addAll(allBrands);
            } else {
                for (String brandName : brandNames) {
                    if (brandName.toLowerCase(Locale.getDefault()).contains(lowerCaseQuery)) {
                        filteredBrands.add(brandName);
                    }
                }
            }
            // A full refresh is used because the list is rebuilt from scratch rather than changed
            // item by item.
            notifyDataSetChanged();
        }

        /**
         * Holds the title text and image view of one row, looked up once when the row is inflated.
         */
        public  class BrandViewHolder extends RecyclerView.ViewHolder {

            TextView nameText;
            ImageView logoView;


            BrandViewHolder( View itemView) {
                super(itemView);
                this.nameText = (TextView) itemView.findViewById(R.id.tv_title);
                this.logoView = (ImageView) itemView.findViewById(R.id.round);
            }
        }
    }
}
