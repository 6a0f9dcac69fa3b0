/*
 * Lets a fragment ask its host to switch fragments or change the title.
 */
package com.calbedor.autoclub.common.callback;

public interface FragmentHost {
    void switchFragment(int toPosition);

    void changeTitle(String title);
}
