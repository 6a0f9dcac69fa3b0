/*
 * Lazily builds one AutoClubDbHelper from the application context on first request and hands that
 * same helper to subclasses afterwards.
 */
package com.calbedor.autoclub.common.database;

import com.calbedor.autoclub.MyApplication;

public class DatabaseHolder {
    
    private static AutoClubDbHelper helper = null;
    
    protected static synchronized AutoClubDbHelper getDatabase() {
        if (helper == null) {
            helper = new AutoClubDbHelper(MyApplication.getAppContext());
        }
        return helper;
    }
}
