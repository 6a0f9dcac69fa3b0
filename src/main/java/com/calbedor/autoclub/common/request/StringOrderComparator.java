/*
 * Orders strings char by char, as the key order of ImageUploader's signed-field TreeMap.
 */
package com.calbedor.autoclub.common.request;

import java.util.Comparator;

class StringOrderComparator
  implements Comparator<String>
{
	final ImageUploader uploader;

	StringOrderComparator(ImageUploader uploader)
	{
		this.uploader = uploader;
	}

	@Override
	public int compare(String str1, String str2) {
		int res = 0;
		// leng becomes the shorter length, the number of positions both strings have.
		int leng = 0;
		char[] char1 = str1.toCharArray();
		char[] char2 = str2.toCharArray();
		if (char1.length <= char2.length) {
			leng = char1.length;
		}
		if (char1.length > char2.length) {
			leng = char2.length;
		}

		// on a common prefix the shorter string sorts first; equal strings compare as 0
		if (char1.length <= char2.length) {
			for (int i = 0; i < leng; i++) {
				if (char1[i] < char2[i]) {
					res = -1;
					break;
				} else if (char1[i] > char2[i]) {
					res = 1;
					break;
				} else {
					if (i == leng - 1) {
						// "ab" against "abc" matches up to i=1 and returns -1; "ab" against "ab"
						// returns 0.
						res = (char1.length < char2.length) ? -1 : 0;
					} else {
						res = 0;
					}
				}
			}
		} else if (char1.length > char2.length) {
			// Here str1 is longer, so a full prefix match sets 1, as with "abc" against "ab".
			for (int i = 0; i < leng; i++) {
				if (char1[i] < char2[i]) {
					res = -1;
					break;
				} else if (char1[i] > char2[i]) {
					res = 1;
					break;
				} else {
					if (i == leng - 1) {
						res = 1;
					} else {
						res = 0;
					}
				}
			}
		}

		return res;
	}
}
