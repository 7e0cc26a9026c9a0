package com.brirotro.sdk.n2;

/**
 * Classes that represent a frame layout with five body frames.
 */
public class FrameSet3 {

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
        END;         // state of an end frame

        /**
         * Fresh array per call, in declaration order, so ordinal() indexes it directly.
         */
        static public FrameState[] all() {
            return new FrameState[]{HEADER, BODY_1, BODY_2, BODY_3, BODY_4, BODY_5, END};
        }
    }

    /**
     * Base class of all frame types of this layout.
     */
    public static class FrameBase {
        /**
         * Each subclass constructor sets this; a bare FrameBase keeps it null.
         */
        public FrameState state;           // frame state
        public int len;
        public int seq;
        public byte[] payload;
    }

    /**
     * Header frame class.
     */
    public static class HeaderFrame extends FrameBase {
        public long timestamp;
        public int[] counts;
        public boolean active;
        /**
         * The header here carries repeat next to active, where FrameSet1's header has status
         * instead.
         */
        public boolean repeat;

        public HeaderFrame() {
            state = FrameState.HEADER;
        }
    }

    /**
     * Body 1 frame class.
     */
    public static class Body1Frame extends FrameBase {
        /**
         * One count here, while the header keeps an array of counts.
         */
        public int count;
        public byte[] data;

        public Body1Frame() {
            state = FrameState.BODY_1;
        }
    }

    /**
     * Body 2 frame class.
     */
    public static class Body2Frame extends FrameBase {
        public byte[] data;

        public Body2Frame() {
            state = FrameState.BODY_2;
        }
    }

    /**
     * Body 3 frame class.
     */
    public static class Body3Frame extends FrameBase {
        public byte[] data;
        public int[] values;

        public Body3Frame() {
            state = FrameState.BODY_3;
        }
    }

    /**
     * Body 4 frame class.
     */
    public static class Body4Frame extends FrameBase {
        public int[] values;

        public Body4Frame() {
            state = FrameState.BODY_4;
        }
    }

    /**
     * Body 5 frame class.
     */
    public static class Body5Frame extends FrameBase {
        public int[] values;

        public Body5Frame() {
            state = FrameState.BODY_5;
        }
    }

    /**
     * End frame class.
     */
    public static class EndFrame extends FrameBase {
        /**
         * Held as an int; this class does not compute or verify it.
         */
        public int checksum;
        public int[] values;

        public EndFrame() {
            state = FrameState.END;
        }
    }

}
