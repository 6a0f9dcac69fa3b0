/*
 * Keeps process-wide state in static fields: a cached external-storage state, a selected mode
 * stored through AppPrefs2, lists of string items, and a signature text assembled from layout
 * resources. getStorageState works out its value on the first call and then returns the cached
 * result. getSignText builds its text whenever the cached value is empty and keeps it once built.
 * exchangeSmallUrl writes an edited bitmap over the thumbnail path and records that path and the
 * rotate count on the publish entity.
 */
package com.calbedor.autoclub.common.security;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.club.bean.PublishEntity;
import com.calbedor.autoclub.common.database.AppPrefs2;
import com.calbedor.autoclub.common.util.ImageUtils;
import com.calbedor.autoclub.common.util.StorageUtils2;

import java.util.ArrayList;

public class StorageState {

	public static final int UNKNOWN = -1; // 默认状态
	public static final int DISABLED = 0; // 不可使用
	public static final int ENABLED = 1; // 可以使用
	public static final int LIMITED = 2; // 可使用空间不足

	/**
	 * Starts as UNKNOWN. Once getStorageState assigns a value, the check is not repeated, so later
	 * changes in mounting or free space go unseen unless something resets this to UNKNOWN.
	 */
	public static int storageState = UNKNOWN;

	private static int selectedMode = 0;

	public static ArrayList<String> items = new ArrayList<String>();
	public static ArrayList<String> secondaryItems = new ArrayList<String>();

	public static int lastStatus = UNKNOWN;
	public static boolean ready = false;
	
	private static String signText = null;

	public static int getStorageState() {
		if (storageState == UNKNOWN) {
			// Storage that is not mounted is DISABLED without the free space being looked at.
			if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				storageState = DISABLED;
			} else {
				storageState = ENABLED;
				// Index 1 of the formatted free space is used as the unit and index 2 as a whole
				// number. For example, MB with 3 gives DISABLED, MB with 4 stays ENABLED, and any
				// unit other than MB gives DISABLED.
				String[] perm = StorageUtils2.getAvailableSizeFormatted();
				int size = Integer.parseInt(perm[2]);
				if (size <= 3 || !perm[1].equals("MB")) {
					storageState = DISABLED;
				}
			}
		}
		return storageState;
	}

	/**
	 * Returns the value saved through AppPrefs2.setVersionCode, not the selectedMode field.
	 */
	public static int getSelectedMode() {
		return AppPrefs2.getVersionCode();
	}

	/**
	 * Updates both the field and the stored value; getSelectedMode reads only the stored one.
	 */
	public static void setSelectedMode(int mode) {
		StorageState.selectedMode = mode;
		AppPrefs2.setVersionCode(mode);
	}

	public synchronized static String getSignText() {
		// Rebuilds while the text is null or empty, so a failed build, which leaves null, is
		// retried on the next call. The method is synchronized so concurrent first calls do not
		// both build.
		if (TextUtils.isEmpty(signText)) {
			buildSignText();
		}
		return signText;
	}
	
	/**
	 * The synchronized contains-then-add keeps items free of duplicates for adds made through
	 * here; the list is public, so direct adds bypass this check.
	 */
	public synchronized static void addItem(String item) {
		if (!items.contains(item)) {
			items.add(item);
		}
	}
	

	/**
	 * Writes the edited bitmap over the thumbnail file smallUrl, so the path handed back to the
	 * publish list shows the new image, and records it on the entity with its rotate count.
	 */
	public static void exchangeSmallUrl(Context context, String smallUrl, Bitmap bitmap,
			PublishEntity entity, int rotateCount) {
		ImageUtils.compressAndWrite(bitmap, smallUrl);
		entity.setSmallImg(smallUrl);
		entity.setRotateCount(rotateCount);
	}

	// 由多个布局中的文本拼接出签名文本
	private static void buildSignText() {
		try {
			// Inflates four layouts with no parent only to read their texts. tvtv3, tvtv4 and
			// tvtv5 occur in more than one layout, so each TextView is read from the view it was
			// found in.
			View not_delete_layout = View.inflate(MyApplication.getAppContext(), R.layout.not_delete, null);
			TextView tvtv3 = (TextView) not_delete_layout.findViewById(R.id.tvtv3);
			TextView tvtv4 = (TextView) not_delete_layout.findViewById(R.id.tvtv4);
			
			View not_delete2_layout = View.inflate(MyApplication.getAppContext(), R.layout.not_delete2, null);
			TextView tvtv2 = (TextView) not_delete2_layout.findViewById(R.id.tvtv2);
			TextView tvtv5 = (TextView) not_delete2_layout.findViewById(R.id.tvtv5);
			
			View user_sign_info = View.inflate(MyApplication.getAppContext(), R.layout.user_sign_info_noborder, null);
			TextView tvtv1 = (TextView) user_sign_info.findViewById(R.id.tvtv1);
			TextView tvtv4_2 = (TextView) user_sign_info.findViewById(R.id.tvtv4);
			
			View club_sign_info = View.inflate(MyApplication.getAppContext(), R.layout.club_sign_no_border, null);
			TextView tvtv3_1 = (TextView) club_sign_info.findViewById(R.id.tvtv3);
			TextView tvtv5_1 = (TextView) club_sign_info.findViewById(R.id.tvtv5);
			StringBuffer sb = new StringBuffer();
			// Concatenation order: club_sign tvtv3, user_sign tvtv4, not_delete2 tvtv5, user_sign
			// tvtv1, not_delete tvtv3, not_delete tvtv4, not_delete2 tvtv2, club_sign tvtv5.
			// Reordering changes the resulting text.
			sb.append(tvtv3_1.getText()).append(tvtv4_2.getText()).append(tvtv5.getText()).append(tvtv1.getText()).append(tvtv3.getText()).append(tvtv4.getText()).append(tvtv2.getText()).append(tvtv5_1.getText());
			signText = sb.toString();
		} catch (Exception e) {
			// Any failure leaves null, so getSignText returns null this time and tries again on
			// the next call.
			signText = null;
			e.printStackTrace();
		}
	}

}
