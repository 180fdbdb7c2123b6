/*
 * Hands out one lazily created, process-wide instance of the synchronous client and one of the
 * asynchronous client. The timeout variants reconfigure that shared instance before returning it.
 */
package com.chinamobile.ots.util.jhttp.manager;

/**
 * Http客户端调用，请使用该类的getSyncHttpClient()或getAsyncHttpClient()来获取各自的共享实例。
 */
public class OTSHttpClientManager {

	/**
	 * 返回异步HttpClient实例
	 */
	public static OTSASyncHttpClient getAsyncHttpClient() {
		return AsyncHttpClientContainer.instance;
	}

	/**
	 * 返回异步HttpClient实例，并指定连接服务端以及获取返回数据的超时时间。
	 * @param timeout 连接服务端以及获取返回数据的超时时间。
	 */
	public static OTSASyncHttpClient getAsyncHttpClient(int timeout) {
		// Mutates the shared singleton, so the timeout also applies to later requests from every
		// other caller, including those using the no-argument getter.
		AsyncHttpClientContainer.instance.setConnectionTimeout(timeout);
		AsyncHttpClientContainer.instance.setDataRetrievalTimeout(timeout);
		return AsyncHttpClientContainer.instance;
	}

	/**
	 * 返回同步HttpClient实例
	 */
	public static OTSSyncHttpClient getSyncHttpClient() {
		return SyncHttpClientContainer.instance;
	}

	/**
	 * 返回同步HttpClient实例，并指定连接服务端以及获取返回数据的超时时间。
	 * @param timeout 连接服务端以及获取返回数据的超时时间。
	 */
	public static OTSSyncHttpClient getSyncHttpClient(int timeout) {
		SyncHttpClientContainer.instance.setConnectionTimeout(timeout);
		SyncHttpClientContainer.instance.setDataRetrievalTimeout(timeout);
		return SyncHttpClientContainer.instance;
	}

	/**
	 * Holder idiom: the nested class is initialized on first access to instance. The client is
	 * therefore built at the first getter call, exactly once, with JVM class-initialization
	 * locking.
	 */
	private static class SyncHttpClientContainer {

		private static OTSSyncHttpClient instance = new OTSSyncHttpClient();
	}

	private static class AsyncHttpClientContainer {

		private static OTSASyncHttpClient instance = new OTSASyncHttpClient();
	}
}
