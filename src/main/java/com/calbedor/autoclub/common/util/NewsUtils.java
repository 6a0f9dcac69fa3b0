/*
 * Holds the bundled-asset, cache and CDN addresses of the news page's styles, scripts and images,
 * plus string helpers that edit built page text or read a config string. The replace methods swap
 * one JavaScript variable assignment for another in the page text. The parse methods pull out the
 * single-character mode values that follow marker strings such as -fs. All methods are static and
 * keep no state between calls.
 */
package com.calbedor.autoclub.common.util;

import android.text.TextUtils;

public class NewsUtils {

	private static final String TAG = "NewsUtils";

	/**
	 * Each stylesheet or script has a bundled asset address and a copy address under the app's
	 * cache directory in data/data.
	 */
	private static final String ARTICLE_CSS_ASSET = "file:///android_asset/article.css";
	private static final String ARTICLE_CSS_CACHE = "file:///data/data/com.example.news/cache/article.css";

	private static final String SHUOKE_CSS_ASSET = "file:///android_asset/shuoke.css";
	private static final String SHUOKE_CSS_CACHE = "file:///data/data/com.example.news/cache/shuoke.css";

	private static final String JQUERY_ASSET = "file:///android_asset/jquery.js";
	private static final String JQUERY_CACHE = "file:///data/data/com.example.news/cache/jquery.js";

	private static final String COMMON_JS_ASSET = "file:///android_asset/common.js";
	private static final String COMMON_JS_CACHE = "file:///data/data/com.example.news/cache/common.js";

	private static final String VIDEO_CSS_ASSET = "file:///android_asset/vedio.css";
	private static final String VIDEO_CSS_CACHE = "file:///data/data/com.example.news/cache/vedio.css";

	/**
	 * Each image below pairs a CDN address with a bundled asset of the same file name under
	 * android_asset.
	 */
	public static final String LOAD_DAY_URL = "http://cdn.example/app/image/load_day.png";
	public static final String LOAD_DAY_ASSET = "file:///android_asset/load_day.png";

	public static final String SHIPIN_BG_NIGHT_URL = "http://cdn.example/app/image/shipinbg_night.png";
	public static final String SHIPIN_BG_NIGHT_ASSET = "file:///android_asset/shipinbg_night.png";

	public static final String SHUOKE_VIEW_URL = "http://cdn.example/app/image/shuokeview.png";
	public static final String SHUOKE_VIEW_ASSET = "file:///android_asset/shuokeview.png";

	public static final String LOAD_URL = "http://cdn.example/app/image/load.png";
	public static final String LOAD_ASSET = "file:///android_asset/load.png";

	public static final String SHIPIN_NIGHT_URL = "http://cdn.example/app/image/shipin_night.png";
	public static final String SHIPIN_NIGHT_ASSET = "file:///android_asset/shipin_night.png";

	/**
	 * Markers searched for in a config string; the one character right after a marker is read as
	 * that mode's value.
	 */
	private static final String SP_MARK = "-sp";
	private static final String FS_MARK = "-fs";
	private static final String NT_MARK = "-nt";
	private static final String NIGHT_MARK = "-night";
	/**
	 * Start of the night-mode assignment in page script. The _COMPACT forms match the same
	 * assignment written with no spaces around the equals sign.
	 */
	private static final String NIGHT_MODE_PREFIX = "var nightmodel = '";

	public static final String ARTICLE_CSS_URL = "http://cdn.example/app/css/article.css";
	private static final String FONT_SIZE_PREFIX = "var fontsize = '";
	private static final String NIGHT_MODE_PREFIX_COMPACT = "var nightmodel='";

	private static final String FONT_SIZE_PREFIX_COMPACT = "var fontsize='";
	public static final String SHUOKE_CSS_URL = "http://cdn.example/app/css/shuoke.css";
	public static final String VIDEO_CSS_URL = "http://cdn.example/app/css/vedio.css";
	public static final String PRICE_CSS_URL = "http://cdn.example/app/css/price.css";
	public static final String JQUERY_NEW_URL = "http://cdn.example/app/scripts/jquerynew.js";

	public static final String JQUERY_URL = "http://cdn.example/app/scripts/jquery.js";
	public static final String COMMON_JS_URL = "http://cdn.example/app/scripts/common.js";
	public static final String LOAD_VIDEO_JS_URL = "http://cdn.example/app/scripts/loadvideo.js";

	public static final String TMBG_URL = "http://cdn.example/app/image/tmbg.png";
	public static final String TMBG_ASSET = "file:///android_asset/tmbg.png";

	public static final String BG_DAY_URL = "http://cdn.example/app/image/bg_day.png";
	public static final String BG_DAY_ASSET = "file:///android_asset/bg_day.png";

	public static final String BLACK_BG_URL = "http://cdn.example/app/image/black_bg.png";
	public static final String BLACK_BG_ASSET = "file:///android_asset/black_bg.png";

