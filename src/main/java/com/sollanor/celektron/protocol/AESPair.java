package com.sollanor.celektron.protocol;

import com.sollanor.celektron.R;
import com.sollanor.celektron.application.App;
import com.sollanor.celektron.util.HexUtil;

import java.util.Arrays;

/**
 * The BLE pairing key, read from the setting R.string.ble_pair_key (32 hex digits). It answers
 * the bike's 16-byte pairing challenge with AES, and its first four bytes are the command
 * password whose last byte masks every command frame.
 */
public class AESPair {
    private final byte[] key;
    private final byte[] pwdBytes4;

    public AESPair() {
        key = HexUtil.hex2StrDecode(App.getApplication().getString(R.string.ble_pair_key));
        pwdBytes4 = Arrays.copyOf(key, 4);
    }

    /**
     * The 16-byte challenge encrypted with AES/ECB under the pairing key.
     */
    public byte[] getCipherContent(byte[] challenge) {
        try {
            return AESCipher.aesEncryptBytes(challenge, key);
        } catch (Exception e) {
            throw new IllegalStateException("AES encryption of the pairing challenge failed", e);
        }
    }

    /**
     * The first four bytes of the pairing key.
     */
    public byte[] getPwdBytes_4() {
        return pwdBytes4;
    }
}
