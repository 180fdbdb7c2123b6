/*
 * Lists five transfer test kinds: HTTP upload and download, TCP upload and download, and UDP
 * download only.
 */
package com.chinamobile.ots.homebb.domain;

public enum TestType {
	HTTP_UP, HTTP_DOWN, TCP_UP, TCP_DOWN, UDP_DOWN
}
