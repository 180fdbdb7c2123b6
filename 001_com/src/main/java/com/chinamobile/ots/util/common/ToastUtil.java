/*
 * Shows throttled toasts through a singleton that is created on first use and keeps the context in
 * a static field. showToast passes a ToastShowTask to a HandlerWorkingManager; the task shows the
 * toast and updates lastToastTime and lastMessage, and clear() resets all of this shared state.
 */
package com.chinamobile.ots.util.common;

import android.content.Context;

import com.evrerel.monitorlibrary.util.handler.HandlerWorkingManager;

/**
 * 轻提示框显示工具类
 */
public class ToastUtil
{
    static String lastMessage = "";

    static long lastToastTime = 0;

    static Context appContext = null;

    private static ToastUtil instance = null;

    /**
     * 构造器。
     * 
     * @param mContext 上下文对象
     */
    private ToastUtil(Context mContext)
    {
        // Only the first getInstance call sets appContext; later contexts are ignored until
        // clear() drops the instance.
        appContext = mContext;
    }
    /**
     * 置空
     */
    public static void clear(){
    	lastMessage = null;

        // With lastToastTime at 0 the 3000 ms test in showToast passes, so the short-circuit never
        // calls equals on the null lastMessage until a new toast sets it.
        lastToastTime = 0;

        appContext = null;

        instance = null;
    }
    /**
     * 获得单例对象。
     * 
     * @param mContext 上下文对象
     * @return 单例对象
     */
    public static ToastUtil getInstance(Context mContext)
    {
        if (null == instance)
        {
            instance = new ToastUtil(mContext);
        }
        return instance;
    }

    /**
     * 显示轻提示信息，轻提示信息不能快速覆盖。
     * 
     * @param msg 提示信息
     * @param showTime 提示显示时间
     */
    public void showToast(String msg, int showTime)
    {
        showToast(msg,showTime,false);
    }

    /**
     * 显示轻提示信息，轻提示信息不能快速覆盖。
     * 
     * @param msg 提示信息
     * @param showTime 提示显示时间
     * @param inNewThread 是否在新线程中显示
     */
    public void showToast(String msg, int showTime,boolean inNewThread){
    	// A toast is shown when more than 3000 ms have passed since the last one or the text
    	// differs; the same text again after 2 s is dropped, while different text shows at once.
    	if (System.currentTimeMillis() - lastToastTime > 3000
                || !lastMessage.equals(msg))
        {
    		HandlerWorkingManager mMgr = new HandlerWorkingManager(new ToastShowTask(showTime, msg));
    		if(inNewThread){
    			mMgr.workInNewThread(10000);
    		}else{
    			mMgr.work(10000,false,null);
    		}
        }
    }

    
}
