/*
 * Wraps a list of event strings that callers add to, read by index, count and clear.
 */
package com.chinamobile.ots.videotest.data;

import java.util.ArrayList;
import java.util.List;

public class WebViewEventData {

	private List<String> taskEvent;
	
	public WebViewEventData(){
		taskEvent=new ArrayList<String>();
	}

	public List<String> getTaskEvent() {
		return taskEvent;
	}

	/**
	 * Replaces the list reference; passing null makes later add, get, size and clear calls throw
	 * NullPointerException.
	 */
	public synchronized void setTaskEvent(List<String> taskEvent) {
		this.taskEvent = taskEvent;
	}
	
	public synchronized void addTaskEvent(String taskEvent) {
		this.taskEvent.add(taskEvent);
	}
	
	public String getTaskEvent(int index) {
		return taskEvent.get(index);
	}

	public int getTaskEventSize() {
		return taskEvent.size();
	}
	
	public void clearTaskEvent() {
		taskEvent.clear();
	}
}
