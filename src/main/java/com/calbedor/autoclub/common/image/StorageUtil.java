/*
 * Locates and creates the app's folders under the external storage root, and reports free space on
 * that storage. Every getter in StorageDirs checks that storage is mounted and builds the path
 * from the external storage directory plus a directory constant. It then tries to create any
 * missing folder and returns null when storage is not mounted. The three video folders also
 * receive a .nomedia marker file. createImageFilePath builds on getImgDir to name a new JPEG by
 * timestamp.
 */
package com.calbedor.autoclub.common.image;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

public class StorageUtil
{
    /**
     * These constants start with a slash because they are appended straight onto the storage path.
     * LOG_DIR instead has no leading slash, since getLogDirPath adds one, and ends in a slash so a
     * file name can follow directly.
     */
    public static final String ROOT_DIR = "/autohomeclubmain";
    public static final String LOG_DIR = "autohomeclubmain/log/";

    public static final String IMG_DIR = "/autohomeclubmain/img";
    public static final String CACHE_DIR = "/autohomeclubmain/cache";
    public static final String PUBLISH_DIR = "/autohomeclubmain/club/publish";
    public static final String RAW_PUBLISH_DIR = "/autohomeclubmain/club/rawPublish";
    public static final String VIDEO_PIC_DIR = "/autohomeclubmain/club/videoPic";
    public static final String VIDEO_DIR = "/autohomeclubmain/club/video";

    public static final String VIDEO_TEMP_DIR = "/autohomeclubmain/club/videoTemp";

    public static final String FEEDBACK_DIR = "/autohomeclubmain/feedback";
    public static final String CARCME_DIR = "/autohomeclubmain/carcme";
    public static final String APKS_DIR = "/autohomeclubmain/apks";
    /**
     * hasEnoughFreeSpace also uses this as its threshold, comparing it against a size that is
     * already in KB.
     */
    public static final long BYTES_PER_KB = 1024;

