/*
 * Receives files over UDP port 6969 using TFTP packet layouts and writes them under the download
 * directory. server reads packets in a loop. A write request (opcode 2) records the file name and
 * mode and acknowledges block 0. The first data packet (opcode 3) then hands control to RunWQ,
 * which writes blocks in order and acknowledges each one until a packet carries fewer than 512
 * data bytes. Every member is static, so the socket, the shared buffer and packet, the block
 * counters and the file name are one state for all instances, and a write request must come before
 * data so the file name is set.
 */
package com.iss.electrocardiogram.client;

import com.iss.electrocardiogram.util.DataUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class TFTPSDKServerThread extends Thread {
	/**
	 * Bound in server and used by SendAck and SendError, so those can only send once server has
	 * opened it.
	 */
	static DatagramSocket ds;

	static int flag;

	// 要写入的文件
	static File f = null;
	static int debug = 2;

	static String path = DataUtil.downloadDirPath;

	/**
	 * A full data packet holds a 2-byte opcode, a 2-byte block number and 512 data bytes.
	 */
	static int buf_size = 512 + 4;
	// 数据段的大小（报文大小减去4字节的报头）
	static int buf_length = buf_size - 4;
	static byte[] buf = new byte[buf_size];
	/**
	 * Reused for every receive, and each ds.receive overwrites buf, so any field read from the
	 * previous packet must be used before the next receive.
	 */
	static DatagramPacket dp = new DatagramPacket(buf, buf_size);
	static short opcode = 0;
	// filename表示要写入的文件名
	static String filename = new String();
	static String mode = new String();
	static short tftp_opcoded = 3;// 数据报文的操作码
	// 报文序号 blockd
	static short blockd = 1;
	static short blocka = 0;

	static boolean isCreateFile = false;

	@Override
	public void run() {
		server();
	}

	public TFTPSDKServerThread() {

	}

	public void server() {

		try {
			ds = new DatagramSocket(6969);
			/**
			 * 初始化端口号为6969的DatagramSocket对象
			 */

			while (true) {
				blockd = 1;
				blocka = 0;
				isCreateFile = false;
				while (true) {
					ds.receive(dp);
					// 接收收到的报文对象
					buf = dp.getData();
					// 得到接收到的报文

					DataInputStream din = new DataInputStream(
							new ByteArrayInputStream(buf));
					opcode = din.readShort();

					Println(debug, opcode, dp.getAddress(), flag);
					// A read request only ends the inner loop, which resets the counters and waits
					// again.
					if (opcode == 1) {
						break;
						// 收到读请求后无处理，继续等待请求
					} else if (opcode == 2) {

						int foffset = 2;
						int flen = 0;
						// The stream is already past the 2-byte opcode, so these reads walk the
						// zero-terminated file name from offset 2; for example, "a.txt" followed
						// by 0 gives flen 5.
						while ((din.readByte()) != 0)
							flen++;
						filename = new String(buf, foffset, flen);

						// 跳过文件名结尾的0字节
						int mdnoffset = foffset + flen + 1;
						int mdnlen = 0;

						while ((din.readByte()) != 0) {
							mdnlen++;
						}
						mode = new String(buf, mdnoffset, mdnlen);

						// blocka is 0 here, so this acknowledges the write request and lets the
						// client send block 1.
						SendAck(blocka, dp.getAddress(), dp.getPort());
					} else if (opcode == 3) {
						// RunWQ reads the data packet still held in dp, then returns here once the
						// transfer ends.
						RunWQ();
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (ds != null) {
				ds.close();
			}
		}

	}

	public static void RunWQ() {
		/**
		 * 开始接收数据和发送确认报文
		 */
		Long trasStartTime = System.currentTimeMillis();// 记录开始时间

		flag = 0;
		long filepointer = 0;
		RandomAccessFile wf = null;
		DataInputStream din = null;
		isCreateFile = false;
		
		// filename comes from the client, so the resolved path must stay inside the download
		// directory before anything is created.
		f = new File(path + filename);

		boolean insideBase;
		try {
			insideBase = isInsideBase(f);
		} catch (IOException e) {
			insideBase = false;
		}
		if (!insideBase) {
			try {
				SendError(2, "error:access violation", dp.getAddress(), dp.getPort());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		}

		if (!f.getParentFile().exists()) {
			f.getParentFile().mkdirs();
		}
		// An existing regular file is removed first, so the "already exists" branch runs only when
		// the path still exists afterwards, for example as a directory.
		if ((f.isFile() && f.exists())) {
			f.delete();
		}
		if (!f.exists()) {

			try {
				Println(debug, 4, dp.getAddress(), flag);
				while (true) {

					buf = dp.getData();
					// buf与dp共用同一数组，din读到的就是dp中当前的报文
					din = new DataInputStream(new ByteArrayInputStream(buf));
					opcode = din.readShort();
					Println(debug, opcode, dp.getAddress(), flag);
					if (opcode == 3){
						// 判断读取到的数据报是否是3号
						blockd = din.readShort();
						// 读入本次数据报的数据编号
						byte[] bufdata = new byte[buf_length];// 512

						// Always fills all 512 bytes, but only the first len bytes belong to this
						// packet.
						din.read(bufdata);

						int len = dp.getLength() - 4;

						// The cast keeps the comparison in 16 bits: with blocka 32767, blocka + 1
						// is the int 32768, which becomes -32768 as a short.
						if ((short) (blocka + 1) == blockd) {// 收到下一个数据包，写入文件
							blocka++;

							filepointer++;

							// The file is opened only for block 1, and later blocks take the else
							// branch and append at the end.
							if (blocka == 1 && !isCreateFile) {
								isCreateFile = true;
								f.createNewFile();
								try {
									wf = new RandomAccessFile(f, "rw");
								} catch (FileNotFoundException e) {
									break;
								}
								wf.write(bufdata, 0, len);
								SendAck(blocka, dp.getAddress(), dp.getPort());
								Println(debug, 4, dp.getAddress(), flag);
								// A short packet ends the transfer. For example, 104 received
								// bytes give len 100, which is below 512. A file that is an exact
								// multiple of 512 bytes ends with a 4-byte packet and len 0.
								if (len < buf_length)
									break;

							} else {
								wf.seek(wf.length());
								wf.write(bufdata, 0, len);
								SendAck(blocka, dp.getAddress(), dp.getPort());
								Println(debug, 4, dp.getAddress(), flag);
								if (len < buf_length)
									break;
							}

						} else if (blockd <= blocka) {// 数据包重复收到，发送确认包

							// A block at or below blocka is not written again, but the last block
							// is acknowledged so the client can go on.
							SendAck(blocka, dp.getAddress(), dp.getPort());// 报文重复收到，就要重新确认报文
						}
					} else {
						SendAck(blocka, dp.getAddress(), dp.getPort());
						Println(debug, 4, dp.getAddress(), flag);
					}

					// 块号回绕：blocka 为 short，按 16 位块号自然回绕
					ds.receive(dp);

				}
			} catch (Exception e) {
				e.printStackTrace();

			} finally {
				if (din != null) {
					try {
						din.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (wf != null) {
					try {
						wf.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			String ErrMsg = "error:file already exists";
			int value = 6;
			try {
				SendError(value, ErrMsg, dp.getAddress(), dp.getPort());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Long trasEndTime = System.currentTimeMillis();
	}

	/**
	 * 发送确认报文，将要确认的块号，主机和主机端口发送过来
	 * 
	 * @param blockack
	 * @param addr
	 * @param port
	 * @throws Exception
	 */
	public static void SendAck(short blockack, InetAddress addr, int port)
			throws Exception {
		// Builds a 4-byte packet with opcode 4, then the block number, both big-endian.
		ByteArrayOutputStream bag = new ByteArrayOutputStream();
		DataOutputStream dout = new DataOutputStream(bag);
		short Ack_opcode = 4;// 确认报文的操作码
		dout.writeShort(Ack_opcode);
		dout.writeShort(blockack);
		byte[] bufack = bag.toByteArray();
		DatagramPacket ackpacket = new DatagramPacket(bufack, bufack.length,
				addr, port);
		ds.send(ackpacket);

	}

	/**
	 * 发送ERROR状态报文
	 * 
	 * @param value
	 * @param Msg
	 * @param addr
	 * @param port
	 * @throws Exception
	 */
	public static void SendError(int value, String Msg, InetAddress addr,
			int port) throws Exception {
		// The packet holds opcode 5, the 2-byte error code, the message bytes in the platform
		// default charset, and a zero terminator.
		ByteArrayOutputStream bag = new ByteArrayOutputStream();
		DataOutputStream dout = new DataOutputStream(bag);
		short Error_opcode = 5;// 错误报文码字
		dout.writeShort(Error_opcode);
		dout.writeShort(value);
		dout.write(Msg.getBytes());
		dout.writeByte(0);
		byte[] bufERROR = bag.toByteArray();
		DatagramPacket dpError = new DatagramPacket(bufERROR, bufERROR.length,
				addr, port);
		ds.send(dpError);
		if (debug != 2) {
		}

	}

	public static void Println(int debug, int opcode, InetAddress addr, int flag) {
	}

	/**
	 * Compares canonical paths, which resolve ".." and links. The base gets a trailing separator
	 * so that a sibling such as "downloads2" does not pass as a prefix of "downloads".
	 */
	private static boolean isInsideBase(File file) throws IOException {
		String base = new File(path).getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		return file.getCanonicalPath().startsWith(base);
	}

	/**
	 * 主函数测试
	 * 
	 * @param args
	 */

	public static void main(String args[]) {
		// Runs the server loop on the calling thread, not on a new one.
		new TFTPSDKServerThread().server();

	}

}
