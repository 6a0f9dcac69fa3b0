/*
 * Records uncaught exceptions as error entries before the process ends. init remembers the
 * previous default uncaught-exception handler and installs this single, eagerly built instance in
 * its place. On a crash, collectDeviceInfo fills the shared deviceInfo map with app version and
 * Build fields. saveCrashInfo turns that map and the stack traces into one text, which reportCrash
 * wraps in a NetErrorEntity and passes to NetErrorDao. uncaughtException then either hands the
 * exception to the previous handler or pauses and kills the process.
 */
package com.calbedor.autoclub;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.calbedor.autoclub.common.bean.NetErrorEntity;
import com.calbedor.autoclub.common.database.NetErrorDao;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	public static final String TAG = "CrashHandler";

	// 程序的Context对象
	private Context context;

	/**
	 * Nothing in this class changes the flag, so while it stays true handleException returns
	 * false.
	 */
	private boolean isEnabled = true;
	
	/**
	 * Filled by collectDeviceInfo and read by saveCrashInfo; entries persist between calls, and a
	 * repeated key overwrites the earlier value.
	 */
	private Map<String, String> deviceInfo = new HashMap<String, String>();
	/**
	 * Handler that was installed before init ran; null when there was none.
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;
	
	private static CrashHandler instance = new CrashHandler();
	
	/** 格式化时间 */
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss");

	private CrashHandler() {
	}
	
	/**
     * 获取CrashHandler实例 ,单例模式
     */
    public static CrashHandler getInstance() {
            return instance;
    }
    
    /**
     * 初始化
     */
    public void init(Context context) {
            this.context = context;
            // The old handler must be read before the replacement below. A second init call would
            // store this instance as its own fallback, so call init once.
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
    }

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Delegates only when handleException returns false and a previous handler exists. In
		// every other case, including a null defaultHandler, the process is killed here.
		if (!handleException(ex) && defaultHandler != null) {
			//如果用户没有处理则让系统默认的异常处理器来处理
			defaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				// Pauses two seconds before killing the process.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				Log.e(TAG, "error : ", e);
			}
			
			//退出程序
			android.os.Process.killProcess(android.os.Process.myPid());
	        // Reached only if killProcess returns without ending the process.
	        System.exit(0);
		}
	}

	/**
	 * 自定义错误处理,收集错误信息 
	 * 发送错误报告等操作均在此完成.
	 * 
	 * @param ex
	 * @return true:如果处理了该异常信息;否则返回false.
	 */
	private boolean handleException(Throwable ex) {
		boolean handled = false;
        System.out.println(" ex = " + ex );
        // A null throwable skips collection and the report, and false is returned.
        if (ex != null) {
        	
        	// Requires init to have run, because a null context fails at getPackageManager.
        	collectDeviceInfo(this.context);  

    		//上报错误信息 
    		saveCrashInfo(ex);  	

    		if (!isEnabled) {
    			handled = true;
    		}
		}

		return handled;
	}

	public void collectDeviceInfo(Context ctx) {  
        try {  
            PackageManager pm = ctx.getPackageManager();  
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);  
            if (pi != null) {  
            	// A missing version name is stored as the literal text "null".
            	String newVersionName = pi.versionName == null ? "null" : pi.versionName;  
                String newVersionCode = pi.versionCode + "";
                deviceInfo.put("versionName", newVersionName);  
                deviceInfo.put("versionCode", newVersionCode);              
            }  
        } catch (PackageManager.NameNotFoundException e) {  
            Log.e(TAG, "an error occured when collect package info", e);  
        }  
        // Static Build fields are read by reflection with a null receiver. A field whose value is
        // null makes toString throw; that exception is logged and only that field is skipped.
        Field[] fields = Build.class.getDeclaredFields();  
        for (Field field : fields) {  
            try {  
                field.setAccessible(true);  
                deviceInfo.put(field.getName(), field.get(null).toString());  
                Log.d(TAG, field.getName() + " : " + field.get(null));  
            } catch (Exception e) {  
                Log.e(TAG, "an error occured when collect crash info", e);  
            }  
        }  
    } 
    
	/**
	 * Returns only the generated name; the report text goes to reportCrash, and no file is written
	 * here.
	 */
	private String saveCrashInfo(Throwable ex) {
		String fileName = null;
		StringBuffer sb = new StringBuffer();  
        // Gives names of the form crash-yyyy-MM-dd_HH:mm:ss.log, used as the report's first line.
        fileName = "crash-" + dateFormat.format(new Date()) + ".log";
        sb.append(fileName+"\n");
        // Lines come out in HashMap iteration order, which is unspecified.
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {  
            String key = entry.getKey();  
            String value = entry.getValue();  
            sb.append(key + "=" + value + "\n");  
        }  
          
        Writer writer = new StringWriter();  
        PrintWriter printWriter = new PrintWriter(writer);  
        ex.printStackTrace(printWriter);  
        Throwable cause = ex.getCause();  
        // Walks the cause chain to its end, printing each cause's trace after the top-level trace.
        while (cause != null) {  
            cause.printStackTrace(printWriter);  
            cause = cause.getCause();  
        }  
        printWriter.close();  
        String result = writer.toString();  
        sb.append(result);
        
        this.reportCrash(sb.toString());
        
		return fileName;
	}
	
	/**
	 * Only the message field of the entity is filled before it is saved.
	 */
	private void reportCrash(String exceptionMsg) {
		NetErrorEntity netError = new NetErrorEntity();
		netError.setErrorMsg(exceptionMsg);
		sendError(netError);
	}
	
	private void sendError(NetErrorEntity netError) {
		NetErrorDao.getInstance().saveNetError(netError);
	}
}
