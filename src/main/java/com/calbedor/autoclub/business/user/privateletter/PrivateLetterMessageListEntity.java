/*
 * Mirrors the letter list response: returncode and message, plus a Result with userlist and list.
 * A letter's int userid is of the same kind as PrivateLetterUser's userid, and that value is the
 * only link between the two lists.
 */
package com.calbedor.autoclub.business.user.privateletter;

import java.util.ArrayList;
import java.util.List;

/**
 * 私信消息列表 (Gson): result.userlist holds the two members of the dialogue, result.list the
 * letters, each with its text and/or imagelist.
 */
public class PrivateLetterMessageListEntity {
    private int returncode;
    private String message;
    private Result result;

    public int getReturncode() {
        return returncode;
    }

    public void setReturncode(int returncode) {
        this.returncode = returncode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {
        private ArrayList<PrivateLetterUser> userlist;
        /**
         * None of these fields has an initializer, so userlist, list and each letter's imagelist
         * stay null until set. A letter without images may therefore carry null rather than an
         * empty list.
         */
        private List<PrivateLetter> list;

        public ArrayList<PrivateLetterUser> getUserlist() {
            return userlist;
        }

        public List<PrivateLetter> getList() {
            return list;
        }
    }

    public static class PrivateLetterUser {
        private int userid;
        private String username;
        private String userphoto;

        public int getUserid() {
            return userid;
        }

        public String getUsername() {
            return username;
        }

        public String getUserphoto() {
            return userphoto;
        }
    }

    /**
     * Each letter has its own letterid, its sender's userid, content text, a lastpostdate kept as
     * an unparsed string, and an optional image list.
     */
    public static class PrivateLetter {
        private int userid;
        private String content;
        private String lastpostdate;
        private int letterid;
        private List<LetterImage> imagelist;

        public int getUserid() {
            return userid;
        }

        public String getContent() {
            return content;
        }

        public String getLastpostdate() {
            return lastpostdate;
        }

        public int getLetterid() {
            return letterid;
        }

        /**
         * Getters capitalize where the fields do not (getImageList for imagelist, getImageUrl for
         * imageurl). Anything that maps by field name sees the lowercase forms, so renaming a
         * field changes that mapping.
         */
        public List<LetterImage> getImageList() {
            return imagelist;
        }
    }

    public static class LetterImage {
        private String imageurl;

        public String getImageUrl() {
            return imageurl;
        }
    }
}
