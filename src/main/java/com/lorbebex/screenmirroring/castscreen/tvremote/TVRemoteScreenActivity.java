/*
 * Runs the remote-control screen for a saved remote. onCreate loads the remote's JSON with
 * RemoteDataLoader.loadFavouriteRemote, using the "file" extra, and sets up an IrClient session
 * and an IrEncoder tied to that session. Each tap reaches onClick, which uses the tapped view's
 * tag as a key into that JSON and hands the stored code to transmitCode. The client is started in
 * onResume and stopped in onDestroy, and a tap counter decides when to ask for an interstitial ad.
 */
package com.lorbebex.screenmirroring.castscreen.tvremote;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorbebex.screenmirroring.castscreen.BaseActivity;
import com.lorbebex.screenmirroring.castscreen.MainApplication;
import com.lorbebex.screenmirroring.castscreen.R;
import com.lorbebex.screenmirroring.castscreen.ads.ActionCallback;

import irlib.transmitter.core.IrClient;
import irlib.transmitter.core.logging.IrListener;
import irlib.transmitter.core.pattern.IrCommand;
import irlib.transmitter.core.pattern.IrCommandKind;
import irlib.transmitter.core.pattern.IrEncoder;
import irlib.transmitter.core.transmit.IrSession;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TVRemoteScreenActivity extends BaseActivity {
    IrEncoder encoder;
    Vibrator vibrator;
    private TextView remoteTitle;

    /**
     * Counts sends since the last ad; see onClick for how it resets.
     */
    private int count = 0;
    JSONObject remoteData = null;
    private IrClient irClient;
    private ImageView backButton;

    private void loadRemoteData(String remoteFileName) {
        try {
            // A missing or unreadable file leaves remoteData null; onClick then fails inside its
            // try and nothing is sent.
            remoteData = RemoteDataLoader.loadFavouriteRemote(this, remoteFileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void transmitCode(String code) {
        try {
            // Codes starting with "0000 " are first turned into the comma form. Anything else must
            // already be "frequency,pulse,pulse,..."; for example "38000,343,172" gives carrier
            // 38000 and pulses 343 and 172.
            String codeList = code.startsWith("0000 ") ? RemoteDataLoader.decodeRawCode(code) : code;
            String[] splits = codeList.split(",");
            List<String> pattern = new ArrayList<>();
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
            // The pulses are sent as carrier cycle counts (IrCommandKind.Cycles). Any parse or
            // transmit error is printed and nothing is sent.
            this.irClient.transmit(this.encoder.encode(new IrCommand(IrCommandKind.Cycles, carrierFrequency, pulses)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Also closes OwnSCNameActivity if its static instance is set, so Back does not return to
        // it.
        if (OwnSCNameActivity.instance != null) {
            OwnSCNameActivity.instance.finish();
        }
    }

    public void onClick(View v) {
        try {
            // Only keys that are present with a non-empty value trigger a send; other buttons do
            // nothing.
            if (this.remoteData.has(v.getTag().toString()) && !this.remoteData.getString(v.getTag().toString()).equalsIgnoreCase("")) {
                // Without IR hardware this only shows a warning; the vibration and the send below
                // still run.
                if (!getPackageManager().hasSystemFeature("android.hardware.consumerir")) {
                    Toast.makeText(getApplicationContext(), "Your Device does not have IR Sensor", Toast.LENGTH_SHORT).show();
                }
                this.vibrator.vibrate(50);
                transmitCode(this.remoteData.getString(v.getTag().toString()));

                // Qualifying taps 1 to 5 raise count to 5. Tap 6 asks for an interstitial and
                // resets count only if showInterstitial returns true; otherwise the next tap tries
                // again.
                if (count == 5) {
                    if (MainApplication.showInterstitial(new ActionCallback() {

                        @Override
                        public void onComplete() {
                        }
                    }, this)) {
                        count = 0;
                    }
                } else {
                    count++;
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @SuppressLint("RestrictedApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.tvremotescreenactivity);

        MainApplication.loadInterstitial(this);

        this.vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        this.irClient = new IrClient(getApplication(), new IrListener("Remote") {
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
        // The session found here is opened on the client and also given to the encoder, so
        // patterns are encoded for the same session that transmits them.
        IrSession session = this.irClient.detectSession();
        this.irClient.openSession(session);
        this.encoder = new IrEncoder(new IrListener("Remote") {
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
        this.remoteTitle = (TextView) findViewById(R.id.remotetitle);
        this.backButton = (ImageView) findViewById(R.id.back_main);
        this.remoteTitle.setText(getIntent().getStringExtra("rmt_brand_name"));
        Bundle bundle = new Bundle();
        bundle.putString("content_type", getIntent().getStringExtra("action_title") + "==" + getIntent().getStringExtra("remotefilename"));
        bundle.putString("action_title", getIntent().getStringExtra("action_title") + "___" + getIntent().getStringExtra("remotefilename") + "==>" + getIntent().getIntExtra("test_number", 0));
        new StringBuilder().append("params_for_tvremote").append(bundle);
        // The remote JSON comes from the "file" extra, while the title comes from
        // "rmt_brand_name".
        loadRemoteData(getIntent().getStringExtra("file"));
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TVRemoteScreenActivity.this.onBackPressed();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.irClient != null) {
            this.irClient.stop();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.irClient != null) {
            // onResume runs after onCreate, so start happens after the session is opened. It runs
            // again each time the screen comes back.
            this.irClient.start();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
