/*
 * Locates app and shared storage directories, reports disk and RAM figures, and writes, appends to
 * and deletes files. Directory choice hinges on existExternalStorage: the cache and files
 * directories fall back to internal storage when external storage is not mounted. The save methods
 * resolve a path under getDiskCacheDir and funnel into saveToFile, which overwrites, while the
 * addInfo methods funnel into write, which appends. pathStringToFile, isExist, rename and mkdir
 * first require both storage permissions through hasFileOperatePermission. Failures caught here
 * are logged under TAG and reported as false, null, 0 or -1.
 */
package com.welnovik.app.utils;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;

public class DiskManager {

    /**
     * Log tag shared by every log call in this class.
     */
    private static final String TAG = "文件管理";

    public static boolean existExternalStorage() {
        // Only the mounted state counts; read-only media is treated as absent.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取应用"缓存文件"输出目录
     * (可用于资源文件 下载)
     * （用户不可见）
     *
     * @param context ctx
     * @return 应用"缓存文件"输出目录
     */
    public static File getDiskCacheDir(Context context) {
        // getExternalCacheDir can return null even when storage is mounted, which
        // getDiskCacheDirPath guards against.
        return existExternalStorage() ? context.getExternalCacheDir() : context.getCacheDir();
    }

    public static String getDiskCacheDirPath(Context context) {
        File diskCacheDir = getDiskCacheDir(context);
        return diskCacheDir != null ? diskCacheDir.getPath() : null;
    }

    /**
     * 获取应用"正常文件"输出目录
     * （用户不可见）
     *
     * @param context ctx
     * @return "正常文件"输出目录
     */
    public static File getDiskFilesDir(Context context) {
        // Passing null to getExternalFilesDir selects the app's root files directory rather than a
        // typed subfolder.
        return existExternalStorage() ? context.getExternalFilesDir(null) : getInternalStorageRoot(context);
    }

    /**
     * 获取图片存储目录
     *
     * @return pathString
     */

    public static File getPictures() {
        // Shared public pictures directory; it is not created here.
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    }

    /**
     * 获取数据根目录，不存在时创建
     *
     * @return
     */
    public static File getDataRootDir() {
        File rootDir = Environment.getExternalStoragePublicDirectory("Android/.WangPan/Manager");
        // Created only when missing; the same File is returned either way.
        if (rootDir != null && !rootDir.exists()) {
            rootDir.mkdirs();
        }
        return rootDir;
    }


    /**
     * 获取指定目录 如...../Android/.WangPan/Manager/[childDir]
     *
     * @return
     */
    public static File getDataChildDir(String childDir) {
        // childDir is appended as a relative path, so it may contain further separators for nested
        // folders.
        File rootDir = Environment.getExternalStoragePublicDirectory("Android/.WangPan/Manager/" + childDir);
        if (rootDir != null && !rootDir.exists()) {
            rootDir.mkdirs();
        }
        return rootDir;
    }

    public static String getExternalStorageRootString() {
        return getExternalStorageRoot().getPath();
    }

    public static File getExternalStorageRoot() {
        return Environment.getExternalStorageDirectory();
    }

    public static File getExternalStorageDir(String dirName) {
        return new File(getExternalStorageRoot(), dirName);
    }

    public static String getInternalStorageRootString(Context context) {
        return context.getFilesDir().getPath();
    }

    public static File getInternalStorageRoot(Context context) {
        return context.getFilesDir();
    }

    public static File pathStringToFile(Context context, String pathString) {
        if (!hasFileOperatePermission(context))
            return null;
        // Returns null both when permission is missing and when the path lies outside external
        // storage and the internal files directory.
        return checkIsAvailablePathString(context, pathString) ? new File(pathString) : null;
    }

    public static boolean isExist(Context context, String pathString) {
        // Missing permission reads as not existing.
        return hasFileOperatePermission(context) && new File(pathString).exists();
    }

    public static boolean checkFreeSpace(long primaryREQ_MB) {
        // Converts megabytes to bytes, e.g. 100 MB gives 104,857,600; without mounted external
        // storage the free size is -1, so any non-negative request gives false.
        return getAvailableExternalMemorySize() > (primaryREQ_MB * 1024 * 1024);
    }

    /**
     * "#0" prints whole numbers and "#0.#" at most one decimal; formatFileSize picks between them.
     */
    private static DecimalFormat fileIntegerFormat = new DecimalFormat("#0");
    private static DecimalFormat fileDecimalFormat = new DecimalFormat("#0.#");

    private static long getFreeSpace(File file) {
        StatFs stat = new StatFs(file.getAbsolutePath());
        long blockSize = stat.getBlockSizeLong();
        // Bytes available to the app are available blocks times block size; getTotalSpace uses the
        // total block count instead.
        return stat.getAvailableBlocksLong() * blockSize;
    }

    private static long getTotalSpace(File file) {
        StatFs stat = new StatFs(file.getAbsolutePath());
        long blockSize = stat.getBlockSizeLong();
        return stat.getBlockCountLong() * blockSize;
    }

    public static long getAvailableInternalMemorySize() {
        return getFreeSpace(Environment.getDataDirectory());
    }

    public static long getTotalInternalMemorySize() {
        return getTotalSpace(Environment.getDataDirectory());
    }

    public static long getAvailableExternalMemorySize() {
        // -1 signals unmounted external storage rather than an empty disk.
        return existExternalStorage() ? getFreeSpace(getExternalStorageRoot()) : -1;
    }

    public static long getTotalExternalMemorySize() {
        return existExternalStorage() ? getTotalSpace(getExternalStorageRoot()) : -1;
    }

    public static long getFolderSize(File file) {
        long size = 0;
        try {
            // listFiles returns null for a non-directory or on an I/O error; the resulting
            // exception is caught and the size accumulated so far is returned.
            File[] fileList = file.listFiles();
            for (File child : fileList) {
                // Recurses into subdirectories, so files at every depth count; directory entries
                // themselves add nothing.
                size = size + (child.isDirectory() ? getFolderSize(child) : child.length());
            }
        } catch (Exception e) {
            Log.wtf(TAG, "获取文件夹大小失败！");
        }
        return size;
    }

    public static long getTotalMemorySize(Context ctx) {
        try {
            FileReader localFileReader = new FileReader("/proc/meminfo");
            BufferedReader localBufferedReader = new BufferedReader(localFileReader, 2048);
            String memLine = localBufferedReader.readLine();
            // Only the first line is read; it is cut at the MemTotal: label.
            memLine = memLine.substring(memLine.indexOf("MemTotal:"));
            localBufferedReader.close();
            // All non-digits are removed and the kilobyte figure is multiplied by 1024L in long
            // arithmetic, e.g. "MemTotal: 2048 kB" gives 2,097,152 bytes.
            return Integer.parseInt(memLine.replaceAll("\\D+", "")) * 1024L;
        } catch (IOException e) {
            Log.wtf(TAG, "获取系统总内存错误！");
            return 0;
        }
    }

    public static long getAvailableMemory(Context ctx) {
        ActivityManager activityManager = ((ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE));
        // -1 marks a missing service, distinct from a real byte count.
        if (activityManager == null) return -1;
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.availMem;
    }

    public static String formatFileSize(long fileS, boolean fileCount) {
        DecimalFormat df = fileCount ? fileIntegerFormat : fileDecimalFormat;
        // Thresholds are 1024, 1048576 and 1073741824 bytes. E.g. 1536 gives "1.5K" with the
        // decimal format and "2K" with the integer one, which rounds half to even; 0 and negative
        // sizes fall through to the K branch, so 0 gives "0K".
        return fileS < 1024 && fileS > 0 ? df.format((double) fileS) + "B" : (fileS < 1048576 ? df.format((double) fileS / 1024) + "K" : (fileS < 1073741824 ? df.format((double) fileS / 1048576) + "M" : df.format((double) fileS / 1073741824) + "G"));
    }

    /**
     * 文件重命名
     *
     * @param pathFile 文件路径
     * @param oldName  原文件名
     * @param newName  新文件名
     * @return true or false
     */

    public static boolean rename(Context context, String pathFile, String oldName, String newName) {
        if (!hasFileOperatePermission(context)) return false;
        File objFile = new File(pathFile + File.separator + newName);
        // Refuses to overwrite: an existing target name returns false before any rename.
        if (objFile.exists()) {
            Log.e(TAG, "文件已存在！");
            return false;
        }
        File objOldFile = new File(pathFile + File.separator + oldName);

        // renameTo's own boolean is the result, so a missing source also gives false.
        return objOldFile.renameTo(objFile);
    }

    /**
     * 创建文件夹
     *
     * @param directory 文件夹目录
     * @return 创建成功返回true
     */
    public static boolean mkdir(Context context, String directory) {
        if (!hasFileOperatePermission(context)) return false;
        File file = new File(directory);
        // An existing path counts as success without checking that it is a directory.
        return file.exists() || file.mkdirs();
    }

    public static boolean hasFileOperatePermission(Context context) {
        // Both read and write permission must be granted.
        boolean flag = checkPermissionsGranted(context,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (!flag) {
            Log.e(TAG, "无操作文件权限！");
        }
        return flag;
    }

    public static boolean checkIsAvailablePathString(Context context, String pathString) {
        // A path is accepted only when it begins with the external storage root or with the
        // internal files directory path; empty text is rejected.
        if (TextUtils.isEmpty(pathString)) return false;
        String root = getExternalStorageRootString();
        if (root.length() > pathString.length()) return false;
        if (pathString.substring(0, root.length()).equals(root)) return true;
        root = getInternalStorageRootString(context);
        if (root.length() > pathString.length()) return false;
        if (pathString.substring(0, root.length()).equals(root)) return true;
        Log.e(TAG, "无效文件路径: " + pathString);
        return false;
    }

    public static boolean checkPermissionsGranted(Context ctx, String... permissions) {
        for (String permission : permissions) {
            // Checking stops at the first name without "android", so it and every later entry are
            // treated as granted; an empty list returns true.
            if (!permission.contains("android")) break;   //遇到非系统权限时停止检查
            if (ActivityCompat.checkSelfPermission(ctx, permission) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    /**
     * 保存到磁盘缓存文件夹中的某文件
     */
    public static boolean saveToCacheFile(String strSave, Context ctx, String saveFileName) {
        // An empty directory name places the file directly in the cache directory.
        return saveToCacheFile(strSave, ctx, "", saveFileName);
    }

    /**
     * 保存到系统默认文件名 磁盘缓存文件夹的 某文件夹中
     * 名字为  saveDirName/yyyy_MM_dd_HH-mm-ss-SSS
     *
     * @param strSave     将要保存的内容
     * @param ctx         ctx
     * @param saveDirName 指定的子文件夹名字
     */
    public static boolean saveToCacheFileDir(String strSave, Context ctx, String saveDirName) {
        // The name has millisecond precision, so two saves within the same millisecond write to
        // one file and the later overwrites the earlier.
        String saveFileName = DateUtils.formatNow( "yyyy_MM_dd_HH-mm-ss-SSS");
        return saveToCacheFile(strSave, ctx, saveDirName, saveFileName);
    }

    /**
     * 保存到磁盘缓存文件夹中的某文件夹中的某文件
     */
    public static boolean saveToCacheFile(String strSave, Context ctx, String saveDirName, String saveFileName) {
        File fileDir = getDiskCacheDir(ctx);
        // The child path may include the sub-folder, whose missing parents saveToFile creates.
        File file = new File(fileDir, saveDirName + File.separator + saveFileName);
        return saveToFile(strSave, file);
    }

    /**
     * 以日期命名 保存错误日志
     * 在路径 磁盘缓存文件夹中
     * errorLog
     * /year - month
     * /day
     *
     * @param strSave 要保存的内容
     * @param ctx     ctx
     */

    public static boolean saveErrorLogToCacheFile(String strSave, Context ctx) {
        // Logs are grouped as errorLog/yyyy_MM/dd/ under the cache directory, each file named
        // crash_ plus the time of day to the millisecond.
        String saveFileName = "crash_" +DateUtils.formatNow("HH:mm:ss-SSS") + ".log";
        String errorLogDir = getDiskCacheDir(ctx)+"/errorLog/";
        String dateDir =DateUtils.formatNow( "yyyy_MM/dd/");
        String dirName=errorLogDir+dateDir;
        File dir = new File(dirName);
        if(!dir.exists()){
            dir.mkdirs();
        }
        return saveToFile(strSave, new File(dirName,saveFileName));
    }

    /**
     * 保存到文件
     */
    private static boolean saveToFile(String strSave, File file) {
        try {
            // Parent folders are created on demand; the file itself is truncated and rewritten,
            // not appended to.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            FileOutputStream fos = new FileOutputStream(file);
            // getBytes encodes with the platform default charset.
            fos.write(strSave.getBytes());
            fos.close();
            return true;
        } catch (Exception e) {
            Log.e(TAG, "保存文件错误！");
            return false;
        }
    }

    /**
     * 向 磁盘缓存文件夹中的 某文件 追加数据
     */
    public static void addInfoToCacheFile(String strSave, Context ctx, String saveFileName) {
        addInfoToCacheFile(strSave, ctx, "", saveFileName);
    }

    /**
     * 向 磁盘缓存文件夹中的 saveDirName 文件夹中的 saveFileName 文件 追加数据
     *
     * @param saveDirName 为空字符串时，表示存储到最外层
     */

    public static void addInfoToCacheFile(String strSave, Context ctx, String saveDirName, String saveFileName) {
        File fileDir = getDiskCacheDir(ctx);
        File file = new File(fileDir, saveDirName + File.separator + saveFileName);

        if (!file.exists()) {
            // Parents are created only when the file itself is missing.
            file.getParentFile().mkdirs();
        }
        addInfoToFile(strSave, file);
    }

    /**
     * 向文件追加数据
     */
    public static void addInfoToFile(String strSave, File file) {
        try {
            // Exceptions are logged and swallowed, so callers cannot tell whether the append
            // happened.
            write(file, strSave);
        } catch (Exception e) {
            Log.e(TAG, "保存错误日志错误！");
        }
    }

    private static void write(File file, String content) throws IOException {
        // Mode "rw" creates the file if absent; seeking to the current length makes the write an
        // append.
        RandomAccessFile randomFile = new RandomAccessFile(file, "rw");
        long fileLength = file.length();
        randomFile.seek(fileLength);
        randomFile.write(content.getBytes());
        randomFile.close();
    }

    /**
     * 删除文件或目录
     *
     * @param file 要删除的文件或目录
     * @return true or false
     */
    public static boolean delete(File file) {
        // Missing paths give false; files and directories are dispatched to separate helpers.
        if (!file.exists()) {
            Log.i(TAG, "删除文件失败:" + file.getName() + "不存在！");
            return false;
        } else {
            if (file.isFile())
                return deleteFile(file);
            else
                return deleteDirectory(file);
        }
    }

    /**
     * 删除单个文件
     *
     * @param file 要删除的文件
     * @return true or false
     */
    private static boolean deleteFile(File file) {
        // Rechecks existence and type because deleteDirectory calls this directly for each child.
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                Log.d(TAG, "删除单个文件" + file.getName() + "成功！");
                return true;
            } else {
                Log.e(TAG, "删除单个文件" + file.getName() + "失败！");
                return false;
            }
        } else {
        	Log.e(TAG, "删除单个文件失败：" + file.getName() + "不存在！");
            return false;
        }
    }

    /**
     * 删除目录
     *
     * @param dir 要删除的目录
     * @return true or false
     */
    private static boolean deleteDirectory(File dir) {
        if (dir.exists() && dir.isDirectory()) {
            // Children are removed depth-first; the first failure stops the loop and keeps the
            // directory, while children already deleted stay gone.
            File[] files = dir.listFiles();
            boolean flag = true;
            for (File child : files) {
                if (child.isFile()) {
                    flag = deleteFile(child);   //删除子文件
                    if (!flag)
                        break;
                } else if (child.isDirectory()) {
                    flag = deleteDirectory(child);  //递归删除子目录
                    if (!flag)
                        break;
                }
            }
            if (!flag) {
                Log.e(TAG, "删除目录失败！");
                return false;
            }
            // A directory can only be removed once empty, hence this comes after the loop.
            if (dir.delete()) {   //删除当前目录
            	Log.i(TAG, "删除目录" + dir.getName() + "成功！");
                return true;
            } else {
            	Log.e(TAG, "删除目录：" + dir.getName() + "失败！");
                return false;
            }
        } else {
            Log.e(TAG, "删除目录失败：" + dir.getName() + "不存在！");
            return false;
        }
    }
}
