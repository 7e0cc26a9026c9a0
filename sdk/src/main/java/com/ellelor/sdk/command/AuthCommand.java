/*
 * Runs one side of a challenge-response handshake. buildAuthPacket sends a random 16-byte R1
 * behind a command byte and 0xFA. deciphering then takes the 52-byte reply, derives a session key
 * with XXTEA2, checks that the returned R1 matches, and answers with the encrypted R2 behind the
 * serial code and 0xFC. Both calls read r1 from the instance, so deciphering must follow
 * buildAuthPacket on the same object.
 */
package com.ellelor.sdk.command;

import com.ellelor.communication.ins.XXTEA2;
import com.ellelor.communication.utils.ByteBufferUtil;
import com.ellelor.communication.utils.Log;

import java.security.SecureRandom;
import java.util.Arrays;

/**
 * Auth指令
 */
public class AuthCommand extends BaseCommand {
    private final String tag = "AuthCommand";
    private byte[] r1 = new byte[16];
    private byte[] r1Stroke = new byte[20];
    private byte[] r1Back = new byte[16];
    private byte[] r2Source = new byte[16];
    private byte[] r2Encrypted = new byte[16];
    private byte[] key = new byte[16];

    /**
     * Generate random R1 (non-negative bytes)
     *
     * @return byte[]
     */
    private byte[] generateR1() {
        SecureRandom random = new SecureRandom();
        random.nextBytes(r1);
        for (int i = 0; i < 16; i++) {
            if (r1[i] < 0) {
                r1[i] = (byte) (0 - r1[i]);
            }
        }
        Log.v(tag, "R1: " + ByteBufferUtil.Bytes2HexString(r1));
        return r1;
    }

    /**
     * BuildAuthPacket
     *
     * @param command command
     * @return byte[]
     */
    public byte[] buildAuthPacket(byte command) {
        byte[] stage = generateR1();
        // The packet is 18 bytes: the command byte, the 0xFA marker, then the 16 bytes of R1.
        byte[] packet = new byte[stage.length + 2];
        packet[0] = command;
        packet[1] = (byte) 0xFA;
        for (int i = 2; i < packet.length; i++) {
            packet[i] = stage[i - 2];
        }
        return packet;
    }

    /**
     * Deciphering
     *
     * @param response    response
     * @param serialCode  serialCode
     * @param originalKey originalKey
     * @return byte[]
     */
    public byte[] deciphering(byte[] response, byte serialCode, byte[] originalKey) {
        // Reply layout: bytes 0-15 are R2, bytes 16-35 are the encrypted R1 (20 bytes), and bytes
        // 36-51 are key material. A reply of any other length leaves these fields as the previous
        // call set them.
        if (response.length == 52) {
            for (int i = 0; i < 52; i++) {
                if (i < 16) {
                    r2Source[i] = response[i];
                } else if (i < 36) {
                    r1Stroke[i - 16] = response[i];
                } else if (i < 52) {
                    key[i - 36] = response[i];
                }
            }
        }

        // The session key is the reply's key bytes encrypted under originalKey; it both decrypts
        // the returned R1 and encrypts R2.
        byte[] dynamicKey = XXTEA2.encrypt(key, originalKey);
        Log.v(tag, "R1_stroke:" + ByteBufferUtil.Bytes2HexString(r1Stroke));
        r1Back = XXTEA2.decrypt(r1Stroke, dynamicKey);
        Log.v(tag, "R1:" + ByteBufferUtil.Bytes2HexString(r1));
        Log.v(tag, "R1_back:" + ByteBufferUtil.Bytes2HexString(r1Back));

        if (Arrays.equals(r1Back, r1)) {
            r2Encrypted = XXTEA2.encrypt(r2Source, dynamicKey);
            Log.v(tag, "R2_stroke:" + ByteBufferUtil.Bytes2HexString(r2Encrypted));
            byte[] packet = wrapPacket(r2Encrypted, serialCode);
            return packet;
        }
        // Null means R1 did not come back intact, so no R2 answer is built.
        return null;
    }

    /**
     * wrapPacket
     *
     * @param data        data
     * @param serialCode  serialCode
     * @return byte[]
     */
    private byte[] wrapPacket(byte[] data, byte serialCode) {
        byte[] packet = new byte[data.length + 2];
        packet[0] = serialCode;
        packet[1] = (byte) 0xFC;
        for (int i = 2; i < packet.length; i++) {
            packet[i] = data[i - 2];
        }
        return packet;
    }

}
