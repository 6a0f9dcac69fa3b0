/*
 * Keeps two identifiers on external storage, each in its own small XML file inside an autohome
 * directory, so they can be read back later without a Context. The public writers call private
 * writers and turn any exception into a logged false. The public readers call private readers that
 * return an empty string when the file is missing or reading throws. Each write replaces the whole
 * file with a PV root element holding one key element, and parseValue reads that same layout back.
 * Both files share the directory from getDirPath, so writing one file never changes the other.
 */
package com.calbedor.ums.device;

import android.content.Context;
import android.os.Environment;
import android.util.Xml;

import com.calbedor.share.error.ShareWriteException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class DeviceIdStore {

    /**
     * Joined to the directory path by getFilePath; this file holds only the document that writeKey
     * last wrote.
     */
    private static String DATA_FILE_NAME = "autoshare.data";

    /**
     * Joined to the directory path by getSubFilePath, next to the main data file.
     */
    private static String SUB_DATA_FILE_NAME = "autoshare.sub.data";

    private static String DIR_NAME = "autohome";

    /**
     * Returns an empty string when the file is absent or reading throws, and null when the file
     * parses but has no deviceid element inside PV.
     */
    public static String getDeviceId() {
        return readKey("deviceid");
    }

    /**
     * True only when writeKey finishes without throwing, so an unmounted store, a file that cannot
     * be created or a serializer failure all give false after logging. Flush and close errors are
     * only logged inside writeKey, so they still give true.
     */
    public static boolean writeDeviceId(Context context, String deviceId) {
        boolean writeSuccess = false;
        try {
            writeKey(context, "deviceid", deviceId);
            writeSuccess = true;
        } catch (Exception e) {
            ReportLogger.log("UMS_AutoShare_writeDeviceId", "AutoShare.writeKey Exception: " + e.getMessage(), e);
        }
        return writeSuccess;
    }

    public static String getSubDeviceId() {
        return readSubKey("subdeviceid");
    }

    public static boolean writeSubDeviceId(Context context, String subDeviceId) {
        boolean writeSuccess = false;
        try {
            writeSubKey(context, "subdeviceid", subDeviceId);
            writeSuccess = true;
        } catch (Exception e) {
            ReportLogger.log("UMS_AutoShare_writeSubDeviceId", "AutoShare.writeKey Exception: " + e.getMessage(), e);
        }
        return writeSuccess;
    }

    /**
     * The steps run in a fixed order: the mount check comes before any file access, the directory
     * is created before the file, and the file before the stream. The result of mkdirs is ignored,
     * so a directory that could not be made shows up later as a failure from createNewFile or from
     * opening the stream.
     */
    private static void writeKey(Context context, String key, String value) throws Exception {
        if (!AppInfo.isStorageMounted(context))
            throw new ShareWriteException("External Strorage UnMounted");

        File fileDir = new File(getDirPath());
        if (fileDir.exists()) {
            ReportLogger.log("UMS_AutoShare_writeKey", "fileDir exist: " + fileDir);
        } else {
            fileDir.mkdirs();
        }
        File newXMLFile = new File(getFilePath());
        if (newXMLFile.exists()) {
            ReportLogger.log("UMS_AutoShare_writeKey", "newXMLFile exist: " + newXMLFile);
        } else {
            try {
                newXMLFile.createNewFile();
            } catch (IOException e) {
                ReportLogger.log("UMS_AutoShare_writeKey", "IOException: " + e.getMessage(), e);
                throw new ShareWriteException("Create File IOException");
            }
        }
        FileOutputStream fos = null;
        XmlSerializer serializer = null;
        try {
            // Opening the stream truncates the old content, so the file only ever holds the newest
            // key. A failure after this point can leave the file empty or partly written.
            fos = new FileOutputStream(newXMLFile);
            serializer = Xml.newSerializer();
            serializer.setOutput(fos, "UTF-8");
            serializer.startDocument(null, true);
            // Indentation only adds whitespace between tags; parseValue finds the key element by
            // name, so it reads the file either way.
            serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
            // For key deviceid and value abc, the file gets a PV root element holding one deviceid
            // element whose text is abc.
            serializer.startTag(null, "PV");
            serializer.startTag(null, key);
            serializer.text(value);
            serializer.endTag(null, key);
            serializer.endTag(null, "PV");
            serializer.endDocument();
        } catch (FileNotFoundException e1) {
            ReportLogger.log("UMS_AutoShare_writeKey", "FileNotFoundException: " + e1.getMessage(), e1);
            throw new ShareWriteException("FileNotFoundException for " + getFilePath());
        } catch (Exception e2) {
            ReportLogger.log("UMS_AutoShare_writeKey", "XmlSerializer Params Exception: " + e2.getMessage(), e2);
            throw new ShareWriteException("XmlSerializer Exception");
        } finally {
            // The serializer is flushed before the stream closes so buffered text reaches the
            // file; errors here are logged, not rethrown.
            if (serializer != null) {
                try {
                    serializer.flush();
                } catch (IOException e) {
                    ReportLogger.log("UMS_AutoShare_writeKey", "XmlSerializer flush Exception: " + e.getMessage(), e);
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    ReportLogger.log("UMS_AutoShare_writeKey", "FileOutputStream close IOException: " + e.getMessage(), e);
                }
            }
        }
    }

    /**
     * Repeats the steps of writeKey against the sub file path, so any change to the XML layout
     * must be made in both writers and in parseValue.
     */
    private static void writeSubKey(Context context, String key, String value) throws Exception {
        if (!AppInfo.isStorageMounted(context))
            throw new ShareWriteException("External Strorage UnMounted");

        File fileDir = new File(getDirPath());
        if (fileDir.exists()) {
            ReportLogger.log("UMS_AutoShare_writeSubKey", "fileDir exist: " + fileDir);
        } else {
            fileDir.mkdirs();
        }
        File newXMLFile = new File(getSubFilePath());
        if (newXMLFile.exists()) {
            ReportLogger.log("UMS_AutoShare_writeSubKey", "newSubFile exist: " + newXMLFile);
        } else {
            try {
                newXMLFile.createNewFile();
            } catch (IOException e) {
                ReportLogger.log("UMS_AutoShare_writeSubKey", "IOException: " + e.getMessage(), e);
                throw new ShareWriteException("Create File IOException");
            }
        }
        FileOutputStream fos = null;
        XmlSerializer serializer = null;
        try {
            fos = new FileOutputStream(newXMLFile);
            serializer = Xml.newSerializer();
            serializer.setOutput(fos, "UTF-8");
            serializer.startDocument(null, true);
            serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
            serializer.startTag(null, "PV");
            serializer.startTag(null, key);
            serializer.text(value);
            serializer.endTag(null, key);
            serializer.endTag(null, "PV");
            serializer.endDocument();
        } catch (FileNotFoundException e1) {
            ReportLogger.log("UMS_AutoShare_writeSubKey", "FileNotFoundException: " + e1.getMessage(), e1);
            throw new ShareWriteException("FileNotFoundException for " + getSubFilePath());
        } catch (Exception e2) {
            ReportLogger.log("UMS_AutoShare_writeSubKey", "XmlSerializer Params Exception: " + e2.getMessage(), e2);
            throw new ShareWriteException("XmlSerializer Exception");
        } finally {
            if (serializer != null) {
                try {
                    serializer.flush();
                } catch (IOException e) {
                    ReportLogger.log("UMS_AutoShare_writeSubKey", "XmlSerializer flush Exception: " + e.getMessage(), e);
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    ReportLogger.log("UMS_AutoShare_writeSubKey", "FileOutputStream close IOException: " + e.getMessage(), e);
                }
            }
        }
    }

    /**
     * Returns an empty string when the file is missing or when opening or parsing throws;
     * otherwise it returns the result of parseValue, which is null if PV has no element with this
     * key.
     */
    private static String readKey(String key) {
        String value = "";
        File xmlFile = new File(getFilePath());
        if (!xmlFile.exists())
            return value;
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(xmlFile);
            value = parseValue(inputStream, key);
        } catch (FileNotFoundException e) {
            ReportLogger.log("UMS_AutoShare_readKey", "FileNotFoundException: " + e.getMessage(), e);
        } catch (Exception e) {
            ReportLogger.log("UMS_AutoShare_readKey", "Exception: " + e.getMessage(), e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    ReportLogger.log("UMS_AutoShare_readKey", "FileInputStream Close IOException: " + e.getMessage(), e);
                }
            }
        }
        return value;
    }

    /**
     * Does the same as readKey against the sub file; the key passed in must match the one
     * writeSubKey wrote, since the same parser is used.
     */
    private static String readSubKey(String key) {
        String value = "";
        File xmlFile = new File(getSubFilePath());
        if (!xmlFile.exists())
            return value;
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(xmlFile);
            value = parseValue(inputStream, key);
        } catch (FileNotFoundException e) {
            ReportLogger.log("UMS_AutoShare_readSubKey", "FileNotFoundException: " + e.getMessage(), e);
        } catch (Exception e) {
            ReportLogger.log("UMS_AutoShare_readSubKey", "Exception: " + e.getMessage(), e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    ReportLogger.log("UMS_AutoShare_readSubKey", "FileInputStream Close IOException: " + e.getMessage(), e);
                }
            }
        }
        return value;
    }

    private static String getDirPath() {
        // Adding the File to a String uses its path text, giving the external storage root, a
        // separator and autohome.
        return Environment.getExternalStorageDirectory() + File.separator + DIR_NAME;
    }

    private static String getFilePath() {
        // Both data files sit directly in the autohome directory, so the mkdirs call on getDirPath
        // in either writer is enough for both.
        return getDirPath() + File.separator + DATA_FILE_NAME;
    }

    private static String getSubFilePath() {
        return getDirPath() + File.separator + SUB_DATA_FILE_NAME;
    }

    /**
     * Walks the parser events until the first PV start tag, then scans inside it for a start tag
     * named key and returns the text of the event right after it. It returns null when PV closes
     * or the document ends before that key is found. Only the first PV element is searched,
     * because the inner loop returns at the end tag of PV.
     */
    private static String parseValue(InputStream is, String key) throws Exception {
        String value = null;
        XmlPullParser xpp = Xml.newPullParser();
        xpp.setInput(is, "UTF-8");
        for (int eventType = xpp.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = xpp.next()) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if (xpp.getName().equals("PV")) {
                        for (eventType = xpp.next(); eventType != XmlPullParser.END_DOCUMENT; eventType = xpp.next()) {
                            switch (eventType) {
                                case XmlPullParser.START_TAG:
                                    if (xpp.getName().equals(key)) {
                                        // Moves to the event after the key start tag, which for
                                        // the layout the writers produce is the value text.
                                        xpp.next();
                                        return xpp.getText();
                                    }
                                    break;
                                // Reaching the end tag of PV means this key is not in the
                                // document, and value is still null here.
                                case XmlPullParser.END_TAG:
                                    if (xpp.getName().equals("PV"))
                                        return value;
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                default:
                    break;
            }
        }
        return value;
    }
}
