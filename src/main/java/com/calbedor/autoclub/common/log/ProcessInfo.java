/*
 * Holds the user, pid, parent pid and name columns of one ps output row, all as strings;
 * ProcessKiller builds these to match processes by name and owner.
 */
package com.calbedor.autoclub.common.log;

public class ProcessInfo {

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getPpid() {
		return ppid;
	}

	public void setPpid(String ppid) {
		this.ppid = ppid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String user;
	public String pid;
	public String ppid;
	public String name;

	/**
	 * Gives USER=x PID=y PPID=z NAME=n, and shows null for any field that was never set.
	 */
	@Override
	public String toString() {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("USER=").append(user).append(" PID=").append(pid)
				.append(" PPID=").append(ppid).append(" NAME=").append(name);
		return stringBuilder.toString();
	}
}
