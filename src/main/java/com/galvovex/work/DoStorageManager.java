/*
 * Works out where the app keeps its files on disk. The base path is external storage when it is
 * mounted, or the data directory when it is not. The "homemusic" app folder sits under that base,
 * and the image cache sits under the app folder. The image-cache getter builds on the app path,
 * which builds on the base path, and it creates the cache directories on first use.
 */
package com.galvovex.work;

import android.os.Environment;

import java.io.File;

public class DoStorageManager {
    private static DoStorageManager mInstance;
    private final String strStorageAppFolder = "homemusic";
    private final String strImageCacheFolder = "imageloader_cache";

    /**
     * Lazily creates the one shared instance on the first call.
     */
    public static DoStorageManager getInstance() {
        if (mInstance == null) {
            mInstance = new DoStorageManager();
        }
        return mInstance;
    }

    private DoStorageManager() {

    }

    public String getAppStorageBasePath(){
        return  getStorageBasePath() + File.separator + strStorageAppFolder ;
    }

    public boolean isHaveSDcard() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * Returns an empty string when nothing is mounted, whereas getStorageBasePath falls back to
     * the data directory.
     */
    public String getSDPath() {
        String sdDir = "";
        if (isHaveSDcard()) {
            sdDir = Environment.getExternalStorageDirectory().getPath();
        }
        return sdDir;
    }

    public String getStorageBasePath(){
        String strStorageBase="";
        if (isHaveSDcard()){
            strStorageBase= Environment.getExternalStorageDirectory().getPath();
        }
        else{
            strStorageBase=Environment.getDataDirectory().getAbsolutePath();
        }
        return strStorageBase;
    }

    /**
     * Example: with external storage at /storage/emulated/0 this gives
     * /storage/emulated/0/homemusic/imageloader_cache, and mkdirs also creates any missing parent
     * folders.
     */
    public File getExternalImageCacheStorageDirectory(){
        String strFile=getAppStorageBasePath() + File.separator + strImageCacheFolder;
        File file=new File(strFile);
        if(!file.exists()){
            file.mkdirs();
        }
        return file;
    }
}
