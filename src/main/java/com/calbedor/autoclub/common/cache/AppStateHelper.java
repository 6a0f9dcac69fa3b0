/*
 * Holds process-wide static state: an external-storage status worked out once, an integer
 * persisted through AppPreferences, two name lists, and a text value built from layout resources
 * and kept after the first successful build. getSdCardState keeps its first answer until
 * sdCardState is set back to STATE_UNKNOWN. getCachedText and addPendingName are synchronized on
 * the class, but the public static fields can be read and written directly without that lock.
 */
package com.calbedor.autoclub.common.cache;

import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.common.database.AppPreferences;
import com.calbedor.autoclub.common.image.StorageUtil;

import java.util.ArrayList;

public class AppStateHelper {

    public static final int STATE_UNKNOWN = -1;
    public static final int STATE_DISABLED = 0;
    public static final int STATE_ENABLED = 1;
    public static final int STATE_LIMITED = 2;

    /**
     * Public and mutable; setting it back to STATE_UNKNOWN makes the next getSdCardState call
     * check the storage again.
     */
    public static int sdCardState = STATE_UNKNOWN;
    private static int storedValue = 0;

    public static ArrayList<String> pendingNames = new ArrayList<String>();
    public static ArrayList<String> recordedNames = new ArrayList<String>();
    public static int lastResult = -1;
    public static boolean initialized = false;
    private static String cachedText = null;

    public static int getSdCardState() {
        if (sdCardState == STATE_UNKNOWN)
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                sdCardState = STATE_ENABLED;
                String[] freeSpaceInfo = StorageUtil.getFreeSpaceInfo();
                // Index 2 is parsed as the free amount and index 1 is compared as its unit, so
                // storage stays enabled only for a unit of exactly "MB" with an amount above 3: 2
                // MB or a GB figure both disable it, and a non-numeric amount throws
                // NumberFormatException.
                if (Integer.parseInt(freeSpaceInfo[2]) <= 3
                        || !freeSpaceInfo[1].equals("MB"))// 小于3M不能缓存
                    sdCardState = STATE_DISABLED;
            } else {
                sdCardState = STATE_DISABLED;
            }

        return sdCardState;
    }

    /**
     * Reads the preference through AppPreferences.getVersionCode rather than the storedValue
     * field, which setStoredValue writes alongside the preference.
     */
    public static int getStoredValue() {
        return AppPreferences.getVersionCode();
    }

    public static void setStoredValue(int storedValue) {
        AppStateHelper.storedValue = storedValue;
        AppPreferences.setVersionCode(storedValue);
    }

    /**
     * Synchronized so that concurrent first calls build the text only once; a failed build leaves
     * it null and an empty result counts as missing, so either one is rebuilt on the next call.
     */
    public synchronized static String getCachedText() {
        if (TextUtils.isEmpty(cachedText)) {
            _refreshCachedText();
        }
        return cachedText;
    }

    public static String getSignKey() { return getCachedText(); }

    /**
     * Skips a name already in the list, so pendingNames holds each name once as long as it is
     * filled only through this method.
     */
    public synchronized static void addPendingName(String name) {
        if (!pendingNames.contains(name)) {
            pendingNames.add(name);
        }
    }

    // Builds the text from fixed pieces spread over several layouts
    private static void _refreshCachedText() {
        try {
            View delete_view = View.inflate(MyApplication.getAppContext(),
                    R.layout.not_delete, null);
            TextView tv3 = (TextView) delete_view.findViewById(R.id.tvtv3);
            TextView tv4 = (TextView) delete_view.findViewById(R.id.tvtv4);
            View delete_view2 = View.inflate(MyApplication.getAppContext(),
                    R.layout.not_delete2, null);
            TextView tv22 = (TextView) delete_view2.findViewById(R.id.tvtv2);
            TextView tv5 = (TextView) delete_view2.findViewById(R.id.tvtv5);
            View user_sign_view = View.inflate(MyApplication.getAppContext(),
                    R.layout.user_sign_info_noborder, null);
            TextView tv1 = (TextView) user_sign_view.findViewById(R.id.tvtv1);
            TextView tv44 = (TextView) user_sign_view.findViewById(R.id.tvtv4);
            View club_sign_view = View.inflate(MyApplication.getAppContext(),
                    R.layout.club_sign_no_border, null);
            TextView tv33 = (TextView) club_sign_view.findViewById(R.id.tvtv3);
            TextView tv55 = (TextView) club_sign_view.findViewById(R.id.tvtv5);
            // The pieces are joined in a fixed order that differs from the order they are looked
            // up in; reordering the terms or changing any of those layout texts changes the result
            // that getSignKey returns.
            cachedText = tv33.getText() + "" + tv44.getText() + ""
                    + tv5.getText() + "" + tv1.getText() + "" + tv3.getText()
                    + "" + tv4.getText() + "" + tv22.getText() + ""
                    + tv55.getText();
        } catch (Exception e) {
            // Any failure, such as a view id missing from a layout and then dereferenced, leaves
            // the text null, so callers get null rather than a partial value.
            cachedText = null;
            e.printStackTrace();
        }
    }

}
