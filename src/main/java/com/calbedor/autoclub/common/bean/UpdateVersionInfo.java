package com.calbedor.autoclub.common.bean;

/**
 * Answer of the update check, read by Gson: returncode and result.
 */
public class UpdateVersionInfo {
    private int returncode;
    private VersionInfo result;

    public int getReturncode() {
        return returncode;
    }

    public VersionInfo getResult() {
        return result;
    }

    /**
     * isupdate 1 means a newer version exists, forceupdate 1 that it is required.
     */
    public static class VersionInfo {
        private int isupdate;
        private int forceupdate;
        private String appversion;
        private String title;
        private String url;
        private String prompt;

        public int getIsupdate() {
            return isupdate;
        }

        public int getForceupdate() {
            return forceupdate;
        }

        public String getAppversion() {
            return appversion;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getPrompt() {
            return prompt;
        }
    }
}
