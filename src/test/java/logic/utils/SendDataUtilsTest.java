/*
 * Checks SendDataUtils' conversion between byte arrays and hex strings in both directions,
 * including a round trip of a protocol frame.
 */
package logic.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SendDataUtilsTest {

    @Test
    public void hexConversionBothWays() {
        // Each byte becomes two uppercase digits with its leading zero kept, and a negative byte
        // prints unsigned: 0x0A gives "0A", 0x80 gives "80".
        assertEquals("0AFF0080", SendDataUtils.bytesToHexString(new byte[]{0x0A, (byte) 0xFF, 0x00, (byte) 0x80}));
        assertEquals("", SendDataUtils.bytesToHexString(new byte[0]));
        // either case, spaces dropped
        assertArrayEquals(new byte[]{0x0A, (byte) 0xFF, 0x7F, (byte) 0xB5}, SendDataUtils.String2Bytes("0a FF7f b5"));
        // a frame survives the trip that the home tab's sends and reports take
        byte[] frame = ProtocolDataUtils.getData(0x05, new byte[]{0x01, (byte) 0xC8});
        assertArrayEquals(frame, SendDataUtils.String2Bytes(SendDataUtils.bytesToHexString(frame)));
    }
}
