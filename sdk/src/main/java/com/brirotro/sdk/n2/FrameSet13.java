package com.brirotro.sdk.n2;

import com.brirotro.sdk.model.Motion;

/**
 * Classes that represent a frame layout with two body frames.
 */
public class FrameSet13 {

    /**
     * Enumeration of the different frame states.
     */
    public enum FrameState {
        HEADER,      // state of a header frame
        BODY_1,      // state of a body 1 frame
        BODY_2,      // state of a body 2 frame
        END;         // state of an end frame

        static public FrameState[] all() {
            // Four states; a fresh array per call, ordered as declared.
            return new FrameState[]{HEADER, BODY_1, BODY_2, END};
        }
    }

    /**
     * Base class of all frame types of this layout.
     */
    public static class FrameBase {
        /**
         * Each subclass constructor sets this; a bare FrameBase leaves it null, with no trailer
         * field.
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
        public boolean repeat;
        public Motion motion;

        public HeaderFrame() {
            state = FrameState.HEADER;
        }
    }

    /**
     * Body 1 frame class.
     */
    public static class Body1Frame extends FrameBase {
        public int[] counts;
        public Motion[] motions;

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
     * End frame class.
     */
    public static class EndFrame extends FrameBase {
        public int checksum;
        /**
         * Offset and index are plain fields; nothing here bounds either by the length of values.
         */
        public int offset;
        public int index;
        public int[] values;

        public EndFrame() {
            state = FrameState.END;
        }
    }

}
