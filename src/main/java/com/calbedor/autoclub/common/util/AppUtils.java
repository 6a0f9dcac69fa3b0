/*
 * Helpers that hand an APK to the system installer, check whether a package is installed
 * (optionally with an exact version name), launch it, start a download service for a recommended
 * app, and compute an MD5 hex string. launchAppIfInstalled depends on isAppInstalled, which falls
 * back to a name-only scan when no version is given.
 */
package com.calbedor.autoclub.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.calbedor.autoclub.common.bean.AppRecommandEntity;
import com.calbedor.autoclub.common.service.AppDownloadService;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class AppUtils {
	/**
     * 调用系统安装器，安装指定的apk
     * 
     * @param c
     * @param apkUri
     */
    public static void openApkInstaller(Context c, Uri apkUri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        
        // The new-task flag lets this run from a non-Activity context, such as a service or the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // This MIME type is what routes the view intent to the system package installer.
        intent.setDataAndType(apkUri , "application/vnd.android.package-archive");

        c.startActivity(intent);
    }
    
	public static boolean launchAppIfInstalled(Context context, String pkgName, String version) {
		// False is returned when the app is not installed, when it has no launch intent, or when
		// starting it throws; the exception is only logged.
		if (isAppInstalled(context, pkgName, version)) {
			// start the application    
			try {
				Intent it = context.getPackageManager().getLaunchIntentForPackage(pkgName);
				// getLaunchIntentForPackage gives null for packages without a launcher activity.
				if (it != null) {
					context.startActivity(it);
					return true;
				}
			} catch (Exception e) {
				Log.e("SysUtil", e.toString());
			}
		}  
		return false;
	}

	public static boolean isAppInstalled(Context context, String pkgName, String version) {
		boolean result = false;  
		// An empty version means any installed version counts; otherwise both the package name and
		// versionName must match exactly.
		if (!TextUtils.isEmpty(version)) {
			PackageManager pm = context.getPackageManager();
			List<PackageInfo> packs = pm.getInstalledPackages(0);
			for (PackageInfo p : packs) {
				if (p.packageName.equals(pkgName) && p.versionName.equals(version)) {
					result = true;
					break;
				}
			}
		} else {
			result = isPackageInstalled(context, pkgName);
		}
		return result;
	}

	private static boolean isPackageInstalled(Context context, String packname) {
		// An empty package name is never reported as installed.
		if (!TextUtils.isEmpty(packname)) {
			PackageManager pm = context.getPackageManager();
			List<PackageInfo> packs = pm.getInstalledPackages(0);
			for (PackageInfo p : packs) {
				if (p.packageName.equals(packname))
					return true;
			}
		}
		return false;
	}

	public static void startDownloadService(Context c, AppRecommandEntity entity) {
		// The service is started only when there is a download URL; the entity travels as the
		// extra "bundle_app_entity".
		if (!TextUtils.isEmpty(entity.getDownUrl())) {
			c.startService(new Intent(c, AppDownloadService.class).putExtra("bundle_app_entity", entity));
		}
	}

	public static String md5Hex(String message) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(message.getBytes());
			byte b[] = md.digest();

			int i;

			StringBuffer buf = new StringBuffer("");
			for (int offset = 0; offset < b.length; offset++) {
				i = b[offset];
				// Java bytes are signed, so adding 256 maps -1 to 255 ("ff").
				if (i < 0)
					i += 256;
				// A leading zero keeps two characters per byte, e.g. 10 becomes "0a", so the
				// 16-byte digest yields 32 hex characters.
				if (i < 16)
					buf.append("0");
				buf.append(Integer.toHexString(i));
			}
			return buf.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// Reached only when MD5 is unavailable.
		return "";
	}
}
