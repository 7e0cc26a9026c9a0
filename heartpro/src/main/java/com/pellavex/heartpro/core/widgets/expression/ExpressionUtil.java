package com.pellavex.heartpro.core.widgets.expression;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.widget.TextView;

import com.pellavex.heartpro.view.CustomUrlSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 聊天文字的处理：表情名字换成图片，网址和跳转标签变成可点击
 */
public class ExpressionUtil {
    private static final Pattern EXPRESSION = Pattern.compile("\\[/[^\\]]+\\]");
    /**
     * 跳转标签：&lt;a href="标签,编号"&gt;文字&lt;/a&gt;，编号可以没有
     */
    private static final Pattern JUMP = Pattern.compile("<a href=\"([^\",]+)(?:,([^\"]*))?\">([^<]*)</a>");

    /**
     * 把 [/名字] 换成表情图片
     */
    public static SpannableString getSmiledText(Context context, CharSequence text) {
        SpannableString spannable = text instanceof SpannableString ? (SpannableString) text : new SpannableString(text);
        Matcher m = EXPRESSION.matcher(text);
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        while (m.find()) {
            int res = Expressions.getImgRes(m.group());
            if (res == 0) {
                continue;
            }
            Drawable d = context.getResources().getDrawable(res);
            d.setBounds(0, 0, size, size);
            spannable.setSpan(new ImageSpan(d), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * 网址变成在应用内打开的链接
     */
    public static void filterUrl(TextView textView, Context context) {
        Linkify.addLinks(textView, Linkify.WEB_URLS);
        CharSequence text = textView.getText();
        if (!(text instanceof Spannable)) {
            return;
        }
        Spannable sp = (Spannable) text;
        for (URLSpan span : sp.getSpans(0, sp.length(), URLSpan.class)) {
            int start = sp.getSpanStart(span), end = sp.getSpanEnd(span);
            sp.removeSpan(span);
            sp.setSpan(new CustomUrlSpan(context, span.getURL()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(sp);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 跳转标签变成可点击的文字（MyJumpSpan），没有标签时不改动
     */
    public static void getWeiBoContent(Context context, String content, TextView textView) {
        if (content == null || !JUMP.matcher(content).find()) {
            return;
        }
        StringBuilder plain = new StringBuilder();
        java.util.List<Object[]> spans = new java.util.ArrayList<Object[]>();
        Matcher m = JUMP.matcher(content);
        int last = 0;
        while (m.find()) {
            plain.append(content, last, m.start());
            int start = plain.length();
            plain.append(m.group(3));
            spans.add(new Object[]{start, plain.length(), new MyJumpSpan(context, m.group(1), m.group(2))});
            last = m.end();
        }
        plain.append(content.substring(last));
        SpannableString sp = new SpannableString(plain);
        for (Object[] s : spans) {
            sp.setSpan(s[2], (Integer) s[0], (Integer) s[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(sp);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
