/*
 * Downloads task zip files with the synchronous HTTP client, unpacks them, and starts the
 * background worker that handles a list of tasks. downloadTask returns at once. DownloadTaskWorker
 * then calls downloadTaskFile for each request on a new thread, and downloadTaskFile uses
 * deleteRecursive on the unpacked folder.
 */
package com.chinamobile.ots.saga.downloadtask;

import com.chinamobile.ots.saga.downloadtask.listener.IDownloadTaskListener;
import com.chinamobile.ots.util.jcommon.ZipUtil;
import com.chinamobile.ots.util.jhttp.manager.OTSHttpClientManager;

import java.io.File;
import java.util.ArrayList;

public class DownloadTaskManager
{

    // 下载任务zip文件并解压，成功返回本地zip路径，否则返回null
    static String downloadTaskFile( String encryptURL, String fileName, String saveTaskDir )
    {
        String localPath = null;
        // Adds a trailing separator so the file name can be appended directly; e.g. /sdcard/tasks
        // becomes /sdcard/tasks/, which gives /sdcard/tasks/plan.zip.
        if ( !saveTaskDir.endsWith( File.separator ) )
        {
            saveTaskDir = saveTaskDir + File.separator;
        }

        // 使用jhttp 下载文件
        if ( "200".equals( OTSHttpClientManager.getSyncHttpClient( ).download( encryptURL, saveTaskDir + fileName ) ) )
        {
            // 解压任务zip文件
            String dir = saveTaskDir + fileName.replace( ".zip", "" ).trim( );
            // The target folder is the file name with ".zip" removed; e.g. plan.zip unpacks into
            // saveTaskDir/plan.
            File f = new File( dir );
            File zip = new File( saveTaskDir + fileName );
            // After a successful unpack the unpacked folder is removed and the zip path is
            // returned. If unpacking fails, the zip is deleted and null is returned.
            if ( ZipUtil.unZip( new File( saveTaskDir + fileName ).getAbsolutePath( ), dir ) )
            {
                deleteRecursive( f );
                localPath = saveTaskDir + fileName;
            }
            else
            {
                zip.delete( );
            }
        }
        return localPath;
    }

    // 删除文件，目录
    static boolean deleteRecursive( File f )
    {
        boolean result = false;
        // Children are deleted depth-first before the folder itself, because File.delete fails on
        // a non-empty directory. The first child that fails stops the walk and returns false.
        if ( f.isDirectory( ) )
        {

            String[] children = f.list( );
            for ( int i = 0; i < children.length; i++ )
            {
                result = deleteRecursive( new File( f, children[i] ) );
                if ( result == false )
                {
                    return result;
                }
            }
        }

        result = f.delete( );
        return result;
    }

    /**
     * 下载任务
     * 
     * @param URL
     *            服务器地址
     * @param Sign
     *            签名
     * @param saveTaskDir
     *            存储路径
     * @param taskList
     *            任务列表
     * @param listener
     *            回调函数
     */
    public static void downloadTask(final String URL,
            final String Sign,
            final String saveTaskDir,
            final ArrayList taskList,
            final IDownloadTaskListener listener)
    {
        // Runs on a plain new thread, so every listener callback arrives on that thread rather
        // than the caller's.
        new Thread( new DownloadTaskWorker( taskList, listener, URL, Sign, saveTaskDir ) ).start( );
    }
}
