/*
 * Builds byte command frames for the vehicle and turns its replies into tagged callback updates.
 * Each command builder fills a short frame, writes a checksum byte into it from
 * HexUtil.sumByteArray over a run starting at index 1, and then masks the frame with decryptXOR.
 * setMacAddress instead returns an unmasked frame with a length byte and one CRC32 byte. Replies
 * go through parseScooterRespond, which unmasks them, picks a parser by their second byte and
 * forwards the value to EbikeControlCallback. Both directions depend on the key byte held in the
 * AESPair.
 */
package com.sollanor.celektron.bluetooth.protocol;

import android.content.Context;
import android.util.Log;

import com.sollanor.celektron.bluetooth.data.BleControlType;
import com.sollanor.celektron.protocol.AESPair;
import com.sollanor.celektron.util.HexUtil;

import java.util.zip.CRC32;

public class EbikeBleProtocol {

    private static EbikeBleProtocol mInstance;

    private EbikeControlCallback mCallback;
    private Context mContext;
    /**
     * Created in the constructor and exposed by getAesPair. decryptXOR reads index 3 of
     * getPwdBytes_4, so that array needs at least four bytes.
     */
    private AESPair aesPair;

    public EbikeBleProtocol(Context context, EbikeControlCallback callback){
        this.mCallback = callback;
        this.mContext = context;
        this.aesPair = new AESPair();
    }

    public AESPair getAesPair() {
        return aesPair;
    }

    /**
     * Result layout is funcCode, then a length byte, then body, then the first byte of a CRC32
     * taken over everything before it. If HexUtil.getMacBytes returns six bytes, body is 3 + 6 + 2
     * = 11 bytes and the result is 6 + 12 + 1 = 19. The frame is not passed through decryptXOR.
     */
    public byte[] setMacAddress(String mac){
        byte[] funcCode = new byte[]{
                (byte) 0xFF, (byte) 0xAA,
                (byte) 0x04, (byte) 0x07,
                (byte) 0x49, (byte) 0x00
        };

        byte[] startCode = new byte[]{
                (byte) 0xEC, (byte) 0xFE,
                (byte) 0x0c
        };

        byte[] macBytes = HexUtil.getMacBytes(mac);

        byte[] body = HexUtil.concatHexByteArr(
                startCode, macBytes,
                new byte[]{0x00, 0x68}
        );

        // The checksum input is body without its first byte and its last two; for an 11-byte body
        // that is indices 1 to 8.
        byte[] check_in = new byte[body.length-3];
        System.arraycopy(body, 1, check_in, 0, body.length-3);

        int sum = HexUtil.sumByteArray(check_in);

        // Overwrites the 0x00 placeholder; the cast keeps only the low eight bits of the sum.
        body[body.length-2] = (byte)sum;

        // 长度字节 + 数据体
        byte[] frame = new byte[body.length + 1];
        // The length counts the body only and not the length byte itself, for example 11 for a
        // six-byte MAC.
        frame[0] = (byte) body.length;
        System.arraycopy(body, 0, frame, 1, body.length);

        CRC32 c= new CRC32();
        c.update(HexUtil.concatHexByteArr(
                funcCode,
                frame
        ));

        // %08x zero-pads the CRC to eight hex digits so leading zeros are kept; only the first
        // decoded byte is appended.
        byte[] crc = HexUtil.hex2StrDecode(String.format("%08x", c.getValue()));

        return HexUtil.concatHexByteArr(
                funcCode,
                frame,
                new byte[]{crc[0]}
        );
    }

    /**
     * 设置防盗
     * @param state
     * @return
     */
    public byte[] setAlarm(int state){
        // Six-byte frame in which state goes to index 3 and the checksum of indices 1 to 3 goes to
        // index 4. The cast keeps only the low eight bits of state, so 256 is sent as 0.
        byte[] head = new byte[]{(byte) 0xEC, (byte) 0x68, (byte) 0x01, (byte) 0x00,(byte) 0x00, (byte) 0x68};
        head[3] = (byte)state;
        byte[] check_in = new byte[3];
        System.arraycopy(head, 1, check_in, 0, 3);
        head[4] = (byte) HexUtil.sumByteArray(check_in);
        return decryptXOR(head);
    }

