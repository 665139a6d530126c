/*
 * Shows one numbered test button per code set in an air-conditioner remote file and, on tap, sends
 * that set's "Power Off" command through the device IR transmitter, then asks whether the unit
 * reacted. onCreate reads the brand name and file name from the launching intent. It loads the
 * code array through loadRemoteCodes to size the list, and opens one IR session shared by the
 * IrClient that transmits and the IrEncoder that builds cycle-based signals. Each tap reloads the
 * chosen set into currentCode, picks sendRawPattern or sendPulseCycles from its format and stores
 * the row in selectedIndex. A Yes answer then forwards that index, with the file and brand names,
 * to SaveACRemoteSCActivity after an interstitial.
 */
package com.lorbebex.screenmirroring.castscreen.acremote;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbebex.screenmirroring.castscreen.AdHelper;
import com.lorbebex.screenmirroring.castscreen.BaseActivity;
import com.lorbebex.screenmirroring.castscreen.ConfirmCallback;
import com.lorbebex.screenmirroring.castscreen.MainApplication;
import com.lorbebex.screenmirroring.castscreen.R;
import com.lorbebex.screenmirroring.castscreen.ads.ActionCallback;

import irlib.transmitter.core.IrClient;
import irlib.transmitter.core.logging.IrListener;
import irlib.transmitter.core.pattern.IrCommand;
import irlib.transmitter.core.pattern.IrCommandKind;
import irlib.transmitter.core.pattern.IrEncoder;
import irlib.transmitter.core.transmit.IrSession;
import irlib.transmitter.core.transmit.IrSignal;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ACModelsListActivity extends BaseActivity {


    // UI
    private TextView titleView;
    private TextView subtitleView;
    private ImageView backButton;

    private RecyclerView recyclerView;
    private TestButtonAdapter adapter;

    // IR
    private IrClient irRemote;           // IR transport
    IrEncoder irEncoder;   // Builds transmit data from cycle patterns
    private int carrierFrequency = 40000; // Frequency used for raw patterns

    // Data for current remote code and navigation
    JSONObject currentCode;
    /**
     * codeCount is the length of the file's code array and becomes the fixed row count of the
     * list; selectedIndex is written on each tap and read later, when the Yes callback builds the
     * save intent.
     */
    int codeCount;
    int selectedIndex;

    // Utilities
    Vibrator vibrator;

    public static ACModelsListActivity instance = null;

    /**
     * Reads the remote file from the aircondcodes/ asset folder as a JSON array, takes element
     * from and, inside it, the object keyed by step written as a decimal string, so from 2 and
     * step 2 select codes[2]["2"]. codeCount is set from the array length only after that lookup
     * succeeds. If any step throws, the error is printed and the fields keep their old values, so
     * a failed first load leaves currentCode null and codeCount 0.
     */
    private void loadRemoteCodes(String fileName, int from, int step) {
        try {
            JSONArray codes = RemoteCodeLoader.loadRemotesFromAssets(this, fileName, "aircondcodes/");
            currentCode = codes.getJSONObject(from).getJSONObject(String.valueOf(step));
            codeCount = RemoteCodeLoader.loadRemotesFromAssets(this, fileName, "aircondcodes/").length();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // -----------------------
    // List adapter
    // -----------------------
    public static class TestButtonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Callback that receives the zero-based adapter position of a tapped row; onCreate
         * supplies it as an anonymous class.
         */
        public interface OnTestClickListener {
            void onTestClick(int position);
        }

        /**
         * Row count fixed at construction; nothing in the adapter changes it, so the list length
         * follows the codeCount passed in from onCreate.
         */
        private int itemCount;
        private OnTestClickListener clickListener;

        /**
         * The listener is handed to each holder when the holder is created, so holders built
         * before this call keep a null listener and ignore taps.
         */
        public void setOnTestClickListener(OnTestClickListener listener) {
            clickListener = listener;
        }

        public class TestButtonHolder extends RecyclerView.ViewHolder {
            TextView titleView;
            ImageView iconView;

            TestButtonHolder(View view, final OnTestClickListener listener) {
                super(view);
                titleView = view.findViewById(R.id.tv_title);
                iconView = view.findViewById(R.id.round);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // A row that no longer has a valid adapter position, such as during a
                            // data change, reports NO_POSITION and the tap is dropped instead of
                            // sending a stale index.
                            int pos = getAdapterPosition();
                            if (pos != RecyclerView.NO_POSITION) {
                                listener.onTestClick(pos);
                            }
                        }
                    }
                });
            }
        }

        public TestButtonAdapter(Context context, int count) {
            itemCount = count;
        }

        @Override
        public int getItemCount() {
            return itemCount;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TestButtonHolder h = (TestButtonHolder) holder;
            // Labels are one-based for the user while positions stay zero-based: position 0 shows
            // "Test Button - 1" and its tap reports 0.
            h.titleView.setText("Test Button - " + String.valueOf(position + 1));
            h.iconView.setImageResource(R.drawable.list_remotethumb);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.companynamelistview, parent, false);
            return new TestButtonHolder(view, clickListener);
        }
    }

    // Send an IR code given as comma-separated cycle counts
    public void sendPulseCycles(String data) {
        // Expects the comma form carrier,cycle,cycle,...: the first token is the carrier frequency
        // and every later token is a cycle count, so "38000,10,20" sends cycles [10, 20] on a
        // 38000 carrier. Null input, empty input or a non-numeric token throws inside the try, is
        // printed, and nothing is transmitted.
        try {
            // Codes starting with "0000 " are converted to the comma-separated form first
            if (data.startsWith("0000 ")) {
                data = RemoteCodeLoader.toIrCodeList(data);
            }

            String[] tokens = data.split(",");
            List<String> payloadTokens = new ArrayList<>();
            // Skip the first token, collect the rest
            for (int i = 0; i < tokens.length; i++) {
                if (i != 0) payloadTokens.add(tokens[i]);
            }

            int carrier = Integer.parseInt(tokens[0]);
            String[] values = payloadTokens.toArray(new String[payloadTokens.size()]);
            int[] cycles = new int[values.length];
            for (int i = 0; i < values.length; i++) {
                cycles[i] = Integer.parseInt(values[i]);
            }

            // Build and send
            IrSignal sig = irEncoder.encode(
                    new IrCommand(
                            IrCommandKind.Cycles,
                            carrier,
                            cycles
                    )
            );
            // Both irEncoder and irRemote are created in onCreate; a call made before that throws
            // and is caught below.
            irRemote.transmit(sig);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Send a raw pattern given as comma-separated values
    public void sendRawPattern(String data) {
        // Spaces are removed before splitting, so "100, 200, 300" and "100,200,300" give the same
        // array. Unlike sendPulseCycles, no token is read as a carrier: the fixed carrierFrequency
        // of 40000 is always used.
        try {
            String[] values = data.replace(" ", "").split(",");
            int[] raw = new int[values.length];
            for (int i = 0; i < values.length; i++) {
                raw[i] = Integer.parseInt(values[i]);
            }
            IrSignal s = new IrSignal(carrierFrequency, raw);
            irRemote.transmit(s);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Exception", e.getMessage());
        }
    }

    // Back navigation with optional interstitial
    @Override
    public void onBackPressed() {
        // When the ad config enables back-press ads, finishing waits for the interstitial's
        // completion callback; otherwise the activity closes at once.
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

    /**
     * Scales by densityDpi relative to the 160 dpi baseline, e.g. 8 dp on a 480 dpi screen is 8 ×
     * 3 = 24 px; callers cast the float result to int, which truncates any fraction.
     */
    public float dpToPx(float dp, Context context) {
        Resources r = context.getResources();
        float dpi = r.getDisplayMetrics().densityDpi;
        return dp * (dpi / 160f);
    }

    // -----------------------
    // activity lifecycle
    // -----------------------
    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.acmodelslistactivity);
        ACModelsListActivity.instance = this;

        // Called before any showInterstitial in this screen; both back navigation and the Yes
        // answer use the interstitial.
        MainApplication.loadInterstitial(this);
        titleView = (TextView) findViewById(R.id.withtvname);
        subtitleView = (TextView) findViewById(R.id.action_new_title);
        backButton = (ImageView) findViewById(R.id.back_main);

        // Title and subtitle both embed the brand name from the intent; if the extra is missing,
        // string concatenation shows it as the text null.
        String brandName = getIntent().getStringExtra("rmt_brand_name");
        String title = getResources().getString(R.string.ttext_1_ac) + " " + brandName + " " + getResources().getString(R.string.ttext_2_ac);
        titleView.setText(title);
        String mytext = getIntent().getStringExtra("rmt_brand_name") + " Test Remotes";
        subtitleView.setText(mytext);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_testapp);
        LinearLayoutManager Layoutmanager
                = new LinearLayoutManager(
                getApplicationContext(),
                LinearLayoutManager.VERTICAL,
                false);

        // Set LayoutManager on Recycler View
        recyclerView.setLayoutManager(Layoutmanager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        // 8 dp of spacing between items, converted to whole pixels with dpToPx.
        recyclerView.addItemDecoration(new SpacingItemDecoration((int) dpToPx(8.0f, ACModelsListActivity.this)));

        // All three listener methods are empty, so errors, warnings and info reported by the IR
        // client are discarded.
        irRemote = new IrClient(this.getApplication(), new IrListener("Remote") {
            @Override
            public void onError(String message, Exception ex) {
            }

            @Override
            public void onWarning(String message) {
            }

            @Override
            public void onInfo(String message) {
            }
        });

        // Load remote code data
        loadRemoteCodes(getIntent().getStringExtra("remotefilename"), 0, 0);

        // Set up the IR transmitter
        IrSession session = irRemote.detectSession();
        // The session is registered on irRemote before being handed to irEncoder, which builds
        // signals for sendPulseCycles.
        irRemote.openSession(session);
        // The encoder is built on the same session just opened on irRemote; its listener likewise
        // drops every message.
        irEncoder = new IrEncoder(new IrListener("Remote") {
            @Override
            public void onError(String message, Exception ex) {
            }

            @Override
            public void onWarning(String message) {
            }

            @Override
            public void onInfo(String message) {
            }
        }, session);

        // Obtained once here and used for the 50 ms vibration on each tap.
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // List adapter with test buttons
        adapter = new TestButtonAdapter(ACModelsListActivity.this, codeCount);
        // The adapter was sized from codeCount, so loadRemoteCodes has to run earlier in onCreate;
        // if that load failed, codeCount is 0 and the list is empty.
        recyclerView.setAdapter(adapter);

        // Each tap reloads the code set for that row, sends its "Power Off" value, records the row
        // in selectedIndex and then asks the user whether the unit reacted.
        adapter.setOnTestClickListener(new TestButtonAdapter.OnTestClickListener() {
            @Override
            public void onTestClick(int position) {
                // Vibrate
                vibrator.vibrate(50);

                // Load the specific code set for this index
                loadRemoteCodes(getIntent().getStringExtra("remotefilename"), position, position);
                // The row position is used both as the array index and as the key, so row 3 reads
                // codes[3]["3"]. A set with a raw key is sent as a raw pattern, any other as cycle
                // counts. A set without "Power Off", or a null currentCode after a failed load,
                // throws here and nothing is sent, but the dialog below still appears.
                try {
                    // Decide how to send based on code format, and at the end send the actual pattern

                    if (currentCode.has("raw")) {
                        sendRawPattern(currentCode.getString("Power Off"));
                    } else {
                        sendPulseCycles(currentCode.getString("Power Off"));
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Save index for confirm flow
                selectedIndex = position;

                // Confirmation dialog after test
                ConfirmDialog confirmDialog = new ConfirmDialog(ACModelsListActivity.this,
                        new ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                MainApplication.showInterstitial(new ActionCallback() {
                                    @Override
                                    public void onComplete() {
                                        // The save screen receives the zero-based row index as
                                        // test_number, with the file name and brand name passed on
                                        // unchanged; equipmentname appends AC to the brand, e.g.
                                        // Daikin AC.
                                        Intent intent = new Intent(ACModelsListActivity.this, SaveACRemoteSCActivity.class);
                                        intent.putExtra("test_number", selectedIndex); // index to save
                                        intent.putExtra("equipmentname", getIntent().getStringExtra("rmt_brand_name") + " AC");
                                        intent.putExtra("remotefilename", getIntent().getStringExtra("remotefilename"));
                                        intent.putExtra("rmt_brand_name", getIntent().getStringExtra("rmt_brand_name"));
                                        startActivity(intent);
                                    }
                                }, ACModelsListActivity.this);


                            }
                        },
                        new ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                // No action
                            }
                        },
                        "Yes",
                        "No",
                        "Is AC Respond?",
                        "Does AC turned on/off?");

                // Window attributes are copied from the dialog, widened to full width with content
                // height and applied after show(). The window is then dimmed behind at amount 0.7
                // and given a transparent background.
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(confirmDialog.getWindow().getAttributes());
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                confirmDialog.show();
                confirmDialog.getWindow().setAttributes(lp);
                confirmDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                confirmDialog.getWindow().setDimAmount(0.7f);
                confirmDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                confirmDialog.setCancelable(true);
                confirmDialog.setCanceledOnTouchOutside(true);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routes through onBackPressed so the back arrow follows the same
                // optional-interstitial rule as the system back key.
                onBackPressed();
            }
        });
        AdHelper.showNativeBanner(this,(LinearLayout) findViewById(R.id.admobNativeBanner));

    }
}
