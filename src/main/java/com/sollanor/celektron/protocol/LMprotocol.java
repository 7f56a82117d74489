/*
 * Builds command frames for the scooter and decodes its replies. Each command builder except
 * setMacAddress makes a short array that starts with 0xEC, ends with 0x68 and carries a checksum
 * byte, then XOR-masks it with decryptXOR using one byte from the shared AESPair.
 * parseScooterRespond applies the same mask to replies. It then picks a parser by byte 1 and
 * reports byte 3 to the ScooterCallback; reply codes it does not recognise are ignored.
 */
package com.sollanor.celektron.protocol;

import android.content.Context;
import android.util.Log;

import com.sollanor.celektron.util.HexUtil;

import java.util.zip.CRC32;

public class LMprotocol {

    /**
     * The first getInstance call creates this instance. Later calls return it and ignore their
     * context and callback arguments, so setmCallback is how the listener is changed.
     */
    private static LMprotocol mInstance;

    private Context mContext;

    private AESPair aesPair;
    private ScooterCallback mCallback;

    public LMprotocol(Context context, ScooterCallback callback) {
        this.mCallback = callback;
        this.mContext = context;
        aesPair = new AESPair();
    }

    public static LMprotocol getInstance(Context context, ScooterCallback callback) {
        if (mInstance == null) {
            synchronized (LMprotocol.class) {
                if (mInstance == null) {
                    mInstance = new LMprotocol(context, callback);
                }
            }

        }
        return mInstance;
    }

    public void setmCallback(ScooterCallback callback) {
        this.mCallback = callback;
    }

    public AESPair getAesPair() {
        return aesPair;
    }

    /**
     * 设置车辆绑定的mac地址
     *
     * @param addr 设备的蓝牙地址
     * @return
     */
    public byte[] setMacAddress(String addr) {
        // This six-byte header is covered by the CRC but not by the checksum. It is never
        // XOR-masked, because this method returns its frame without calling decryptXOR.
        byte[] byte_before = {(byte) 0xFF, (byte) 0xAA, (byte) 0x04, (byte) 0x07, (byte) 0x49, 0x00};
        byte[] byte_mac = HexUtil.getMacBytes(addr);
        byte[] byte3 = new byte[]{(byte) 0xEC, (byte) 0xFE, (byte) 0x0C};
        byte[] byte_68 = new byte[]{0x00, 0x68};
        byte[] bytes = HexUtil.concatHexByteArr(byte3, byte_mac, byte_68);
        // The checksum covers everything between the 0xEC and the last two bytes. With a 6-byte
        // MAC the frame is 11 bytes long: indices 1 to 8 (0xFE, 0x0C and the MAC) are summed, and
        // the low byte replaces the 0x00 at index 9.
        byte[] sumBytes = new byte[bytes.length - 3];
        System.arraycopy(bytes, 1, sumBytes, 0, bytes.length - 3);
        int sum = HexUtil.sumByteArray(sumBytes);
        bytes[bytes.length - 2] = (byte) sum;
        byte[] body = new byte[bytes.length + 1];
        // The length prefix counts only the frame that follows it. For a 6-byte MAC this is 11
        // (0x0B), which makes a 12-byte body.
        body[0] = (byte) bytes.length;
        System.arraycopy(bytes, 0, body, 1, bytes.length);
        CRC32 mCrc32 = new CRC32();
        byte[] crcByte = HexUtil.concatHexByteArr(byte_before, body);
        mCrc32.update(crcByte);
        // %08x zero-pads the CRC to eight hex digits, so the first decoded byte always comes from
        // the same position. Only that one byte is appended, giving a 19-byte message for a 6-byte
        // MAC.
        String crcStr = String.format("%08x", mCrc32.getValue());
        byte[] crcDecoded = HexUtil.hex2StrDecode(crcStr);
        byte[] crc = new byte[]{crcDecoded[0]};
        byte[] msg = HexUtil.concatHexByteArr(byte_before, body, crc);
        return msg;
    }

    /**
     * 锁车/解锁报警灯
     *
     * @param common
     * @return
     */
    public byte[] setAlarm(int common) {
        // Index 3 holds the requested state, and index 4 holds the checksum over indices 1 to 3
        // (command 0x68, length 1, state). Only the low 8 bits of common and of the sum are kept.
        byte[] bytes = new byte[]{(byte) 0xEC, 0x68, 1, 0x00, 0x00, 0x68};
        bytes[3] = (byte) common;
        byte[] byte_sum = new byte[3];
        System.arraycopy(bytes, 1, byte_sum, 0, 3);
        bytes[4] = (byte) (HexUtil.sumByteArray(byte_sum));
        return decryptXOR(bytes);
    }

    /**
     * 车辆启动
     *
     * @param common
     * @return
     */
    public byte[] setStart(int common) {
        byte[] bytes = new byte[]{(byte) 0xEC, 0x63, 1, 0x00, 0x00, 0x68};
        bytes[3] = (byte) common;
        byte[] byte_sum = new byte[3];
        System.arraycopy(bytes, 1, byte_sum, 0, 3);
        bytes[4] = (byte) (HexUtil.sumByteArray(byte_sum));
        return decryptXOR(bytes);
    }

