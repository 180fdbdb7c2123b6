/*
 * A unit of work that takes an argument array and returns a result; TaskRunner calls it either
 * directly or on a ResultWaitThread.
 */
package com.chinamobile.ots.speedtest;

public interface Task {
	Object execute(Object[] args);
}
