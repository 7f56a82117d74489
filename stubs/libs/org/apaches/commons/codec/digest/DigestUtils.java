// Stand-in for commons-codec repackaged as org.apaches (a loose jar no registry serves):
// hands on to the real commons-codec DigestUtils.
package org.apaches.commons.codec.digest;

/**
 * Message digest helpers under the repackaged name.
 */
public class DigestUtils {

    /** Lowercase hex of the MD5 of the string's UTF-8 bytes. */
    public static String md5Hex(String data) {
        return org.apache.commons.codec.digest.DigestUtils.md5Hex(data);
    }
}
