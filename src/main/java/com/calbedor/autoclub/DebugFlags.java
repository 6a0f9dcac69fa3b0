/*
 * Holds one compile-time boolean constant, DEBUG, whose value is false.
 */
package com.calbedor.autoclub;

public final class DebugFlags {
	public final static boolean DEBUG = false;
}