    /**
     * 设置start
     * @param state
     * @return
     */
    public byte[] setStart(int state){
        // Same layout as setAlarm; only the second byte differs.
        byte[] head = new byte[]{(byte)0xEC, (byte)0x63, (byte)0x01, (byte)0x00,(byte) 0x00, (byte)0x68};
        head[3] = (byte)state;
        byte[] check_in = new byte[3];
        System.arraycopy(head, 1, check_in, 0, 3);
        head[4] = (byte) HexUtil.sumByteArray(check_in);
        return decryptXOR(head);
    }

    /**
     * 检查弹簧座桶情况
     * @return
     */
    public byte[] setSeat(){
        // Five-byte frame with no state byte: the checksum of indices 1 and 2 goes to index 3.
        byte[] head = new byte[]{(byte)0xEC,(byte) 0x67,(byte) 0x00,(byte) 0x00, (byte) 0x68};
        byte[] check_in = new byte[2];
        System.arraycopy(head, 1, check_in, 0, 2);
        head[3] = (byte) HexUtil.sumByteArray(check_in);
        return decryptXOR(head);
    }

    /**
     * 获取车锁锁车情况
     * @return
     */
    public byte[] getLockState(){
        // Same layout as setSeat; only the second byte differs.
        byte[] head = new byte[]{(byte) 0xEC, (byte) 0x69,(byte) 0x00,(byte) 0x00, (byte) 0x68};
        byte[] check_in = new byte[2];
        System.arraycopy(head, 1, check_in, 0, 2);
        head[3] = (byte) HexUtil.sumByteArray(check_in);
        return decryptXOR(head);
    }

    /**
     * 获取遥控状态
     *
     * @return
     */
    public byte[] getRemoteState() {
        // Six-byte layout with index 3 left at zero, so the checksum covers indices 1 and 2 and a
        // zero byte.
        byte[] head = new byte[]{(byte) 0xEC, (byte) 0x78, (byte) 0x01, (byte) 0x0, (byte) 0x0, (byte) 0x68};
        byte[] check_in = new byte[3];
        System.arraycopy(head, 1, check_in, 0, 3);
        head[4] = (byte) HexUtil.sumByteArray(check_in);
        // Logs the frame before masking; decryptXOR then changes this same array.
        Log.e("remote", "retmo " + HexUtil.bytesToHexString(head));
        return decryptXOR(head);
    }

    public byte[] setRemoteState(int state) {
        // Same layout as setAlarm, with state placed in index 3.
        byte[] head = new byte[]{(byte) 0xEC, (byte) 0x76, (byte) 0x01, (byte)0x00, (byte)0x00, (byte) 0x68};
        head[3] = (byte)state;
        byte[] check_in = new byte[3];
        System.arraycopy(head, 1, check_in, 0, 3);
        head[4] = (byte) HexUtil.sumByteArray(check_in);
        return decryptXOR(head);
    }

    /**
     * 获取电压信息
     *
     * @return
     */
    public byte[] getVoltageInfo() {
        // Same as getRemoteState apart from the second byte.
        byte[] head = new byte[]{(byte) 0xEC, (byte) 0x7F, (byte) 0x01, (byte) 0x0, (byte) 0x0, (byte) 0x68};
        byte[] check_in = new byte[3];
        System.arraycopy(head, 1, check_in, 0, 3);
        head[4] = (byte) HexUtil.sumByteArray(check_in);
        return decryptXOR(head);
    }

    /**
     * Unmasks data in place, so the caller's array is changed. The codes checked below are
     * distinct, so at most one parser runs, and an unknown code gives no update. The reply needs
     * at least two bytes, plus whatever the chosen parser reads.
     */
    public void parseScooterRespond(byte[] data) {
        byte[] respond_body = decryptXOR(data);
        Log.e("Scooter","解密： "+ HexUtil.bytesToHexString(respond_body));
        byte respond_code = respond_body[1];
        if (respond_code == 0x0f) {
            parseAlarm(respond_body);
        }

        if (respond_code == 0x0b) {
            parseStart(respond_body);
        }

        if (respond_code == 0x0e) {
            parseSeat(respond_body);
        }

        if(respond_code == 0x19){
            parseRemote(respond_body);
        }

        if(respond_code == 0x2C){
            parseDeviceInfo(respond_body);
        }
        if(respond_code == 0x29){
            parseVoltage(respond_body);
        }
    }


