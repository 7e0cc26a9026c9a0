package com.brirotro.sdk.n2;

import com.brirotro.sdk.model.Motion;

/**
 * Classes that represent a stream layout.
 */
public class Stream {

    /**
     * Enumeration of the different stream states.
     */
    public enum StreamState {
        HEADER,      // state of a header stream
        BODY,        // state of a body stream
        END;         // state of an end stream

        static public StreamState[] all() {
            // Three states, returned as a fresh array each call in declaration order.
            return new StreamState[]{HEADER, BODY, END};
        }
    }

    /**
     * Base class of all stream types.
     */
    public static class StreamBase {
        /**
         * Fixed by each subclass constructor; null on a bare StreamBase.
         */
        public StreamState state;          // stream state
        public long duration;
    }

    /**
     * Header stream class.
     */
    public static class HeaderStream extends StreamBase {
        /**
         * Only the header stream carries a Motion; body and end hold values alone.
         */
        public Motion motion;
        public int[] values;

        public HeaderStream() {
            state = StreamState.HEADER;
        }
    }

    /**
     * Body stream class.
     */
    public static class BodyStream extends StreamBase {
        public int[] values;

        public BodyStream() {
            state = StreamState.BODY;
        }
    }

    /**
     * End stream class.
     */
    public static class EndStream extends StreamBase {
        public int[] values;

        public EndStream() {
            state = StreamState.END;
        }
    }

}
