package com.calbedor.autoclub.common.bean;

import java.io.Serializable;

/**
 * An app to download and install. appUrlScheme names the APK file in the download directory and
 * is the package name looked up before installing; it is the last path segment of the download
 * URL.
 */
public class AppRecommandEntity implements Serializable {
    private String appName;
    private String downUrl;
    private String appUrlScheme;
    private String versionName;
    private boolean launchEnabled = true;

    public AppRecommandEntity(String appName, String downUrl, String versionName) {
        this.appName = appName;
        this.downUrl = downUrl;
        this.versionName = versionName;
        if (downUrl != null) {
            String path = downUrl.trim().split("[?#]")[0];
            this.appUrlScheme = path.substring(path.lastIndexOf('/') + 1);
        }
    }

    public String getAppName() {
        return appName;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public String getAppUrlScheme() {
        return appUrlScheme;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isLaunchEnabled() {
        return launchEnabled;
    }
}
