/*
 * Builds one app folder with subfolders for logs, captures, videos, images and downloads. It sits
 * under the public DCIM directory when external storage is mounted and under the app cache
 * otherwise. One shared instance holds the context and the resolved base path, and init must run
 * before any directory getter or gallery notification, since those read fileFullDir and context.
 * The helpers write bitmaps and text into those folders, find or delete files, and build
 * MediaStore values or scanner broadcasts so the system gallery picks up new media.
 */
package com.dratelor.cloudss.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileManager {
    /**
     * 日志目录
     */
    private static final String LOG_PATH = "log" + File.separator;
    /**
     * 抓拍图片目录
     */
    private static final String CAPTURE_PATH = "capture" + File.separator;

    /**
     * 录制视频目录
     */
    private static final String VIDEO_PATH = "video" + File.separator;
    /**
     * 图片目录
     */
    private static final String IMAGE_PATH = "image" + File.separator;
    /**
     * 下载目录
     */
    private static final String DOWNLOAD_PATH = "download" + File.separator;

    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static FileManager instance = null;

    /**
     * Both ends carry a slash so it joins the root and the subfolder names directly: a root of
     * /x/DCIM gives /x/DCIM/dormetiaVideo/ and a log folder of /x/DCIM/dormetiaVideo/log/.
     */
    private String appName = "/dormetiaVideo/";
    /**
     * Null until init runs, and every subfolder getter concatenates onto it, so init must come
     * first.
     */
    private String fileFullDir = null;
    private Context context = null;

    private FileManager() {

    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static FileManager getInstance() {
        if (instance == null) {
            synchronized (FileManager.class) {
                if (instance == null) {
                    instance = new FileManager();
                }
            }
        }

        return instance;
    }

    public void init(Context context) {
        init(context, appName);
    }

    /**
     * Keeps the context for later broadcasts, then resolves and creates the folders. makeDirs
     * reads fileFullDir, so it must follow the assignment.
     */
    private void init(Context context, String appName) {
        this.context = context;
        this.appName = appName;
        fileFullDir = getFullDir(context, appName);
        makeDirs();
    }

    private String getFullDir(Context context, String appName) {
        String state = Environment.getExternalStorageState();
        // The mount state is checked each time init runs. The chosen root has no trailing slash,
        // which the leading slash of appName supplies.
        return (state.equals(Environment.MEDIA_MOUNTED) ? getExternalDir() : getCacheDir(context)) + appName;
    }

    /**
     * Creates the base folder first, then each subfolder. mkdirs also creates any missing parents.
     */
    private void makeDirs() {
        if (!new File(fileFullDir).exists()) {
            new File(fileFullDir).mkdirs();
        }

        if (!new File(getLogDir()).exists()) {
            new File(getLogDir()).mkdirs();
        }
        if (!new File(getCaptureDir()).exists()) {
            new File(getCaptureDir()).mkdirs();
        }
        if (!new File(getVideoDir()).exists()) {
            new File(getVideoDir()).mkdirs();
        }
        if (!new File(getImageDir()).exists()) {
            new File(getImageDir()).mkdirs();
        }
        if (!new File(getDownloadDir()).exists()) {
            new File(getDownloadDir()).mkdirs();
        }
    }

    private String getExternalDir() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath();
    }

    private String getCacheDir(Context context) {
        return context.getCacheDir().getPath();
    }

    public String getAppDir() {
        return fileFullDir;
    }

    public String getLogDir() {
        return fileFullDir + LOG_PATH;
    }

    public String getCaptureDir() {
        return fileFullDir + CAPTURE_PATH;
    }

    public String getVideoDir() {
        return fileFullDir + VIDEO_PATH;
    }

    public String getImageDir() {
        return fileFullDir + IMAGE_PATH;
    }

    public String getDownloadDir() {
        return fileFullDir + DOWNLOAD_PATH;
    }

    /**
     * 将Bitmap存入图片文件中，可以通过Gallery等系统图片应用查看
     * <p>
     * 从系统图片应用查看图片且想要立刻看到存入的图片，需要调用notifySystemGallery
     * </p>
     *
     * @param fileName 存入的文件名以及其后缀
     * @param bmp      图片
     * @throws IOException
     * @see #notifySystemGallery
     */
    public void putBitmap(String fileName, Bitmap bmp) throws IOException {
        // A null bitmap returns quietly, so no file is created and the caller gets no error.
        if (bmp == null) {
            return;
        }

        String imagePath = getImageDir();
        File folderDir = new File(imagePath);
        if (!folderDir.exists()) {
            folderDir.mkdirs();
        }

        // 创建文件
        File imageFile = new File(imagePath + File.separator + fileName);
        // createNewFile returns false when the file exists. The stream below then truncates and
        // overwrites it.
        imageFile.createNewFile();

        FileOutputStream stream = new FileOutputStream(imageFile);
        try {
            // Always JPEG at quality 100, whatever suffix fileName carries. The finally block
            // closes the stream even when compress or flush throws.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.flush();
        } finally {
            stream.close();
        }
    }

    /**
     * BitmapFactory returns null when the file is missing or cannot be decoded.
     */
    public Bitmap getBitmap(String fileName) {
        return BitmapFactory.decodeFile(getImageDir() + File.separator + fileName);
    }

    /**
     * Broadcasts a scan request so gallery apps index this one file. It uses the context stored by
     * init.
     */
    public void notifySystemGallery(String filePath) {
        File destFile = new File(filePath);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(destFile));
        context.sendBroadcast(intent);
    }

    /**
     * Same broadcast as above, with the path joined from a directory and a file name.
     */
    public void notifySystemGallery(String fileDir, String fileName) {
        File destFile = new File(fileDir + File.separator + fileName);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(destFile));
        context.sendBroadcast(intent);
    }

    /**
     * The context is not read. The time is written unchanged to the three date columns, so the
     * caller chooses its unit. The size is taken from the file at call time, so a file still being
     * written gives a partial size.
     */
    public ContentValues getVideoContentValues(Context context, File file, long time) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Video.Media.TITLE, file.getName());
        contentValues.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        contentValues.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        contentValues.put(MediaStore.Video.Media.DATE_TAKEN, time);
        contentValues.put(MediaStore.Video.Media.DATE_MODIFIED, time);
        contentValues.put(MediaStore.Video.Media.DATE_ADDED, time);
        contentValues.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        contentValues.put(MediaStore.Video.Media.SIZE, file.length());
        return contentValues;
    }

    public boolean isFileExists(String fileDir, String fileName) {
        return new File(fileDir + File.separator + fileName).exists();
    }

    /**
     * Returns the name between the last "/" and the last "."; for "/a/b.mp4" that is "b". Gives
     * null when either is missing from the name, as when the last "." comes before the last "/".
     */
    public String getFileName(String filePath) {
        int start = filePath.lastIndexOf("/");
        int end = filePath.lastIndexOf(".");

        if (start != -1 && end > start) {
            return filePath.substring(start + 1, end);
        } else {
            return null;
        }
    }

    /**
     * File.length gives 0 for a missing file, so a zero here does not tell an empty file from an
     * absent one.
     */
    public long getFileSize(String fileDir, String fileName) {
        return new File(fileDir + File.separator + fileName).length();
    }

    public void putFile(String fileDir, String fileName, String content) throws IOException {
        // Null or empty content returns early and creates no file.
        if (TextUtils.isEmpty(content)) {
            return;
        }

        File folderDir = new File(fileDir);
        if (!folderDir.exists()) {
            folderDir.mkdirs();
        }

        // 创建文件
        File imageFile = new File(fileDir + File.separator + fileName);
        imageFile.createNewFile();

        FileOutputStream stream = new FileOutputStream(imageFile);
        try {
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            stream.write(content.getBytes());
            stream.flush();
        } finally {
            stream.close();
        }
    }

    /**
     * 根据文件名前缀获取文件
     *
     * @param fileDir  文件所在的文件夹
     * @param fileName 文件名前缀
     */
    public File getFile(String fileDir, String fileName) {
        // Returns the first listed entry whose name starts with the prefix. The platform defines
        // no list order, so with several matches any one of them may come back. Returns null when
        // the folder is missing, is not a directory, or nothing matches.
        File targetFile = null;
        File folderDir = new File(fileDir);
        if (!folderDir.exists()) {
            return null;
        }
        if (folderDir.isDirectory()) {
            String[] strs = folderDir.list();
            for (int i = 0; i < strs.length; i++) {
                File file = new File(folderDir, strs[i]);
                if (file.getName().startsWith(fileName)) {
                    targetFile = file;
                    break;
                }
            }
        }
        return targetFile;
    }

    /**
     * 删除文件；如果是文件夹，递归删除其中的文件
     *
     * @param file 要删除的文件或文件夹
     */
    public void deleteFile(File file) {
        // Only regular files are deleted. Directories are descended into but remain in place,
        // along with their emptied subdirectories.
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            //如果是文件夹，遍历所有子文件
            for (File fileChild : file.listFiles()) {
                deleteFile(fileChild);
            }
        }
    }

    /**
     * 删除一个文件夹
     *
     * @param dirPath 将要删除的文件目录
     */
    public void deleteFile(String dirPath) {
        // Deletes depth-first by path, so each directory is empty by the time its own delete runs;
        // File.delete fails on a non-empty directory. For a/b/c.txt the order is c.txt, then b,
        // then a.
        File file = new File(dirPath);
        if (!file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            String[] strs = file.list();
            for (int i = 0; i < strs.length; i++) {
                File file2 = new File(file, strs[i]);
                deleteFile(file2.getPath());
            }
        }
        file.delete();
    }


}
