package com.calbedor.autoclub.business.user.callback;

public interface UserActionListener {
    void onActionSuccess(int returnCode, int id, String msg);

    void onActionFailure(int returnCode, String err, int code, String msg);
}
