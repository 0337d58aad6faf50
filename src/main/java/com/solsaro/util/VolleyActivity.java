/*
 * Wraps one shared Volley request queue for the app. Each request method builds a Volley request,
 * applies a single-attempt 20-second policy, queues it, and reports back through a
 * VolleyResultAction with either a result or the app's own VolleyError. All methods except
 * getStringRequest also attach the auth headers from setUpHeaders and run an IM login check on
 * success. createVolley must run before any request, because the queue is only assigned there. The
 * static helpers turn failures into prompts: HTTP 401 logs out, 419 starts an update check, and
 * anything else shows a message chosen by network availability.
 */
package com.solsaro.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.client_util.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.solsaro.ui.BaseApplication;
import com.solsaro.dao.beans.BaseResponse;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class VolleyActivity {

	/**
	 * Shared by every request method and null until createVolley runs. A request made before that
	 * fails at add; only getStringRequest catches this, reporting requestError(null).
	 */
	private static RequestQueue mRequestQueue;

	/**
	 * Created on first use by getGson and then reused, though several request paths below build
	 * their own Gson instead.
	 */
	private static Gson mGson;

	private static Gson getGson() {
		if (mGson == null) {
			mGson = new Gson();
		}
		return mGson;
	}

	/**
	 * Private so the only instance is the static one below; all state is static, so the instance
	 * only carries the request-building methods.
	 */
	private VolleyActivity() {
	}

	/**
	 * 所有请求都在此处被固定添加到mRequestQueue队列
	 */
	public static final void createVolley(Context context) {
		// Builds the queue over TTHurlStack. Calling this again replaces the queue that later
		// requests are added to.
		mRequestQueue = Volley.newRequestQueue(context, new TTHurlStack());
	}

	private static final VolleyActivity volleyActivity = new VolleyActivity();

	public static VolleyActivity getVolleyActivity() {
		return volleyActivity;
	}

	/**
	 * 服务器返回了正确数据，但是数据是错误的
	 * 
	 * @param br
	 * @param content
	 */
	public static void responeMessageError(BaseResponse br, final Activity content) {
		// When the body carries a message, it is shown and the body's own code goes through
		// httpCodeCheck, so a code of 401 inside a JSON body logs out just like an HTTP 401.
		// Without a message the code is never checked and only the generic prompt appears.
		Log.i("TT", "responeMessageError 返回数据为空或错误 ");
		if (br != null && !TextUtils.isEmpty(br.message)) {
			if (content != null) {
				Prompt.showPromptMin(content, br.message);
			}
			httpCodeCheck(content, br.code);
		} else {
			if (content != null) {
				Prompt.showPromptMin(content, "返回数据未空或信息");
			}
		}
	}

	/**
	 * 服务器返回错误
	 * 
	 * @param error
	 * @param content
	 */
	public static void requestVolleyError(VolleyError error, final Activity content) {

		// This starting value is always replaced below before anything is shown.
		int promatStr = R.string.x_notwork_tips_info_3;// 服务器返回数据错误
		try {
			if (error != null) {
				if (!TextUtils.isEmpty(error.getLocalizedMessage())) {
					Log.i("TT", "requestVolleyError " + error.getLocalizedMessage());
				}
				if (error.networkResponse != null) {
					if (error.networkResponse.statusCode != 0) {
						// A handled 401 or 419 ends here, so neither the body parse nor the
						// generic prompt follows.
						if (httpCodeCheck(content, error.networkResponse.statusCode)) {
							return;
						}
					}
					if (error.networkResponse.data != null) {
						String responesStr;
						// Decoded with the platform default charset.
						responesStr = new String(error.networkResponse.data);
						if (!TextUtils.isEmpty(responesStr)) {
							// A non-JSON body makes Gson throw. That is caught below and falls
							// through to the generic network prompt.
							BaseResponse br = VolleyActivity.getGson().fromJson(responesStr, BaseResponse.class);
							if (br != null) {
								if (content != null) {
									responeMessageError(br, content);
								}
								// Returns even when content is null, so a parsed body with no
								// activity shows nothing at all.
								return;
							} else {
								Log.i("TT", "requestVolleyError NetworkResponse  data  BaseResponse  NULL");
							}
						} else {
							Log.i("TT", "requestVolleyError NetworkResponse  data  responesStr  NULL");
						}
					} else {
						Log.i("TT", "requestVolleyError NetworkResponse  data NULL ");
					}
				} else {
					Log.i("TT", "requestVolleyError networkResponse NULL ");
				}
			} else {
				Log.i("TT", "requestVolleyError ERROR NULL ");
			}
		} catch (Exception e) {
			Log.e("TT", "VolleyError 解析异常");
		}
		// Reached for a null error, a missing response or body, an unparsed body, or a parse
		// exception. tips_info_3 is used when the network is available and tips_info_1 when it is
		// not.
		if (content != null) {
			if (NetControlAction.getInstance().isAvailable()) {
				promatStr = R.string.x_notwork_tips_info_3;
			} else {
				promatStr = R.string.x_notwork_tips_info_1;
			}
			Prompt.showPromptMin(content, promatStr);
		}
	}

	/**
	 * VolleyResultAction takes the app's own VolleyError: Volley's error is handed on with its
	 * status code and body.
	 */
	private static com.solsaro.util.VolleyError toResultError(VolleyError error) {
		// A null error maps to null. With no HTTP response, the Volley error itself is wrapped.
		// Otherwise the body text (default charset) and status code are passed on.
		if (error == null) {
			return null;
		}
		NetworkResponse response = error.networkResponse;
		if (response == null) {
			return new com.solsaro.util.VolleyError(error);
		}
		return new com.solsaro.util.VolleyError(response.data == null ? null : new String(response.data),
				response.statusCode);
	}

	/***
	 * true 错误已经处理
	 */
	public static boolean httpCodeCheck(Activity content, int code) {
		// Returns true only for 401 and 419. The 401 prompt uses the application context, so it
		// still shows when content is null. 419 returns true even with a null activity, where no
		// update check runs but the caller still stops its own handling.
		boolean b = false;
		switch (code) {
		// 账号在其他设备登陆
		case 401:
			Log.i("TT", "VolleyActivity  401   显示帐号在其他设备登陆");
			Prompt.showPromptMin(BaseApplication.getInstance(), R.string.login_retrieve_connection_conflict);
			BaseApplication.getInstance().logout();
			b = true;
			break;

		// 接口升级,快去升级APP，容易的使用
		case 419:
			if (content != null) {
				CheckAppUpdate.getInstance().check(content, true);
			}
			b = true;
			break;
		default:
			break;
		}
		return b;
	}

	/**
	 * 上行包体为String 下行包体为String类型请求使用
	 * 
	 * @param urlinterface
	 * @param requestType
	 * @param vre
	 */
	public <T> void getStringRequest(String urlinterface, int requestType, final VolleyResultAction vre) {
		try {
			// A null URL throws here and ends in requestError(null). This request sends no custom
			// headers, skips requestSuccessBranch and delivers the raw body string unparsed.
			StringRequest stringRequest = new StringRequest(requestType, urlinterface.toString(),
					new Response.Listener<String>() {
						public void onResponse(String response) {
							System.out.println("---- getStringRequest response = " + response);
							vre.requestSuccess(response);
						}
					}, new Response.ErrorListener() {
						public void onErrorResponse(VolleyError error) {
							vre.requestError(toResultError(error));
						}
					}) {

			};
			setTimeOut(stringRequest);
			mRequestQueue.add(stringRequest);
		} catch (Exception e) {
			vre.requestError(null);
		}
	}

	/**
	 * Post封装请求
	 * 
	 * @param urlinterface
	 * @param requestType
	 * @param requestParameters
	 * @param vre
	 */
	public <T> void getObjectRequest(String urlinterface, int requestType, final VolleyResultAction vre,
			final Map<String, String> requestParameters, final TypeToken<T> token) {
		// The URL comes from UrlAction.getNewUrl with the method and the parameter map. The body
		// string is parsed on the main-thread listener rather than in parseNetworkResponse.
		StringRequest stringRequest = new StringRequest(requestType, UrlAction.getNewUrl(urlinterface, requestType,
				requestParameters).toString(), new Response.Listener<String>() {
			public void onResponse(String response) {
				requestSuccessBranch();
				System.out.println("---- getObjectRequest response = " + response);
				try {
					Gson gson = new Gson();
					// Unchecked cast: Gson builds whatever the token's type describes.
					T result = (T) gson.fromJson(response, token.getType());
					vre.requestSuccess(result);
				} catch (Exception e) {
					e.printStackTrace();
					try {
						// Fallback when the body does not fit T: reading it as BaseResponse lets a
						// server message reach the caller. If that parse fails or has no message,
						// the error text is "parse data error".
						BaseResponse temp = (BaseResponse) new Gson().fromJson(response,
								new TypeToken<BaseResponse>() {
								}.getType());
						if (temp != null && temp.message != null) {
							vre.requestError(new com.solsaro.util.VolleyError(temp.message));
						} else {
							vre.requestError(new com.solsaro.util.VolleyError("parse data error"));
						}
					} catch (Exception e1) {
						e1.printStackTrace();
						vre.requestError(new com.solsaro.util.VolleyError("parse data error"));
					}
				}
			}
		}, new Response.ErrorListener() {
			public void onErrorResponse(VolleyError error) {
				vre.requestError(toResultError(error));
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				// Only POST sends the map as a form body. For any other method, null params leave
				// Volley's body empty.
				return Request.Method.POST == requestType ? requestParameters : null;
			}
			@Override
			public Map<String, String> getHeaders() {
				return setUpHeaders();
			}

		};
		setTimeOut(stringRequest);
		// 加入请求序列
		mRequestQueue.add(stringRequest);
	}

	public <T> void getObjectRequest(String urlinterface, int requestType, final VolleyResultAction vre, Object object,
			TypeToken<T> token) {

		// The object is serialized to the JSON body, and the URL is built without parameters.
		// Parsing to the token's type happens in parseNetworkResponse, so the listener receives an
		// already-typed object.
		JsonRequest<Object> jsonRequest = new JsonRequest<Object>(requestType, UrlAction.getNewUrl(urlinterface,
				requestType, null).toString(), new Gson().toJson(object), new Response.Listener<Object>() {

			@Override
			public void onResponse(Object response) {
				requestSuccessBranch();
				// Logs the result by serializing the parsed object back to JSON, not by printing
				// the raw body.
				System.out.println("---- getObjectRequest type token onResponse response = " + getGson().toJson(response));
				vre.requestSuccess(response);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				vre.requestError(toResultError(error));
			}
		}) {
			protected Response<Object> parseNetworkResponse(NetworkResponse response) {
				try {
					// The charset comes from the response headers via HttpHeaderParser. A
					// ParseError built from an exception has no network response, so toResultError
					// wraps it directly.
					String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
					return Response.success(
							(Object) new Gson().fromJson(jsonString, token.getType()),
							HttpHeaderParser.parseCacheHeaders(response));
				} catch (UnsupportedEncodingException e) {
					return Response.error(new ParseError(e));
				} catch (JsonSyntaxException e) {
					return Response.error(new ParseError(e));
				}
			}

			@Override
			public Map<String, String> getHeaders() {
				return setUpHeaders();
			}
		};
		setTimeOut(jsonRequest);
		mRequestQueue.add(jsonRequest);
	}

	/**
	 * PUT封装请求
	 */
	public <T> void putObjectRequest(String urlinterface, int requestType, final VolleyResultAction vre,
			Map<String, String> putMap, Object object, TypeToken<T> token) {

		// putMap is used only for building the URL. A null object sends an empty body rather than
		// the JSON text "null".
		JsonRequest<Object> jsonRequest = new JsonRequest<Object>(requestType, UrlAction.getNewUrl(urlinterface,
				requestType, putMap).toString(), (null == object) ? "" : new Gson().toJson(object),
				new Response.Listener<Object>() {

					@Override
					public void onResponse(Object response) {
						requestSuccessBranch();
						
						System.out.println("---- putObjectRequest type token onResponse response = " + getGson().toJson(response));
						vre.requestSuccess(response);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						vre.requestError(toResultError(error));
					}
				}) {
			// Same typed parse as the JSON-body request above. Encoding and syntax failures go to
			// the error listener as ParseError.
			protected Response<Object> parseNetworkResponse(NetworkResponse response) {
				try {
					String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
					return Response.success(
							(Object) new Gson().fromJson(jsonString, token.getType()),
							HttpHeaderParser.parseCacheHeaders(response));
				} catch (UnsupportedEncodingException e) {
					return Response.error(new ParseError(e));
				} catch (JsonSyntaxException e) {
					return Response.error(new ParseError(e));
				}
			}

			@Override
			public Map<String, String> getHeaders() {
				return setUpHeaders();
			}

		};
		setTimeOut(jsonRequest);
		mRequestQueue.add(jsonRequest);
	}

	/**
	 * Post封装请求(使用JSON作为包体请求)
	 * 
	 * @param urlinterface
	 * @param requestType
	 * @param getRequestParameters
	 * @param vre
	 */
	public void getJsonObjectRequest(String urlinterface, int requestType, final VolleyResultAction vre,
			Map<String, String> getRequestParameters, JSONObject jsonObject) {
		// Same request with no post parameters passed to the URL builder.
		getJsonObjectRequest(urlinterface, requestType, vre, getRequestParameters, null, jsonObject);
	}

	/**
	 * Post封装请求(使用JSON作为包体请求)
	 * 
	 * @param urlinterface
	 * @param requestType
	 * @param getRequestParameters
	 * @param postRequestParameters
	 * @param vre
	 */
	public void getJsonObjectRequest(String urlinterface, int requestType, final VolleyResultAction vre,
			Map<String, String> getRequestParameters, Map<String, String> postRequestParameters, JSONObject jsonObject) {
		// The JSONObject is the request body, and the four-argument getNewUrl receives both
		// parameter maps.
		JsonRequest<JSONObject> jsonRequest = new JsonObjectRequest(requestType, UrlAction.getNewUrl(urlinterface,
				requestType, getRequestParameters, postRequestParameters).toString(), jsonObject,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						requestSuccessBranch();
						vre.requestSuccess(response);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						vre.requestError(toResultError(error));
					}
				}) {
			@Override
			public Map<String, String> getHeaders() {
				return setUpHeaders();
			}
		};
		setTimeOut(jsonRequest);
		mRequestQueue.add(jsonRequest);
	}

	/**
	 * 请求:返回JSONArray
	 * 
	 * @param urlinterface
	 * @param requestType
	 * @param getRequestParameters
	 * @param vre
	 */
	public void getJsonArrayRequest(String urlinterface, int requestType, final VolleyResultAction vre,
			Map<String, String> getRequestParameters, JSONObject jsonObject) {
		// Same request with no post parameters passed to the URL builder.
		getJsonArrayRequest(urlinterface, requestType, vre, getRequestParameters, null, jsonObject);
	}

	/**
	 * 请求:返回JSONArray
	 * 
	 * @param urlinterface
	 * @param requestType
	 * @param getRequestParameters
	 * @param postRequestParameters
	 * @param vre
	 *            返回JSONArray
	 */
	public void getJsonArrayRequest(String urlinterface, int requestType, final VolleyResultAction vre,
			Map<String, String> getRequestParameters, Map<String, String> postRequestParameters,
			JSONObject jsonObject) {
		// Same as the JSONObject request, but Volley parses the response as a JSONArray.
		JsonArrayRequest jsonRequest = new JsonArrayRequest(requestType, UrlAction.getNewUrl(urlinterface, requestType,
				getRequestParameters, postRequestParameters).toString(), jsonObject,
				new Response.Listener<JSONArray>() {

					@Override
					public void onResponse(JSONArray response) {
						requestSuccessBranch();
						vre.requestSuccess(response);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						vre.requestError(toResultError(error));
					}
				}) {
			@Override
			public Map<String, String> getHeaders() {
				return setUpHeaders();
			}
		};
		setTimeOut(jsonRequest);
		mRequestQueue.add(jsonRequest);
	}

	private void setTimeOut(Request request) {
		// 20000 ms timeout, zero retries, backoff multiplier 1.0. Each request gets exactly one
		// attempt, and a timeout goes straight to the error listener.
		RetryPolicy policy = new DefaultRetryPolicy(20000, 0, 1.0f);
		request.setRetryPolicy(policy);
	}

	/**
	 * Runs on every successful response of the request kinds that call it, before the caller's
	 * success callback.
	 */
	private void requestSuccessBranch() {
		// IM重连
		InitIM.getInstance(BaseApplication.getInstance()).checkLogin();
	}

	/**
	 * 设置APP头部
	 * 
	 * @return
	 */
	public static Map<String, String> setUpHeaders() {
		// Built fresh for each request, so the current user token and version are read every time
		// rather than cached.
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Accept", "application/json");
		// Asks for compressed bodies. getRealString below can decode gzip bytes when a body
		// arrives that way.
		headers.put("Accept-Encoding", "gzip,deflate"); // 设置压缩数据 方便传输速度快
		headers.put("Authorization", "Bearer " + BaseApplication.getInstance().getUserToken());
		headers.put("buildnumber", "" + CheckAppUpdate.getInstance().getVersionNumber());
		headers.put("package", "" + BaseApplication.getInstance().getPackageName());
		return headers;
	}

	public static Map<String, String> getAPPinfo() {
		// Same token, build number and package as setUpHeaders, but the token sits under the
		// "token" key and no Accept headers are added.
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("token", "Bearer " + BaseApplication.getInstance().getUserToken());
		headers.put("buildnumber", "" + CheckAppUpdate.getInstance().getVersionNumber());
		headers.put("package", "" + BaseApplication.getInstance().getPackageName());
		return headers;
	}

	/**
	 * byte数组中取int数值，这里需要// 将最高字节转换为int类型,然后与原int类型做逻辑与，// 其目的是抹去最高字节以外的所有字节
	 */
	private static int getShort(byte[] data) {
		// Joins the first two bytes as a big-endian value. For example, 0x1f and 0x8b give (0x1f
		// << 8) | 0x8b = 0x1f8b. A first byte of 0x80 or above is sign-extended, so the result is
		// negative.
		return (data[0] << 8) | (data[1] & 0xff);
	}

	/**
	 * 压缩包GZIP解码
	 * 
	 * @param data
	 * @return
	 */
	public static String getRealString(byte[] data) {
		// Compares the first two bytes with the gzip magic number 1f 8b to choose between
		// decompressing and reading as is. The array needs at least two bytes, and this indexing
		// sits outside the try.
		boolean zip = getShort(new byte[] { data[0], data[1] }) == 0x1f8b;
		StringBuilder sb = new StringBuilder();
		try {
			ByteArrayInputStream bis = new ByteArrayInputStream(data);
			InputStream in;
			if (zip) {
				in = new GZIPInputStream(bis);
			} else {
				in = bis;
			}
			// Uses the platform default charset. Lines are appended without separators, so
			// newlines in the body are dropped.
			BufferedReader r = new BufferedReader(new InputStreamReader(in), 1000);
			for (String line = r.readLine(); line != null; line = r.readLine()) {
				sb.append(line);
			}
			// On any exception, whatever was read so far is returned, which may be an empty
			// string.
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}
}
