/*
 * Sends JSON HTTP requests through one shared OkHttp client and turns failures into user-facing
 * prompts. Each verb method builds its URL with UrlAction.getNewUrl and passes the builder to
 * doRequest. doRequest adds the common headers, enqueues the call, and posts the outcome to the UI
 * thread as requestSuccess or requestError on a VolleyResultAction. The static helpers interpret
 * those errors: httpCodeCheck reacts to 401 and 419, and requestVolleyError prefers the server's
 * own message before falling back to a network prompt. ObjectResponse adapts the callback for
 * callers that want the body parsed into a typed result.
 */
package com.solsaro.util;

import android.content.Context;
import android.text.TextUtils;

import bolts.Task;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.solsaro.dao.beans.BaseResponse;
import com.solsaro.publics.R;
import com.solsaro.ui.BaseApplication;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * <公用http接口>
 */
public class HttpClient {
    /**
     * Content type for every request body sent by put, post and patch.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static Gson mGson = null;

    /**
     * Created on first use and reused to parse error bodies.
     */
    private static Gson getGson() {
        if (mGson == null) {
            mGson = new Gson();
        }
        return mGson;
    }

    /**
     * Eagerly built singleton; the private constructor makes getInstance the only route to the
     * request methods.
     */
    private static final HttpClient instance = new HttpClient();

    public static HttpClient getInstance() {
        return instance;
    }

    private HttpClient() {
    }

    /*
     * 公用信息检测提示
    */
    public static void responeMessageError(BaseResponse br, Context content) {
        // Shows the server's message, or a fixed fallback text when br or its message is empty.
        // The code check below runs even when no context was given.
        if (content != null) {
            String message = "服务器返回数据不正确";
            if ((br != null) && !TextUtils.isEmpty(br.message)) {
                message = br.message;
            }
            DialogToolbox.showPromptMin(content, message);
        }
        if (br != null) {
            httpCodeCheck(br.code);
        }
    }


    /*
     * 公用的错误提示
     */
    public static void requestVolleyError(Object error, Context content) {
        // Any argument that is not a VolleyError, including null, goes to the null case, which
        // skips straight to the network prompt.
        if ((error != null) && (error instanceof VolleyError)) {
            requestVolleyError((VolleyError) error, content);
        } else {
            // The cast selects the VolleyError overload for a null argument.
            requestVolleyError((VolleyError) null, content);
        }
    }

    public static void requestVolleyError(VolleyError error, Context content) {
        if (error != null) {
            // The status code is checked first: 401 and 419 are fully handled and stop further
            // prompts. Otherwise a body parsed as BaseResponse supplies the message. For example,
            // a 500 with a JSON message field toasts that message and then checks the body's own
            // code.
            if (httpCodeCheck(error.responseStatusCode)) {
                return;
            }
            if (error.responseData != null) {
                try {
                    String responesStr = new String(error.responseData);
                    if (!TextUtils.isEmpty(responesStr)) {
                        BaseResponse br = getGson().fromJson(responesStr, BaseResponse.class);
                        // When parsing yields nothing or there is no context, control falls
                        // through to the generic prompt below.
                        if ((br != null) && (content != null)) {
                            responeMessageError(br, content);
                            return;
                        }
                    }
                } catch (Exception e) {
                    // A body that is not valid JSON also falls through to the generic prompt.
                    e.printStackTrace();
                }
            }
        }
        if (content != null) {
            // The generic prompt depends on whether NetControlAction reports the network as
            // available.
            if (!NetControlAction.getInstance().isAvailable()) {
                DialogToolbox.showPromptMin(content, R.string.x_notwork_tips_info_1);
            } else {
                DialogToolbox.showPromptMin(content, R.string.x_notwork_tips_info_3);
            }
        }
    }


    /**
     * @param code HTTP状态码
     * @return 是否已处理
     */
    public static boolean httpCodeCheck(int code) {
        // Returns true only for handled codes. 401 toasts through the application context and logs
        // out; 419 runs a forced update check on the current activity. All other codes return
        // false.
        switch (code) {
            case 401:
                DialogToolbox.showPromptMin(BaseApplication.getInstance(), R.string.login_retrieve_connection_conflict);
                BaseApplication.getInstance().logout();
                return true;
            case 419:
                CheckAppUpdate.getInstance().check(BaseApplication.getActivity(), true);
                return true;
        }
        return false;
    }

