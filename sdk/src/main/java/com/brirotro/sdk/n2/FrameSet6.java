package com.brirotro.sdk.n2;

import com.brirotro.sdk.model.Motion;

/**
 * Classes that represent a frame layout with four body frames.
 */
public class FrameSet6 {

    /**
     * Enumeration of the different frame states.
     */
    public enum FrameState {
        HEADER,      // state of a header frame
        BODY_1,      // state of a body 1 frame
        BODY_2,      // state of a body 2 frame
        BODY_3,      // state of a body 3 frame
        BODY_4,      // state of a body 4 frame
        END;         // state of an end frame

        static public FrameState[] all() {
            // Six states, returned as a new array each call in declaration order.
            return new FrameState[]{HEADER, BODY_1, BODY_2, BODY_3, BODY_4, END};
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
        public long timestamp;
        public long duration;
        /**
         * Separate from counts; nothing here requires the two arrays to have equal length.
         */
        public int[] indices;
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
        /**
         * A single count kept beside the counts array; this class does not derive one from the
         * other.
         */
        public int count;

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
     * Body 4 frame class.
     */
    public static class Body4Frame extends FrameBase {
        public byte flag;
        public byte[] data;

        public Body4Frame() {
            state = FrameState.BODY_4;
        }
    }

    /**
     * End frame class.
     */
    public static class EndFrame extends FrameBase {
        /**
         * A byte here, as in FrameSet4, not an int.
         */
        public byte checksum;

        public EndFrame() {
            state = FrameState.END;
        }
    }

}
