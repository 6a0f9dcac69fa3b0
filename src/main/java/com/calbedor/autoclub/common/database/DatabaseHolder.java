package com.calbedor.autoclub.common.database;

import com.calbedor.autoclub.MyApplication;

public class DatabaseHolder {
    
    private static DatabaseHelper helper = null;
    
    /**
     * One DatabaseHelper per process, built on the application context and shared by every
     * subclass.
     */
    protected static synchronized DatabaseHelper getDatabase() {
        if (helper == null) {
            helper = new DatabaseHelper(MyApplication.getAppContext());
        }
        return helper;
    }
}
