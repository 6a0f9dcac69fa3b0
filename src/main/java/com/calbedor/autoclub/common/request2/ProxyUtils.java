/*
 * Reads, sets or clears an HTTP proxy by reflection on the hidden android.webkit.Network
 * singleton. getRequestQueue fetches its mRequestQueue object, and the public methods read or
 * write that object's mProxyHost field. The public methods catch every exception, print it, and
 * fall back to false, null or no change. getRequestQueue lets exceptions reach its caller.
 */
package com.calbedor.autoclub.common.request2;

import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.apache.http.HttpHost;

public class ProxyUtils {

    /**
     * Returns true only when the field was written; a null queue or any reflection failure gives
     * false.
     */
    public static boolean setProxy(Context context, String host, int port) {
        boolean ret = true;
        try {
            Object in = getRequestQueue(context);
            if (null != in) {
                // Only host, port and the http scheme are stored.
                HttpHost proxy = new HttpHost(host, port, "http");
                setField(in, "mProxyHost", proxy);
            } else {
                ret = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }
        return ret;
    }

    /**
     * Returns just the host name, dropping the port; null when there is no queue, no proxy set, or
     * a failure.
     */
    public static String getProxyHost(Context context) {
        String ret = null;
        try {
            Object in = getRequestQueue(context);
            if (null != in) {
                Object obj = getField(in, "mProxyHost");
                if (obj != null) {
                    HttpHost proxy = (HttpHost) obj;
                    ret = proxy.getHostName();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static void clearProxy(Context context) {
        try {
            Object in = getRequestQueue(context);
            if (null != in) {
                setField(in, "mProxyHost", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Object getRequestQueue(Context context) throws Exception {
        Object ret = null;
        // Class.forName throws ClassNotFoundException rather than returning null, so a missing
        // class reaches the caller as an exception.
        Class networkClass = Class.forName("android.webkit.Network");
        if (networkClass != null) {
            // getInstance is invoked on the class itself, as a static call taking the Context.
            Object networkObj = invokeMethod(networkClass, "getInstance", new Object[] { context }, Context.class);
            if (networkObj != null) {
                ret = getField(networkObj, "mRequestQueue");
            }
        }
        return ret;
    }

    private static Object getField(Object obj, String name) throws SecurityException, NoSuchFieldException,
            IllegalArgumentException, IllegalAccessException {
        // getDeclaredField searches only the runtime class, not its superclasses, so a field
        // declared higher up gives NoSuchFieldException; setAccessible lets a private field be
        // read.
        Field f = obj.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(obj);
    }

    private static void setField(Object obj, String name, Object v) throws SecurityException, NoSuchFieldException,
            IllegalArgumentException, IllegalAccessException {
        Field f = obj.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(obj, v);
    }

    private static Object invokeMethod(Object object, String methodName, Object[] params, Class... types)
            throws Exception {
        Object out = null;
        // A Class argument targets its static methods; any other object targets its own class's
        // public methods.
        Class owner = object instanceof Class ? (Class) object : object.getClass();
        // Called with no types, the varargs array is empty rather than null, so the first branch
        // runs; the second runs only for an explicit null.
        if (types != null) {
            Method method = owner.getMethod(methodName, types);
            out = method.invoke(object, params);
        } else {
            Method method = owner.getMethod(methodName);
            out = method.invoke(object);
        }
        return out;
    }
}
