package com.lorbebex.screenmirroring.castscreen.tvremote;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import org.json.JSONObject;

public class OwnSCNameActivity extends BaseActivity {
    /**
     * Static reference to the most recently created instance, assigned in onCreate.
     */
    public static OwnSCNameActivity instance;
    Button saveButton;
    EditText nameInput;
    int testNumber;
    String remoteFileName;
    /**
     * Stays null if loadTelecodes fails; a save then throws inside doInBackground and is reported
     * as failed.
     */
    JSONObject telecodes = null;
    ImageView backButton;

    SharedPreferences preferences = null;

    private void bindViews() {
        saveButton = (Button) findViewById(R.id.save_remote_button);
        nameInput = (EditText) findViewById(R.id.search_filter);
        backButton = findViewById(R.id.back_main);
    }

    /**
     * The test number is used both as the array index and as the key inside the selected object.
     */
    private void initData() {
        testNumber = getIntent().getIntExtra("test_number", 0);
        remoteFileName = getIntent().getStringExtra("remotefilename");
        nameInput.setText(getIntent().getStringExtra("equipmentname"));
        nameInput.requestFocus();
        // Places the cursor after the prefilled name.
        nameInput.setSelection(nameInput.length());
        loadTelecodes(remoteFileName, testNumber, testNumber);
        nameInput.setText(getIntent().getStringExtra("equipmentname"));
        saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // An empty name shows a toast and saves nothing.
                if (nameInput.getText().length() > 0) {
                    String brandName = getIntent().getStringExtra("rmt_brand_name");
                    // A path separator in the typed name would point the file into a missing folder.
                    String deviceName = nameInput.getText().toString().replace(File.separatorChar, '_');
                    String remoteFile = getIntent().getStringExtra("remotefilename").replace(".txt", "");
                    int testNumber = getIntent().getIntExtra("test_number", 0);
                    new SaveRemoteTask(brandName +"@"+ deviceName +"@"+ remoteFile +"_"+ testNumber + ".txt").execute();
                    return;
                }
                Toast.makeText(OwnSCNameActivity.this, "Please enter device name", Toast.LENGTH_SHORT).show();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * onPreExecute runs on the UI thread, sets folderPath and shows the dialog; doInBackground
     * sets folder and failed; onPostExecute dismisses the dialog and branches on failed.
     */
    public class SaveRemoteTask extends AsyncTask<Void, Void, Void> {
        ContextWrapper contextWrapper;
        File folder;
        String savedFileName;
        String folderPath;

        ProgressDialog progressDialog;
        Boolean failed = false;
        String fileName;

        SaveRemoteTask(String fileName) {
            this.fileName = fileName;
        }

        /**
         * Sends the typed name as rmt_brand_name, the brand as action_title, and savedFileName as
         * "file", the name of the file just written.
         */
        private void launchRemoteScreen() {
            if (getIntent() != null) {
                MainApplication.showInterstitial(new ActionCallback() {
                    @Override
                    public void onComplete() {
                        Intent intent = new Intent(OwnSCNameActivity.this, TVRemoteScreenActivity.class);
                        intent.putExtra("test_number", getIntent().getIntExtra("test_number", 0));
                        intent.putExtra("remotefilename", getIntent().getStringExtra("remotefilename"));
                        intent.putExtra("rmt_brand_name", nameInput.getText().toString());
                        intent.putExtra("action_title", getIntent().getStringExtra("rmt_brand_name"));
                        intent.putExtra("file", savedFileName);
                        startActivity(intent);
                    }
                },OwnSCNameActivity.this);
            }
        }

        protected Void doInBackground(Void... voids) {
            try {
                // mkdir creates only the last folder; writeEncodedFile calls mkdirs for any
                // missing parents.
                folder = new File(folderPath);
                if (!folder.exists()) {
                    folder.mkdir();
                }
                File file = new File(folder, this.fileName);
                // Only the bare name is kept, the same value FirstActivity passes as "file".
                savedFileName = file.getName();
                writeEncodedFile(OwnSCNameActivity.this.telecodes.toString(), this.folder, file);
                this.failed = false;
            } catch (Exception e1) {
                e1.printStackTrace();
                this.failed = true;
                // Finishes from the background thread; onPostExecute still runs and shows the
                // toast.
                OwnSCNameActivity.this.finish();
            }
            return null;
        }

        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (!this.folder.exists()) {
                this.folder.mkdir();
            }
            if (this.failed) {
                Toast.makeText(OwnSCNameActivity.this, "Sorry ! Your remote not save check device storage", Toast.LENGTH_SHORT).show();
            } else {
                launchRemoteScreen();
            }
        }

        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(OwnSCNameActivity.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            contextWrapper = new ContextWrapper(OwnSCNameActivity.this.getApplicationContext());
            folderPath = contextWrapper.getFilesDir().getAbsolutePath() + "/Favourites/TVRemote";
        }
    }

    /**
     * Loads the array from the telecodes/ folder through RemoteDataLoader, takes the object at
     * position number, then its member keyed by index as text. Any error is printed and leaves
     * telecodes unchanged.
     */
    private void loadTelecodes(String filename, int number, int index) {
        try {
            telecodes = RemoteDataLoader.loadRemotesArray(this,filename, "telecodes/").getJSONObject(number).getJSONObject(String.valueOf(index));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Throws when the file cannot be written, so SaveRemoteTask reports the failure. */
    public void writeEncodedFile(String data, File folder, File file) throws IOException {
        if (!folder.exists()) {
            folder.mkdirs();
        }
        try {
            // An existing file with the same name is deleted first, so saving again under one name
            // replaces the old codes.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            try (BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file))) {
                // Writes the JSON text as UTF-8 bytes encrypted by CryptoUtil.
                bufferedOutputStream.write(CryptoUtil.encrypt(data.getBytes("UTF-8")));
                bufferedOutputStream.flush();
                bufferedOutputStream.close();
            }
        } catch (IOException e1) {
            throw e1;
        } catch (Exception e1) {
            e1.printStackTrace();
            throw new IOException(e1);
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    @SuppressLint({"RestrictedApi"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.ownscnameactivity);
        instance = this;

        preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();


        bindViews();
        // bindViews must run first, because initData uses the views it finds.
        initData();
        MainApplication.loadInterstitial(this);

        AdHelper.loadNativeAd(this, (LinearLayout) findViewById(R.id.admobNative), (NativeAdLayout) findViewById(R.id.native_ad_container));

    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }
}