    /*
     * 是否为无效数据状态(404)
     */
    public static boolean isInvalidDataStatus(Object e) {
        if ((e != null) && (e instanceof VolleyError)) {
            return isInvalidDataStatus((VolleyError) e);
        } else {
            return false;
        }
    }

    public static boolean isInvalidDataStatus(VolleyError e) {
        // Only a 404 status counts as invalid data; null gives false.
        return ((e != null) && (e.responseStatusCode == 404));
    }

    /*
     * GET请求
     */
    public void get(String urlinterface, VolleyResultAction vre,
                    Map<String, String> getRequestParameters) {
        get(urlinterface, vre, getRequestParameters, null);
    }

    public void get(String urlinterface, VolleyResultAction vre,
                    Map<String, String> getRequestParameters,
                    Map<String, String> getRequestParameters2) {
        // Both maps go to UrlAction.getNewUrl; the three-argument overload passes null for the
        // second one.
        String url = UrlAction.getNewUrl(urlinterface, getRequestParameters, getRequestParameters2).toString();
        final Request.Builder requestBuilder = new Request.Builder().url(url).get();
        doRequest(requestBuilder, vre);
    }

    public void get(String formattedUrl, Map<String, String> formattedParameters,
                    Map<String, String> queryParameters, ObjectResponse<?> objectResponse) {
        // Adapts the raw callback. Success hands the body string to objectResponse, with null
        // staying null. Failure shows the common error prompt using the application context and
        // then calls onFail.
        VolleyResultAction volleyResultAction = new VolleyResultAction() {

            @Override
            public void requestSuccess(Object response) {
                if (response != null) {
                    objectResponse.onSuccessDefault(response.toString());
                } else {
                    objectResponse.onSuccessDefault(null);
                }
            }

            @Override
            public void requestError(VolleyError e) {
                HttpClient.requestVolleyError(e, BaseApplication.getInstance());
                objectResponse.onFail();
            }
        };
        String url = UrlAction.getNewUrl(formattedUrl, formattedParameters, queryParameters).toString();
        final Request.Builder requestBuilder = new Request.Builder().url(url).get();
        doRequest(requestBuilder, volleyResultAction);
    }

    /*
     * PUT请求
     */
    public void put(String urlinterface, VolleyResultAction vre, Map<String, String> getRequestParameters,
                    JSONObject requestJsonObject) {
        // A null JSON object sends an empty body that is still labelled as JSON.
        final RequestBody body = RequestBody.create(JSON, requestJsonObject == null ? "" : requestJsonObject.toString());
        String url = UrlAction.getNewUrl(urlinterface, getRequestParameters, null).toString();
        Request.Builder requestBuilder = new Request.Builder().url(url).put(body);
        doRequest(requestBuilder, vre);
    }

    /*
     * post请求
     */
    public void post(String urlinterface, VolleyResultAction vre, Map<String, String> getRequestParameters,
                     JSONObject requestJsonObject) {
        final RequestBody body = RequestBody.create(JSON, requestJsonObject == null ? "" : requestJsonObject.toString());
        String url = UrlAction.getNewUrl(urlinterface, getRequestParameters, null).toString();
        final Request.Builder requestBuilder = new Request.Builder().url(url).post(body);
        doRequest(requestBuilder, vre);
    }

    /*
     * delete 请求
     */
    public void delete(String urlinterface, VolleyResultAction vre, Map<String, String> getRequestParameters) {
        String url = UrlAction.getNewUrl(urlinterface, getRequestParameters, null).toString();
        final Request.Builder requestBuilder = new Request.Builder().url(url).delete();
        doRequest(requestBuilder, vre);
    }

    /*
     * patch 请求
     */
    public void patch(String urlinterface, VolleyResultAction vre, Map<String, String> getRequestParameters,
                      JSONObject requestJsonObject) {
        final RequestBody body = RequestBody.create(JSON, requestJsonObject == null ? "" : requestJsonObject.toString());
        String url = UrlAction.getNewUrl(urlinterface, getRequestParameters, null).toString();
        final Request.Builder requestBuilder = new Request.Builder().url(url).patch(body);
        doRequest(requestBuilder, vre);
    }

