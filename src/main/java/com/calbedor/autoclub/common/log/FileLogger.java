/*
 * Singleton Logger that appends each catalog text to a file in the log directory, one file per
 * message key per day. The key PacketCapture_Log instead starts a tcpdump process that writes
 * capture.pcap, and only while no earlier capture is still alive. startLog with that key starts a
 * ProcessKiller thread that ends tcpdump processes.
 */
package com.calbedor.autoclub.common.log;

import com.calbedor.autoclub.common.image.DateUtil;
import com.calbedor.autoclub.common.util.FileUtils;
import com.calbedor.autoclub.common.image.StorageUtil;

import java.io.IOException;

public class FileLogger extends Logger {

	private FileLogger() {
	}

	private static FileLogger instance = null;

	private Process captureProcess = null;

	/**
	 * exitValue throws IllegalThreadStateException until the process has ended, so that exception
	 * means it is still running.
	 */
	private static boolean isRunning(Process process) {
		try {
			process.exitValue();
			return false;
		} catch (IllegalThreadStateException ex) {
			return true;
		}
	}

	public static synchronized FileLogger getInstance() {
		if (instance == null) {
			instance = new FileLogger();
		}
		return instance;
	}

	@Override
	public synchronized void writeLog(String message, String catalog) {
		if (message.equals("PacketCapture_Log")) {
			try {
				if (captureProcess != null && isRunning(captureProcess)) {
					return;
				}
				captureProcess = Runtime.getRuntime().exec(
						"tcpdump -p -vv -s 0 -w "
								+ StorageUtil.getLogDirPath() + "capture.pcap");
				return;
			} catch (IOException ex) {
				ex.printStackTrace();
				return;
			}
		}
		
		// A key such as Net_Log gives Net_Log_, then the formatted current date, then .txt, so a
		// new file starts each day.
		String fileName = message + "_" + DateUtil.formatNow("yyyy-MM-dd") + ".txt";
		FileUtils.appendToFile(StorageUtil.getLogDirPath(), fileName, catalog);
	}

	@Override
	public void startLog(String message) {
		if (message.equals("PacketCapture_Log")) {
			ProcessKiller processKiller;
			try {
				processKiller = new ProcessKiller("tcpdump");
				processKiller.start();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
