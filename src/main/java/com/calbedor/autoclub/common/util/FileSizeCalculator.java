/*
 * Adds up the byte sizes of all files beneath a directory, recursing into subdirectories, and
 * renders byte counts as short strings with B, K, M or G suffixes. One shared instance is created
 * on the first getInstance call.
 */
package com.calbedor.autoclub.common.util;

import java.io.File;
import java.text.DecimalFormat;

public class FileSizeCalculator {

	private static FileSizeCalculator instance;

	public static FileSizeCalculator getInstance() {
		if (instance == null)
			instance = new FileSizeCalculator();
		return instance;
	}

	public long getDirSize(File dir) throws Exception {
		long size = 0;
		// listFiles returns null when dir is not a directory or cannot be read, so such a path
		// counts as 0 bytes.
		File[] files = dir.listFiles();
		if (files != null) {
			File file;
			for (int i = 0; i < files.length; i++) {
				file = files[i];
				if (file.isDirectory()) {
					size += getDirSize(file);
				} else {
					size += file.length();
				}
			}
			return size;
		}
		return size;
	}

	/**
	 * Thresholds are powers of 1024. Whole bytes get no decimals, and the larger units get two.
	 * For example, 512 gives "512B", 1536 gives "1.50K" and 0 gives "0B".
	 */
	public String formatFileSize(long filesize) {
		DecimalFormat df = new DecimalFormat("#.00");
		DecimalFormat dn = new DecimalFormat("#");
		String fileSizeString = "";
		if (filesize < 1024) {
			fileSizeString = dn.format((double) filesize) + "B";
		} else if (filesize < 1048576) {
			fileSizeString = df.format((double) filesize / 1024) + "K";
		} else if (filesize < 1073741824) {
			fileSizeString = df.format((double) filesize / 1048576) + "M";
		} else {
			fileSizeString = df.format((double) filesize / 1073741824) + "G";
		}
		return fileSizeString;
	}
}