	public static final String SHIPIN_DEFAULT_URL = "http://cdn.example/app/image/shipindefaut.png";
	public static final String SHIPIN_DEFAULT_ASSET = "file:///android_asset/shipindefaut.png";

	public static final String MAIL_PHONE_URL = "http://cdn.example/app/image/mailphone.png";
	public static final String MAIL_PHONE_ASSET = "file:///android_asset/mailphone.png";

	public static final String SHIPIN_BG_URL = "http://cdn.example/app/image/shipinbg.png";
	public static final String SHIPIN_BG_ASSET = "file:///android_asset/shipinbg.png";

	public static final String NIGHT_VIEW_PINGLUN_URL = "http://cdn.example/app/image/nightviewpinglun.png";
	public static final String NIGHT_VIEW_PINGLUN_ASSET = "file:///android_asset/nightviewpinglun.png";

	public static final String VIEW_PINGLUN_URL = "http://cdn.example/app/image/viewpinglun.png";
	public static final String VIEW_PINGLUN_ASSET = "file:///android_asset/viewpinglun.png";

	public static final String LOAD_NIGHT_URL = "http://cdn.example/app/image/load_night.png";
	public static final String LOAD_NIGHT_ASSET = "file:///android_asset/load_night.png";

	public static String replaceArticleNightMode(String initData,
			int realNtMode, int ntMode, boolean isCompact) {

		// Replaces every occurrence of the prefix plus realNtMode with the prefix plus ntMode, and
		// isCompact picks the spaced or the compact prefix. Example: with realNtMode 0, ntMode 1
		// and isCompact false, var nightmodel = '0 becomes var nightmodel = '1. Text with no match
		// is returned unchanged.
		if (isCompact) {
			DebugLog.debugWithTag(TAG,
					"replaceArticleNightMode  targetNtMode:"
							+ NIGHT_MODE_PREFIX_COMPACT + realNtMode);
			DebugLog.debugWithTag(TAG,
					"replaceArticleNightMode  replaceNtMode:"
							+ NIGHT_MODE_PREFIX_COMPACT + ntMode);

			return initData.replace(NIGHT_MODE_PREFIX_COMPACT + realNtMode,
					NIGHT_MODE_PREFIX_COMPACT + ntMode);
		} else {
			DebugLog.debugWithTag(TAG,
					"replaceArticleNightMode  targetNtMode:"
							+ NIGHT_MODE_PREFIX + realNtMode);
			DebugLog.debugWithTag(TAG,
					"replaceArticleNightMode  replaceNtMode:"
							+ NIGHT_MODE_PREFIX + ntMode);
			return initData.replace(NIGHT_MODE_PREFIX + realNtMode,
					NIGHT_MODE_PREFIX + ntMode);
		}

	}

	public static String replaceFsMode(String initData, int realFsMode,
			int replaceFsMode, boolean isCompact) {
		String realFs = null;
		String replaceFs = null;

		// Both numbers map to words: 0 is normal, 1 is big and 2 is small. The matching fontsize
		// assignment is then replaced in the same way as in the night-mode helper. Example:
		// realFsMode 0, replaceFsMode 2 and isCompact true turn var fontsize='normal into var
		// fontsize='small.
		switch (realFsMode) {
		case 0:// 普通
			realFs = "normal";
			break;
		case 1:// 大字体
			realFs = "big";
			break;
		case 2:// 小字体
			realFs = "small";
			break;
		// A number outside 0 to 2 leaves the word as null, and string concatenation then writes
		// the text null into the searched or inserted prefix.
		default:
			break;
		}

		switch (replaceFsMode) {
		case 0:// 普通
			replaceFs = "normal";
			break;
		case 1:// 大字体
			replaceFs = "big";
			break;
		case 2:// 小字体
			replaceFs = "small";
			break;
		default:
			break;
		}

		if (isCompact) {
			DebugLog.debugWithTag(TAG, "replaceFsMode  targetNtMode:"
					+ FONT_SIZE_PREFIX_COMPACT + realFs);
			DebugLog.debugWithTag(TAG, "replaceFsMode  replaceNtMode:"
					+ FONT_SIZE_PREFIX_COMPACT + replaceFs);
			return initData.replace(FONT_SIZE_PREFIX_COMPACT + realFs,
					FONT_SIZE_PREFIX_COMPACT + replaceFs);
		} else {
			DebugLog.debugWithTag(TAG, "replaceFsMode  targetNtMode:"
					+ FONT_SIZE_PREFIX + realFs);
			DebugLog.debugWithTag(TAG, "replaceFsMode  replaceNtMode:"
					+ FONT_SIZE_PREFIX + replaceFs);

			return initData.replace(FONT_SIZE_PREFIX + realFs,
					FONT_SIZE_PREFIX + replaceFs);
		}

	}

