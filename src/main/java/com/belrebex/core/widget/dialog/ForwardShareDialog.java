/*
 * Builds a confirm dialog that previews a forwarded message and collects an optional note to send
 * with it. The constructor inflates the preview and fills the title, content, image and source
 * from the ForwardMessageVo. It then hands the view to ConfirmDialog and registers itself as the
 * confirm listener. When ConfirmDialog reports a confirm, onConfirm trims the note and passes it
 * to the OnShareClickListener.
 */
package com.belrebex.core.widget.dialog;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.belrebex.base.R;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;

public class ForwardShareDialog extends ConfirmDialog implements ConfirmDialog.ConfirmListener {

    private EditText inputEditText;
    private TextView titleTv;
    private TextView contentTv;
    private SimpleDraweeView imageView;
    private TextView fromTv;

    private ForwardMessageVo message;

    private OnShareClickListener listener;

    /**
     * messageVo and its assistant part must be non-null, because their getters are called directly
     * while the preview is filled in.
     */
    public ForwardShareDialog(Context context, OnShareClickListener listener, ForwardMessageVo messageVo) {
        super(context);
        this.listener = listener;
        setConfirmListener(this);
        message = messageVo;
        View contentView = View.inflate(context, R.layout.dialog_share_outside, null);
        inputEditText = contentView.findViewById(R.id.et_text);
        titleTv = contentView.findViewById(com.belrebex.uban.R.id.title);
        titleTv.setText(message.getContent());
        contentTv = contentView.findViewById(com.belrebex.uban.R.id.content);
        contentTv.setText(message.getAssistant().getContent());
        imageView = contentView.findViewById(R.id.image);
        String url = message.getAssistant().getImage();
        // The image is requested only when the assistant has a non-empty URL. Otherwise the image
        // view keeps its layout default and no placeholder is set.
        if (!TextUtils.isEmpty(url)) {
            Uri imageUri = Uri.parse(url);
            imageView.getHierarchy().setPlaceholderImage(com.belrebex.uban.R.drawable.chat_picture_holder);
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(imageUri).build();
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request).build();
            imageView.setController(controller);
        }
        fromTv = contentView.findViewById(R.id.from);
        fromTv.setText(message.getAssistant().getFrom());
        setView(contentView);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onConfirm() {
        String text = inputEditText.getText().toString().trim();
        if (listener != null) {
            listener.onShareClick(text);
        }
    }


    public interface OnShareClickListener {
        void onShareClick(String text);
    }
}
