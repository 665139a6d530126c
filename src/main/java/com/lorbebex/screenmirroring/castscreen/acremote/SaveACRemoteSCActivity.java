/*
 * Lets the user name a chosen air conditioner remote, saves it as an encrypted favourite file and
 * then opens the remote screen. onCreate inflates the layout, binds the views and calls
 * initContent, which reads the intent extras, loads the remote's JSON from the encrypted assets
 * and wires the buttons. SaveRemoteTask does the saving off the UI thread. It writes remoteJson
 * through writeEncryptedFile into the Favourites/ACRemote folder and, on success, shows an
 * interstitial before starting MainACRemoteScreenActivity. The extras test_number, remotefilename,
 * equipmentname and rmt_brand_name drive both the loading and the saved file's name.
 */
package com.lorbebex.screenmirroring.castscreen.acremote;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorbebex.screenmirroring.castscreen.AdHelper;
import com.lorbebex.screenmirroring.castscreen.BaseActivity;
import com.lorbebex.screenmirroring.castscreen.MainApplication;
import com.lorbebex.screenmirroring.castscreen.R;
import com.lorbebex.screenmirroring.castscreen.ads.ActionCallback;
import com.facebook.ads.NativeAdLayout;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

public class SaveACRemoteSCActivity extends BaseActivity {

    TextView saveButton ;
    EditText deviceNameInput ;
    String remoteFileName;
    /**
     * Stays null if loadRemoteJson fails; a later save then throws in doInBackground and takes the
     * failure path.
     */
    JSONObject remoteJson = null ;
    int testNumber ;
    ImageView backButton;
    SharedPreferences prefs = null;
    public static SaveACRemoteSCActivity instance;

    private void bindViews(){
        saveButton = (TextView) findViewById(R.id.save_remote_button);
        deviceNameInput = (EditText) findViewById(R.id.search_filter) ;
        backButton = (ImageView)findViewById(R.id.back_main);
    }

