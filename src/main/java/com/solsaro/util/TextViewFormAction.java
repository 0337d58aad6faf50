/*
 * Fills TextViews from HTML or plain text and changes what their links do. fromHtml and
 * fromTextAddAutoWeb set the text, then addEvent replaces every URLSpan with a TTURLSpan that
 * opens the link through GeneralActivity.openWebPage. fromU underlines text, and highlighted
 * colours every match of a keyword red.
 */
package com.solsaro.util;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.solsaro.ui.BaseApplication;
import com.solsaro.ui.GeneralActivity;

/**
 * Textview接口
 *
 */
public class TextViewFormAction {

    /**
     * 通过给定的字符串生成Textview
     */
    public static void fromHtml(Context context, TextView textview, String textStr) {
        // Html.fromHtml treats raw newlines as spaces, so they are turned into <br /> first; null
        // text becomes an empty string.
        if (!TextUtils.isEmpty(textStr)) {
            textStr = textStr.replace("\n", "<br />");
        }
        textview.setText(Html.fromHtml(textStr == null ? "" : textStr));
        addEvent(context, textview);
    }

    /**
     * 通过给定的字符串生成Textview 加下划线
     */
    public static void fromU(TextView textview, String textStr) {
        textview.setText(Html.fromHtml("<u>" + (textStr == null ? "" : textStr) + "</u>"));
    }

    public static void fromU(TextView textview, int textStr) {
        textview.setText(Html.fromHtml("<u>" + BaseApplication.getInstance().getString(textStr) + "</u>"));
    }

    /**
     * 从文本显示，同时将包括链属性文本中的链接转到一个HTTP自动隐链
     */
    public static void fromTextAddAutoWeb(Context context, TextView textview, String textStr) {
        // The mask has to be set before setText so the text is scanned for web URLs and given
        // URLSpans, which addEvent then replaces.
        textview.setAutoLinkMask(Linkify.WEB_URLS);//识别超链字符串 并可以跳转
        textview.setText(textStr == null ? "" : textStr);
        addEvent(context, textview);
    }

    /**
     * LinkMovementMethod makes the spans respond to taps. The text is copied and all of its spans
     * are cleared, then only the link ranges get a TTURLSpan back, so other styling from the HTML
     * is dropped.
     */
    private static void addEvent(Context context, TextView textview) {
        //消除Html.fromHtml 添加的链事件
        textview.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = textview.getText();
        // Text that isn't Spannable has no link spans and is left as it is.
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) textview.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();
            for (URLSpan url : urls) {
                TTURLSpan myURLSpan = new TTURLSpan(context, url.getURL());
                style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textview.setText(style);
        }
    }

    public static class TTURLSpan extends ClickableSpan {
        private String mUrl;
        private Context mContext;

        TTURLSpan(Context context, String url) {
            mContext = context;
            mUrl = url;
        }

        @Override
        public void onClick(View widget) {
            // The link opens only when UrlAction.getURLDomainName returns a non-empty domain;
            // otherwise a tap does nothing.
            if (!TextUtils.isEmpty(UrlAction.getURLDomainName(mUrl))) {
				//外链
                // 跳入内部
                GeneralActivity.openWebPage(widget.getContext(), mUrl);
            }
        }
    }

    public static void highlighted(TextView tv, String text, String strKey) {
        // The empty-key check also keeps the loop below finite: indexOf with "" would keep
        // matching at istart without moving forward.
        if (null == tv || null == text || TextUtils.isEmpty(strKey)) {
            Log.e("TT", "TextViewFormAction->highlighted 有数据不合法");
            return;
        }
        int istart = 0, fstart = 0, fend = 0;
        boolean isConnection = true;
        SpannableStringBuilder style = null;
        while (isConnection) {
            fstart = text.indexOf(strKey, istart);
            if (fstart>=0){
                fend = fstart+strKey.length();
                // Searching resumes just after each match, so matches don't overlap; "aaaa" with
                // key "aa" colours positions 0 and 2. 0xFFFF0000 is opaque red, and text with no
                // match is set unstyled.
                istart = fend;
                if (null == style){
                    style = new SpannableStringBuilder(text);
                }
                style.setSpan(new ForegroundColorSpan(0xFFFF0000), fstart, fend, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }else{
                isConnection = false;
            }
        }
        if (null != style){
            tv.setText(style);
        }else{
            tv.setText(text);
        }
    }
}
