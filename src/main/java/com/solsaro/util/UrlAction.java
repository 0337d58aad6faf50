package com.solsaro.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Request;
import com.solsaro.publics.R;
import com.solsaro.ui.BaseApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds the full request URL: the API base address (the string resource api_base_url), the
 * path from Urls with each {name} placeholder filled from the path parameters, then the query.
 */
public class UrlAction {

    /**
     * A name cannot contain '/', '{' or '}', so "/kids/{id}/x" matches only "{id}".
     */
    private static final Pattern PLACEHOLDER = Pattern.compile("\\{([^/{}]+)\\}");

    private static final Pattern WEB_URL = Pattern.compile(
            "(https?://|www\\.)[\\w\\-]+(\\.[\\w\\-]+)+([\\w\\-.,@?^=%&:/~+#!;*()']*[\\w\\-@?^=%&/~+#])?",
            Pattern.CASE_INSENSITIVE);

    private static String sBaseUrl;

    /**
     * The API base address, read once from the resources of the running application.
     */
    public static String getBaseUrl() {
        // The value is cached after the first read, so a later resource change is not seen.
        if (sBaseUrl == null) {
            Context context = BaseApplication.getInstance();
            sBaseUrl = context.getString(R.string.api_base_url);
        }
        return sBaseUrl;
    }

    /**
     * Placeholders are filled from pathParameters.
     */
    public static StringBuilder getNewUrl(String urlinterface, Map<String, String> pathParameters) {
        return getNewUrl(urlinterface, pathParameters, null);
    }

    /**
     * Placeholders are filled from pathParameters; queryParameters become the query string.
     */
    public static StringBuilder getNewUrl(String urlinterface, Map<String, String> pathParameters,
            Map<String, String> queryParameters) {
        StringBuilder url = new StringBuilder();
        String base = getBaseUrl();
        if (urlinterface != null && (urlinterface.startsWith("http://") || urlinterface.startsWith("https://"))) {
            base = "";
        } else if (base.endsWith("/") && urlinterface != null && urlinterface.startsWith("/")) {
            base = base.substring(0, base.length() - 1);
        } else if (!base.endsWith("/") && urlinterface != null && !urlinterface.startsWith("/")) {
            base = base + "/";
        }
        url.append(base).append(fillPath(urlinterface, pathParameters));
        appendQuery(url, queryParameters, null);
        return url;
    }

    /**
     * Placeholders are filled from parameters; for any method but POST (whose parameters go in
     * the body) the entries that fill no placeholder become the query string.
     */
    public static StringBuilder getNewUrl(String urlinterface, int requestType, Map<String, String> parameters) {
        // The same map fills the placeholders and the query. Keys named as placeholders in
        // urlinterface are skipped in the query, so GET "/kids/{id}" with id=7 and page=2 gives
        // ".../kids/7?page=2".
        StringBuilder url = getNewUrl(urlinterface, parameters, null);
        if (requestType != Request.Method.POST) {
            appendQuery(url, parameters, urlinterface);
        }
        return url;
    }

    /**
     * Placeholders are filled from getRequestParameters; postRequestParameters become the query
     * string.
     */
    public static StringBuilder getNewUrl(String urlinterface, int requestType,
            Map<String, String> getRequestParameters, Map<String, String> postRequestParameters) {
        // requestType plays no part here.
        return getNewUrl(urlinterface, getRequestParameters, postRequestParameters);
    }

    private static String fillPath(String urlinterface, Map<String, String> pathParameters) {
        if (urlinterface == null) {
            return "";
        }
        Matcher m = PLACEHOLDER.matcher(urlinterface);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            // A placeholder with no value stays as written, e.g. "{id}", rather than collapsing to
            // an empty segment.
            String value = pathParameters == null ? null : pathParameters.get(m.group(1));
            // Uri.encode escapes '/' too, so a value cannot add path segments. quoteReplacement
            // keeps a '$' or '\' in the value from being read as a group reference.
            String replacement = value == null ? m.group(0) : Uri.encode(value);
            m.appendReplacement(sb, Matcher.quoteReplacement(replacement));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * Appends key=value pairs; a leading "&" or "?" in a key is dropped. Keys that name a
     * placeholder of skipPlaceholdersOf are left out.
     */
    private static void appendQuery(StringBuilder url, Map<String, String> parameters, String skipPlaceholdersOf) {
        if (parameters == null || parameters.isEmpty()) {
            return;
        }
        // A query already present, from urlinterface or an earlier call, is continued with '&'.
        boolean hasQuery = url.indexOf("?") >= 0;
        for (Map.Entry<String, String> e : parameters.entrySet()) {
            String key = e.getKey();
            // An entry with a null key or a null value is skipped.
            if (key == null || e.getValue() == null) {
                continue;
            }
            if (skipPlaceholdersOf != null && skipPlaceholdersOf.contains("{" + key + "}")) {
                continue;
            }
            // "&page" and "?page" both become "page". A key made only of these signs is dropped
            // below.
            while (key.startsWith("&") || key.startsWith("?")) {
                key = key.substring(1);
            }
            if (key.length() == 0) {
                continue;
            }
            url.append(hasQuery ? '&' : '?');
            hasQuery = true;
            // URLEncoder uses form encoding, so a space becomes '+'.
            url.append(encode(key)).append('=').append(encode(e.getValue()));
        }
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    /**
     * The host of a web address, or "" when it has none (not http/https, or unparsable).
     */
    public static String getURLDomainName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        try {
            // The input is trimmed because URI rejects surrounding spaces. Any syntax error falls
            // to the catch below and returns "".
            java.net.URI uri = new java.net.URI(url.trim());
            String scheme = uri.getScheme();
            if (scheme == null || !(scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))) {
                return "";
            }
            String host = uri.getHost();
            return host == null ? "" : host;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Every web address found in the text, in order; empty when there is none.
     */
    public static List<String> urlIntercept(String text) {
        List<String> urls = new ArrayList<String>();
        if (TextUtils.isEmpty(text)) {
            return urls;
        }
        Matcher m = WEB_URL.matcher(text);
        while (m.find()) {
            String url = m.group();
            if (url.toLowerCase().startsWith("www.")) {
                url = "http://" + url;
            }
            urls.add(url);
        }
        return urls;
    }
}