    /**
     * 获取外部存储的可用空间,单位KB,不可用时返回0
     * 
     * @return
     */
    public static long getAvailableSizeKb()
    {

        long availableSize = 0;
        // Returns 0 when storage is not mounted, the same value as a full card.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
        {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getPath());
            // StatFs returns ints here, and they are widened to long before multiplying. For
            // example, 4096-byte blocks times 1,000,000 blocks give 4,096,000,000 bytes without
            // int overflow, then 4,000,000 KB.
            long blockSize = sf.getBlockSize();
            long availCount = sf.getAvailableBlocks();
            availableSize = availCount * blockSize / 1024;
        }
        return availableSize;
    }

    public static boolean hasEnoughFreeSpace()
    {
        // Compares KB against 1024, so true means more than 1024 KB, just over 1 MB, is free.
        return getAvailableSizeKb() > BYTES_PER_KB;
    }

    public static String getLogDirPath()
    {
        // Returns null when storage is not mounted; the folder itself is not created here.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            return Environment.getExternalStorageDirectory().getPath() + "/" + LOG_DIR;
        }

        return null;
    }

    public static String[] getFreeSpaceInfo()
    {
        // 获取SDCard的状态信息
        StatFs sdcardInfo = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long bsize = sdcardInfo.getBlockSize(); // 获取文件系统block的大小,单位为byte
        long availBlocks = sdcardInfo.getAvailableBlocks(); // 获取当前可用的block的数量  
        // Four blocks are held back from the reported space, and the mount state is not checked
        // first. With fewer than four free blocks the result is negative, and formatSize returns
        // negatives unscaled with an empty suffix.
        long BLOCKS_MARGIN_SIZE = 4;
        long available = (availBlocks - BLOCKS_MARGIN_SIZE) * bsize;
        // 格式化SDCard的可用容量的信息
        return formatSize(available);
    }

    /**
     * Scales bytes to KB and then to MB, at most twice, truncating at each step. For example,
     * 3,221,225,472 bytes become 3,145,728 KB and then 3072 MB, returning {"3,072", "MB", "3072"}:
     * a grouped string in the default locale, the suffix, and the raw number.
     */
    public static final String[] formatSize(long size)
    {
        String suffix = "";
        // 当超过1024时-->kb,进一步超过-->mb
        if (size >= 1024)
        {
            suffix = "KB";
            size = size / 1024;
            if (size >= 1024)
            {
                suffix = "MB";
                size = size / 1024;
            }
        }
        DecimalFormat formatter = new DecimalFormat();
        formatter.setGroupingSize(3);
        // 默认将12345 格式化成为 12,345
        return new String[] { formatter.format(size), suffix, String.valueOf(size) };
    }

    /**
     * 判断外部存储是否挂载并可写
     * 
     * @return
     */
    public static boolean isStorageMounted()
    {
        // Only MEDIA_MOUNTED counts; a read-only mount reports a different state and gives false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 创建临时图片文件名
     * 
     * @return
     */
    public static String createImageFileName()
    {
        // Two calls within the same millisecond return the same name.
        return System.currentTimeMillis() + ".jpg";
    }

    /**
     * 创建临时图片文件路径
     * 
     * @return
     */
    public static String createImageFilePath()
    {
        String randomFileName = createImageFileName();
        // getImgDir also creates the folder; a null dir means storage is not mounted, and null is
        // then returned.
        File dir = StorageDirs.getImgDir();

        if (dir != null)
        {
            return dir.getAbsolutePath() + "/" + randomFileName;
        }

        return null;
    }

    public static class StorageDirs
    {
        /**
         * 获取sd卡上的应用根目录,失败返回null
         */
        public static File getRootDir()
        {
            File dir = null;

            if (isStorageMounted())
            {
                String dirPath = Environment.getExternalStorageDirectory().getPath();
                dir = new File(dirPath + ROOT_DIR);
                // The mkdirs result is ignored, so the returned File may name a folder that does
                // not exist.
                if (!dir.exists())
                {
                    dir.mkdirs();
                }
            }

            return dir;
        }

        public static File getImgDir()
        {
            File dir = null;

            if (isStorageMounted())
            {
                String dirPath = Environment.getExternalStorageDirectory().getPath();
                dir = new File(dirPath + IMG_DIR);
                if (!dir.exists())
                {
                    dir.mkdirs();
                }
            }

            return dir;
        }

        public static File getCacheDir()
        {
            File dir = null;

            if (isStorageMounted())
            {
                String dirPath = Environment.getExternalStorageDirectory().getPath();
                dir = new File(dirPath + CACHE_DIR);
                if (!dir.exists())
                {
                    dir.mkdirs();
                }
            }

            return dir;
        }

        public static File getPublishDir()
        {
            File dir = null;

            if (isStorageMounted())
            {
                String dirPath = Environment.getExternalStorageDirectory().getPath();
                dir = new File(dirPath + PUBLISH_DIR);
                if (!dir.exists())
                {
                    dir.mkdirs();
                }
            }

            return dir;
        }

        public static File getRawPublishDir()
        {
            File dir = null;

            if (isStorageMounted())
            {
                String dirPath = Environment.getExternalStorageDirectory().getPath();
                dir = new File(dirPath + RAW_PUBLISH_DIR);
                if (!dir.exists())
                {
                    dir.mkdirs();
                }
            }

            return dir;
        }

        public static File getVideoPicDir()
        {
            File dir = null;

            if (isStorageMounted())
            {
                String dirPath = Environment.getExternalStorageDirectory().getPath();
                dir = new File(dirPath + VIDEO_PIC_DIR);
                if (!dir.exists())
                {
                    dir.mkdirs();
                    // The .nomedia marker is written when the folder is first made or when it is
                    // missing from an existing folder, so each call restores a deleted marker.
                    createNoMediaFile(dir.getAbsolutePath());
                }
                else
                {
                    File nomediaFile = new File(dir.getAbsolutePath(), ".nomedia");
                    if (!nomediaFile.exists())
                    {
                        createNoMediaFile(dir.getAbsolutePath());
                    }
                }
            }

            return dir;
        }

        public static File getVideoDir()
        {
            File dir = null;

            if (isStorageMounted())
            {
                String dirPath = Environment.getExternalStorageDirectory().getPath();
                dir = new File(dirPath + VIDEO_DIR);
                if (!dir.exists())
                {
                    dir.mkdirs();
                    createNoMediaFile(dir.getAbsolutePath());
                }
                else
                {
                    File nomediaFile = new File(dir.getAbsolutePath(), ".nomedia");
                    if (!nomediaFile.exists())
                    {
                        createNoMediaFile(dir.getAbsolutePath());
                    }
                }
            }

            return dir;
        }

        public static File getVideoTempDir()
        {
            File dir = null;

            if (isStorageMounted())
            {
                String dirPath = Environment.getExternalStorageDirectory().getPath();
                dir = new File(dirPath + VIDEO_TEMP_DIR);
                if (!dir.exists())
                {
                    dir.mkdirs();
                    createNoMediaFile(dir.getAbsolutePath());
                }
                else
                {
                    File nomediaFile = new File(dir.getAbsolutePath(), ".nomedia");
                    if (!nomediaFile.exists())
                    {
                        createNoMediaFile(dir.getAbsolutePath());
                    }
                }
            }

            return dir;
        }

        private static void createNoMediaFile(String path)
        {
            File file = new File(path, ".nomedia");
            try
            {
                // createNewFile leaves an existing file in place. An IOException, such as when the
                // parent folder could not be created, is only printed.
                file.createNewFile();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        
        public static File getFeedbackDir()
        {
            File dir = null;

            if (isStorageMounted())
            {
                String dirPath = Environment.getExternalStorageDirectory().getPath();
                dir = new File(dirPath + FEEDBACK_DIR);
                if (!dir.exists())
                {
                    dir.mkdirs();
                }
            }

            return dir;
        }
        
        public static File getCarcmeDir()
        {
            File dir = null;

            if (isStorageMounted())
            {
                String dirPath = Environment.getExternalStorageDirectory().getPath();
                dir = new File(dirPath + CARCME_DIR);
                if (!dir.exists())
                {
                    dir.mkdirs();
                }
            }

            return dir;
        }
        
        /**
         * Unlike the other getters, this returns null when a missing folder cannot be created, so
         * a non-null result names a folder that existed or was just made.
         */
        public static File getApksDir(){
            File apksDirFile = null;
            if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
            {
                String apksDir = Environment.getExternalStorageDirectory().getPath()+APKS_DIR;
                apksDirFile = new File(apksDir);
                if (!apksDirFile.exists())
                {
                    if (!apksDirFile.mkdirs())
                        apksDirFile = null;
                }

            }
            return apksDirFile;
        }
    }
}
