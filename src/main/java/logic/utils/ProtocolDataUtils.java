/*
 * Builds byte frames that start with a two-byte header and end with two 0x89 bytes. getData(int,
 * byte[]) adds two random bytes, a command byte and a length byte, then folds an XOR checksum from
 * getCkSum into bits of the two random bytes. The builders write into the static arrays bytes and
 * data. Each call therefore replaces the shared frame, and getData(byte[]) returns the same array
 * every time.
 */
package logic.utils;

import android.util.Log;

import java.util.Locale;
import java.util.Random;

/**
 * MCU与模组的转换协议
 *
 */
public class ProtocolDataUtils {

    public static byte[] bytes;
    public static byte[] data= new byte[3 +4];
    public static Random random = new Random();
    public static final String TAG = "123456";

    public static byte[] getData(int order, byte[] value) {
        byte[] order_random = new byte[2];
        random.nextBytes(order_random);
        // The length is 8 + n. For a 3-byte value: bytes 0-1 are the header, 2-3 random/checksum,
        // 4 command, 5 length, 6-8 payload and 9-10 the trailer.
        bytes = new byte[8 + value.length];
        bytes[0] = (byte) 0xB5;
        bytes[1] = (byte) 0xB5;
        bytes[2] = order_random[0];
        bytes[3] = order_random[1];    //bit0~bit2 记录异或校验值的高3位
        bytes[4] = (byte) (order & 0xFF);
        // The cast keeps only the low 8 bits of the payload length.
        bytes[5] = (byte) value.length;
        int index = 5;
        for (int i = 0; i < value.length; i++) {
            bytes[++index] = value[i];
        }
        bytes[++index] = (byte) 0x89;
        bytes[++index] = (byte) 0x89;


        // Computed before bytes 2-3 change; getCkSum starts at index 4, so those bytes never feed
        // into it.
        byte checkSum = getCkSum(bytes);
        // Byte 2 keeps its low three random bits and byte 3 its top five. A checksum of 0xA7 puts
        // 0xA7 & 0x1F = 7, shifted to 0x38, into byte 2, and (0xA7 & 0xE0) >> 5 = 5 into byte 3.
        bytes[2] &= 0x07;
        bytes[3] &= 0xF8;
        byte chNum1 = (byte) (checkSum & 0x1F);
        bytes[2] |= (byte) (chNum1 << 3);
        byte chNum2 = (byte) ((checkSum & 0xE0) >> 5);
        bytes[3] |= chNum2;
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            builder.append(String.format(Locale.ENGLISH,"%02x ",bytes[i] & 0xff));
        }
        Log.e("getData:",builder.toString());
        return bytes;
    }
    /**
     * No random bytes, command, length or checksum here: a payload of n bytes gives a frame of n +
     * 4 bytes.
     */
    public static byte[] setDataforGet(byte[] value){
        bytes = new byte[1+1+value.length +2];

        bytes[0] = (byte) 0xFF;
        bytes[1] = (byte) 0xFF;
        int index=1;
        for (int i = 0; i < value.length; i++) {
            bytes[++index] = value[i];
        }
        bytes[++index] = (byte) 0x89;
        bytes[++index] = (byte) 0x89;
        return bytes;
    }
    /**
     * The payload goes in from index 3 of the shared 7-byte array, which leaves room for two bytes
     * before the trailer at indices 5-6.
     */
    public static byte[] getData(byte[] value){

        data[0] = (byte) 0xFF;
        data[1] = (byte) 0xFF;
        data[2] = (byte) 0x01;

        int index=2;
        for (int i = 0; i < value.length; i++) {
            data[++index] = value[i];
        }
        data[5] = (byte) 0x89;
        data[6] = (byte) 0x89;
        return data;
    }


    /**
     * 获取整个数据包的校验和（第4位到倒数第3位异或）
     */
    public static byte getCkSum(byte[] frame) {
        // XORs indices 4 through length-3, which covers command, length and payload. For example,
        // command 0x01, length 0x01 and payload 0x05 give 0x05.
        byte ckSum = 0x00;
        for (int i=4; i<frame.length-2; i++){
            ckSum ^= frame[i];
        }
        return ckSum;
    }

}
