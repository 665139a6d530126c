/*
 * Checks the Pronto-to-frequency and pulse-list conversions that the TV and AC remote loaders
 * share, and the encrypted storage of favourite remotes in the app's files directory.
 */
package com.lorbebex.screenmirroring.castscreen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.lorbebex.screenmirroring.castscreen.acremote.RemoteCodeLoader;
import com.lorbebex.screenmirroring.castscreen.tvremote.CryptoUtil;
import com.lorbebex.screenmirroring.castscreen.tvremote.RemoteDataLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CodecTest {

    @Test
    public void prontoWordsBecomeFrequencyAndCycles() {
        // 1e6 / (0x6D * 0.241246) = 38028.87, 1e6 / (0x73 * 0.241246) = 36044.75: truncated
        assertEquals("38028", RemoteDataLoader.hexToFrequency("006D"));
        assertEquals("36044", RemoteDataLoader.hexToFrequency("0073"));
        assertEquals("38028", RemoteCodeLoader.toCarrierFrequency("006D"));
        // Word two (0073) gives the frequency 36044. The burst words 0156, 00AB, 0015 and 0600
        // become 342, 171, 21 and 1536, each followed by a comma; the other words add nothing to
        // the output.
        String pronto = "0000 0073 0000 0002 0156 00AB 0015 0600";
        assertEquals("36044,342,171,21,1536,", RemoteDataLoader.decodeRawCode(pronto));
        assertEquals("36044,342,171,21,1536,", RemoteCodeLoader.toIrCodeList(pronto));
    }

    @Test
    public void savedRemoteEncryptionAndMissingFiles() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        byte[] json = "{\"type\":\"rc6\",\"power\":524,\"vol_up\":\"38000,342,171,21\"}".getBytes("UTF-8");
        // The sealed bytes differ from the input and decrypt back to it; plain or truncated input
        // decrypts to null instead of throwing.
        byte[] sealed = CryptoUtil.encrypt(json);
        assertFalse(Arrays.equals(json, sealed));
        assertArrayEquals(json, CryptoUtil.decrypt(sealed));
        assertNull(CryptoUtil.decrypt(json));
        assertNull(CryptoUtil.decrypt(Arrays.copyOf(sealed, sealed.length - 1)));

        // The test writes its files into this folder under filesDir and reads them back: only the
        // file sealed by CryptoUtil parses, while a plain or absent file gives null.
        File dir = new File(app.getFilesDir(), "Favourites/TVRemote");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "a@b@tvno4_2.txt"))) {
            out.write(sealed);
        }
        assertEquals(524, RemoteDataLoader.loadFavouriteRemote(app, "a@b@tvno4_2.txt").getInt("power"));
        try (FileOutputStream out = new FileOutputStream(new File(dir, "plain.txt"))) {
            out.write(json);
        }
        assertNull(RemoteDataLoader.loadFavouriteRemote(app, "plain.txt"));
        assertNull(RemoteDataLoader.loadFavouriteRemote(app, "missing.txt"));
        assertNull(RemoteDataLoader.loadRemotesArray(app, "tvno0.txt", "telecodes/"));
    }
}
