package com.calbedor.autoclub.common.util;

/**
 * Whether the club pickers, after showing their cached lists, reload them from the network (and
 * whether the featured lists skip the cache): each holds while the network is available.
 */
public class ClubLoadStatus {

	public static boolean isNetworkAvailable() {
		return NetworkUtil.isNetworkAvailable();
	}

	public static boolean canShowCachedData() {
		return NetworkUtil.isNetworkAvailable();
	}

	public static boolean isClubBrandLoaded() {
		return NetworkUtil.isNetworkAvailable();
	}

	public static boolean isKouBeiBrandLoaded() {
		return NetworkUtil.isNetworkAvailable();
	}

	public static boolean isThemeLoaded() {
		return NetworkUtil.isNetworkAvailable();
	}
}
