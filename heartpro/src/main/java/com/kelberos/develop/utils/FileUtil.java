package com.kelberos.develop.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * 文件工具
 */
public class FileUtil {

	public static void fileChannelCopy(File s, File t) throws IOException {
		FileInputStream in = new FileInputStream(s);
		FileOutputStream out;
		try {
			out = new FileOutputStream(t);
		} catch (IOException e) {
			in.close();
			throw e;
		}
		try {
			FileChannel from = in.getChannel();
			from.transferTo(0, from.size(), out.getChannel());
		} finally {
			in.close();
			out.close();
		}
	}
}
