/*
 * Callbacks that report a sent letter's success, with its temp id, or its failure, with an error
 * code and message.
 */
package com.calbedor.autoclub.business.user.callback;

public interface UserActionListener {
    void onLetterSent(int letterId, int tempId, String postDate);

    void onLetterSendFailed(int letterId, String postDate, int errorCode, String errorMessage);
}
