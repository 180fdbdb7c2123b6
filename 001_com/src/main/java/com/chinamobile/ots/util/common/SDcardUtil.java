/*
 * Reports whether external storage is mounted for reading and writing, and polls that state every
 * 20 ms until it is, either up to a time limit or with no limit.
 */
package com.chinamobile.ots.util.common;

import android.os.Environment;

public class SDcardUtil {

	public static boolean checkSDCard() {
		String status = Environment.getExternalStorageState();

		// Only MEDIA_MOUNTED yields true; each state ruled out before it already differs from
		// MEDIA_MOUNTED.
		return (!status.equalsIgnoreCase(Environment.MEDIA_REMOVED)
				&& !status.equalsIgnoreCase(Environment.MEDIA_SHARED)
				&& !status.equalsIgnoreCase(Environment.MEDIA_BAD_REMOVAL)
				&& !status.equalsIgnoreCase(Environment.MEDIA_CHECKING)
				&& !status.equalsIgnoreCase(Environment.MEDIA_MOUNTED_READ_ONLY)
				&& !status.equalsIgnoreCase(Environment.MEDIA_NOFS)
				&& !status.equalsIgnoreCase(Environment.MEDIA_UNMOUNTABLE)
				&& !status.equalsIgnoreCase(Environment.MEDIA_UNMOUNTED) && status
					.equalsIgnoreCase(Environment.MEDIA_MOUNTED));
	}
	
	public static boolean waitForSDMounted(long second)
	{
	    long startTime = System.currentTimeMillis();
	    long endTime = System.currentTimeMillis();
	    // second is in seconds, so second = 2 loops until more than 2000 ms have passed; the state
	    // is checked once more for the result, so a mount during the last sleep still counts.
	    while(!checkSDCard() && endTime-startTime<=second*1000){	
		try {
		    Thread.sleep(20);
		} catch (InterruptedException e)
		{
		    
		}
		endTime = System.currentTimeMillis();   
	    } 
	    return checkSDCard();
	
	}
	public static boolean waitForSDMounted()
	{
	   // Blocks the calling thread until storage mounts; InterruptedException is swallowed, so an
	   // interrupt does not end the wait.
	   while(!checkSDCard()){	
	    
	       try {
		    Thread.sleep(20);
		} catch (InterruptedException e)
		{
		    
		}
	    }
	
	    return checkSDCard();
	    
	}
}
