/*
 * Wraps OkHttp GET requests in Bolts Tasks. get and promiseGet build a GET request and pass it to
 * doRequest, which adds default headers, enqueues the call and completes a TaskCompletionSource
 * from the OkHttp callback with either the body text or an HttpStatusException. promiseGet then
 * chains a continuation that turns that text into an object of the requested class with Gson. All
 * requests from this instance share one lazily built OkHttpClient.
 */
package com.solsaro.util;

import android.text.TextUtils;

import bolts.Continuation;
import bolts.Task;
import bolts.TaskCompletionSource;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jsoup.HttpStatusException;

public class OpenHttpClient {

	private String TAG = "OpenHttpClient";
	private OkHttpClient httpClient;
	
	public <T> Task<T> promiseGet(final String url,final Class<T> objectType) {
		Request.Builder builder = new Request.Builder().url(url).get();
		return doRequest(url, builder).continueWithTask(new Continuation<String, Task<T>>() {

			@Override
			public Task<T> then(Task<String> task) throws Exception {
				TaskCompletionSource<T> promise = new TaskCompletionSource<T>();
				if (TaskUtils.isSuccessful(task)) {
					String res = task.getResult();
					// An empty or null body completes with null instead of going to Gson, so a
					// successful reply with no content gives no object.
					T object = TextUtils.isEmpty(res) ? null : new Gson().fromJson(res, objectType);
					promise.setResult(object);
				}
				else {
					Exception error = task.getError();
					if (error != null) {
						promise.setError(error);
					} else {
						// Throwing here makes the task returned by continueWithTask fail with this
						// RuntimeException.
						throw new RuntimeException("Unknown error");
					}
				}
				return promise.getTask();
			}
		});
	}
	
	public Task<String> get(String url) {
		Request.Builder builder = new Request.Builder().url(url).get();
		return doRequest(url, builder);
	}
	
	/**
	 * The returned task completes later on an OkHttp dispatcher thread, and headers are added to
	 * the caller's builder in place.
	 */
	protected Task<String> doRequest(final String url, Request.Builder builder) {
		final TaskCompletionSource<String> promise = new TaskCompletionSource<String>();
        OkHttpClient client = getHttpClient();
        Map<String, String> headers = getDefaultHeaders();
        Set<String> keySet = headers.keySet();
        String[] array = keySet.toArray(new String[keySet.size()]);
        // getDefaultHeaders returns an empty map, so this loop adds no headers.
        for (String key:array) {
            builder.addHeader(key,headers.get(key));
        }
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                promise.setError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
            	if (response != null && response.isSuccessful()) {
            		String result = response.body().string();
            		promise.setResult(result);
            	} else if (response != null) {
            		// For a non-2xx status the body text becomes the exception message, kept with
            		// the status code and URL; for example, a 404 reply yields code 404.
            		String result = response.body().string();
            		promise.setError(new HttpStatusException(result, response.code(), url));
            	}else{
            		promise.setError(new HttpStatusException("Unknown error", -1, url));
            	}
            }
        });
        return promise.getTask();
	}
	
	private Map<String, String> getDefaultHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        return headers;
    }
	
	/**
	 * Synchronized so that concurrent first calls build only one client. Connect and read each
	 * time out after 20 seconds.
	 */
	private synchronized OkHttpClient getHttpClient() {
		if (httpClient == null) {
			httpClient = new OkHttpClient.Builder()
			.connectTimeout(20, TimeUnit.SECONDS)
			.readTimeout(20, TimeUnit.SECONDS)
			.build();
		}
		return httpClient;
	}

}