    /**
     * 解析设备信息
     * @param respond_body
     */
    public void parseDeviceInfo(byte[] respond_body){
        // Copies indices 3 to 9 unchanged, so the reply must be at least ten bytes; the listener
        // receives a seven-byte array.
        if(mCallback != null){
            byte[] info = new byte[]{
                    respond_body[3],
                    respond_body[4],
                    respond_body[5],
                    respond_body[6],
                    respond_body[7],
                    respond_body[8],
                    respond_body[9]
            };
            mCallback.onEbikeControlUpdate(BleControlType.DEVICE_INFO, info);
        }
    }

    /**
     * 解析电压信息
     */
    public void parseVoltage(byte[] respond_body){
        if(mCallback != null){
            // Sends indices 4, 3, 5 in that order, so reply bytes A, B, C at indices 3 to 5 arrive
            // as B, A, C.
            byte[] valData = new byte[]{
                    respond_body[4],
                    respond_body[3],
                    respond_body[5],
            };
            mCallback.onEbikeControlUpdate(BleControlType.VOLTAGE, valData);
        }
    }

    /**
     * 解析弹簧座桶
     * @param respond_body
     */
    public void parseSeat(byte[] respond_body) {
        byte data = respond_body[3];
        // byteToInt gives 0 to 255, and the value is sent boxed as an Integer.
        int dataVal = byteToInt(data);
        if (mCallback != null) {
            mCallback.onEbikeControlUpdate(BleControlType.SEAT, dataVal);
        }
    }

    /**
     * 解析防盗
     *
     * @param respond_body
     */
    public void parseAlarm(byte[] respond_body) {
        // Reads index 3 as unsigned, the same way parseSeat does.
        byte data = respond_body[3];
        int dataVal = byteToInt(data);
        if (mCallback != null) {
            mCallback.onEbikeControlUpdate(BleControlType.ALARM, dataVal);
        }
    }

    /**
     * 解析start
     *
     * @param respond_body
     */
    public void parseStart(byte[] respond_body) {
        byte data = respond_body[3];
        int dataVal = byteToInt(data);
        if (mCallback != null) {
            mCallback.onEbikeControlUpdate(BleControlType.START, dataVal);
        }
    }

    /**
     * 解析遥控器标志
     * @param respond_body
     */
    public void parseRemote(byte[] respond_body){
        // Reported under the REMOTE_CONTROL tag, not REMOTE_STATE.
        byte data = respond_body[3];
        int dataVal = byteToInt(data);
        if (mCallback != null) {
            mCallback.onEbikeControlUpdate(BleControlType.REMOTE_CONTROL, dataVal);
        }
    }

    /**
     * Returns eight characters with the most significant bit first, so 0x05 gives 00000101.
     * Shifting sign-extends negative bytes, but the & 0x1 keeps only the wanted bit.
     */
    public String byteToBit(byte b) {
        return ""
                + ((b >> 7) & 0x1) + ((b >> 6) & 0x1)
                + ((b >> 5) & 0x1) + ((b >> 4) & 0x1)
                + ((b >> 3) & 0x1) + ((b >> 2) & 0x1)
                + ((b >> 1) & 0x1) + ((b >> 0) & 0x1);
    }

    /**
     * 用密钥第4字节对数据逐字节异或（原地修改）
     */
    public byte[] decryptXOR(byte[] data){
        if(this.aesPair == null){
            return null;
        }
        // When the key bytes are missing, returns null and leaves data as it is, so every builder
        // that calls this also returns null.
        if(this.aesPair.getPwdBytes_4() == null){
            return null;
        }
        // Every slot holds key byte 3, so each data byte is XORed with one constant. Because XOR
        // undoes itself, the same call masks commands and unmasks replies; with key 0x5A, 0x12
        // becomes 0x48 and then 0x12 again. The array passed in is altered and returned, not
        // copied.
        byte[] decrypt = new byte[data.length];
        for(int i=0; i<data.length; i++){
            decrypt[i] = this.aesPair.getPwdBytes_4()[3];
        }
        for(int i=0; i<data.length; i++){
            data[i] ^= decrypt[i];
        }
        return data;
    }

    public int byteToInt(byte data){
        // Masking with 0xFF removes sign extension, so (byte) 0xFF gives 255 instead of -1.
        int dataVal = data & 0x00FF;
        return dataVal;
    }


    /**
     * what is a BleControlType tag. data is an Integer for ALARM, START, SEAT and REMOTE_CONTROL,
     * and a byte[] for DEVICE_INFO and VOLTAGE, so listeners must cast according to the tag.
     */
    public interface EbikeControlCallback {
        void onEbikeControlUpdate(int what, Object data);
    }
}
