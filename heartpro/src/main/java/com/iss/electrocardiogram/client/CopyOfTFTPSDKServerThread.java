/*
 * Runs a single-threaded TFTP server on UDP port 6969 for files under DataUtil.downloadDirPath.
 * server() blocks for a request, reads its opcode, zero-terminated filename and mode, then hands
 * control to RunRQ for reads (opcode 1) or RunWQ for writes (opcode 2). All state is static and
 * shared: one socket, one receive packet over one 516-byte buffer, the parsed filename, and the
 * blockd/blocka counters, which server() resets before each request. A handler runs to completion
 * before the loop receives again, so the loop serves one transfer at a time. Replies go to the
 * address and port of the last received packet.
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

/**
 * 远程服务器以及本地连接维持<br>
 * 文件上传下载控制
 * 
 */
public class CopyOfTFTPSDKServerThread extends Thread {

	static DatagramSocket ds = null;
	static File f = null;

	static int flag = 0;
	static int debug = 2;

	static String path = DataUtil.downloadDirPath;

	/**
	 * Each packet holds a 4-byte header (opcode and block number) plus up to 512 data bytes; a
	 * data part shorter than 512 marks the last block.
	 */
	static int buf_size = 516;
	static int buf_length = buf_size - 4;

	static byte buf[] = new byte[buf_size];
	/**
	 * Every receive in this class fills this one packet, and replies take its sender address and
	 * port, so a receive must come before any reply.
	 */
	static DatagramPacket dp = new DatagramPacket(buf, buf_size);

	static short opcode = 0;
	static String filename = new String();
	static String mode = new String();
	static short tftp_opcoded = 3;
	static Short blockd = 1;// 数据块编号,查找文件的时候
	static Short blocka = 0;// 数据块编号,随包传输

	public CopyOfTFTPSDKServerThread() {
		super();
	}

