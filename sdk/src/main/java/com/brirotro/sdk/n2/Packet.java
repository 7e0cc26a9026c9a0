package com.brirotro.sdk.n2;

import com.brirotro.sdk.common.utils.ByteUtils;
import com.brirotro.sdk.model.Motion;

/**
 * Classes that represent a packet layout.
 */
public class Packet {

    /**
     * Enumeration of the different packet states.
     */
    public enum PacketState {
        HEADER,      // state of a header frame
        BODY,        // state of a body frame
        END;         // state of an end frame

        static public PacketState[] all() {
            return new PacketState[]{HEADER, BODY, END};
        }
    }

    /**
     * Base class of all packet types.
     */
    public static class PacketBase {
        /**
         * Set by each subclass constructor; null on a bare PacketBase.
         */
        public PacketState state;          // packet state
        public int lengthBytes;
        public int reserved;
        public byte[] data;

        // reads the first two bytes of the data as an unsigned value
        public int getLength() {
            // Needs data of at least two bytes: null data throws NullPointerException, and a
            // shorter array throws ArrayIndexOutOfBoundsException.
            byte[] header2 = new byte[2];
            // Always reads exactly two bytes, whatever lengthBytes says.
            header2[0] = data[0];
            header2[1] = data[1];
            return ByteUtils.byte2UnsignedInt(header2);
        }

        public boolean isLongForm() {
            // True only when lengthBytes is exactly 2; any other value, including 0, counts as
            // short form.
            return lengthBytes == 2;
        }
    }

    /**
     * Header packet class.
     */
    public static class HeaderPacket extends PacketBase {
        public boolean active;
        public long timestamp;
        public int[] values;

        public HeaderPacket() {
            state = PacketState.HEADER;
        }
    }

    /**
     * Body packet class.
     */
    public static class BodyPacket extends PacketBase {
        public Motion[] motions;
        public int[] values;

        public BodyPacket() {
            state = PacketState.BODY;
        }
    }

    /**
     * End packet class.
     */
    public static class EndPacket extends PacketBase {
        public Motion[] motions;
        public int[] values;
        public EndPacket() {
            state = PacketState.END;
        }
    }

}