	/**
	 * 解析config
	 */
	public static String[] parseConfigForArticle(String config) {

		// Returns {sp, fs, nt}. Each entry is one character, or null when its marker is missing or
		// config is null or empty. Example: a-sp1-fs0-nt1 yields {1, 0, 1}.
		String spMode = null;

		String fsMode = null;

		String ntMode = null;

		if (!TextUtils.isEmpty(config)) {
			String mode = null;
			int spIndex = config.indexOf(SP_MARK);
			// Only the first occurrence of each marker counts, and a marker at index 0 is ignored
			// because the test is > 0. A marker at the very end of the string makes substring
			// throw StringIndexOutOfBoundsException.
			if (spIndex > 0) {

				mode = config.substring(spIndex + SP_MARK.length(), spIndex
						+ SP_MARK.length() + 1);
				spMode = mode;
				DebugLog.debugWithTag(TAG, "parseConfigForArticle  spMode:"
						+ spMode);
			}

			int fsIndex = config.indexOf(FS_MARK);
			if (fsIndex > 0) {

				mode = config.substring(fsIndex + FS_MARK.length(), fsIndex
						+ FS_MARK.length() + 1);
				fsMode = mode;
				DebugLog.debugWithTag(TAG, "parseConfigForArticle  fsMode:"
						+ fsMode);
			}

			int ntIndex = config.indexOf(NT_MARK);
			if (ntIndex > 0) {

				mode = config.substring(ntIndex + NT_MARK.length(), ntIndex
						+ NT_MARK.length() + 1);
				ntMode = mode;
				DebugLog.debugWithTag(TAG, "parseConfigForArticle  ntMode:"
						+ ntMode);
			}

		}

		return new String[] { spMode, fsMode, ntMode };
	}

	/**
	 * 解析config内容
	 */
	public static String[] parseConfigForVideo(String config) {

		// Returns {fs, night}. Unlike the article parser, this one reads night mode after -night,
		// and it has no empty check, so a null config throws NullPointerException. Example:
		// v-fs1-night0 yields {1, 0}.
		String fsMode = null;

		String ntMode = null;

		String mode = null;
		int fsIndex = config.indexOf(FS_MARK);
		if (fsIndex > 0) {

			mode = config.substring(fsIndex + FS_MARK.length(), fsIndex
					+ FS_MARK.length() + 1);
			fsMode = mode;
			DebugLog.debugWithTag(TAG, "parseConfigForVideo  fsMode:" + fsMode);
		}

		int ntIndex = config.indexOf(NIGHT_MARK);
		if (ntIndex > 0) {

			mode = config.substring(ntIndex + NIGHT_MARK.length(), ntIndex
					+ NIGHT_MARK.length() + 1);
			ntMode = mode;
			DebugLog.debugWithTag(TAG, "parseConfigForVideo  ntMode:" + ntMode);
		}

		return new String[] { fsMode, ntMode };
	}

	/**
	 * 解析config内容
	 */
	public static String[] parseConfigForPersuader(String config) {

		// Array slots stay null unless their marker is found. The result has the same shape as the
		// video parser's, but night mode is read after -nt. Example: p-fs2-nt1 yields {2, 1}.
		String[] result = new String[2];

		String fsMode = null;

		String ntMode = null;

		String mode = null;
		int fsIndex = config.indexOf(FS_MARK);
		if (fsIndex > 0) {

			mode = config.substring(fsIndex + FS_MARK.length(), fsIndex
					+ FS_MARK.length() + 1);
			fsMode = mode;
			result[0] = fsMode;
			DebugLog.debugWithTag(TAG, "parseConfigForPersuader  fsMode:"
					+ fsMode);
		}

		int ntIndex = config.indexOf(NT_MARK);
		if (ntIndex > 0) {

			mode = config.substring(ntIndex + NT_MARK.length(), ntIndex
					+ NT_MARK.length() + 1);
			ntMode = mode;
			result[1] = ntMode;
			DebugLog.debugWithTag(TAG, "parseConfigForPersuader  ntMode:"
					+ ntMode);
		}

		return result;
	}

	/**
	 * 删除源文件参数
	 */
	private static String modifyData(String fileName, String htmlData) {

		// Finds the first fileName in the page at an index above 0 and takes the nine characters
		// after it. If they begin with ?, every occurrence of those nine characters is removed
		// from the page. Example: href='article.css?v=123456' becomes href='article.css'.
		if (!TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(htmlData)) {
			int cssIndex = htmlData.indexOf(fileName, 0);
			if (cssIndex > 0) {

				// Fewer than nine characters after fileName make substring throw
				// StringIndexOutOfBoundsException, and a longer query loses only its first nine
				// characters.
				String param_sp = htmlData.substring(cssIndex
						+ fileName.length(), cssIndex + fileName.length() + 9);

				if (!TextUtils.isEmpty(param_sp) && param_sp.startsWith("?")) {

					htmlData = htmlData.replace(param_sp, "");
				}
			}
		} else {
			DebugLog.debugWithTag(TAG,
					"htmlData in modifyData is null or '' or " + " fileName is null");
			// Empty or null input yields an empty string rather than the original data.
			htmlData = "";
		}
		return htmlData;
	}

}