    /**
     * Headers are rebuilt on every call, so the current user token and version number are read per
     * request.
     */
    public static Map<String, String> setUpHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        headers.put("Accept-Encoding", "gzip,deflate");
        headers.put("Authorization", "Bearer " + BaseApplication.getInstance().getUserToken());
        headers.put("buildnumber", CheckAppUpdate.getInstance().getVersionNumber() + "");
        headers.put("package", BaseApplication.getInstance().getPackageName() + "");
        return headers;
    }

    /**
     * Carries the same values as setUpHeaders, but the token travels under a token key and no
     * Accept headers are included.
     */
    public static Map<String, String> getAPPInfo() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("token", "Bearer " + BaseApplication.getInstance().getUserToken());
        headers.put("buildnumber", CheckAppUpdate.getInstance().getVersionNumber() + "");
        headers.put("package", BaseApplication.getInstance().getPackageName() + "");
        return headers;
    }

    /**
     * 添加公共请求头并异步执行请求，结果回调在UI线程
     */
    private void doRequest(Request.Builder requestBuilder, VolleyResultAction callBack) {
        Map<String, String> headers = setUpHeaders();
        Set<String> keys = headers.keySet();
        // Iterates over a copy of the key set; addHeader appends, so these values are added to any
        // headers already on the builder.
        for (final String key : keys.toArray(new String[keys.size()])) {
            // OkHttp negotiates and decompresses gzip itself only when this header is left unset.
            if ("Accept-Encoding".equals(key)) {
                continue;
            }
            requestBuilder.addHeader(key, headers.get(key));
        }
        OkHttpClient okHttpClient = getHttpClient();
        Call call = okHttpClient.newCall(requestBuilder.build());
        // enqueue returns at once and OkHttp runs these callbacks on its own threads. Each outcome
        // is posted to the main thread through Task.UI_THREAD_EXECUTOR before callBack is touched.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                Task.call(new Callable<Void>() {
                    @Override
                    public Void call() {
                        // Transport failures such as timeouts carry no body and are reported as
                        // status 500.
                        callBack.requestError(new VolleyError(null, 500));
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final int code = response.code();
                ResponseBody body = response.body();
                final String responseString;
                // The whole body is always read and closed; an empty body is passed on as null.
                final String bodyString = body.string();
                if (!TextUtils.isEmpty(bodyString)) {
                    responseString = bodyString;
                } else {
                    responseString = null;
                }
                // Statuses 200 to 399 count as success; 1xx and 400 or above become a VolleyError
                // carrying the body and code. For example, a 204 with no body reaches
                // requestSuccess with null.
                if (code >= 400 || code <= 199) {
                    Task.call(new Callable<Void>() {
                        @Override
                        public Void call() {
                            callBack.requestError(new VolleyError(responseString, code));
                            return null;
                        }
                    }, Task.UI_THREAD_EXECUTOR);
                } else {
                    Task.call(new Callable<Void>() {
                        @Override
                        public Void call() {
                            callBack.requestSuccess(responseString);
                            return null;
                        }
                    }, Task.UI_THREAD_EXECUTOR);
                }
            }
        });
    }

    private OkHttpClient httpClient;

    /**
     * Built on the first request with 20-second connect and read timeouts, then shared, so all
     * calls reuse one connection pool.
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

    /**
     * Subclassed per call with the expected type as T. onSuccessDefault stores the body and then
     * invokes the onSuccess hook, where getResult can be read.
     */
    public static class ObjectResponse<T> {

        public void onSuccessDefault(String httpResponseBody) {
            this.httpResponseBody = httpResponseBody;
            onSuccess();
        }

        private String httpResponseBody;

        /**
         * Parses the stored body on every call with a fresh Gson, against the first type that
         * ReflectionUtil.getParameterizedTypes returns for this instance. An empty body or
         * malformed JSON gives null.
         */
        public T getResult() {
            T result = null;
            Gson mGson = new Gson();
            if (!TextUtils.isEmpty(httpResponseBody)) {
                try {
                    Type[] parameterizedTypes = ReflectionUtil.getParameterizedTypes(this);

                    result = mGson.fromJson(httpResponseBody, parameterizedTypes[0]);
                } catch (JsonSyntaxException ex) {
                    ex.printStackTrace();
                }
            }
            return result;
        }

        public void onSuccess() {
        }

        public void onFail() {
        }
    }
}
