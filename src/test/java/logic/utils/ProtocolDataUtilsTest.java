/*
 * Checks the byte layout of the frames ProtocolDataUtils builds: plain poll and command frames,
 * and order frames whose two random bytes carry a checksum.
 */
package logic.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProtocolDataUtilsTest {

    @Test
    public void pollAndCommandFramesAreWrappedInFfFfAnd8989() {
        // setDataforGet puts FF FF before the payload and 89 89 after it; getData with bytes alone
        // does the same but inserts 0x01 ahead of the payload.
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xFF, 0x02, 0x00, (byte) 0x89, (byte) 0x89},
                ProtocolDataUtils.setDataforGet(new byte[]{0x02, 0x00}));
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xFF, 0x01, 0x05, 0x02, (byte) 0x89, (byte) 0x89},
                ProtocolDataUtils.getData(new byte[]{0x05, 0x02}));
    }

    @Test
    public void orderFrameCarriesItsChecksumInTheRandomBytes() {
        // The checks run 20 times so the checksum bits are seen under different random values in
        // bytes 2 and 3.
        for (int round = 0; round < 20; round++) { // the random bytes differ each time
            byte[] frame = ProtocolDataUtils.getData(0x47, new byte[]{0x12, (byte) 0xA0});
            // An order frame is B5 B5, two mixed bytes, the order, the payload length, the payload
            // and 89 89: 2 + 2 + 1 + 1 + 2 + 2 = 10 bytes.
            assertEquals(10, frame.length);
            assertEquals((byte) 0xB5, frame[0]);
            assertEquals((byte) 0xB5, frame[1]);
            assertArrayEquals(new byte[]{0x47, 2, 0x12, (byte) 0xA0, (byte) 0x89, (byte) 0x89},
                    java.util.Arrays.copyOfRange(frame, 4, 10));
            // checksum 0x47 ^ 0x02 ^ 0x12 ^ 0xA0 = 0xF7 (order, length and payload): low five bits in byte 2
            // bits 3-7, high three in byte 3 bits 0-2
            assertEquals(0xF7 & 0x1F, (frame[2] >> 3) & 0x1F);
            // 0xF7 & 0xE0 is 0xE0, and shifted right by 5 it gives 7.
            assertEquals((0xF7 & 0xE0) >> 5, frame[3] & 0x07);
        }
        // with random bytes of zero, byte 3 holds the checksum's high bits alone
        ProtocolDataUtils.random = new java.util.Random() {
            @Override
            public void nextBytes(byte[] bytes) {
            }
        };
        try {
            // With the random bits zero, byte 3 is just the high three checksum bits, 7.
            assertEquals(0x07, ProtocolDataUtils.getData(0x47, new byte[]{0x12, (byte) 0xA0})[3]);
        } finally {
            // random is a shared static field, so finally restores a real generator even when the
            // assertion fails, keeping later tests unaffected.
            ProtocolDataUtils.random = new java.util.Random();
        }
    }
}