	@Override
	public void run() {
		server();
	}
	
	
	public void server() {
		try {
			// 绑定一个服务器端的端口号--服务器使用6969等待主机访问
			ds = new DatagramSocket(6969);
			while (true) {
				try {
				// Counters restart for each request, so a read begins with data block 1 and a
				// write with ACK 0.
				blockd = 1;
				blocka = 0;
				// 并未开启多线程无法做多个连接，利用阻塞等待访问
				// 获取连接进来更换指定端口处理
				ds.setSoTimeout(0);
				// A timeout of 0 blocks here until any packet arrives. During a transfer the
				// 120-second timeout (2 × 60000 ms) makes a silent peer raise a
				// SocketTimeoutException, which the catch below logs before the loop returns to
				// waiting.
				ds.receive(dp);
				// 客户端(TFTPSDKClientThread)60秒收不到数据才重发确认，传输中两倍时长无回应即放弃本次传输，回到等待访问
				ds.setSoTimeout(2 * 60000);
				buf = dp.getData();
				DataInputStream din = new DataInputStream(
						(new ByteArrayInputStream(buf)));

				// 读取连接的传输类型--读、写
				opcode = din.readShort();
				Println(debug, opcode, dp.getAddress(), flag);

				int foffset = 2;
				int flen = 0;
				// Counts bytes up to the zero terminator; the stream also moves past the
				// terminator, so the next loop starts at the mode field.
				while (din.readByte() != 0) {
					flen++;
				}
				filename = new String(buf, foffset, flen);

				int mdnoffset = foffset + flen + 2;
				int mdnlen = 0;
				while (din.readByte() != 0) {
					mdnlen++;
				}
				mode = new String(buf, mdnoffset, mdnlen);

				// Any other opcode is ignored and the loop waits for the next request.
				if (opcode == 1) {
					// 如果给的是一个下载命令
					// 文件传输客户端从服务器传输文件到本地上
					RunRQ();
				} else if (opcode == 2) {
					// 如果给的是一个上传命令
					// 文件传输客户端从本地传输文件到服务器上
					RunWQ();
				}
				} catch (Exception e) {
					// Once the socket is closed, every receive fails, so the loop ends here and
					// the finally block releases the socket.
					if (ds.isClosed()) {
						break;
					}
					e.printStackTrace();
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

	/**
	 * 提供给远程客户端下载文件<br>
	 * (本地作为服务器)
	 * 
	 * @throws Exception
	 */
	public static void RunRQ() throws Exception {
		flag = 1;
		long filepointer = 1;// 文件数据读取偏移量
		// The filename is appended to path as received, so isInsideBase checks the canonical
		// result and answers TFTP error 2 for anything outside the download directory.
		f = new File(path + filename);
		if (!isInsideBase(f)) {
			SendError(2, "error:access violation", dp.getAddress(),
					dp.getPort());
			return;
		}
		if (!f.getParentFile().exists()) {
			f.getParentFile().mkdirs();
		}
		if (!f.exists()) {
			String ErrMsg = "error:file not found";
			int ErrCode = 1;
			SendError(ErrCode, ErrMsg, dp.getAddress(), dp.getPort());
		} else {
			RandomAccessFile rf = new RandomAccessFile(f, "r");
			// 计算文件的总长度
			long filelength = rf.length();
			// 计算分包的大小 ，以及文件有多少个包 。
			long num = filelength / buf_length + 1;
			// num is length / 512 + 1. A 1200-byte file gives num 3, with blocks of 512, 512 and
			// 1200 % 512 = 176 bytes. A 1024-byte file also gives num 3, whose last block is
			// empty, so the client sees a short packet and stops.
			ByteArrayOutputStream bag = new ByteArrayOutputStream();
			DataOutputStream dout = new DataOutputStream(bag);
			byte[] b = new byte[buf_length];
			dout.writeShort(3);
			dout.writeShort(blockd);
			// Sends block 1 before any ACK arrives; filepointer is 1-based, so its data starts at
			// offset (filepointer - 1) × 512.
			if (filepointer < num) {
				rf.seek((filepointer - 1) * buf_length);
				rf.read(b);
				dout.write(b);
			} else if (filepointer == num) {
				int lenint = (int) (filelength % buf_length);
				byte[] b2 = new byte[lenint];
				rf.seek((filepointer - 1) * buf_length);
				rf.read(b2);
				dout.write(b2);
			} else {
				rf.close();
				return;
			}
			rf.close();
			ds.send(new DatagramPacket(bag.toByteArray(), bag.size(), dp
					.getAddress(), dp.getPort()));
			Println(debug, 3, dp.getAddress(), flag);
			// Each pass reopens the file and waits for one reply, and the receive timeout set in
			// server() limits each wait.
			while (true) {
				rf = new RandomAccessFile(f, "r");
				ByteArrayOutputStream bag2 = new ByteArrayOutputStream();
				DataOutputStream dout2 = new DataOutputStream(bag2);
				// 检测到客户端进行读的操作
				ds.receive(dp);
				buf = dp.getData();
				DataInputStream din = new DataInputStream(
						(new ByteArrayInputStream(buf)));
				opcode = din.readShort();
				Println(debug, opcode, dp.getAddress(), flag);
				if (opcode == 4) {
					blocka = din.readShort();
					// Only an ACK for the block just sent advances the transfer; any other ACK
					// number rebuilds and resends the current block.
					if (blockd.equals(blocka)) {
						// Wraps to -32768, which writeShort puts on the wire as 0x8000, so block
						// numbers above 32767 continue as unsigned 16-bit values.
						if (blockd == 32767) {
							blockd = Short.MIN_VALUE;
						} else {
							blockd++;
						}
						filepointer = filepointer + 1;
					}
					dout2.writeShort(3);
					dout2.writeShort(blockd);
					if (filepointer < num) {
						rf.seek((filepointer - 1) * buf_length);
						rf.read(b);
						dout2.write(b);
					} else if (filepointer == num) {
						rf.seek((filepointer - 1) * buf_length);
						long len2 = filelength % buf_length;
						int lenint2 = (int) len2;
						byte[] b2 = new byte[lenint2];
						rf.read(b2);
						dout2.write(b2);
					} else {
						rf.close();
						return;
					}
					rf.close();
					ds.send(new DatagramPacket(bag2.toByteArray(),
							bag2.size(), dp.getAddress(), dp.getPort()));
					Println(debug, 3, dp.getAddress(), flag);
					// Keeps the last packet so that a reply other than an ACK can resend it.
					bag = bag2;
				} else {
					rf.close();
					// A TFTP error packet (opcode 5) from the client ends the transfer; any other
					// packet type resends the last data packet.
					if (opcode == 5) {
						return;
					}
					ds.send(new DatagramPacket(bag.toByteArray(), bag.size(),
							dp.getAddress(), dp.getPort()));
					Println(debug, 3, dp.getAddress(), flag);
				}
			}
		}
	}

	/**
	 * 提供给远程客户端上传文件<br>
	 * (本地作为服务器)
	 * 
	 */
	public static void RunWQ() {
		System.currentTimeMillis();
		flag = 0;
		long filepointer = 0;// 文件数据读取偏移量
		RandomAccessFile wf = null;
		DataInputStream din = null;
		f = new File(path + filename);
		boolean inside;
		try {
			inside = isInsideBase(f);
		} catch (IOException e) {
			inside = false;
		}
		// A name outside the download directory gets TFTP error 2, and the shared file reference
		// is cleared.
		if (!inside) {
			try {
				SendError(2, "error:access violation", dp.getAddress(),
						dp.getPort());
			} catch (Exception e) {
				e.printStackTrace();
			}
			f = null;
			return;
		}
		if (!f.getParentFile().exists()) {
			f.getParentFile().mkdirs();
		}
		// 检查本地是否存在此文件--存在---返回请求客户端传输重名文件的错误
		if (!f.exists()) {
			try {
				// ACK 0 accepts the write request, and the client answers with data block 1.
				SendAck(blocka, dp.getAddress(), dp.getPort());
				Println(debug, 4, dp.getAddress(), flag);
				while (true) {
					// din wraps the packet's own array before receive fills it, so readShort sees
					// the newly received bytes.
					buf = dp.getData();
					din = new DataInputStream(
							(new ByteArrayInputStream(buf)));
					// 接收远程客户端发送的包
					ds.receive(dp);
					opcode = din.readShort();
					Println(debug, opcode, dp.getAddress(), flag);
					if (opcode == 3) {
						blockd = din.readShort();
						// 取上传文件的数据
						byte[] bufdata = new byte[buf_length];
						din.read(bufdata);
						// The data part of this datagram: received length minus the 4-byte header,
						// from 0 to 512.
						int len = dp.getLength()
								- 4;
						// Decrementing turns the incoming block number into the ACK it follows, so
						// block n is written only when blocka is n - 1. A repeated block fails
						// this test and gets no ACK from this branch.
						blockd--;
						if (blocka.equals(blockd)) {
							blocka++;
							filepointer = filepointer + 1;
							if (blocka == 1) {
								// 本地创建文件
								f.createNewFile();
								try {
									wf = new RandomAccessFile(f,
											"rw");
									wf.write(bufdata, 0, len);
								} catch (FileNotFoundException e) {
									break;
								}
							} else {
								try {
									if (wf == null) {
										wf = new RandomAccessFile(f,
												"rw");
									}
									// Block n lands at offset (n - 1) × 512, e.g. block 3 at 1024.
									wf.seek((filepointer - 1) * buf_length);
									wf.write(bufdata, 0, len);
								} catch (FileNotFoundException e) {
									break;
								}
							}
							SendAck(blocka, dp.getAddress(), dp.getPort());
							Println(debug, 4, dp.getAddress(), flag);
							// 数据不足一个整包即为最后一包
							if (dp.getLength()
									- 4 < buf_length) {
								// Reached after ACKing a block with fewer than 512 data bytes,
								// e.g. the 188-byte second block of a 700-byte upload.
								break;
							}
						}
					} else {
						// Packets other than data are answered by repeating the last ACK.
						SendAck(blocka, dp.getAddress(), dp.getPort());
						Println(debug, 4, dp.getAddress(), flag);
					}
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
				// Clears the shared file reference whether the transfer ended normally or by
				// exception.
				f = null;
			}
		} else {
			// An existing file is never overwritten; the client gets TFTP error 6.
			String ErrMsg = "error:file already exists";
			int ErrCode = 6;
			try {
				SendError(ErrCode, ErrMsg, dp.getAddress(), dp.getPort());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		System.currentTimeMillis();
	}

	/**
	 * TFTP返回确认包方法
	 * 
	 * @param blockack
	 * @throws Exception
	 */
	public static void SendAck(short blockack, InetAddress addr, int port)
			throws Exception {
		// Builds a 4-byte TFTP ACK: opcode 4, then the block number, both as big-endian shorts.
		ByteArrayOutputStream bag = new ByteArrayOutputStream();
		DataOutputStream dout = new DataOutputStream(bag);
		dout.writeShort(4);
		dout.writeShort(blockack);
		byte[] bufack = bag.toByteArray();
		DatagramPacket ackpacket = new DatagramPacket(bufack, bufack.length,
				addr, port);
		ds.send(ackpacket);
	}

	/**
	 * TFTP返回错误信息包方法
	 * 
	 * @param ErrCode
	 * @param Msg
	 * @throws Exception
	 */
	public static void SendError(int ErrCode, String Msg, InetAddress addr,
			int port) throws Exception {
		// The layout is opcode 5, the error code, the message bytes in the platform charset, then
		// a zero terminator.
		ByteArrayOutputStream bag = new ByteArrayOutputStream();
		DataOutputStream dout = new DataOutputStream(bag);
		dout.writeShort(5);
		dout.writeShort(ErrCode);
		dout.write(Msg.getBytes());
		dout.writeByte((byte) 0);
		byte[] bufERROR = bag.toByteArray();
		DatagramPacket dpError = new DatagramPacket(bufERROR,
				bufERROR.length, addr, port);
		ds.send(dpError);
		if (debug == 2) {
		}
	}
	
	public static void Println(int debug, int opcode, InetAddress addr, int flag) {
	}

	private static boolean isInsideBase(File file) throws IOException {
		// Appending "x" and taking the parent makes a path that ends in a separator yield that
		// directory itself, e.g. "/data/dl/" gives "/data/dl".
		File base = new File(path + "x").getAbsoluteFile().getParentFile();
		String basePath = base.getCanonicalPath();
		// The trailing separator stops a sibling such as "/data/dlx" from matching the "/data/dl"
		// prefix.
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		// Canonical paths resolve ".." and symbolic links, so "../a" under "/data/dl/" becomes
		// "/data/a" and fails the check.
		return file.getCanonicalPath().startsWith(basePath);
	}
	
	public static void main(String[] args) {
		// Runs the server loop on the calling thread instead of starting a new one.
		new CopyOfTFTPSDKServerThread().server();
	}
}
