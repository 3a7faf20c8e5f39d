package com.belrebex.core.widget.mail;

public class MailWebViewClient extends android.webkit.WebViewClient {
}
