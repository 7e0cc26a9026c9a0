package com.jalnovel.pellavex;

import com.iss.electrocardiogram.client.TFTPSDKServerThread;
import com.iss.electrocardiogram.util.DataUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** The older version's TFTP server keeps what a client uploads to it on port 6969 in standard 512-byte blocks. */
@RunWith(RobolectricTestRunner.class)
public class TftpUploadTest {

    @Test
    public void anUploadOfSeveralBlocksIsSavedWhole() throws Exception {
        TFTPSDKServerThread server = new TFTPSDKServerThread();
        server.setDaemon(true);
        server.start();
        byte[] data = new byte[1300];
        for (int i = 0; i < data.length; i++) data[i] = (byte) i;
        try (DatagramSocket client = new DatagramSocket()) {
            client.setSoTimeout(1000);
            InetSocketAddress to = new InetSocketAddress(InetAddress.getLoopbackAddress(), 6969);
            exchange(client, to, ByteBuffer.allocate(16).putShort((short) 2).put("ecg.dat\0octet\0".getBytes()).array(), 0);
            for (int block = 1; (block - 1) * 512 <= data.length; block++) {
                int from = (block - 1) * 512, length = Math.min(512, data.length - from);
                exchange(client, to, ByteBuffer.allocate(4 + length).putShort((short) 3).putShort((short) block).put(data, from, length).array(), block);
            }
        }
        assertArrayEquals(data, Files.readAllBytes(new File(DataUtil.downloadDirPath + "ecg.dat").toPath()));
    }

    /** Sends one packet, again after each second without an answer (as a TFTP client does, and while the server starts), and reads its acknowledgement. */
    private static void exchange(DatagramSocket client, InetSocketAddress to, byte[] packet, int block) throws Exception {
        DatagramPacket ack = new DatagramPacket(new byte[4], 4);
        for (int tries = 1; ; tries++) {
            client.send(new DatagramPacket(packet, packet.length, to));
            try {
                client.receive(ack);
                break;
            } catch (SocketTimeoutException e) {
                if (tries == 5) throw e;
            }
        }
        assertEquals(4, ByteBuffer.wrap(ack.getData()).getShort());
        assertEquals(block, ByteBuffer.wrap(ack.getData()).getShort(2));
    }
}
