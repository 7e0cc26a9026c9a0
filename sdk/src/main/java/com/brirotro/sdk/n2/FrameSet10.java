package com.brirotro.sdk.n2;

import com.brirotro.sdk.model.Motion;

/**
 * Classes that represent a frame layout with two body frames.
 */
public class FrameSet10 {

    /**
     * Enumeration of the different frame states.
     */
    public enum FrameState {
        HEADER,      // state of a header frame
        BODY_1,      // state of a body 1 frame
        BODY_2,      // state of a body 2 frame
        END;         // state of an end frame

        static public FrameState[] all() {
            // Four states, returned as a new array each call in declaration order.
            return new FrameState[]{HEADER, BODY_1, BODY_2, END};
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
        public byte mode;
        public long timestamp;
        public long duration;
        public int[] counts;
        /**
         * This header has active but no repeat field, unlike FrameSet5 through FrameSet9.
         */
        public boolean active;

        public HeaderFrame() {
            state = FrameState.HEADER;
        }
    }

    /**
     * Body 1 frame class.
     */
    public static class Body1Frame extends FrameBase {
        public byte flag;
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

        public Body2Frame() {
            state = FrameState.BODY_2;
        }
    }

    /**
     * End frame class.
     */
    public static class EndFrame extends FrameBase {
        /**
         * The only end field besides the base ones; stored, never checked here.
         */
        public int checksum;

        public EndFrame() {
            state = FrameState.END;
        }
    }

}
