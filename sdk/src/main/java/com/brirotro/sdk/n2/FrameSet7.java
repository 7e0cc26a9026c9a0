package com.brirotro.sdk.n2;

import com.brirotro.sdk.model.Motion;

/**
 * Classes that represent a frame layout with three body frames.
 */
public class FrameSet7 {

    /**
     * Enumeration of the different frame states.
     */
    public enum FrameState {
        HEADER,      // state of a header frame
        BODY_1,      // state of a body 1 frame
        BODY_2,      // state of a body 2 frame
        BODY_3,      // state of a body 3 frame
        END;         // state of an end frame

        static public FrameState[] all() {
            // Five states; a fresh array per call, ordered as declared.
            return new FrameState[]{HEADER, BODY_1, BODY_2, BODY_3, END};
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
        public byte[] trailer;
    }

    /**
     * Header frame class.
     */
    public static class HeaderFrame extends FrameBase {
        public byte mode;
        public long timestamp;
        public long duration;
        public int[] counts;
        public boolean active;
        public boolean repeat;

        public HeaderFrame() {
            state = FrameState.HEADER;
        }
    }

    /**
     * Body 1 frame class.
     */
    public static class Body1Frame extends FrameBase {
        public byte flag;
        /**
         * Body1 and Body2 each keep their own motions array.
         */
        public Motion[] motions;
        public int[] counts;

        public Body1Frame() {
            state = FrameState.BODY_1;
        }
    }

    /**
     * Body 2 frame class.
     */
    public static class Body2Frame extends FrameBase {
        public Motion[] motions;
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

        public Body3Frame() {
            state = FrameState.BODY_3;
        }
    }

    /**
     * End frame class.
     */
    public static class EndFrame extends FrameBase {
        /**
         * Stored alongside data; nothing in this class fills or verifies either field.
         */
        public int checksum;
        public byte[] data;

        public EndFrame() {
            state = FrameState.END;
        }
    }

}
