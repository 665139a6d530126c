/*
 * Decodes IR code strings into a comma list and loads remote definitions, stored as encrypted
 * JSON, from app assets or from the app's private Favourites/TVRemote folder. Both loaders read
 * the whole file into a buffer, pass it to CryptoUtil.decrypt and parse the UTF-8 result. Any
 * failure is printed and turns into a null return.
 */
package com.lorbebex.screenmirroring.castscreen.tvremote;

import android.content.Context;
import android.content.ContextWrapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteDataLoader {
    /**
     * Input is space-separated hex words: word 1 is the carrier, words 2 and 3 are skipped, and
     * each word from index 4 on becomes a decimal value. Example: "0000 006D 0000 0001 0157 00AC"
     * gives "38028,343,172,". The trailing comma does no harm because String.split drops trailing
     * empty strings.
     */
    public static String decodeRawCode(String rawCode) {
        String[] parts = rawCode.split(" ");
        StringBuilder finalCode = new StringBuilder();

        finalCode.append(hexToFrequency(parts[1]) + ","); // second word is the frequency

        for (int i = 4; i < parts.length; i++) {
            finalCode.append(Integer.parseInt(parts[i], 16) + ",");
        }
        return finalCode.toString();
    }

    public static String hexToFrequency(String hex) {
        // Example: "006D" is 109, 1000000 / (109 * 0.241246) is about 38028.9, and the int cast
        // truncates it to "38028".
        int x = Integer.parseInt(hex, 16);
        double frequency = 1000000d / (x * .241246d);
        return String.valueOf((int) frequency);
    }

    public static JSONArray loadRemotesArray(Context contx, String file, String folder) {
        byte[] buffer = null;
        try {
            try {
                // folder is joined directly to file, so it must end with a slash, as in
                // "telecodes/".
                InputStream is = contx.getAssets().open(folder + file);

                int size = is.available();

                buffer = new byte[size];

                is.read(buffer);

                is.close();
            } catch (IOException ex) {
                ex.printStackTrace();

            }

            byte[] decryptedBytes = CryptoUtil.decrypt(buffer);
            String json = new String(decryptedBytes, "UTF-8");
            // Only the "remotes" array of the top-level object is returned.
            return new JSONObject(json).getJSONArray("remotes");
        } catch (JSONException ex1) {
            ex1.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static JSONObject loadFavouriteRemote(Context contx, String file) {
        JSONObject jsonObject = null;
        byte[] buffer;
        File mydir = null;
        File file_read = null;
        ContextWrapper cw = new ContextWrapper(contx);
        File directory = cw.getFilesDir();
        String path = directory.getAbsolutePath() + "/Favourites/TVRemote/";
        mydir = new File(path);

        if (!mydir.exists()) {
            // If it doesn't exist then create it
            mydir.mkdir();
        }
        file_read = new File(path + file);


        // A missing favourite file is not an error; the method simply returns null.
        if (file_read.exists()) {
            try {
                InputStream is = new FileInputStream(file_read);
                buffer = new byte[is.available()];
                is.read(buffer);
                is.close();
                byte[] decryptedBytes = CryptoUtil.decrypt(buffer);
                String json = new String(decryptedBytes, "UTF-8");
                jsonObject = new JSONObject(json);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }

        return jsonObject;
    }
}