    private void initContent(){
        // A missing test_number defaults to 0, which selects the first entry of the remotes array.
        testNumber = getIntent().getIntExtra("test_number" , 0 );
        remoteFileName = getIntent().getStringExtra("remotefilename");

        deviceNameInput.setText(getIntent().getStringExtra("equipmentname"));
        deviceNameInput.requestFocus();
        // Puts the cursor after the prefilled name so typing appends to it.
        deviceNameInput.setSelection(deviceNameInput.length());

        loadRemoteJson( remoteFileName , testNumber , testNumber);

               deviceNameInput.setText(getIntent().getStringExtra("equipmentname"));

        saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (deviceNameInput.getText().length() > 0) {
                    String brandName = getIntent().getStringExtra("rmt_brand_name");
                    // A path separator in the typed name would point the file into a missing folder.
                    String deviceName = deviceNameInput.getText().toString().replace(File.separatorChar, '_') ;
                    String Filename = getIntent().getStringExtra("remotefilename").replace(".txt" ,"") ;
                    int testNumber = getIntent().getIntExtra("test_number" , 0 ) ;

                    String customFileName = brandName + "@" + deviceName + "@" + Filename + "_" + testNumber + ".txt" ;
                    new SaveRemoteTask(customFileName).execute();
                }else{
                    Toast.makeText(SaveACRemoteSCActivity.this , "Please enter device name" , Toast.LENGTH_SHORT).show();
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void loadRemoteJson( String file , final int testNumber , final int position ){
        try {
                JSONArray remotesObj = RemoteCodeLoader.loadRemotesFromAssets(this , file , "aircondcodes/");
                // Takes the entry at index testNumber and, inside it, the object keyed by the same
                // number as text: for 2 that is remotes[2]["2"]. A missing index or key throws and
                // leaves remoteJson unchanged.
                remoteJson = remotesObj.getJSONObject(testNumber).getJSONObject(position + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* Saves the loaded remote into an encrypted file */
    public class SaveRemoteTask extends AsyncTask<Void , Void , Void > {
        /**
         * These fields are filled across the task's steps. AsyncTask runs onPreExecute before
         * doInBackground and onPostExecute after it, so each value is written before it is read.
         */
        ProgressDialog progress ;
        Boolean failed = false;
        File savedDir ;
        String filename ;
        String savedFileName ;
        String filepath ;
        ContextWrapper cw ;

        SaveRemoteTask(String filename){
            this.filename = filename;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(SaveACRemoteSCActivity.this);
            progress.setMessage("Please Wait...");
            // Non-cancelable, so a back press does not close it during the write; onPostExecute
            // dismisses it.
            progress.setCancelable(false);
            progress.show();

            cw = new ContextWrapper(getApplicationContext());
            // Computed on the UI thread without a trailing slash, so doInBackground joins the name
            // with new File(dir, name).
            filepath = cw.getFilesDir().getAbsolutePath() + "/Favourites/ACRemote";
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Assigned before anything that can throw, so onPostExecute finds it non-null even
                // after a failed write.
                savedDir = new File(filepath);
                if (!savedDir.exists()) {
                    savedDir.mkdir();
                }

                File newRemoteFile = new File(savedDir, filename);
                // Only the bare name is kept; openMainScreen passes it on as the "file" extra.
                savedFileName = newRemoteFile.getName();
                writeEncryptedFile(remoteJson.toString() , savedDir , newRemoteFile) ;
                failed = false;
            }catch (Exception e){
                e.printStackTrace();
                failed = true;
                // On failure the activity is finished from the background thread, yet
                // onPostExecute still runs and shows the toast.
                finish();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if (progress.isShowing()) {
                progress.dismiss();
            }

            if (!savedDir.exists()) {
                savedDir.mkdir();
            }

            if (failed)
                Toast.makeText(SaveACRemoteSCActivity.this, "Sorry ! Your remote not save check device storage", Toast.LENGTH_SHORT).show();
            else
                openMainScreen();
        }

        private void openMainScreen(){
            if(getIntent() != null) {
                // The next screen starts only from the interstitial's completion callback.
                MainApplication.showInterstitial(new ActionCallback() {
                    @Override
                    public void onComplete() {
                        Intent mainActivity = new Intent(SaveACRemoteSCActivity.this, MainACRemoteScreenActivity.class);
                        mainActivity.putExtra("test_number", getIntent().getIntExtra("test_number", 0));
                        mainActivity.putExtra("remotefilename", getIntent().getStringExtra("remotefilename"));
                        // The typed device name goes under the rmt_brand_name key, and the brand
                        // goes under action_title.
                        mainActivity.putExtra("rmt_brand_name", deviceNameInput.getText().toString());
                        mainActivity.putExtra("action_title", getIntent().getStringExtra("rmt_brand_name"));
                        mainActivity.putExtra("file", savedFileName);
                        startActivity(mainActivity);
                    }
                },SaveACRemoteSCActivity.this);
            }
        }
    }

    /**
     * Replaces any existing file with the AES encryption of the UTF-8 JSON. Throws when the file
     * cannot be written, so the task reports the failure.
     */
    public void writeEncryptedFile(String databaseJson , File parentDir , File destinationFile) throws IOException {
        // mkdirs also creates missing parent folders, unlike the mkdir the task uses.
        if (!parentDir.exists()) {
            parentDir.mkdirs();
        }

        try {
            if(destinationFile.exists()){
                destinationFile.delete();
            }

            destinationFile.createNewFile();
            try (BufferedOutputStream writerBuffer = new BufferedOutputStream(new FileOutputStream(destinationFile))) {
                byte[] jsonBytes = databaseJson.getBytes("UTF-8");
                // encrypt returns null on failure. Writing null then throws, and the catch below
                // wraps that in an IOException, so the task marks the save as failed.
                byte[] encryptedBytes = AesCipher.encrypt(jsonBytes);
                writerBuffer.write(encryptedBytes);
                writerBuffer.flush();
                writerBuffer.close();
            }
        } catch (IOException ioe) {
            throw ioe;
        }catch (Exception e){
            e.printStackTrace();
            throw new IOException(e);
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The layout must be set before bindViews, and the views bound before initContent, which
        // fills them in and attaches the click listeners.
        setContentView(R.layout.finalsaveremote_activity);
        instance = SaveACRemoteSCActivity.this;
        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        prefs.edit();

        bindViews();
        initContent();

        // Requested at startup, well before openMainScreen calls showInterstitial after a save.
        MainApplication.loadInterstitial(SaveACRemoteSCActivity.this);
        NativeAdLayout native_ad_container = findViewById(R.id.native_ad_container);
        LinearLayout  admob_native_tv = findViewById(R.id.admobNative);

        AdHelper.loadNativeAd(this, admob_native_tv,native_ad_container );
    }
}
