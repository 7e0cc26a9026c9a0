/*
 * Keeps raw byte arrays under string keys and turns key-to-bytes maps into values through a
 * ParserRegistry that the constructor fills once. Callers store bytes with putBytes or grow them
 * piece by piece with append, read them back with getBytes or getBuffer, and drop them all with
 * clear. parseAll builds the result map: first a combined millisecond time from the seconds and
 * millis entries, then each non-null key mapped to its registered parser's output. The buffers map
 * is a plain HashMap and no method locks it.
 */
package com.brirotro.sdk.command3;

import com.brirotro.sdk.model.common.DataType;
import com.brirotro.sdk.parser.BigEndianShortParser;
import com.brirotro.sdk.parser.Bit0FlagParser;
import com.brirotro.sdk.parser.Bit2FlagParser;
import com.brirotro.sdk.parser.ChipStatusParser;
import com.brirotro.sdk.parser.Crc16Parser;
import com.brirotro.sdk.parser.EcgParser;
import com.brirotro.sdk.parser.FloatParser;
import com.brirotro.sdk.parser.IntParser;
import com.brirotro.sdk.parser.ModThousandParser;
import com.brirotro.sdk.parser.Motion6ByteParser;
import com.brirotro.sdk.parser.ParserRegistry;
import com.brirotro.sdk.parser.RwlParser;
import com.brirotro.sdk.parser.SampleDataKeys;
import com.brirotro.sdk.parser.TimeParser;
import com.brirotro.sdk.parser.UnsignedIntParser;
import com.brirotro.sdk.parser.UnsignedShortParser;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;


public class FrameAssembler {
    public ParserRegistry parserManager;
    /**
     * A key that was never stored reads as null from getBytes and getBuffer, and append treats it
     * as an empty array.
     */
    public Map<String, byte[]> buffers = new HashMap<>();

    public FrameAssembler() {
        parserManager = new ParserRegistry();
        registerParsers(parserManager);
    }

    /**
     * Registers one parser per key, with acc and accMinor each getting their own Motion6ByteParser
     * instance; parseTime depends on the secondsKey and millisKey entries registered here.
     */
    public void registerParsers(ParserRegistry parserManager) {
        parserManager.register(SampleDataKeys.millisKey, new ModThousandParser());
        parserManager.register(SampleDataKeys.secondsKey, new TimeParser());

        parserManager.register(DataType.DataKey.leadOn, new Bit0FlagParser());
        parserManager.register(DataType.DataKey.activity, new Bit2FlagParser());
        parserManager.register(DataType.DataKey.hr, new IntParser());
        parserManager.register(DataType.DataKey.battery, new UnsignedIntParser());
        parserManager.register(DataType.DataKey.rri, new BigEndianShortParser());
        parserManager.register(DataType.DataKey.rwl, new RwlParser());
        parserManager.register(DataType.DataKey.acc, new Motion6ByteParser());
        parserManager.register(DataType.DataKey.accMinor, new Motion6ByteParser());
        parserManager.register(DataType.DataKey.ecg, new EcgParser());
        parserManager.register(DataType.DataKey.temperature, new FloatParser());
        parserManager.register(SampleDataKeys.temperatureAndStepsKey, new ChipStatusParser());

        parserManager.register(SampleDataKeys.crc16FwKey, new UnsignedShortParser());
        parserManager.register(SampleDataKeys.crc16BytesKey, new Crc16Parser());
    }

    public void clear() {
        buffers.clear();
    }

    public void putBytes(String key, byte[] data) {
        buffers.put(key, data);
    }


    public byte[] getBytes(String key) {
        byte[] bytes = buffers.get(key);

        return bytes;
    }


    /**
     * Replaces the stored array with a new one that holds the old bytes followed by length bytes
     * of data taken from start, e.g. stored {1,2} with data {7,8,9}, start 1 and length 2 becomes
     * {1,2,8,9}.
     */
    public void append(String key, byte[] data, int start, int length) {
        byte[] previous = buffers.get(key);
        byte[] appended = concat(previous, data, start, length);
        buffers.put(key, appended);
    }

    /**
     * A null a counts as empty. b's slice is first copied into its own array, so System.arraycopy
     * throws IndexOutOfBoundsException for a slice outside b before append can store anything.
     */
    public static byte[] concat(byte[] a, byte[] b, int start, int length) {
        if (a == null) {
            a = new byte[0];
        }
        byte[] append = new byte[length];
        System.arraycopy(b, start, append, 0, length);
        return ArrayUtils.addAll(a, append);
    }

    public byte[] getBuffer(String key) {
        return buffers.get(key);
    }

    // Seconds are scaled to milliseconds; the millisecond part is added only after a positive seconds value
    public Long parseTime(Map<String, byte[]> metaDataMap) {
        // Long.MIN_VALUE marks that there is no time: it stays when the seconds bytes are absent
        // or their parser does not return a Long.
        Long time = Long.MIN_VALUE;
        byte[] secondsBytes = metaDataMap.get(SampleDataKeys.secondsKey);
        if (secondsBytes != null) {
            Object second = parserManager.parse(SampleDataKeys.secondsKey, secondsBytes);
            if (second instanceof Long) {
                time = (Long) second * 1000;
            }
        }
        byte[] millisBytes = metaDataMap.get(SampleDataKeys.millisKey);
        if (millisBytes != null) {
            // Example: seconds parsing to 1700 give 1,700,000 ms, and millis bytes parsing to
            // Integer 250 then give 1,700,250; with zero seconds the millis bytes are not parsed
            // at all.
            if (time > 0) {
                Object millis = parserManager.parse(SampleDataKeys.millisKey, millisBytes);
                if (millis instanceof Integer) {
                    time += (Integer) millis;
                }
            }
        }
        return time;
    }

    /**
     * The return type is inferred at the call site, so assigning the result to a type the parser
     * did not produce fails there with ClassCastException.
     */
    public <T> T parse(String key, byte[] bytes) {
        return parserManager.parse(key, bytes);
    }

    /**
     * The time goes in before the loop, so a metaDataMap entry whose key equals the time key would
     * overwrite it with that entry's own parser result. Null keys, which HashMap allows, are
     * skipped.
     */
    public Map<String, Object> parseAll(boolean crc, Map<String, byte[]> metaDataMap) {
        Map<String, Object> parsedData = new HashMap<>();
        String timeKey = DataType.DataKey.time;
        Long time = parseTime(metaDataMap);
        parsedData.put(timeKey, time);

        for (Map.Entry<String, byte[]> entry : metaDataMap.entrySet()) {
            String key = entry.getKey();
            if (key != null) {
                byte[] data = entry.getValue();
                Object result = parserManager.parse(key, data);
                parsedData.put(key, result);
            }
        }
        return parsedData;
    }

}
