/*
 * Both methods return their argument array itself, so lengths never change.
 */
package net.galrinia.gp.androidsdk.util;

public class GPCrypt {

    public static byte [] encrypt (byte [] data) {
        return data;
    }

    public static byte [] decrypt (byte [] crypt) {
        return crypt;
    }
}
