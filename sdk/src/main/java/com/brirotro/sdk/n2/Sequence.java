package com.brirotro.sdk.n2;

/**
 * Classes that represent a sequence layout.
 */
public class Sequence {

    /**
     * Enumeration of the different sequence states.
     */
    public enum SequenceState {
        HEADER,      // state of a header sequence
        SUBHEAD,     // state of a subhead sequence
        BODY,        // state of a body sequence
        END;         // state of an end sequence

        static public SequenceState[] all() {
            // SUBHEAD sits between HEADER and BODY, both here and in declaration order, so
            // ordinal() indexes this array.
            return new SequenceState[]{HEADER, SUBHEAD, BODY, END};
        }
    }

    /**
     * Base class of all sequence types.
     */
    public static class SequenceBase {
        /**
         * Set by each subclass constructor; null on a bare SequenceBase.
         */
        public SequenceState state;        // sequence state
        public long duration;
    }

    /**
     * Header sequence class.
     */
    public static class HeaderSequence extends SequenceBase {
        public boolean active;
        public long timestamp;
        public int[] values;

        public HeaderSequence() {
            state = SequenceState.HEADER;
        }
    }

    /**
     * Subhead sequence class.
     */
    public static class SubheadSequence extends SequenceBase {
        /**
         * Each sequence type keeps its own values array; nothing here links them.
         */
        public int[] values;

        public SubheadSequence() {
            state = SequenceState.SUBHEAD;
        }
    }

    /**
     * Body sequence class.
     */
    public static class BodySequence extends SequenceBase {
        public int[] values;

        public BodySequence() {
            state = SequenceState.BODY;
        }
    }

    /**
     * End sequence class.
     */
    public static class EndSequence extends SequenceBase {
        public int[] values;

        public EndSequence() {
            state = SequenceState.END;
        }
    }

}
