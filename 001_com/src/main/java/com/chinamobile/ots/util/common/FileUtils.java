/*
 * Static helpers for Android file handling: renaming, reading text files and streams into strings,
 * writing streams or strings to files, copying single files and whole folder trees, deleting files
 * and folder contents, and listing folders. Path-based overloads mostly build File objects and
 * pass them to stream-based overloads, and the move methods copy first and delete the source only
 * after a successful copy. Several methods resolve relative paths against the external storage
 * directory. Most errors are caught and printed, so callers see a failure only as a false or null
 * result, or not at all. The two move methods are instance methods; the rest are static.
 */
package com.chinamobile.ots.util.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileUtils {

    /**
     * The path and the names are joined by plain concatenation, so path must end with a separator,
     * e.g. "/data/" + "a.txt". The result is true as soon as the old file exists; the value
     * returned by renameTo does not change it.
     */
    public static boolean FileReName(String path, String oldname, String newname) {
        boolean result = false;

        try {
            File isdir = new File(path);
            if (isdir.exists()) {
                File file = new File(path + oldname);
                if (file.exists()) {
                    File to = new File(path + newname);
                    file.renameTo(to);

                    result = true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    public static String ReadFile(String path, String encoding) {
        // Delegates with "\n\r" as the text put between consecutive lines.
        return ReadFile(path, encoding, "\n\r");
    }

    /**
     * Lines come from readLine with their terminators removed and are joined with separator; a
     * null separator joins them directly. A missing file or any exception gives null, and an empty
     * file gives "". Lines "a" and "b" with "," give "a,b". The separator is added only once the
     * text so far is non-empty, so leading blank lines vanish: lines "", "" and "x" give "x".
     */
    public static String ReadFile(String filePath, String encoding, String separator) {
        String result = null;
        try {
            File file = new File(filePath);
            if (file.exists()) {
                FileInputStream fileInputStream = new FileInputStream(file);
                InputStreamReader inputStreamReader = null;
                // A null or empty encoding falls back to the platform default charset.
                if (encoding == null || encoding.equals("")) {
                    inputStreamReader = new InputStreamReader(fileInputStream);
                } else {
                    inputStreamReader = new InputStreamReader(fileInputStream, encoding);
                }
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String line = null;
                String str = "";
                if (separator == null) {
                    separator = "";
                }
                while ((line = bufferedReader.readLine()) != null) {

                    str += (str.equals("") ? "" : separator) + line;
                }
                bufferedReader.close();
                result = str;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Copies the whole stream into the file in 4096-byte chunks, replacing any earlier content
     * because the output stream is opened without append. The input stream is not closed here.
     * Parent directories are not created, so a missing parent makes createNewFile throw, which is
     * caught and printed. The File is returned even when writing failed; null comes back only for
     * an empty path.
     */
    public static File WriteFile(String fileFullPath, InputStream in) {

        OutputStream os = null;
        File file = null;
        if (!TextUtils.isEmpty(fileFullPath)) {
            try {
                file = new File(fileFullPath);
                if (!file.exists()) {
                    file.createNewFile();
                }
                os = new FileOutputStream(file);
                int len = 0;
                byte[] buffer = new byte[4096];
                while (-1 != (len = in.read(buffer))) {
                    os.write(buffer, 0, len);
                    os.flush();
                }
                os.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (os != null) {
                        os.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return file;
    }

    public static File WriteFile(String savePath, String fname, InputStream in) {
        // savePath is taken as relative to external storage unless it already starts with that
        // root, and it is joined to fname directly, so it needs a trailing separator: "ots/log/"
        // and "a.txt" give "<root>/ots/log/a.txt". createDirIfNotExists resolves savePath the same
        // way; its return value does not stop the write.
        String realPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        FileUtils.createDirIfNotExists(savePath);
        File file = null;
        if (!savePath.startsWith(realPath)) {

            file = WriteFile(realPath + File.separator + savePath + fname, in);
        } else {
            file = WriteFile(savePath + fname, in);
        }
        return file;
    }

    /**
     * Creates missing parent directories only when the target file does not exist yet. isAppend
     * true adds to the end, false replaces the content. Text is encoded with the default charset.
     * A null filePath makes the File constructor throw, which is caught, so null is returned.
     */
    public static File WriteFile(String filePath, String content, boolean isAppend) {
        File file = null;
        OutputStream out = null;
        OutputStreamWriter os = null;
        try {
            file = new File(filePath);
            if (!file.exists() && file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            out = new FileOutputStream(filePath, isAppend);
            os = new OutputStreamWriter(out);
            os.write(content);

        } catch (FileNotFoundException e) {

            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // The writer is closed first so its buffered characters reach the byte stream
                // before that stream is closed; the later close of out then acts on an already
                // closed stream.
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * path is treated as a directory and created with mkdirs; a "/" is inserted unless path
     * already ends with one, so "/a" and "/a/" both write "/a/" + fileName. The returned File is
     * the directory, not the written file. The streams are closed only when the write succeeds.
     */
    public static File WriteFile(String path, String fileName, String content, boolean isAppend) {
        File file = null;
        OutputStream out = null;
        try {
            file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
            out = new FileOutputStream(path + (path.endsWith("/") ? "" : "/") + fileName,
                    isAppend);
            OutputStreamWriter os = new OutputStreamWriter(out);

            os.write(content);

            os.close();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Same as the previous overload plus an explicit charset; an unknown encoding name raises
     * UnsupportedEncodingException, an IOException, which is caught and printed. Nothing is
     * returned, so a failure only shows in the log.
     */
    public static void WriteFile(String path, String fileName, String content, String encoding,
                                 boolean isAppend) {
        OutputStream out = null;
        try {
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
            out = new FileOutputStream(path + (path.endsWith("/") ? "" : "/") + fileName, isAppend);
            OutputStreamWriter os = null;
            if (encoding == null || encoding.equals("")) {
                os = new OutputStreamWriter(out);
            } else {
                os = new OutputStreamWriter(out, encoding);
            }
            os.write(content);

            os.close();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void WriteFile(String fullPath, String fileName, List contents, String separator,
                                 boolean isAppend) {
        // The separator follows every item, the last included: ["a", "b"] with "\n" gives
        // "a\nb\n". Each item is cast to String, so a non-String element throws ClassCastException
        // to the caller. fullPath is used as the directory in the four-argument overload.
        String content = "";
        for (int i = 0; i < contents.size(); i++) {
            content = content + (String) contents.get(i) + separator;
        }
        WriteFile(fullPath, fileName, content, isAppend);
    }

    public static void clearCache(Context context) {
        // Empties the app's own cache directory; the directory itself stays.
        delAllFile(context.getCacheDir().getAbsolutePath());
    }

    // Removes another package's cache directory through a root shell
    public static void clearCache(Context context, String packagename) {

        Process mProcess = null;
        try {
            // The package context is created only to find the other package's cache path;
            // CONTEXT_IGNORE_SECURITY lets it load regardless of the security restrictions the
            // flag relaxes. An unknown package name ends in NameNotFoundException, caught below.
            File cacheDir = context.createPackageContext(packagename,
                    Context.CONTEXT_IGNORE_SECURITY).getCacheDir();
            if (cacheDir != null) {
                String cmd = " rm -r " + cacheDir.toString();

                // The command is written to the stdin of a su process followed by exit; the method
                // does not wait for the process, so it returns before the removal has run.
                mProcess = Runtime.getRuntime().exec("su");
                DataOutputStream dos = new DataOutputStream(mProcess.getOutputStream());
                dos.writeBytes(cmd.toString() + "\n");
                dos.writeBytes("exit\n");
                dos.flush();
            }
        } catch (PackageManager.NameNotFoundException e2) {
            e2.printStackTrace();
        } catch (IOException e) {

            e.printStackTrace();
        }
    }

    public static boolean copyFile(File srcFile, File tarFile) {
        FileInputStream fio = null;
        try {
            // If the source cannot be opened, fio stays null and the stream overload returns false
            // without touching the target.
            fio = new FileInputStream(srcFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return copyFile(fio, tarFile);
    }

    /**
     * Copies only when createNewFile succeeds, that is, when the target did not exist; an existing
     * target yields false and is left unchanged. Missing parent directories are created first. The
     * input stream is closed in every case where it is non-null, including the early return. A
     * target without a parent path makes getParentFile null and the NullPointerException reaches
     * the caller.
     */
    public static boolean copyFile(InputStream inStream, File fileTo) {
        boolean result = false;
        FileOutputStream fs = null;
        if (inStream != null) {

            try {
                if (!fileTo.getParentFile().exists())
                    fileTo.getParentFile().mkdirs();
                if (fileTo.createNewFile()) {
                    fs = new FileOutputStream(fileTo);
                    byte[] buffer = new byte[5120];
                    int byteread = 0;
                    while ((byteread = inStream.read(buffer)) != -1) {
                        fs.write(buffer, 0, byteread);
                    }
                } else {
                    // Returning here still runs the finally block, which closes inStream.
                    return result;
                }
                result = true;

            } catch (IOException ex) {
                result = false;
            } finally {
                try {
                    if (inStream != null) {
                        inStream.close();
                    }
                    if (fs != null) {
                        fs.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return result;
    }

    public static boolean copyFile(String sourceFile, String targetFile) {
        boolean result = false;
        // Null or empty paths give false; otherwise the no-overwrite rule of the stream overload
        // applies.
        if (sourceFile != null && !sourceFile.equals("") && targetFile != null
                && !targetFile.equals("")) {
            File srcFile = new File(sourceFile);
            File tarFile = new File(targetFile);
            result = copyFile(srcFile, tarFile);
        }
        return result;
    }

    /**
     * Despite the method name, targetFile is the full path of the destination file, and an
     * existing file there is overwritten. Its parent directories are created first.
     */
    public static boolean copyFileToFolder(File sourceFile, String targetFile) {
        boolean result = false;
        // A null source or a directory gives false without creating anything.
        if (sourceFile != null && !sourceFile.isDirectory()) {

            BufferedInputStream bis = null;
            BufferedOutputStream bos = null;
            try {
                File tarFile = new File(targetFile);

                if (!tarFile.getParentFile().exists()) {
                    tarFile.getParentFile().mkdirs();
                }
                bis = new BufferedInputStream(new FileInputStream(sourceFile));
                bos = new BufferedOutputStream(new FileOutputStream(targetFile));
                byte[] buf = new byte[5120];
                int len;
                while ((len = bis.read(buf)) != -1) {
                    bos.write(buf, 0, len);
                }
                bos.flush();

                result = true;
            } catch (FileNotFoundException file) {
                file.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (bis != null) {
                        bis.close();
                    }
                    if (bos != null) {
                        bos.close();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return result;
    }

    public static boolean copyFileToFolder(String sourceFile, String targetFile) {
        boolean result = false;
        if (sourceFile != null && !sourceFile.equals("")) {
            File srcFile = new File(sourceFile);

            // targetFile is passed on unchecked; only the source path is tested for null or empty.
            result = copyFileToFolder(srcFile, targetFile);
        }
        return result;
    }

    /**
     * Creates the target folder, copies each top-level file over any same-named file there, then
     * recurses into subfolders. If srcFolderPath is not a readable directory, list() returns null
     * and the length access throws a NullPointerException, caught below, so the result is false.
     * Files already copied before a failure remain in the target.
     */
    public static boolean copyFolder(String srcFolderPath, String tarFolderPath) {
        boolean result = false;
        if (srcFolderPath != null && !srcFolderPath.equals("")) {
            try {
                File tarFile = new File(tarFolderPath);
                tarFile.mkdirs();
                File srcFile = new File(srcFolderPath);
                String[] file = srcFile.list();

                for (int i = 0; i < file.length; i++) {
                    File f = null;
                    if (srcFolderPath.endsWith(File.separator)) {
                        f = new File(srcFolderPath + file[i]);
                    } else {
                        f = new File(srcFolderPath + File.separator + file[i]);
                    }
                    if (f.isFile()) {
                        FileInputStream input = new FileInputStream(f);
                        FileOutputStream output = new FileOutputStream(tarFolderPath + File.separator
                                + f.getName().toString());
                        byte[] b = new byte[5120];
                        int len;
                        while ((len = input.read(b)) != -1) {

                            output.write(b, 0, len);
                        }
                        output.flush();
                        output.close();
                        input.close();
                    }
                    if (f.isDirectory()) {
                        // Subfolders are copied depth first. A failure in any subfolder makes the
                        // outer copy report false.
                        if (!copyFolder(srcFolderPath + File.separator + file[i], tarFolderPath
                                + File.separator + file[i])) {
                            return result;
                        }
                    }
                }
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * A path already under the external storage root is used as is; any other is resolved inside
     * that root. The result is false when storage is not mounted or mkdirs fails, and true when
     * the directory already exists.
     */
    public static boolean createDirIfNotExists(String path) {
        String realPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        boolean ret = true;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = null;
            if (path.startsWith(realPath)) {
                file = new File(path);
            } else {
                file = new File(Environment.getExternalStorageDirectory(), path);
            }

            if (!file.exists()) {
                ret = ret && file.mkdirs();
            }

        } else {
            ret = false;
        }
        return ret;
    }

    /**
     * Deletes everything inside the folder but keeps the folder itself. Subfolders are emptied by
     * recursion and then removed through delFolder, which empties them once more before deleting.
     * false only means the path was not an existing directory; failed deletes of single entries
     * are not reported, and an unlistable directory returns true.
     */
    public static boolean delAllFile(String path) {
        boolean result = true;
        File file = new File(path);
        if (file.exists() && file.isDirectory()) {
            String[] filePaths = file.list();
            if (filePaths == null) {
                return result;
            } else {

                for (int i = 0; i < filePaths.length; i++) {

                    File fp = null;
                    if (path.endsWith(File.separator)) {
                        fp = new File(path + filePaths[i]);
                    } else {
                        fp = new File(path + File.separator + filePaths[i]);
                    }
                    if (fp.isFile()) {

                        fp.delete();
                    }
                    if (fp.isDirectory()) {
                        delAllFile(path + File.separator + filePaths[i]);
                        delFolder(path + File.separator + filePaths[i]);
                    }
                }
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * true means a regular file was present at the path; the value returned by delete does not
     * change it. Directories and missing paths give false.
     */
    public static boolean delFile(String filePath) {
        boolean result = false;
        File file = new File(filePath);
        if (file.isFile()) {
            file.delete();
            result = true;
        }
        return result;
    }

    /**
     * Empties the folder, then deletes it. Any exception is swallowed and gives false; otherwise
     * true, whatever delete returned.
     */
    public static boolean delFolder(String folderPath) {
        boolean result = false;
        String filePath = folderPath;
        try {
            delAllFile(folderPath);
            filePath = folderPath.toString();
            File myFilePath = new File(filePath);
            myFilePath.delete();
            result = true;
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Works bottom-up in rounds: each empty directory found below directoryPath is deleted and its
     * parent is queued for the next round, unless the parent is directoryPath itself, so the root
     * is kept. Example: root/a/b with b empty; round one deletes b and queues a, round two deletes
     * the now empty a, whose parent is root, so nothing is queued and the loop ends. The root is
     * recognized by exact string equality between getPath and directoryPath.
     */
    public static void deleteEmptyFolders(String directoryPath) {
        List<File> emptyDirs = FileUtils.getEmptyDirectorys(directoryPath);
        while (emptyDirs != null && emptyDirs.size() != 0) {
            List<File> temp = new ArrayList<File>();
            for (int i = 0; i < emptyDirs.size(); i++) {
                File dir = emptyDirs.get(i);
                if (dir.isDirectory()) {
                    File[] childrenFiles = dir.listFiles();
                    // A queued parent that still has other children is skipped and not queued
                    // again, which stops the climb at the first non-empty level.
                    if (childrenFiles.length <= 0) {
                        dir.delete();
                        File parentDir = dir.getParentFile();
                        if (!parentDir.getPath().equals(directoryPath) && !temp.contains(parentDir)) {
                            temp.add(parentDir);
                        }
                    }
                }
            }
            emptyDirs = temp;
        }
    }

    /**
     * Recursively lists directories below directoryPath that contain no entries at all; a
     * directory holding only empty subdirectories is not listed. Each directory is added before
     * the results found beneath it, and directoryPath itself is never included.
     */
    public static List<File> getEmptyDirectorys(String directoryPath) {
        List<File> emptyDirs = new ArrayList<File>();

        File folder = new File(directoryPath);
        if (folder.exists() && folder.isDirectory()) {
            File[] files = folder.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isDirectory()) {
                        if (files[i].listFiles().length == 0) {
                            emptyDirs.add(files[i]);
                        }
                        emptyDirs.addAll(getEmptyDirectorys(files[i].getAbsolutePath()));
                    }
                }
            }
        }
        return emptyDirs;
    }

    /**
     * null for an empty path or a missing or non-directory path, and also when listFiles cannot
     * read the directory.
     */
    public static File[] getFileList(String folderPath) {
        File[] result = null;
        if (!TextUtils.isEmpty(folderPath)) {
            File myFilePath = new File(folderPath);
            if (myFilePath.exists() && myFilePath.isDirectory()) {
                result = myFilePath.listFiles();
            }
        }
        return result;
    }

    /**
     * Never returns null: an empty or invalid path gives an empty ArrayList. When listFiles
     * returns null, Arrays.asList throws a NullPointerException that is caught, leaving the empty
     * list. A successful result is the fixed-size list from Arrays.asList, so adding to or
     * removing from it throws.
     */
    public static List<File> getSubFileArrayFromFolder(String folderPath) {
        List<File> result = new ArrayList<File>();
        if (folderPath != null && !folderPath.equals("")) {
            File folderfile = new File(folderPath);
            if (folderfile.exists() && folderfile.isDirectory()) {
                File[] files = folderfile.listFiles();
                try {

                    result = Arrays.asList(files);
                } catch (Exception e) {

                }
            }
        }
        return result;
    }

    public static boolean isExists(String fullPath) {
        String realPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        // The root is prepended without a separator, so a relative path must start with "/":
        // "/ots/a.txt" becomes "<root>/ots/a.txt".
        if (!fullPath.startsWith(realPath)) {
            fullPath = realPath + fullPath;
        }
        File file = new File(fullPath);
        return file.exists();
    }

    /**
     * Every line gets a trailing "\n", the last one included, so "a\nb" read in gives "a\nb\n". A
     * null stream gives "". On a read error the text gathered so far is returned. The stream is
     * closed before returning.
     */
    public static String readFromInputStream(InputStream inStream, String encoding) {
        String result = "";
        BufferedReader in = null;
        if (inStream != null) {
            try {
                if (encoding != null && !encoding.equals("")) {
                    in = new BufferedReader(new InputStreamReader(inStream, encoding));
                } else {
                    in = new BufferedReader(new InputStreamReader(inStream));
                }
                String line;

                while ((line = in.readLine()) != null) {
                    result += (line + "\n");
                }
            } catch (Exception e) {

            } finally {
                try {
                    inStream.close();
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }

        return result;
    }

    public boolean moveFile(String srcFile, String tarFile) {
        boolean result = false;
        // Uses the path-based copy, so an existing target makes the move fail and the source
        // stays; the source is deleted only after a successful copy.
        if (copyFile(srcFile, tarFile)) {
            result = delFile(srcFile);
        }
        return result;
    }

    public boolean moveFolder(String srcFolder, String tarFolder) {
        boolean result = false;
        // The source folder is deleted only after copyFolder reports success for the whole tree.
        if (copyFolder(srcFolder, tarFolder)) {
            result = delFolder(srcFolder);
        }
        return result;
    }
}
