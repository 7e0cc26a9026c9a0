package com.jalnovel.pellavex;

import com.iss.electrocardiogram.client.CopyOfTFTPSDKServerThread;
import com.iss.electrocardiogram.client.TFTPSDKServerThread;
import com.iss.electrocardiogram.util.DataUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** The older version's TFTP servers on port 6969: what a client uploads is kept in standard 512-byte blocks, and a stalled download doesn't hold the server. */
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

    /** The download server drops a client that stops acknowledging midway, and answers the next one. */
    @Test
    public void aStalledDownloadLetsTheNextClientIn() throws Exception {
        File file = new File(DataUtil.downloadDirPath + "trend.dat");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[600]);
        CopyOfTFTPSDKServerThread server = new CopyOfTFTPSDKServerThread();
        server.setDaemon(true);
        server.start();
        try (DatagramSocket stalled = new DatagramSocket(); DatagramSocket next = new DatagramSocket()) {
            InetSocketAddress to = new InetSocketAddress(InetAddress.getLoopbackAddress(), 6969);
            assertEquals(3, ask(stalled, to, "trend.dat"));
            Thread.sleep(121000);
            assertEquals(5, ask(next, to, "none.dat"));
        }
    }

    /** Both servers let go of port 6969 after each case. */
    @After
    public void closeTheServers() throws Exception {
        for (Class<?> c : new Class<?>[]{TFTPSDKServerThread.class, CopyOfTFTPSDKServerThread.class}) {
            Field ds = c.getDeclaredField("ds");
            ds.setAccessible(true);
            if (ds.get(null) != null) ((DatagramSocket) ds.get(null)).close();
        }
    }

    /** Asks for a download, again after each second without an answer, and returns the answer's opcode. */
    private static int ask(DatagramSocket client, InetSocketAddress to, String name) throws Exception {
        client.setSoTimeout(1000);
        byte[] rrq = ByteBuffer.allocate(name.length() + 9).putShort((short) 1).put((name + "\0octet\0").getBytes()).array();
        DatagramPacket answer = new DatagramPacket(new byte[516], 516);
        for (int tries = 1; ; tries++) {
            client.send(new DatagramPacket(rrq, rrq.length, to));
            try {
                client.receive(answer);
                return ByteBuffer.wrap(answer.getData()).getShort();
            } catch (SocketTimeoutException e) {
                if (tries == 5) throw e;
            }
        }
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
