/*
 * Turns hex IR code strings into comma-separated number lists and loads remote definitions stored
 * as AES-encrypted JSON. Asset files are read whole, decrypted with AesCipher and parsed, and the
 * "remotes" array is returned. Saved files under the app's Favourites/ACRemote folder are read the
 * same way but returned as one JSON object. Both load methods return null on a missing file or any
 * read, decrypt or parse failure instead of throwing.
 */
package com.lorbebex.screenmirroring.castscreen.acremote;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteCodeLoader {

    public static String toCarrierFrequency(String str) {
        // Parses the word as hex, multiplies by 0.241246, divides 1,000,000 by that and truncates.
        // "006D" is 109, 109 × 0.241246 ≈ 26.2958, and 1000000 / 26.2958 ≈ 38028.9 gives "38028".
        // A zero word makes the double division infinite, and the int cast turns that into
        // Integer.MAX_VALUE.
        double freq = 1000000 / (Integer.parseInt(str, 16) * 0.241246);
        return String.valueOf((int) freq);

    }

    public static String toIrCodeList(String str) {
        String[] strArr = str.split(" ");
        StringBuilder sBuilders = new StringBuilder();
        // Words are split on single spaces. Word 1 becomes the frequency, words 0, 2 and 3 are
        // skipped, and each later hex word becomes a decimal. "0000 006D 0002 0000 0156 00AB"
        // gives "38028,342,171,", with the trailing comma included; a double space among the
        // parsed words yields an empty word and a NumberFormatException.
        sBuilders.append(toCarrierFrequency(strArr[1]) + ",");
        for (int i = 4; i < strArr.length; ++i) {
            int value = Integer.parseInt(strArr[i], 16);
            sBuilders.append(value + ",");
        }
        return sBuilders.toString();
    }

    public static JSONArray loadRemotesFromAssets(Context context, String filename, String folder) {
        try {
            AssetManager manager = context.getAssets();
            InputStream is = null;
            byte[] buffer = null;
            try {
                is = manager.open(folder + filename);
                int size = is.available();
                buffer = new byte[size];
                is.read(buffer);
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // If the read failed, buffer is still null and decrypt returns null; new String then
            // throws, and the outer catch turns that into null.
            byte[] encodeBytes = AesCipher.decrypt(buffer);
            JSONObject obj = new JSONObject(new String(encodeBytes, "UTF-8"));
            JSONArray remotesObj = obj.getJSONArray("remotes");

            return remotesObj;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null ;
        }
    }


    public static JSONObject loadRemoteFromFiles(Context context , String remoteFile){
        String basePath = "";
        ContextWrapper cw = new ContextWrapper(context);
        // This is the folder SaveACRemoteSCActivity writes to, so remoteFile is the bare saved
        // name with no folder.
        basePath = cw.getFilesDir().getAbsolutePath() + "/Favourites/ACRemote/";
        File savedDir = new File(basePath);
        if(!savedDir.exists())
            savedDir.mkdir();

        File savedFile = new File(basePath + remoteFile );

        if (savedFile.exists()) {
            try{
                FileInputStream fis = new FileInputStream(savedFile);
                byte[] buffer = new byte[fis.available()];
                fis.read(buffer);
                fis.close();
                byte[] dataBytes = AesCipher.decrypt(buffer) ;
                String databaseJson = new String(dataBytes, "UTF-8");
                return new JSONObject(databaseJson);
            }catch (FileNotFoundException fnfe){
                fnfe.printStackTrace();
                return null;
            }catch (IOException ioe){
                ioe.printStackTrace();
                return null;
            }catch (JSONException je){
                je.printStackTrace();
                return null;
            }catch (Exception e){
                e.printStackTrace();
                return null ;
            }
        }

        // Reached only when the file does not exist.
        return null ;
    }
}
