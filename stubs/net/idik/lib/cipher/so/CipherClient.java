package net.idik.lib.cipher.so;

/**
 * Stand-in for the secret store that the cipher.so build plug-in generates at build time (not
 * served). It holds this build's own key parts, from which acremote.AesCipher and
 * tvremote.CryptoUtil derive the AES key of the brand code files and saved remotes.
 */
public final class CipherClient {

    private CipherClient() {
    }

    public static String salfkd() {
        return "castscreen-remote-codes";
    }

    public static String usefsn() {
        return "-standin-key-";
    }

    public static String pasfbj() {
        return "2026";
    }
}
