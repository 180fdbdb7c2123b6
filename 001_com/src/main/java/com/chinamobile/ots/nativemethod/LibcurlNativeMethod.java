/*
 * JNI entry points for multithreaded FTP download and upload, global setup and cleanup, and
 * stopping transfer threads; each transfer passes a listener object through to native code.
 */
package com.chinamobile.ots.nativemethod;

public class LibcurlNativeMethod
{
	// 多线程ftp 下载
    public native void doFtpDownload( String userPwd, String localPath,
            String tmpPath, String block, Object linstener );

    // 清理全局状态
    public native void globalCleanup( );

    // 全局状态初始化
    public native void globalInit( );

    // 停止所有线程
    public native void stopAllFtpDownloadThread( );

    // 停止对应url的线程
    public native void stopFtpDownloadThread( String urls[] );

    /**
     * Takes the same argument list as doFtpDownload.
     */
    public native void doFtpUpload( String userPwd, String localPath, String tmpPath, String block, Object linstener );

    public native void stopAllFtpUploadThread( );
}
