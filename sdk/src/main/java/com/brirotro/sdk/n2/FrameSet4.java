package com.brirotro.sdk.n2;

import com.brirotro.sdk.model.Motion;

/**
 * Classes that represent a frame layout with three body frames.
 */
public class FrameSet4 {

    /**
     * Enumeration of the different frame states.
     */
    public enum FrameState {
        HEADER,      // state of a header frame
        BODY_1,      // state of a body 1 frame
        BODY_2,      // state of a body 2 frame
        BODY_3,      // state of a body 3 frame
        END;         // state of an end frame

        /**
         * Five states only; a fresh array each call, in declaration order.
         */
        static public FrameState[] all() {
            return new FrameState[]{HEADER, BODY_1, BODY_2, BODY_3, END};
        }
    }

    /**
     * Base class of all frame types of this layout.
     */
    public static class FrameBase {
        /**
         * Fixed by each subclass constructor; null on a bare FrameBase.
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
        /**
         * A single Motion, while Body1 holds an array of them.
         */
        public Motion motion;
        public long timestamp;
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
        public int[] counts;

        public Body2Frame() {
            state = FrameState.BODY_2;
        }
    }

    /**
     * Body 3 frame class.
     */
    public static class Body3Frame extends FrameBase {
        public byte flag;
        public int offset;
        public int count;
        public int[] indices;
        public int[] values;

        public Body3Frame() {
            state = FrameState.BODY_3;
        }
    }

    /**
     * End frame class.
     */
    public static class EndFrame extends FrameBase {
        /**
         * A single byte here, whereas FrameSet1, FrameSet2 and FrameSet3 store the checksum as an
         * int.
         */
        public byte checksum;

        public EndFrame() {
            state = FrameState.END;
        }
    }

}
