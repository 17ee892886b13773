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
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xFF, 0x02, 0x00, (byte) 0x89, (byte) 0x89},
                ProtocolDataUtils.setDataforGet(new byte[]{0x02, 0x00}));
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xFF, 0x01, 0x05, 0x02, (byte) 0x89, (byte) 0x89},
                ProtocolDataUtils.getData(new byte[]{0x05, 0x02}));
    }

    @Test
    public void orderFrameCarriesItsChecksumInTheRandomBytes() {
        byte[] frame = ProtocolDataUtils.getData(0x47, new byte[]{0x00});
        assertEquals(9, frame.length);
        assertEquals((byte) 0xB5, frame[0]);
        assertEquals(0x47, frame[4]);
        assertEquals(1, frame[5]);
        assertEquals((byte) 0x89, frame[8]);
        // checksum 0x47 ^ 0x01 ^ 0x00 = 0x46: low five bits in byte 2 bits 3-7, high three in byte 3 bits 0-2
        assertEquals(0x46 & 0x1F, (frame[2] >> 3) & 0x1F);
        assertEquals((0x46 & 0xE0) >> 5, frame[3] & 0x07);
    }
}
