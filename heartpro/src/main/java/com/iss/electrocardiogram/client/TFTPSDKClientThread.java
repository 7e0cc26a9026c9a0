/*
 * Transfers one file to or from the TFTP server at DataUtil.ip, port 6969, through Apache Commons
 * Net's TFTPClient in binary mode. Started as a thread, it uploads the local file to the remote
 * name and reports to the given Handler: message 100 after a completed send, and -1 when opening,
 * host lookup, reading the local file or sending fails. receiveFile downloads into a local
 * directory instead and reports nothing. Each transfer opens its own client and closes it
 * afterwards.
 */
package com.iss.electrocardiogram.client;

import android.os.Handler;

import com.iss.electrocardiogram.util.DataUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketException;

import org.apache.commons.net.tftp.TFTP;
import org.apache.commons.net.tftp.TFTPClient;

public class TFTPSDKClientThread extends Thread {

	InetAddress address;
	final String hostname = DataUtil.ip;
	
	// 传输文件采用图像、二进制文件
	int transferMode = TFTP.BINARY_MODE;
	TFTPClient tftp;

	// 标志符
	boolean isRun = true;
	// 本地路径加文件名
	String _localFilename;
	// 远程储存路径加文件名
	String _remoteFilename;
	
	Handler handlerUploadFile;

	public TFTPSDKClientThread(String localFilename, String remoteFilename,Handler handlerUploadFile)
	{
		_localFilename = localFilename;
		_remoteFilename = remoteFilename;
		this.handlerUploadFile = handlerUploadFile;
	}
	
	@Override
	public void run() {
		sendFile(_localFilename,_remoteFilename);
	}
	
	/**
	 * 客户端--服务器端
	 * 
	 * @param dirPath
	 *            本地路径
	 * @param fileName
	 *            本地文件名称
	 * @param remoteFilename
	 *            远程服务器文件名称
	 */
	public void receiveFile(String dirPath, String fileName, String remoteFilename)
	{
		tftp = new TFTPClient();
		// 超时设置
		tftp.setDefaultTimeout(60000);
		try {
			tftp.open();
			isRun = true;
		} catch (SocketException e) {
			isRun = false;
			e.printStackTrace();
		}
		if (isRun) {
			// 检测本地文件存储路径
			File file = new File(dirPath, fileName);
			File dir = file.getParentFile();
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// 检查本地路径是否存在同名文件---避免同名覆盖
			if (file.exists()) {
				// An existing local file is kept, and the download goes to a name prefixed with
				// the current milliseconds and an underscore.
				file = new File(dirPath, System.currentTimeMillis() + "_"
						+ fileName);
			}
			FileOutputStream output = null;
			try {
				output = new FileOutputStream(file);
				// 下载服务器端的数据至本地
				tftp.receiveFile(remoteFilename, transferMode,
						output, hostname, 6969);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (output != null) {
					try {
						output.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		if (tftp != null) {
			tftp.close();
		}
	}

	/**
	 * 上传文件
	 * 
	 * @param localFilename
	 * @param remoteFilename
	 */
	public void sendFile(String localFilename, String remoteFilename)
	{
		tftp = new TFTPClient();
		try {
			tftp.open();
			// The host is looked up only as a check: an unknown host lands in the catch and
			// reports -1 before any transfer.
			address = InetAddress.getByName(DataUtil.ip);
			isRun = true;
		} catch (Exception e) {
			isRun = false;
			handlerUploadFile.sendEmptyMessage(-1);
			e.printStackTrace();
		}
		if (isRun) {
			FileInputStream input = null;
			try {
				input = new FileInputStream(localFilename);
				tftp.sendFile(remoteFilename, transferMode, input,
						hostname, 6969);
				// Sent only when sendFile returns without an IOException.
				handlerUploadFile.sendEmptyMessage(100);
			} catch (IOException e) {
				handlerUploadFile.sendEmptyMessage(-1);
				e.printStackTrace();
			} finally {
				if (input != null) {
					try {
						input.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		if (tftp != null) {
			tftp.close();
		}
	}
}
