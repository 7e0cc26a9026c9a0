package com.brirotro.sdk.n2;

/**
 * Classes that represent a frame layout with eight body frames.
 */
public class FrameSet2 {

    /**
     * Enumeration of the different frame states.
     */
    public enum FrameState {
        HEADER,      // state of a header frame
        BODY_1,      // state of a body 1 frame
        BODY_2,      // state of a body 2 frame
        BODY_3,      // state of a body 3 frame
        BODY_4,      // state of a body 4 frame
        BODY_5,      // state of a body 5 frame
        BODY_6,      // state of a body 6 frame
        BODY_7,      // state of a body 7 frame
        BODY_8,      // state of a body 8 frame
        END;         // state of an end frame

        /**
         * Ten states, returned as a fresh array each call in the same order as the declarations
         * above.
         */
        static public FrameState[] all() {
            return new FrameState[]{HEADER, BODY_1, BODY_2, BODY_3, BODY_4, BODY_5, BODY_6, BODY_7, BODY_8, END};
        }
    }

    /**
     * Base class of all frame types of this layout.
     */
    public static class FrameBase {
        /**
         * Set by each subclass constructor; a bare FrameBase leaves it null.
         */
        public FrameState state;           // frame state
        public int len;
        public int seq;
        public byte[] payload;
        /**
         * Unlike FrameSet1 and FrameSet3, this base carries a trailer next to the payload.
         */
        public byte[] trailer;
    }

    /**
     * Header frame class.
     */
    public static class HeaderFrame extends FrameBase {
        public boolean active;
        public long timestamp;
        public long duration;
        public int[] counts;

        public HeaderFrame() {
            state = FrameState.HEADER;
        }
    }

    /**
     * Body 1 frame class.
     */
    public static class Body1Frame extends FrameBase {
        /**
         * An array here, while Body2, Body4 and Body5 each hold a single count.
         */
        public int[] counts;

        public Body1Frame() {
            state = FrameState.BODY_1;
        }
    }

    /**
     * Body 2 frame class.
     */
    public static class Body2Frame extends FrameBase {
        public int count;
        public byte[] data;
        public int[] values;

        public Body2Frame() {
            state = FrameState.BODY_2;
        }
    }

    /**
     * Body 3 frame class.
     */
    public static class Body3Frame extends FrameBase {
        public byte[] data;

        public Body3Frame() {
            state = FrameState.BODY_3;
        }
    }

    /**
     * Body 4 frame class.
     */
    public static class Body4Frame extends FrameBase {
        public int count;
        public byte[] data;

        public Body4Frame() {
            state = FrameState.BODY_4;
        }
    }

    /**
     * Body 5 frame class.
     */
    public static class Body5Frame extends FrameBase {
        /**
         * These repeat the header's timestamp, duration and active fields; nothing here keeps the
         * two copies equal.
         */
        public long timestamp;
        public long duration;
        public boolean active;
        public int count;
        public byte[] data;

        public Body5Frame() {
            state = FrameState.BODY_5;
        }
    }

    /**
     * Body 6 frame class.
     */
    public static class Body6Frame extends FrameBase {
        public byte[] data;

        public Body6Frame() {
            state = FrameState.BODY_6;
        }
    }

    /**
     * Body 7 frame class.
     */
    public static class Body7Frame extends FrameBase {
        public byte[] data;
        public byte[] extra;

        public Body7Frame() {
            state = FrameState.BODY_7;
        }
    }

    /**
     * Body 8 frame class.
     */
    public static class Body8Frame extends FrameBase {
        public byte[] data;

        public Body8Frame() {
            state = FrameState.BODY_8;
        }
    }

    /**
     * End frame class.
     */
    public static class EndFrame extends FrameBase {
        /**
         * Stored only; this class neither computes nor checks it.
         */
        public int checksum;
        public byte[] data;

        public EndFrame() {
            state = FrameState.END;
        }
    }

}
