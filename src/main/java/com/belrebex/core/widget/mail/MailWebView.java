package com.belrebex.core.widget.mail;

public class MailWebView extends android.webkit.WebView {

    public MailWebView(android.content.Context context) {
        super(context);
    }

    public MailWebView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