    /**
     * 座桶开关
     *
     * @return
     */
    public byte[] setSeat() {
        // Commands with no value use length 0, so the checksum covers only indices 1 and 2 and is
        // written at index 3.
        byte[] bytes = new byte[]{(byte) 0xEC, 0x67, 0x00, 0x00, 0x68};
        byte[] byte_sum = new byte[2];
        System.arraycopy(bytes, 1, byte_sum, 0, 2);
        bytes[3] = (byte) (HexUtil.sumByteArray(byte_sum));
        return decryptXOR(bytes);
    }

    /**
     * 获取车的锁定状态
     *
     * @return
     */
    public byte[] getLockState() {
        byte[] bytes = new byte[]{(byte) 0xEC, 0x69, 0x00, 0x00, 0x68};
        byte[] byte_sum = new byte[2];
        System.arraycopy(bytes, 1, byte_sum, 0, 2);
        bytes[3] = (byte) (HexUtil.sumByteArray(byte_sum));
        return decryptXOR(bytes);
    }

    /**
     * 询问蓝牙钥匙开关模式
     *
     * @return
     */
    public byte[] getRemoteState() {
        byte[] bytes = new byte[]{(byte) 0xEC, 0x78, 0x00, 0x00, 0x68};
        byte[] byte_sum = new byte[2];
        System.arraycopy(bytes, 1, byte_sum, 0, 2);
        bytes[3] = (byte) (HexUtil.sumByteArray(byte_sum));
        return decryptXOR(bytes);
    }

    /**
     * 设置蓝牙钥匙开关模式
     *
     * @param common 0x00=关闭  0x01=开启
     * @return
     */
    public byte[] setRemoteState(int common) {
        byte[] bytes = new byte[]{(byte) 0xEC, 0x76, 1, 0x00, 0x00, 0x68};
        bytes[3] = (byte) common;
        byte[] byte_sum = new byte[3];
        System.arraycopy(bytes, 1, byte_sum, 0, 3);
        bytes[4] = (byte) (HexUtil.sumByteArray(byte_sum));
        return decryptXOR(bytes);
    }

    /**
     * 解析响应消息
     *
     * @param data
     */
    public void parseScooterRespond(byte[] data) {
        // The mask is applied in place, so the caller's array is overwritten with the decoded
        // bytes. Reply codes differ from command codes; for example, a seat reply carries 0x0E,
        // while setSeat sends 0x67.
        data = decryptXOR(data);
        Log.e("Scooter", "解密： " + HexUtil.bytesToHexString(data));
        if (data[1] == 0x0F) {
            parseAlarm(data);
        }

        if (data[1] == 0x0B) {
            parseStart(data);
        }

        if (data[1] == 0x0E) {
            parseSeat(data);
        }

        if (data[1] == 0x19) {
            parseRemote(data);
        }
    }

    /**
     * 座桶返回指令
     *
     * @param data
     */
    public void parseSeat(byte[] data) {
        // The state byte is read as unsigned, so 0xFF reaches the callback as 255 rather than -1.
        int statue = byteToInt(data[3]);
        if (mCallback != null) {
            mCallback.setSeat(statue);
        }
    }

    /**
     * 报警指令
     *
     * @param data
     */
    public void parseAlarm(byte[] data) {
        int statue = byteToInt(data[3]);
        if (mCallback != null) {
            mCallback.setAlarm(statue);
        }
    }

    /**
     * 启动熄火指令
     *
     * @param data
     */
    public void parseStart(byte[] data) {
        int statue = byteToInt(data[3]);
        if (mCallback != null) {
            mCallback.setStart(statue);
        }
    }

    /**
     * 蓝牙遥控指令
     *
     * @param data
     */
    public void parseRemote(byte[] data) {
        int statue = byteToInt(data[3]);
        if (mCallback != null) {
            mCallback.setRemote(statue);
        }
    }

    /**
     * byte转bit
     */
    public String byteToBit(byte b) {
        // Bits are emitted most significant first; for example, 0x05 gives "00000101". The & 0x1
        // keeps each digit at 0 or 1 even when the shift sign-extends a negative byte.
        return "" + ((b >> 7) & 0x1) + ((b >> 6) & 0x1)
                + ((b >> 5) & 0x1) + ((b >> 4) & 0x1)
                + ((b >> 3) & 0x1) + ((b >> 2) & 0x1)
                + ((b >> 1) & 0x1) + ((b >> 0) & 0x1);
    }

    /**
     * 解密发送值，如果需要解密返回值可以对此操作
     *
     * @param data
     * @return
     */
    public byte[] decryptXOR(byte[] data){
        // When aesPair or its key bytes are null, this returns null instead of masking. Every
        // XOR-masked command and every reply therefore depend on getPwdBytes_4 being set first.
        if (aesPair == null || aesPair.getPwdBytes_4() == null) {
            return null;
        }
        // Every key byte is the same value, index 3 of getPwdBytes_4. XOR with one constant undoes
        // itself, so this method both masks outgoing frames and unmasks replies, changing data in
        // place and returning it.
        byte[] key = new byte[data.length];
        for (int i = 0; i < key.length; i++) {
            key[i] = aesPair.getPwdBytes_4()[3];
        }
        for (int i = 0; i < key.length; i++) {
            data[i] = (byte) (data[i] ^ key[i]);
        }
        return data;
    }

    public int byteToInt(byte data) {
        return data & 0x000000FF;
    }

    public interface ScooterCallback {
        void setSeat(int state);

        void setAlarm(int state);

        void setStart(int state);

        void setRemote(int state);
    }

}
