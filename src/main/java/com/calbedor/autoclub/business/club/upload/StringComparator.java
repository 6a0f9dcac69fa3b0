/*
 * Compares strings one char at a time by UTF-16 code unit and returns -1 or 1 at the first
 * position that differs; when every shared position matches, the shorter string sorts first.
 */
package com.calbedor.autoclub.business.club.upload;

import java.util.Comparator;

class StringComparator implements Comparator<String> {
	final UploadJobManager manager;

	StringComparator(UploadJobManager uploadJobManager) {
		this.manager = uploadJobManager;
	}

	@Override
	public int compare(String object1, String object2) {
		return compareStrings(object1,object2);
	}

	/**
	 * With matching leading chars, "ab" against "abc" gives -1 and "abc" against "ab" gives 1. An
	 * empty first string skips the loop and gives 0.
	 */
	public int compareStrings(String str1, String str2) {
		int result = 0;
		char[] data1 = str1.toCharArray();
		char[] data2 = str2.toCharArray();
		if (data1.length <= data2.length) {
			for (int i = 0; i < data1.length; i++) {
				if (data1[i] < data2[i]) {
					result = -1;
					break;
				} else if (data1[i] > data2[i]) {
					result = 1;
					break;
				} else {
					if (i == data1.length - 1) {
						result = -1;
						break;
					}
					continue;
				}
			}
		} else if (data1.length > data2.length) {
			for (int i = 0; i < data2.length; i++) {
				if (data1[i] < data2[i]) {
					result = -1;
					break;
				} else if (data1[i] > data2[i]) {
					result = 1;
					break;
				} else {
					if (i == data2.length - 1) {
						result = 1;
						break;
					}
					continue;
				}
			}
		} else {
			result = 0;
		}
		return result;
	}
}
