/*
 * Worker thread for BlockingTaskRunner. It prepares a Looper, stores the task's result in a field
 * the caller polls, and then runs the loop so the task can use Handler-based APIs.
 */
package com.chinamobile.ots.homebb.util;

import android.os.Looper;

class TaskThread extends Thread {

    Object result = null;
    final BlockingTaskRunner owner;

    TaskThread(BlockingTaskRunner blockingTaskRunner) {
		owner = blockingTaskRunner;
	}

	public Object getResult() {
        return result;
    }

    /**
     * Uses Looper.myLooper(), which is the Looper of the thread that calls this method; it does
     * nothing if that thread has none.
     */
    public void quitLooper(){
    	if(Looper.myLooper()!=null){
    		Looper.myLooper().quit();
    	}
    }
    /**
     * Polls every 20 ms until result is non-null or ms has passed, so 2000 ms allows about 100
     * checks. Interrupts are ignored.
     */
    public void awaitResult(long ms) {
        long startTime = System.currentTimeMillis();
        long currentTime = System.currentTimeMillis();
        while (currentTime - startTime <= ms) {
            if (result != null) {
                break;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
            }
            currentTime = System.currentTimeMillis();
       }
    }

    @Override
    public void run() {
        //初始化Looper
        Looper.prepare();
        result = owner.task.execute();
        Looper.loop();
    }
}
