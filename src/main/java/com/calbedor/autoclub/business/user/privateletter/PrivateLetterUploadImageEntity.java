package com.calbedor.autoclub.business.user.privateletter;

/**
 * Answer of the letter image upload (Gson): result is the uploaded image's URL.
 */
public class PrivateLetterUploadImageEntity {
    private int returncode;
    private String message;
    private String result;

    public int getReturncode() {
        return returncode;
    }

    public String getMessage() {
        return message;
    }

    public String getResult() {
        return result;
    }
}
