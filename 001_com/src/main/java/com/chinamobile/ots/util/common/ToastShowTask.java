/*
 * A handler task that shows one custom toast with the given message and duration near the bottom
 * of the screen, then writes its time and text to the static fields of ToastUtil, which showToast
 * reads to drop repeats. It needs ToastUtil.appContext to have been set through
 * ToastUtil.getInstance.
 */
package com.chinamobile.ots.util.common;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evrerel.monitorlibrary.util.handler.OnHandlerWorking;
import com.chinamobile.otshomebb.R;

final class ToastShowTask implements OnHandlerWorking
{
    private int duration;
    
    private String message;
    
    ToastShowTask(int duration, String message)
    {
        this.duration = duration;
        this.message = message;
    }
    
    @Override
    public final Object handlerWorking(Object params[])
    {
        // 显示的信息
        Toast toast = Toast.makeText(ToastUtil.appContext, "", duration);
        View view = View.inflate(ToastUtil.appContext, R.layout.about_update_layout, null);
        TextView versionUpdateView = (TextView) view.findViewById(R.id.about_update);
        versionUpdateView.setText(message);
        toast.setView(view);
        
        // 设置显示位置
        toast.setGravity(Gravity.BOTTOM, 0, ToastUtil.appContext.getResources().getDisplayMetrics().heightPixels / 16);
        
        // 显示
        toast.show();
        
        // 刷新时间记录
        ToastUtil.lastToastTime = System.currentTimeMillis();
        
        //刷新信息记录
        ToastUtil.lastMessage = message;
        
        return true;
    }
    
}
