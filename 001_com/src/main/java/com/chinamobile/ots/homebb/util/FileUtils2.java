/*
 * Static helpers for text files and directories: they write a string in GBK, read a file back as
 * one string, and empty or remove a directory tree recursively. deleteFile and clearDirectory call
 * each other. deleteFile first empties the path with clearDirectory. clearDirectory removes each
 * subdirectory by recursing into it and then passing it to deleteFile. The read and write methods
 * print I/O failures instead of throwing them.
 */
package com.chinamobile.ots.homebb.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class FileUtils2 {

    /**
     * 将字符串输出到文件
     * 
     * @param dirPath
     *            文件存储路径
     * @param fileName
     *            文件名称
     * @param body
     *            要写入的字符串
     * @param append
     *            如果此参数为true,追加内容到文件中
     */
    public static void writeFile(String dirPath, String fileName, String body, boolean append) {
        try {
            FileOutputStream fOut = null;
            // Missing folders are created first so opening the stream does not fail on an absent
            // parent; the result of mkdirs is not checked.
            File fileFolder = new File(dirPath);
            if (!fileFolder.exists()) {
                fileFolder.mkdirs();
            }
            // A slash is added only when dirPath lacks one, so "logs" and "a.txt" give
            // "logs/a.txt". With append true the text goes at the end; with false the file is
            // replaced.
            fOut = new FileOutputStream(dirPath + (dirPath.endsWith("/") ? "" : "/") + fileName, append);
            // The encoding is fixed to GBK, so pass "GBK" to readFile to get the same text back.
            OutputStreamWriter outWriter = new OutputStreamWriter(fOut, "GBK");
            outWriter.write(body);
            // Closing the writer flushes the encoder's buffered characters before the underlying
            // stream is closed.
            outWriter.close();
            fOut.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取文件数据，返回字符串；文件不存在或读取失败时返回null
     * @param filePath
     * @param charset
     * @return
     */
    public static String readFile(String filePath, String charset) {
        // Stays null when the file does not exist or any exception occurs; an existing empty file
        // yields "".
        String str = null;

        try {
            File file = new File(filePath);
            if (file.exists()) {
                String content = "";
                FileInputStream in = new FileInputStream(file);
                InputStreamReader inreaser;
                // A null or empty charset falls back to the platform default encoding.
                if (charset == null || charset.equals("")) {
                    inreaser = new InputStreamReader(in);
                } else {
                    inreaser = new InputStreamReader(in, charset);
                }
                BufferedReader bufferedreader = new BufferedReader(inreaser);
                String txt = "";
                while ((txt = bufferedreader.readLine()) != null) {
                    // Lines are joined with "\n\r" between them and none at the ends, so "a","b"
                    // gives "a\n\rb". While content is still empty no separator is added, which
                    // means leading blank lines are dropped.
                    content = content + (content.equals("") ? "" : "\n\r") + txt;
                }
                bufferedreader.close();
                str = content;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * 删除文件或者文件夹
     * @param filePath
     * @return
     */
    public static boolean deleteFile(String filePath) {

        try {
            // The contents are emptied first because File.delete removes only an empty directory;
            // for a plain file clearDirectory does nothing.
            clearDirectory(filePath);
            String filePath2 = filePath.toString();
            java.io.File myDelFile = new java.io.File(filePath2);
            // The result of delete is ignored, so true is returned unless an exception was thrown,
            // even if the path still exists.
            myDelFile.delete();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 清空指定文件夹下所有文件
     * @param dirPath
     * @return
     */
    public static boolean clearDirectory(String dirPath) {
        File file = new File(dirPath);
        boolean result = false;
        // Returns false without touching anything when the path is missing or is a plain file.
        if (file.exists() && file.isDirectory()) {
            String[] filelist = file.list();
            File entry = null;
            for (int i = 0; i < filelist.length; i++) {
                // The separator is added only if dirPath does not already end with one.
                if (dirPath.endsWith(File.separator)) {
                    entry = new File(dirPath + filelist[i]);
                } else {
                    entry = new File(dirPath + File.separator + filelist[i]);
                }
                if (entry.isFile()) {
                    entry.delete();
                }
                if (entry.isDirectory()) {
                    // The subdirectory is emptied by recursion, then deleteFile clears it again
                    // (now empty) and deletes it.
                    clearDirectory(dirPath + File.separator + filelist[i]);// 先删除文件夹里面的文件
                    deleteFile(dirPath + File.separator + filelist[i]);// 再删除空文件夹
                }
            }
            result = true;
        }
        return result;

    }

}
