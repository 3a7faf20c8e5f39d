/*
 * Reads the article list from a MultiImageTxtMessage and fills the shared card bubble. The first
 * article supplies the title, picture and description, and the other articles' titles are joined
 * into the footer.
 */
package com.belrebex.qoffice.biz.im.bubble;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.belrebex.qoffice.biz.im.model.Articles;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.im.model.MultiImageTxtMessage;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bubble for articles (type 19): the first one's title, picture and summary, the others' titles
 * below. The root's multi_image_layout tag is the article a long press forwards (the first).
 */
public class ImageTxtHolder extends BaseReceiveHolder {
    private BubbleViews views;

    public ImageTxtHolder(Context context) {
        super(context);
    }

    @Override
    public View getContentView() {
        View v = View.inflate(context, R.layout.im_chat_received_qp, null);
        initViews(v);
        views = new BubbleViews(v, R.id.multi_image_layout);
        // This is a keyed tag, so the plain setTag(message) in bind does not overwrite it.
        views.root.setTag(R.id.multi_image_layout, 0);
        return v;
    }

    @Override
    protected void bindContent(int position, MessageVo message) {
        super.bindContent(position, message);
        List<Articles> articles = message instanceof MultiImageTxtMessage && ((MultiImageTxtMessage) message).imageTxtVo != null
                ? ((MultiImageTxtMessage) message).imageTxtVo.getArticles() : null;
        if (articles != null && !articles.isEmpty()) {
            List<String> others = new ArrayList<>();
            // Starts after the first article; a single article gives an empty list and so an empty
            // footer.
            for (Articles article : articles.subList(1, articles.size())) {
                others.add(article.getTitle());
            }
            Articles first = articles.get(0);
            // Example: with articles titled A, B and C, the bubble shows title A with A's picture
            // and summary, and the footer holds B and C on separate lines.
            views.bind(this, message, first.getTitle(), first.getPicUrl(), first.getDescription(), TextUtils.join("\n", others));
        } else {
            // Any other message, or one without articles, clears the title, picture and
            // description and sets an empty footer.
            views.bind(this, message, null, null, null, "");
        }
    }
}
