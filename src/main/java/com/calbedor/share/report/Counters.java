/*
 * Plain holder of five public int counters that start at zero.
 */
package com.calbedor.share.report;

/**
 * 计数器
 */ 
public class Counters {

	public int first;
	public int second;
	public int third;
	public int fourth;
	public int fifth;

}
