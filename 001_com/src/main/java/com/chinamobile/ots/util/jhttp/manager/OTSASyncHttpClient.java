/*
 * Runs each HttpClient request overload in the background: the override hands the inherited
 * blocking call to a thread pool and returns at once. The caller gets the outcome only through the
 * handler, which runs on a pool thread. Each instance owns one pool, which all its requests share.
 * The two String-body post overloads first wrap the body in a RequestParams, then follow the same
 * path.
 */
package com.chinamobile.ots.util.jhttp.manager;

import com.chinamobile.ots.util.jhttp.FileHttpResponseHandler;
import com.chinamobile.ots.util.jhttp.HttpClient;
import com.chinamobile.ots.util.jhttp.HttpResponseHandler;
import com.chinamobile.ots.util.jhttp.RequestParams;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OTSASyncHttpClient extends HttpClient {

	/**
	 * Shared by every request of this instance; it is created once in the constructor and is
	 * final, so it is never replaced.
	 */
	private final ExecutorService threadPool;

	public OTSASyncHttpClient() {
		super();
		// A cached pool reuses idle threads and otherwise starts a new one. The number of threads
		// therefore grows with the number of requests in flight; five slow concurrent downloads
		// occupy five threads.
		threadPool = Executors.newCachedThreadPool();
	}

	@Override
	public void delete(final String url, final HttpResponseHandler responseHandler) {
		// The parameters are final so the anonymous Runnable can capture them. An exception thrown
		// inside run stays on the pool thread and never reaches the caller of delete.
		threadPool.execute(new Runnable() {

			@Override
			public void run() {
				// The qualified super call is required: a plain delete(...) here would dispatch to
				// this override again and resubmit the task endlessly instead of doing the
				// request.
				OTSASyncHttpClient.super.delete(url, responseHandler);
			}
		});
	}

	@Override
	public void delete(final String url, final RequestParams params, final HttpResponseHandler responseHandler) {
		threadPool.execute(new Runnable() {

			@Override
			public void run() {
				OTSASyncHttpClient.super.delete(url, params, responseHandler);
			}
		});
	}

	@Override
	public void delete(final String url, final Map<String, String> headers, final RequestParams params,
			final HttpResponseHandler responseHandler) {
		threadPool.execute(new Runnable() {

			@Override
			public void run() {
				// The headers go with this request only, as in the download overload below.
				OTSASyncHttpClient.super.delete(url, headers, params, responseHandler);
			}
		});
	}

	@Override
	public void download(final String url, final RequestParams params, final FileHttpResponseHandler responseHandler) {
		threadPool.execute(new Runnable() {
			@Override
			public void run() {
				// The blocking download, with its FileHttpResponseHandler callbacks, executes
				// entirely on the pool thread.
				OTSASyncHttpClient.super.download(url, params, responseHandler);
			}
		});
	}

	@Override
	public void download(final String url, final Map<String, String> headers, final RequestParams params,
			final FileHttpResponseHandler responseHandler) {
		threadPool.execute(new Runnable() {
			@Override
			public void run() {
				OTSASyncHttpClient.super.download(url, headers, params, responseHandler);
			}
		});
	}

	@Override
	public void download(final String url, final FileHttpResponseHandler responseHandler) {
		threadPool.execute(new Runnable() {
			@Override
			public void run() {
				OTSASyncHttpClient.super.download(url, responseHandler);
			}
		});
	}

	@Override
	public void get(final String url, final HttpResponseHandler responseHandler) {
		threadPool.execute(new Runnable() {

			@Override
			public void run() {
				OTSASyncHttpClient.super.get(url, responseHandler);
			}
		});
	}

	@Override
	public void get(final String url, final RequestParams params, final HttpResponseHandler responseHandler) {
		threadPool.execute(new Runnable() {

			@Override
			public void run() {
				OTSASyncHttpClient.super.get(url, params, responseHandler);
			}
		});
	}

	@Override
	public void head(final String url, final HttpResponseHandler responseHandler) {
		threadPool.execute(new Runnable() {

			@Override
			public void run() {
				OTSASyncHttpClient.super.head(url, responseHandler);
			}
		});
	}

	@Override
	public void head(final String url, final RequestParams params, final HttpResponseHandler responseHandler) {
		threadPool.execute(new Runnable() {

			@Override
			public void run() {
				OTSASyncHttpClient.super.head(url, params, responseHandler);
			}
		});
	}

	@Override
	public void post(final String url, final HttpResponseHandler responseHandler) {
		threadPool.execute(new Runnable() {

			@Override
			public void run() {
				OTSASyncHttpClient.super.post(url, responseHandler);
			}
		});
	}

	@Override
	public void post(final String url, final RequestParams params, final HttpResponseHandler responseHandler) {
		threadPool.execute(new Runnable() {

			@Override
			public void run() {
				OTSASyncHttpClient.super.post(url, params, responseHandler);
			}
		});
	}

	@Override
	public void post(final String url, final Map<String, String> headers, final RequestParams params,
			final HttpResponseHandler responseHandler) {
		threadPool.execute(new Runnable() {

			@Override
			public void run() {
				OTSASyncHttpClient.super.post(url, headers, params, responseHandler);
			}
		});
	}

	public void post(final String url, final Map<String, String> headers, final String body,
			final HttpResponseHandler responseHandler) {
		// The body is wrapped on the caller's thread before submission, so any failure inside put
		// surfaces to the caller synchronously and no task is queued.
		final RequestParams params = new RequestParams();
		params.put(body);
		threadPool.execute(new Runnable() {

			@Override
			public void run() {
				OTSASyncHttpClient.super.post(url, headers, params, responseHandler);
			}
		});
	}

	/**
	 * Not an override: this overload and the headers-plus-body one above convert a raw String body
	 * into the RequestParams form the inherited post accepts.
	 */
	public void post(final String url, final String body, final HttpResponseHandler responseHandler) {
		final RequestParams params = new RequestParams();
		params.put(body);
		threadPool.execute(new Runnable() {

			@Override
			public void run() {
				// Runs the same two-argument inherited post as the RequestParams overload, only
				// with the prebuilt params.
				OTSASyncHttpClient.super.post(url, params, responseHandler);
			}
		});
	}

	@Override
	public void put(final String url, final HttpResponseHandler responseHandler) {
		threadPool.execute(new Runnable() {

			@Override
			public void run() {
				OTSASyncHttpClient.super.put(url, responseHandler);
			}
		});
	}

	@Override
	public void put(final String url, final RequestParams params, final HttpResponseHandler responseHandler) {
		threadPool.execute(new Runnable() {

			@Override
			public void run() {
				OTSASyncHttpClient.super.put(url, params, responseHandler);
			}
		});
	}

}
