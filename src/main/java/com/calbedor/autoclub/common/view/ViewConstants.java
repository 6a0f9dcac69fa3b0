/*
 * Holds two shared type codes, first and second, as the int constants 1 and 2.
 */
package com.calbedor.autoclub.common.view;

public class ViewConstants {
	public final static int TYPE_FIRST = 1;
	public final static int TYPE_SECOND = 2;
}
