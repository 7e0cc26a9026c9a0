package com.brirotro.sdk.n2;

/**
 * Classes that represent a record layout.
 */
public class Record {

    /**
     * Enumeration of the different record states.
     */
    public enum RecordState {
        HEADER,      // state of a header record
        BODY,        // state of a body record
        END;         // state of an end record

        /**
         * Three states; a new array each call, ordered as declared.
         */
        static public RecordState[] all() {
            return new RecordState[]{HEADER, BODY, END};
        }
    }

    /**
     * Base class of all record types.
     */
    public static class RecordBase {
        /**
         * Fixed by each subclass constructor; null on a bare RecordBase.
         */
        public RecordState state;          // record state
        public long duration;
        /**
         * Starts false in every new record; nothing here sets it.
         */
        public boolean valid;
    }

    /**
     * Header record class.
     */
    public static class HeaderRecord extends RecordBase {
        public boolean active;
        public long timestamp;

        public HeaderRecord() {
            state = RecordState.HEADER;
        }
    }

    /**
     * Body record class.
     */
    public static class BodyRecord extends RecordBase {
        public int[] values;

        public BodyRecord() {
            state = RecordState.BODY;
        }
    }

    /**
     * End record class.
     */
    public static class EndRecord extends RecordBase {
        public int[] values;

        public EndRecord() {
            state = RecordState.END;
        }
    }

}
