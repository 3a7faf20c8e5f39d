/*
 * Binds an open-account item. It sets the name text, loads the image through Fresco's
 * SimpleDraweeView from the parsed URL, and colors the name with the brand color when isFree is
 * true or the main text color otherwise. bindViews has to run before bind, since bind writes
 * straight to both views.
 */
package com.belrebex.qoffice.biz.im.bubble;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.component.AppContext;
import com.belrebex.uban.R;

public class OpenAccountHelper {
    private TextView nameView;
    private SimpleDraweeView imageView;
    public void bindViews(View contentView) {
        nameView = (TextView) contentView.findViewById(R.id.openaccount_item_name);
        imageView = (SimpleDraweeView) contentView.findViewById(R.id.openaccount_item_image);
    }

    public void bind(String content, String imageUrl, boolean isFree) {
        nameView.setText(content);
        imageView.setImageURI(Uri.parse(imageUrl));
        if (isFree) {
            nameView.setTextColor(AppContext.getApplication().getResources().getColor(R.color.c_brand));
        } else {
            nameView.setTextColor(AppContext.getApplication().getResources().getColor(R.color.s_text_main_color));
        }
    }
}
