/*
 * Compares parameter keys char by char. The first differing char decides, and when one key is a
 * prefix of the other the shorter sorts first, so "_v" comes before "_va".
 */
package com.calbedor.autoclub.common.data;

import java.util.Comparator;

class ParamKeyComparator implements Comparator<String> {
    private final ImageUploader owner;

    ParamKeyComparator(ImageUploader imageUploader) {
        owner = imageUploader;
    }

    @Override
    public int compare(String s1, String s2) {
        char[] mm = s1.toCharArray();
        char[] nn = s2.toCharArray();
        // Loops only up to the shorter key's length, so nn[i] stays in range.
        if (mm.length <= nn.length) {
            for (int i = 0; i < mm.length; i++) {
                if (mm[i] < nn[i]) {
                    return -1;
                } else if (mm[i] > nn[i]) {
                    return 1;
                } else {
                    if (i == mm.length - 1)
                        return mm.length < nn.length ? -1 : 0;
                }
            }
            return 0;
        } else if (mm.length > nn.length) {
            for (int j = 0; j < nn.length; j++) {
                if (mm[j] < nn[j]) {
                    return -1;
                } else if (mm[j] > nn[j]) {
                    return 1;
                } else {
                    if (j == nn.length - 1)
                        return 1;
                }
            }
        }
        return 0;
    }
}
