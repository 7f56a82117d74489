/*
 * Checks the byte frames that EbikeBleProtocol and LMprotocol build and parse, and the AESPair
 * pairing answer, all against the ble_pair_key resource. Frames travel XOR-masked with one key
 * byte. The test masks replies before parsing them and unmasks built commands before comparing
 * them; one helper does both because XOR undoes itself. Parsed replies reach a callback that
 * records them in updates, in call order.
 */
package com.sollanor.celektron.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.sollanor.celektron.AppRunner;
import com.sollanor.celektron.R;
import com.sollanor.celektron.bluetooth.data.BleControlType;
import com.sollanor.celektron.bluetooth.protocol.EbikeBleProtocol;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The frames the two BLE protocols build and parse, and the pairing answer, under the key setting the bike shares. */
@RunWith(AppRunner.class)
public class ProtocolTest {
    /**
     * The hex key decoded into bytes; byte 3 masks frames, and the whole array is the AES key.
     */
    private final byte[] key = hex(RuntimeEnvironment.getApplication().getString(R.string.ble_pair_key));
    /**
     * Filled by the protocol callbacks, in the order replies are parsed.
     */
    private final List<Object> updates = new ArrayList<>();

    @Test
    public void ebikeCommandFramesCarryStateAndChecksumUnderTheKeyMask() {
        // Building commands needs no callback.
        EbikeBleProtocol protocol = new EbikeBleProtocol(RuntimeEnvironment.getApplication(), null);
        // Each command frame here is 0xEC, a code, a length, that many data bytes, a check byte
        // and 0x68, where the check byte is the low byte of code + length + data, for example 0x68
        // + 0x01 + 0x01 = 0x6A.
        assertArrayEquals(bytes(0xEC, 0x68, 0x01, 0x01, 0x6A, 0x68), unmask(protocol.setAlarm(1)));
        assertArrayEquals(bytes(0xEC, 0x63, 0x01, 0x00, 0x64, 0x68), unmask(protocol.setStart(0)));
        // setSeat carries no data, so its length is 0 and the check byte equals the code, 0x67.
        assertArrayEquals(bytes(0xEC, 0x67, 0x00, 0x67, 0x68), unmask(protocol.setSeat()));
        assertArrayEquals(bytes(0xEC, 0x76, 0x01, 0x01, 0x78, 0x68), unmask(protocol.setRemoteState(1)));
        assertArrayEquals(bytes(0xEC, 0x7F, 0x01, 0x00, 0x80, 0x68), unmask(protocol.getVoltageInfo()));
    }

    @Test
    public void ebikeRepliesReachTheCallbackByCode() {
        EbikeBleProtocol protocol = new EbikeBleProtocol(RuntimeEnvironment.getApplication(), (what, data) -> {
            updates.add(what);
            updates.add(data);
        });
        protocol.parseScooterRespond(mask(bytes(0xEC, 0x0F, 0x01, 0x01, 0x11, 0x68)));
        // 0x0B + 0x01 + 0xFF = 0x10B, of which only the low byte 0x0B is kept, and the state 0xFF
        // reaches the callback as the unsigned value 255.
        protocol.parseScooterRespond(mask(bytes(0xEC, 0x0B, 0x01, 0xFF, 0x0B, 0x68)));
        // The voltage reply's three data bytes reach the callback as an array with the first two
        // swapped: 10 27 50 becomes 27 10 50.
        protocol.parseScooterRespond(mask(bytes(0xEC, 0x29, 0x03, 0x10, 0x27, 0x50, 0x00, 0x68)));
        // Code 0x55 adds nothing to updates, so four replies give six entries.
        protocol.parseScooterRespond(mask(bytes(0xEC, 0x55, 0x01, 0x01, 0x57, 0x68)));
        assertEquals(6, updates.size());
        assertEquals(Arrays.asList(BleControlType.ALARM, 1, BleControlType.START, 255, BleControlType.VOLTAGE),
                updates.subList(0, 5));
        assertArrayEquals(bytes(0x27, 0x10, 0x50), (byte[]) updates.get(5));
    }

    @Test
    public void lmFramesAndRepliesFollowTheSameRules() {
        LMprotocol protocol = new LMprotocol(RuntimeEnvironment.getApplication(), new LMprotocol.ScooterCallback() {
            public void setSeat(int state) { updates.add("seat " + state); }
            public void setAlarm(int state) { updates.add("alarm " + state); }
            public void setStart(int state) { updates.add("start " + state); }
            public void setRemote(int state) { updates.add("remote " + state); }
        });
        assertArrayEquals(bytes(0xEC, 0x78, 0x00, 0x78, 0x68), unmask(protocol.getRemoteState()));
        assertArrayEquals(bytes(0xEC, 0x68, 0x01, 0x00, 0x69, 0x68), unmask(protocol.setAlarm(0)));
        // LMprotocol routes each reply by its code to a named callback: 0x19 with 1 gives remote
        // 1, and 0x0E with 0 gives seat 0.
        protocol.parseScooterRespond(mask(bytes(0xEC, 0x19, 0x01, 0x01, 0x1B, 0x68)));
        protocol.parseScooterRespond(mask(bytes(0xEC, 0x0E, 0x01, 0x00, 0x0F, 0x68)));
        assertEquals(Arrays.asList("remote 1", "seat 0"), updates);
    }

    @Test
    public void pairingAnswerIsTheChallengeEncryptedWithTheSharedKey() throws Exception {
        byte[] challenge = bytes(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16);
        // A 16-byte challenge is one AES block; a clone is passed so the original stays intact for
        // the comparison even if the answer is computed in place.
        byte[] answer = new AESPair().getCipherContent(challenge.clone());
        // Decrypting with AES/ECB/NoPadding under the shared key must give back the challenge,
        // which shows the answer is that block encrypted in ECB mode.
        Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        assertEquals(16, answer.length);
        assertArrayEquals(challenge, cipher.doFinal(answer));
    }

    private byte[] mask(byte[] frame) {
        // XORs every byte with key[3] in place, so applying it twice restores the frame.
        for (int i = 0; i < frame.length; i++) frame[i] ^= key[3];
        return frame;
    }

    private byte[] unmask(byte[] frame) {
        // Works on a copy, so the caller's frame stays as it was.
        return mask(frame.clone());
    }

    private static byte[] bytes(int... values) {
        byte[] out = new byte[values.length];
        // The cast keeps the low 8 bits, so 0xEC keeps its bit pattern even though Java's byte is
        // signed.
        for (int i = 0; i < values.length; i++) out[i] = (byte) values[i];
        return out;
    }

    private static byte[] hex(String text) {
        byte[] out = new byte[text.length() / 2];
        // Two hex digits make one byte; length / 2 drops a trailing odd digit.
        for (int i = 0; i < out.length; i++) out[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        return out;
    }
}
