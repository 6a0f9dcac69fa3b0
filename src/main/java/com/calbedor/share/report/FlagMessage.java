/*
 * Mutable pair of a boolean flag and a message; toString prints both under the label "MyMessage".
 */
package com.calbedor.share.report;

public class FlagMessage {
	private boolean flag;
	private String message;

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		// A null message prints as "null".
		return "MyMessage [flag=" + flag + ", msg=" + message + "]";
	}

}
