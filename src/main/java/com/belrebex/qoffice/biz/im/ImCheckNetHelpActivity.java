/*
 * Shows a static help page for when the device has no network. Each help text is written in HTML
 * with bold tags and passed through Html.fromHtml, so the marked parts show in bold.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.uban.R;

public class ImCheckNetHelpActivity extends SwipeBackActivity {
    private TextView helpTextOne;
    private TextView helpTextThree;
    private TextView helpTextFour;

    /**
     * Takes no extras; the page content is fixed in onCreate.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ImCheckNetHelpActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_check_net_help);
        initBack();
        helpTextOne = findViewById(R.id.help_text_one);
        // Html.fromHtml turns the b tags into bold spans instead of showing them as literal text.
        helpTextOne.setText(Html.fromHtml("<b>您的设备未启用移动网络或Wi-Fi网络</b>"));
        helpTextThree = findViewById(R.id.help_text_three);
        String textThree = "在设备的<b>\"设置\"-“Wi-Fi网络”</b>设置面板中选择一个可用的Wi-Fi热点接入。";
        helpTextThree.setText(Html.fromHtml(textThree));
        helpTextFour = findViewById(R.id.help_text_four);
        String textFour = "在设备的<b>\"设置\"-“Wi-Fi网络”</b>设置面板中启用<b>蜂窝数据</b>(启用后运营商可能会收取数据通讯费用)。";
        helpTextFour.setText(Html.fromHtml(textFour));
    }
}
