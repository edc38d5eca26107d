/*
 * Checks DataBuffer's value stream: what one buffer writes another reads back in order, a stream
 * handed over in pieces is still read whole, and tagged bytes become chars, char arrays, string
 * arrays and int arrays through readValue.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.junit.Test;

public class DataBufferTest {

    @Test
    public void writtenValuesReadBackInOrder() {
        DataBuffer out = new DataBuffer();
        out.writeInt(-123456);
        out.writeBoolean(true);
        out.writeString("Puck");
        out.writeString("Caf\u00e9");
        out.writeBoolean(false);
        DataBuffer in = new DataBuffer();
        in.setData(out.data);
        assertEquals(-123456, in.readValue().intValue);
        assertTrue(in.readValue().boolValue);
        assertEquals("Puck", in.readValue().stringValue);
        assertEquals("Caf\u00e9", in.readValue().stringValue);
        assertFalse(in.readValue().boolValue);
    }

    @Test
    public void aStreamThatDeliversItsBytesInPiecesIsReadWhole() {
        byte[] bytes = { 2, 0, 0, 0x12, 0x34, 3, 1 };
        // Each read hands over at most two bytes, so the seven bytes take four reads and the
        // constructor has to keep reading up to the length it is given.
        InputStream trickle = new ByteArrayInputStream(bytes) {
            public synchronized int read(byte[] b, int off, int len) {
                return super.read(b, off, Math.min(len, 2));
            }
        };
        DataBuffer in = new DataBuffer(trickle, bytes.length);
        // 0x12 then 0x34 reads as 0x1234: the high byte comes first.
        assertEquals(0x1234, in.readValue().intValue);
        assertTrue(in.readValue().boolValue);
    }

    @Test
    public void readsCharsCharArraysAndStringArraysFromAStream() {
        byte[] bytes = {
            8, 0x12, 0x34,
            7, 0, 2, 0, 5, 1, 0,
            6, 0, 2, 0, 2, 'H', 'i', 0, 1, (byte) 0xE9,
            4, 0, 0, 0, 1, 0, 0, 1, 0 };
        // Four bytes more than the data are asked for, so reading runs past the stream's end; the
        // last readValue then finds no value and returns empty fields.
        DataBuffer in = new DataBuffer(new ByteArrayInputStream(bytes), bytes.length + 4);
        assertEquals(0x1234, in.readValue().charValue);
        char[] chars = in.readValue().charArray;
        assertEquals(5, chars[0]);
        assertEquals(256, chars[1]);
        String[] strings = in.readValue().stringArray;
        assertEquals("Hi", strings[0]);
        // bytes of 0x80 and above become 0xFF00 + byte: the accented glyphs of TextRenderer
        assertEquals(0xFFE9, strings[1].charAt(0));
        assertEquals(256, in.readValue().intArray[0]);
        StoredValue pastEnd = in.readValue();
        assertNull(pastEnd.stringArray);
        assertEquals(0, pastEnd.intValue);
    }
}
