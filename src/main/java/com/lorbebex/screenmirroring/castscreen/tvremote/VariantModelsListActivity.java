/*
 * Lets the user find which of several test remotes for a brand works. The encrypted asset under
 * "telecodes/", named by the "remotefilename" extra, holds a "remotes" array, and the list shows
 * one row per entry. Tapping row n loads entry n, sends its "power" code, either protocol-encoded
 * or raw, and opens a Yes/No dialog. Confirming shows an interstitial and then opens
 * OwnSCNameActivity with n as "test_number". remoteData, remoteCount and selectedIndex are shared
 * by the loader, the send methods and the click handlers, and the static instance field holds the
 * latest created activity.
 */
package com.lorbebex.screenmirroring.castscreen.tvremote;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbebex.screenmirroring.castscreen.AdHelper;
import com.lorbebex.screenmirroring.castscreen.BaseActivity;
import com.lorbebex.screenmirroring.castscreen.ConfirmCallback;
import com.lorbebex.screenmirroring.castscreen.MainApplication;
import com.lorbebex.screenmirroring.castscreen.R;
import com.lorbebex.screenmirroring.castscreen.acremote.ConfirmDialog;
import com.lorbebex.screenmirroring.castscreen.ads.ActionCallback;

import irlib.protocol.codec.encoder.IrPattern;
import irlib.transmitter.core.IrClient;
import irlib.transmitter.core.logging.IrListener;
import irlib.transmitter.core.pattern.IrCommand;
import irlib.transmitter.core.pattern.IrCommandKind;
import irlib.transmitter.core.pattern.IrEncoder;
import irlib.transmitter.core.transmit.IrSession;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class VariantModelsListActivity extends BaseActivity {
    public static VariantModelsListActivity instance;
    IrEncoder encoder;
    /**
     * remoteCount is the size of the "remotes" array, read once for the adapter. selectedIndex is
     * the row last tapped, read later by the dialog's confirm handler.
     */
    int remoteCount, selectedIndex;
    private RemoteListAdapter adapter;
    Vibrator vibrator;
    JSONObject remoteData;
    private IrClient irClient;
    private TextView titleText;
    private RecyclerView recyclerView;
    private ImageView backButton;
    private TextView subtitleText;
    /**
     * Last pattern built by sendEncodedCommand.
     */
    IrPattern pattern;

    /**
     * entry selects the entry in the "remotes" array and index the key inside it; both are the
     * list position, so entry n must hold its data under key "n".
     */
    private void loadRemote(String path, int entry, int index) {
        try {
            // Each of these two lines reads and decrypts the whole asset again. If the first
            // throws, the second is skipped, so remoteCount keeps its old value (0 at start,
            // giving an empty list) and remoteData keeps its previous entry.
            remoteData = RemoteDataLoader.loadRemotesArray(this, path, "telecodes/").getJSONObject(entry).getJSONObject(String.valueOf(index));
            remoteCount = RemoteDataLoader.loadRemotesArray(this, path, "telecodes/").length();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public float dpToPx(float dp, Context context) {
        // densityDpi / 160 is the pixels-per-dp scale; for example, 8 dp on a 480 dpi screen gives
        // 8 * 3 = 24 px.
        return dp * (((float) context.getResources().getDisplayMetrics().densityDpi) / 160.0f);
    }

    public void sendRawCode(String code) {
        try {
            // Uses the same format as TVRemoteScreenActivity.transmitCode: a "0000 " hex string is
            // decoded first, then the first comma item is the carrier frequency and the rest are
            // pulse counts.
            String codeList = code.startsWith("0000 ") ? RemoteDataLoader.decodeRawCode(code) : code;
            String[] splits = codeList.split(",");
            List<String> pattern = new ArrayList<String>();
            for (int i = 0; i < splits.length; i++) {
                if (i != 0) {
                    pattern.add(splits[i]);
                }
            }
            int carrierFrequency = Integer.parseInt(splits[0]);

            String[] patternArray = pattern.toArray(new String[pattern.size()]);
            int[] pulses = new int[patternArray.length];
            for (int i = 0; i < patternArray.length; i++) {
                pulses[i] = Integer.parseInt(patternArray[i]);
            }
            // Sent as IrCommandKind.Cycles. A bad number or transmit error is printed and nothing
            // goes out.
            this.irClient.transmit(this.encoder.encode(new IrCommand(IrCommandKind.Cycles, carrierFrequency, pulses)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendEncodedCommand(int data) {
        try {
            // The "type" match ignores case, so "RC5" and "rc5" both select RC5, using the entry's
            // "freq" value.
            if (remoteData.getString("type").equalsIgnoreCase("rc5")) {
                pattern = IrPattern.Rc5Factory.encode(remoteData.getInt("freq"), data);
                irClient.transmit(encoder.encode(new IrCommand(IrCommandKind.Cycles, pattern.frequency, pattern.pulses)));
                // This return keeps an RC5 remote from falling into the chain below, whose else
                // branch would send an NEC frame as well.
                return;
            }

            if (remoteData.getString("type").equalsIgnoreCase("rc6")) {
                pattern = IrPattern.Rc6Factory.encode(remoteData.getInt("freq"), data);
                irClient.transmit(encoder.encode(new IrCommand(IrCommandKind.Cycles, pattern.frequency, pattern.pulses)));
            } else {
                // Any type other than RC5 or RC6 takes this branch, which does not read "freq" and
                // passes 32 as the first argument.
                pattern = IrPattern.NecFactory.encode(32, data);
                irClient.transmit(encoder.encode(new IrCommand(IrCommandKind.Cycles, pattern.frequency, pattern.pulses)));
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // With back-press ads enabled, finish runs only from the ad callback, so the screen closes
        // when onComplete is called; otherwise it closes at once.
        if (MainApplication.getAdConfig().isBackPress()) {
            MainApplication.showInterstitial(new ActionCallback() {
                @Override
                public void onComplete() {
                    finish();
                }
            }, this);
        } else
            finish();
    }

    @Override
    @SuppressLint("RestrictedApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.variantmodelslistactivity);
        // Publishes this activity through the static field; each new instance replaces the
        // previous one.
        instance = this;
        MainApplication.loadInterstitial(this);
        titleText = findViewById(R.id.withtvname);
        subtitleText = findViewById(R.id.action_new_title);
        backButton = findViewById(R.id.back_main);

        String text_title = (getResources().getString(R.string.ttext_1) + " " + getIntent().getStringExtra("rmt_brand_name") + " " + getResources().getString(R.string.ttext_2));
        titleText.setText(text_title);
        String subtitle_text = (getIntent().getStringExtra("rmt_brand_name") + " Test Remotes");
        subtitleText.setText(subtitle_text);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_testapp);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Sets an 8 dp gap between rows, converted with dpToPx.
        int spacingInPixels = (int) dpToPx(8, VariantModelsListActivity.this);
        recyclerView.addItemDecoration(new SpacingItemDecoration(spacingInPixels));
        irClient = new IrClient(getApplication(), new IrListener("Remote") {
            @Override
            public void onError(String message, Exception exception) {
            }

            @Override
            public void onWarning(String message) {
            }

            @Override
            public void onInfo(String message) {
            }
        });
        // This must run before the adapter is built below, because the adapter's row count comes
        // from the remoteCount this call sets. Entry 0 is read under key "0".
        loadRemote(getIntent().getStringExtra("remotefilename"), 0, 0);
        // The session is opened on the client and also handed to the encoder, so the encoder
        // builds patterns for the session that transmits them.
        IrSession session = irClient.detectSession();
        irClient.openSession(session);
        encoder = new IrEncoder(new IrListener("Remote") {
            @Override
            public void onError(String message, Exception exception) {
            }

            @Override
            public void onWarning(String message) {
            }

            @Override
            public void onInfo(String message) {
            }
        }, session);

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // The adapter copies remoteCount now; later loadRemote calls change the field but not the
        // number of rows.
        adapter = new RemoteListAdapter(this, remoteCount);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new RemoteListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                vibrator.vibrate(50);
                // The row position picks both the array entry and the key inside it, so row 2
                // reads remotes[2]["2"].
                loadRemote(getIntent().getStringExtra("remotefilename"), position, position);
                try {

                    // An entry with "type" holds "power" as an int command for the protocol
                    // encoder; without it, "power" is a raw code string.
                    if (remoteData.has("type"))
                        sendEncodedCommand(remoteData.getInt("power")); // send encoded packets
                    else
                        sendRawCode(remoteData.getString("power")); // send raw packets
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Stored so the confirm handler, which runs later, reports the row that was
                // tapped.
                selectedIndex = position;


                // The first ConfirmCallback shows an interstitial and then opens
                // OwnSCNameActivity; the second one does nothing.
                Dialog dialog = new ConfirmDialog(VariantModelsListActivity.this, new ConfirmCallback() {
                    @Override

                    public void onConfirm() {
                        MainApplication.showInterstitial(new ActionCallback() {

                            @Override
                            public void onComplete() {
                                Intent intent = new Intent(VariantModelsListActivity.this,
                                        OwnSCNameActivity.class);


                                // test_number carries the zero-based row index, one less than the
                                // "Test Remote" number shown on the row.
                                intent.putExtra("test_number", selectedIndex);
                                intent.putExtra("equipmentname", getIntent().getStringExtra("rmt_brand_name") + " TV");
                                intent.putExtra("remotefilename", getIntent().getStringExtra("remotefilename"));
                                intent.putExtra("rmt_brand_name", getIntent().getStringExtra("rmt_brand_name"));
                                startActivity(intent);


                            }
                        }, VariantModelsListActivity.this);

                    }
                }, new ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                    }
                }, "Yes", "No", "Is TV Respond?", "Does TV turned on/off?");

                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                // Copies the window's current attributes so that only width and height change: the
                // dialog spans the screen width and is as tall as its content.
                layoutParams.copyFrom(dialog.getWindow().getAttributes());
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialog.show();
                dialog.getWindow().setAttributes(layoutParams);
                // Background dimming, with the amount set on the next line.
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                dialog.getWindow().setDimAmount(0.7f);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Back and taps outside can both close the dialog.
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.admobNativeBanner);
        AdHelper.showNativeBanner(this, linearLayout);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * The row count is fixed at construction. Rows differ only by their label, and a click reports
     * just the row position to the listener.
     */
    public static class RemoteListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private OnItemClickListener clickListener;

        private int itemCount;

        public RemoteListAdapter(Context context, int count) {
            this.itemCount = count;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder creates only RemoteViewHolder.
            RemoteViewHolder viewHolder = (RemoteViewHolder) holder;
            // Labels are one-based: position 0 shows "Test Remote 1".
            viewHolder.title.setText("Test Remote " + String.valueOf(position + 1));
            viewHolder.thumbnail.setImageResource(R.drawable.companylistthumb);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The listener is handed over when each holder is built, so a holder created before
            // setOnItemClickListener keeps null and ignores clicks. The activity sets the listener
            // in onCreate, right after setAdapter.
            return new RemoteViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.companynamelistview, parent, false), this.clickListener);
        }

        @Override
        public int getItemCount() {
            return this.itemCount;
        }

        public void setOnItemClickListener(final OnItemClickListener clickListener) {
            this.clickListener = clickListener;
        }

        public class RemoteViewHolder extends RecyclerView.ViewHolder {
            TextView title;
            ImageView thumbnail;

            RemoteViewHolder(View itemView, final OnItemClickListener listener) {
                super(itemView);
                this.title = (TextView) itemView.findViewById(R.id.tv_title);
                this.thumbnail = (ImageView) itemView.findViewById(R.id.round);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // Read at click time, so the index matches the row's current place in
                            // the adapter.
                            int position = RemoteViewHolder.this.getAdapterPosition();
                            // NO_POSITION is for a row no longer in the adapter; such clicks are
                            // ignored.
                            if (position != RecyclerView.NO_POSITION) {
                                listener.onItemClick(position);
                            }
                        }
                    }
                });
            }
        }

        public interface OnItemClickListener {
            void onItemClick(int position);
        }
    }
}
