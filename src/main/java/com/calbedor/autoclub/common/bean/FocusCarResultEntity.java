package com.calbedor.autoclub.common.bean;

/**
 * Answer of a follow/unfollow car request; success is result.success (1 = done).
 */
public class FocusCarResultEntity extends CommonResultEntity {
    private int success;

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }
}
