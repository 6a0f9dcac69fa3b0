/*
 * Static helpers to create, test, delete, read and write files on Android: plain paths, the app's
 * private files, its assets and its cache directory. Most helpers catch exceptions, print them and
 * return null, false, an empty array or partial data, so callers must check the result.
 * readFileAsString and readStreamAsString instead throw IOException. appendToFile builds on
 * createDirs and createFile, and writeStreamToFile builds on createFileIfAbsent.
 */
package com.calbedor.autoclub.common.util;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

	/**
	 * Read once when the class loads and always ends with "/".
	 */
	private static String ROOT_PATH = Environment.getExternalStorageDirectory() + "/";
	private static final int BUFFER_SIZE = 2048;

	public String getRootPath() {
		return ROOT_PATH;
	}

	/**
	 * A failed createNewFile is only logged, so the returned File may not exist. Parent
	 * directories are not created here.
	 */
	public static File createFile(String path) throws IOException {
		File file = new File(path);
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (Exception e) {
				DebugLog.debugWithTag("error", "error");
				e.printStackTrace();
			}
		}
		return file;
	}

	/**
	 * mkdirs also creates missing parents, and its false result is ignored.
	 */
	public static File createDirs(String path) {
		File file = new File(path);
		if (!file.exists()) {
			try {
				file.mkdirs();
			} catch (Exception e) {
			}
		}
		return file;
	}

	public static boolean exists(String path) {
		File f = new File(path);
		return f.exists();
	}

	public static boolean deleteFile(String path) {
		return new File(path).delete();
	}

	public static File createFileIfAbsent(String path) throws IOException {
		File file = new File(path);
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (Exception e) {
				DebugLog.debugWithTag("error", "error");
				e.printStackTrace();
			}
		}
		return file;
	}

	public static File writeStreamToFile(String path, InputStream is) {
		File file = null;
		FileOutputStream fos = null;
		try {
			file = createFileIfAbsent(path);
			fos = new FileOutputStream(file);
			byte[] bytes = new byte[BUFFER_SIZE];
			int read;
			// The loop stops as soon as read returns 0 or -1. The input stream is never closed
			// here, so the caller owns it.
			while ((read = is.read(bytes)) > 0) {
				fos.write(bytes, 0, read);
			}
			fos.flush();
		} catch (Exception e) {
			// On any failure the partly written file is deleted and null is returned, so the
			// caller never gets a truncated file.
			if (file != null && file.exists()) {
				file.delete();
			}
			file = null;
			e.printStackTrace();
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file;
	}

	/**
	 * Returns null if the file is missing. The caller must close the returned stream.
	 */
	public static InputStream readFileStream(Context context, String path) {
		FileInputStream is = null;
		try {
			File file = new File(path);
			is = new FileInputStream(file);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		return is;
	}

	/**
	 * Opens a file from the app's private files directory by plain name. Returns null if it is
	 * absent.
	 */
	public static InputStream openInternalStream(Context context, String innerName) {
		InputStream is = null;
		try {
			is = context.openFileInput(innerName);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return is;
	}

	/**
	 * dirPath is joined to file without a separator, so it must end with one, as in "/a/b/" +
	 * "x.txt". The file is opened in append mode, and content is encoded with the default charset.
	 */
	public static void appendToFile(String dirPath, String file, String content) {
		FileOutputStream os = null;
		try {
			FileUtils.createDirs(dirPath);
			File file1 = FileUtils.createFile(dirPath + file);
			os = new FileOutputStream(file1, true);
			os.write(content.getBytes());
			os.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (os != null) {
					os.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reads one byte at a time. If reading fails, the bytes read so far are returned, possibly as
	 * an empty array.
	 */
	public static byte[] readAssetBytes(Context context, String asset) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		int b;
		InputStream is = null;
		try {
			is = context.getAssets().open(asset);
			while ((b = is.read()) != -1) {
				bos.write(b);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					bos.close();
					is.close();
				} catch (IOException e) {
				}
			}
		}
		return bos.toByteArray();
	}

	public static boolean existsInCache(Context context, String fileName) {
		return exists(context.getCacheDir().getAbsolutePath() + File.separator + fileName);
	}

	public static boolean deleteFromCache(Context context, String fileName) {
		return deleteFile(context.getCacheDir().getAbsolutePath() + File.separator + fileName);
	}

	/**
	 * name is treated as a full path, exactly as in exists().
	 */
	public static boolean fileExists(Context context, String name) {
		File f = new File(name);
		return f.exists();
	}

	public static boolean removeFile(String name) {
		File f = new File(name);
		return f.delete();
	}
	
	/**
	 * The finally block closes the stream even when reading throws.
	 */
	public static String readFileAsString(String path) throws IOException {
		InputStream is = new FileInputStream(new File(path));
		try {
			return readStreamAsString(is);
		} finally {
			is.close();
		}
	}
	
	public static String readStreamAsString(InputStream fis) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		int b;
		while ((b = fis.read()) != -1) {
			bos.write(b);
		}
		// Bytes are decoded with the platform default charset.
		return bos.toString();
	}
	
	public static long getFileSize(File file) {
		long size = 0;
		if (file.exists()) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(file);
				// The size comes from available() on a freshly opened stream. It stays 0 when the
				// file is missing or cannot be opened.
				size = fis.available();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return size;
	}
	
	
	
}
