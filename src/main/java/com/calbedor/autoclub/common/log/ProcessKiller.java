/*
 * Thread that ends each process whose name matches processName and whose owner is the same user as
 * the row named com.calbedor.autoclub. run executes ps, parses the rows into ProcessInfo objects,
 * finds that user and kills matching pids through android.os.Process. Any exception in these steps
 * is printed and ends the thread.
 */
package com.calbedor.autoclub.common.log;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ProcessKiller extends Thread {

	private String processName;

	public String getProcessName() {
		return processName;
	}

	public void setProcessName(String processName) {
		this.processName = processName;
	}

	public ProcessKiller(String processName) {
		this.processName = processName;
	}

	@Override
	public void run() {
		try {
			List<String> processes = listProcesses();
			List<ProcessInfo> processInfos = parseProcesses(processes);

			killProcesses(processInfos, processName);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Collects ps output lines until the end of the stream, then waits for exit; on failure it
	 * returns the lines read so far, possibly none.
	 */
	private List<String> listProcesses() {
		List<String> processes = new ArrayList<String>();
		BufferedReader bufferedReader = null;
		Process process = null;
		try {
			process = Runtime.getRuntime().exec("ps");
			InputStreamReader streamReader = new InputStreamReader(
					process.getInputStream());
			bufferedReader = new BufferedReader(streamReader);

			String line = null;
			while ((line = bufferedReader.readLine()) != null) {
				if (null != processes) {
					processes.add(line);
				}
			}
			process.waitFor();
		} catch (Exception ioe) {
		} finally {
			try {
				// If exec threw, process is null here and the resulting exception is caught and
				// ignored.
				process.destroy();
			} catch (Exception e) {
			}
		}
		return processes;
	}

	// the first line of the ps output is the header; rows with 9 columns are USER PID PPID ... NAME
	private List<ProcessInfo> parseProcesses(List<String> processes) {
		List<ProcessInfo> processInfos = new ArrayList<ProcessInfo>();
		for (int i = 1; i < processes.size(); i++) {
			String line = processes.get(i);
			// Splitting on single spaces leaves empty strings between the aligned columns;
			// dropping them leaves the real fields, so "u0_a1   123  45" gives u0_a1, 123, 45.
			String[] strFields = line.split(" ");
			List<String> fields = new ArrayList<String>();
			for (String str : strFields) {
				if (!"".equals(str)) {
					fields.add(str);
				}
			}
			// Rows with any other field count are skipped.
			if (fields.size() == 9) {
				ProcessInfo processInfo = new ProcessInfo();
				processInfo.setUser(fields.get(0));
				processInfo.setPid(fields.get(1));
				processInfo.setPpid(fields.get(2));
				String name = fields.get(8);
				processInfo.setName(name);
				processInfos.add(processInfo);
			}
		}
		return processInfos;
	}

	/**
	 * Returns the owner of the first row whose name equals name exactly, or null when no row
	 * matches.
	 */
	private String findUser(String name, List<ProcessInfo> processInfos) {
		for (ProcessInfo processInfo : processInfos) {
			if (processInfo.getName().equals(name)) {
				return processInfo.getUser();
			}
		}
		return null;
	}

	private void killProcesses(List<ProcessInfo> processInfos, String procName) {
		// With no row for the app package, no user is found and nothing is killed.
		String user = findUser("com.calbedor.autoclub", processInfos);
		if (!TextUtils.isEmpty(user) && !TextUtils.isEmpty(procName)) {
			for (ProcessInfo processInfo : processInfos) {
				// Only the row's name is lowercased, so procName matches only when given in
				// lowercase.
				if (processInfo.getName().toLowerCase().equals(procName)
						&& processInfo.getUser().equals(user)) {
					// A pid that is not a number makes parseInt throw, which ends the loop and is
					// caught in run.
					android.os.Process.killProcess(Integer.parseInt(processInfo.getPid()));
				}
			}
		}
	}
}
