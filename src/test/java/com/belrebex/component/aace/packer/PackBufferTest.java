/*
 * Round-trips a ChatRecord through PackBuffer: packData writes into an array sized by size(), and
 * unpackData reads it back. An array that has been cut short must raise PackException.
 */
package com.belrebex.component.aace.packer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.belrebex.protocol.msgstruct.ChatRecord;

import java.util.Arrays;

import org.junit.Test;

public class PackBufferTest {

    /**
     * The values sit at edges the encoding must keep: a negative short, 300 beyond one byte,
     * Long.MAX_VALUE, and a non-ASCII uid.
     */
    private static ChatRecord record() {
        ChatRecord record = new ChatRecord();
        record.setChatType((short) 2);
        record.setStatus((short) -1);
        record.setUnreadCount(300);
        record.setLastMsgId(Long.MAX_VALUE);
        record.setMessage("hello".getBytes());
        record.setUid("张三");
        record.setTop((short) 1);
        return record;
    }

    private static byte[] pack(ChatRecord record) {
        // The array is sized to size(), the length packData is expected to fill.
        byte[] data = new byte[record.size()];
        PackBuffer buffer = new PackBuffer();
        buffer.setOutBuffer(data);
        record.packData(buffer);
        return data;
    }

    private static ChatRecord unpack(byte[] data) throws PackException {
        PackBuffer buffer = new PackBuffer();
        buffer.setInBuffer(data);
        ChatRecord record = new ChatRecord();
        record.unpackData(buffer);
        return record;
    }

    @Test
    public void packedStructUnpacksEqual() throws PackException {
        ChatRecord back = unpack(pack(record()));
        assertEquals(2, back.getChatType());
        assertEquals(-1, back.getStatus());
        assertEquals(300, back.getUnreadCount());
        assertEquals(Long.MAX_VALUE, back.getLastMsgId());
        assertArrayEquals("hello".getBytes(), back.getMessage());
        assertEquals("张三", back.getUid());
        // name is never set on the record, yet it comes back as an empty string.
        assertEquals("", back.getName());
        assertEquals(1, back.getTop());
    }

    @Test(expected = PackException.class)
    public void truncatedDataThrows() throws PackException {
        byte[] data = pack(record());
        // Dropping the last two bytes leaves the record incomplete, so unpackData must throw
        // rather than return it.
        unpack(Arrays.copyOf(data, data.length - 2));
    }
}
