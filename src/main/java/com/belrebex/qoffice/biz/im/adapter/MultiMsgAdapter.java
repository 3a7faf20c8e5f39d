/*
 * Feeds a RecyclerView with a list of chat messages and draws each one as a text, audio, picture
 * or standard card row. getItemViewType maps each message's numeric type to one of four holder
 * kinds, onCreateViewHolder inflates the matching layout, and onBindViewHolder passes the message
 * and its position to that holder's bind. Each holder first fills the shared header (avatar, name,
 * time) in CommonViewHolder.bind, which checks the previous message to hide a repeated sender's
 * avatar, and then fills its own views. All holders share the message list and the context, and
 * their click handlers open other screens through that context.
 */
package com.belrebex.qoffice.biz.im.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.belrebex.component.AppContext;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.time.TimeFormatUtils;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.util.AppUtils;
import com.belrebex.core.util.SmileUtils;
import com.belrebex.core.util.TimeUtils;
import com.belrebex.core.widget.RichTextHelper;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.fonticon.FontIconWidget;
import com.belrebex.core.widget.progress.RecordProgressView;
import com.belrebex.qoffice.biz.clouddisk.file.DiskFileLoader;
import com.belrebex.qoffice.biz.clouddisk.file.FileIconResolver;
import com.belrebex.qoffice.biz.im.ShowImageActivity;
import com.belrebex.qoffice.biz.im.bubble.BaseMessageHolder;
import com.belrebex.qoffice.biz.im.model.AssistantMessageVo;
import com.belrebex.qoffice.biz.im.model.AssistantVo;
import com.belrebex.qoffice.biz.im.model.AudioMessageVo;
import com.belrebex.qoffice.biz.im.model.AudioVo;
import com.belrebex.qoffice.biz.im.model.CardMessageVo;
import com.belrebex.qoffice.biz.im.model.CardVo;
import com.belrebex.qoffice.biz.im.model.CustomSmileMessageVo;
import com.belrebex.qoffice.biz.im.model.DiskMessageVo;
import com.belrebex.qoffice.biz.im.model.DiskVo;
import com.belrebex.qoffice.biz.im.model.ImScheduleVo;
import com.belrebex.qoffice.biz.im.model.ImTrailVo;
import com.belrebex.qoffice.biz.im.model.ImVoteVo;
import com.belrebex.qoffice.biz.im.model.ImageMessageVo;
import com.belrebex.qoffice.biz.im.model.LogMessageVo;
import com.belrebex.qoffice.biz.im.model.LogVo;
import com.belrebex.qoffice.biz.im.model.MailMessageVo;
import com.belrebex.qoffice.biz.im.model.MailVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.im.model.PictureVo;
import com.belrebex.qoffice.biz.im.model.PositionMessageVo;
import com.belrebex.qoffice.biz.im.model.PositionVo;
import com.belrebex.qoffice.biz.im.model.ScheduleMessageVo;
import com.belrebex.qoffice.biz.im.model.SmileMessageVo;
import com.belrebex.qoffice.biz.im.model.StepMessageVo;
import com.belrebex.qoffice.biz.im.model.StepVo;
import com.belrebex.qoffice.biz.im.model.TrailMessageVo;
import com.belrebex.qoffice.biz.im.model.VoteMessageVo;
import com.belrebex.qoffice.biz.navigation.PositionLookActivity;
import com.belrebex.qoffice.biz.rolodex.RolodexInfoActivity;
import com.belrebex.qoffice.biz.trail.presenter.recorddetail.RecordDetailActivity;
import com.belrebex.qoffice.biz.vote.ActVoteDetail;
import com.belrebex.uban.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MultiMsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate layouts, convert dp to pixels and start activities; TextViewHolder casts it
     * to Activity, so it must be an Activity whenever text rows are bound.
     */
    private Context            context;
    /**
     * Held by reference, not copied; getItemCount reads its size directly, and the avatar check
     * and the picture click handler scan it at the moment they run.
     */
    private List<MessageVo>    messages;

    public MultiMsgAdapter(Context context, List<MessageVo> messages){
        this.context = context;
        this.messages = messages;
    }

    /**
     * Base holder for the header that all rows share. Its own constructor binds no views, so these
     * fields are filled only by a subclass constructor's ButterKnife.bind, whose binding also sets
     * these three.
     */
    class CommonViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.avatar_view)
        AvatarImageView avatarView;
        @BindView(com.belrebex.base.R.id.name_tv)
        TextView nameTv;
        @BindView(com.belrebex.base.R.id.time_tv)
        TextView timeTv;

        public CommonViewHolder(View view) {
            super(view);
        }

        /**
         * Resets the avatar to visible first because holders are recycled, then hides it, keeping
         * its space, when the message just above has the same sender id. For example, with senders
         * [A, A, B], position 1 hides its avatar and positions 0 and 2 show theirs.
         */
        public void bind(MessageVo vo, int pos){
            nameTv.setText(vo.getName());
            timeTv.setText(TimeUtils.formatTime(vo.sendTime));
            // The avatar is drawn from the display name together with the sender id.
            avatarView.setAvatar(vo.getName(), vo.sendId);
            avatarView.setVisibility(View.VISIBLE);
            // pos > 0 guards the lookup at pos - 1, so the first row always shows its avatar.
            if(pos > 0 && pos < messages.size() && messages.get(pos - 1).sendId.equals(vo.sendId)){
                avatarView.setVisibility(View.INVISIBLE);
            }
        }
    }

    class TextViewHolder extends CommonViewHolder{
        @BindView(R.id.content_tv)
        TextView contentTv;

        public TextViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        public void bind(MessageVo vo, int pos) {
            super.bind(vo, pos);
            // Smile conversion runs first so that RichTextHelper.linkify works on the text already
            // in the view; the cast throws ClassCastException if the adapter was built with a
            // Context that is not an Activity.
            contentTv.setText(SmileUtils.getSmiledText(AppContext.getContext(), vo.content));
            RichTextHelper.getInstance().linkify((Activity) context, contentTv);
        }
    }

    class AudioViewHolder extends CommonViewHolder{
        @BindView(com.belrebex.base.R.id.record_view)
        RecordProgressView recordView;

        public AudioViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        public void bind(MessageVo vo, int pos) {
            super.bind(vo, pos);
            // Only AudioMessageVo messages change the record view; for other message classes this
            // bind touches only the header.
            if (vo instanceof AudioMessageVo) {
                AudioVo audioVo = ((AudioMessageVo) vo).audio;
                // The delete control is hidden for every audio message, whether or not it carries
                // audio data.
                recordView.setDeleteViewVisible(false);
                if (audioVo != null) {
                    recordView.setVisibility(View.VISIBLE);
                    recordView.setRecord(audioVo.getUrl(), audioVo.getDuration(), audioVo.getVoice());
                    recordView.setRecordBackground(com.belrebex.base.R.drawable.xx_qp_other_white);
                    recordView.show();
                } else {
                    // With no audio payload the player is removed from the layout (GONE), so the
                    // row shows only the header.
                    recordView.setVisibility(View.GONE);
                }
            }
        }
    }

    class PictureViewHolder extends CommonViewHolder{
        @BindView(R.id.simpleDraweeView)
        SimpleDraweeView simpleDraweeView;

        public PictureViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        public void bind(MessageVo vo, int pos) {
            super.bind(vo, pos);
            // Cleared first so that a recycled holder does not keep the viewer listener from an
            // earlier image row; it is set again below only for image messages that have a usable
            // source.
            simpleDraweeView.setOnClickListener(null);
            if(vo instanceof ImageMessageVo){
                ImageMessageVo imVo = (ImageMessageVo)vo;
                PictureVo pictureVo = imVo.picture;

                // A picture counts only if it has a remote URL or a local path; otherwise nothing
                // is loaded from it and tapping it does not open the viewer.
                if(pictureVo != null && (!TextUtils.isEmpty(pictureVo.getUrl()) || !TextUtils.isEmpty(pictureVo.getPath()))){
                    String url = pictureVo.getUrl();
                    if(TextUtils.isEmpty(url)){
                        url = "file://" + pictureVo.getPath();
                    }else{
                        url = AppUtils.appendAuthParams(url);
                    }
                    // If the chosen URL ends up empty, bind returns here, so the sizing, request
                    // and click listener are skipped, and so are the smile and custom smile
                    // branches below, for this message.
                    if(TextUtils.isEmpty(url)) {
                        return;
                    }
                    // Resizes the view to the picture's aspect ratio (see adjustImageSize) before
                    // the controller is attached.
                    adjustImageSize(pictureVo.getWidth(), pictureVo.getHeight(), simpleDraweeView);

                    ImageRequest request = ImageRequestBuilder
                            .newBuilderWithSource(Uri.parse(url))
                            .build();
                    // Auto-play is on, so animated images start playing as soon as they load.
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setImageRequest(request)
                            .setAutoPlayAnimations(true)
                            .build();

                    // The new controller replaces whatever image request a recycled view held.
                    simpleDraweeView.setController(controller);
                    simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Builds the list that the viewer pages through: only type 2
                            // ImageMessageVo entries with a URL or a path, in list order. i counts
                            // only the entries that are added, so currentIndex is the clicked
                            // message's position in that filtered list. For example, with [image
                            // A, text, image B without a source, image C], a click on C gives list
                            // [A, C] and currentIndex 1.
                            int currentIndex = 0;
                            int i = 0;
                            ArrayList<ImageMessageVo> list = new ArrayList<>();
                            for(MessageVo messageVo : messages){
                                if(messageVo.getType() == 2){
                                    if(messageVo instanceof ImageMessageVo){
                                        ImageMessageVo imageMessageVo = (ImageMessageVo)messageVo;
                                        if(imageMessageVo.picture != null && (!TextUtils.isEmpty(imageMessageVo.picture.getUrl()) || !TextUtils.isEmpty(imageMessageVo.picture.getPath()))){
                                            list.add(imageMessageVo);
                                            // Compared by reference, so the clicked message must
                                            // be the same object held in messages; if nothing
                                            // matches, currentIndex stays 0.
                                            if(vo == messageVo){
                                                currentIndex = i;
                                            }
                                            i++;
                                        }
                                    }
                                }
                            }

                            ShowImageActivity.startActivityFromChat(context, list, currentIndex, false, true);
                        }
                    });
                }
            }

            // Message types 12 and 4 always get a fixed 100 by 100 dp frame, which replaces any
            // size set above. SmileMessageVo instances load through loadSmileMessage, and all
            // others load by the smile name held in content.
            if(vo.type == 12 || vo.type == 4){
                ViewGroup.LayoutParams lp = simpleDraweeView.getLayoutParams();
                lp.width = DensityUtil.dp2px(context, 100.0F);
                lp.height = DensityUtil.dp2px(context, 100.0F);
                simpleDraweeView.setLayoutParams(lp);
                if( vo instanceof SmileMessageVo ){
                    SmileMessageVo smileMessageVo = (SmileMessageVo)vo;
                    BaseMessageHolder.loadSmileMessage(smileMessageVo,simpleDraweeView);
                }else{
                    BaseMessageHolder.loadSmileByName(vo.content,simpleDraweeView);
                }
            }

            // Custom smiles start from the remote URL in content, with auth parameters added, and
            // switch to the local copy only when customSmileVo has a non-empty path that exists on
            // disk. The size is adjusted only when customSmileVo is present, and this controller
            // replaces any controller set earlier in this bind.
            if(vo instanceof  CustomSmileMessageVo){
                CustomSmileMessageVo customSmileMessageVo = (CustomSmileMessageVo)vo;
                String url = customSmileMessageVo.content;
                url = AppUtils.appendAuthParams(url);

                if(customSmileMessageVo.customSmileVo != null){
                    adjustImageSize(customSmileMessageVo.customSmileVo.getWidth(), customSmileMessageVo.customSmileVo.getHeight(), simpleDraweeView);
                    String path = customSmileMessageVo.customSmileVo.getPath();
                    // File.exists is checked so that a missing local file falls back to the remote
                    // URL.
                    if (!TextUtils.isEmpty(path) && new File(path).exists()){
                        url = "file://" + path;
                    }
                }

                ImageRequest request = ImageRequestBuilder
                        .newBuilderWithSource(Uri.parse(url))
                        .build();
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request)
                        .setAutoPlayAnimations(true)
                        .build();

                simpleDraweeView.setController(controller);
            }
        }
    }

    /**
     * One card layout serves many message kinds: an optional picture or icon font, a title, one
     * content line and a clickable root. bind picks what to draw from the message's class.
     */
    class StandardViewHolder extends CommonViewHolder{
        @BindView(R.id.pic_view)
        SimpleDraweeView picture;
        @BindView(R.id.icon_iv)
        FontIconWidget iconfont;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.content1)
        TextView content1;
        @BindView(R.id.standard_layout)
        View layout;

        public StandardViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        public void bind(MessageVo vo, int pos) {
            super.bind(vo, pos);
            // All four optional views are hidden first because the holder may last have shown
            // another card kind; each branch below turns on only the views it fills.
            content1.setVisibility(View.GONE);
            title.setVisibility(View.GONE);
            iconfont.setVisibility(View.GONE);
            picture.setVisibility(View.GONE);

            // Each branch is a separate if, not an else-if, so the checks run in this order, and
            // each matching class writes its views and replaces the layout's click listener.
            if(vo instanceof PositionMessageVo){
                PositionMessageVo posVo = (PositionMessageVo)vo;
                PositionVo positionVo = posVo.positionVo;
                // The picture shows only when the position has a URL, which goes through
                // toPreviewUrl first. The click handler is set even when positionVo is null and
                // passes the whole message to PositionLookActivity.
                if(positionVo != null){
                    String url = positionVo.getUrl();
                    if(!TextUtils.isEmpty(url)){
                        url = AppUtils.toPreviewUrl(url);
                        picture.setVisibility(View.VISIBLE);
                        picture.setImageURI(url);
                    }
                    BaseMessageHolder.setTextOrHide(title, positionVo.getTitle());
                    BaseMessageHolder.setTextOrHide(content1, positionVo.getAddress());
                }

                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PositionLookActivity.startActivity(context, posVo);
                    }
                });
            }

            // The title joins bizName and name with an underscore. With no logVo only the icon is
            // shown, and a click does nothing.
            if(vo instanceof LogMessageVo){
                LogVo logVo = ((LogMessageVo) vo).logVo;
                if(logVo != null){
                    BaseMessageHolder.setTextOrHide(title, logVo.getBizName() + "_" + logVo.getName());
                    BaseMessageHolder.setTextOrHide(content1, logVo.getTitle());
                }
                iconfont.setVisibility(View.VISIBLE);
                iconfont.setIcon(R.color.c_o_yellow, com.belrebex.base.R.string.icon_font_gongzuobaogao);

                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(logVo != null){
                            CommonRedirectActivity.startActivity(context, logVo.getAction());
                        }
                    }
                });
            }

            // Picture source priority is the assistant's image URL, then a built-in drawable for
            // message type 10, then the icon font. On click, a non-empty action opens through
            // CommonRedirectActivity, otherwise a non-empty URL opens in the web view, otherwise
            // nothing happens.
            if(vo instanceof AssistantMessageVo){
                AssistantVo assistantVo = ((AssistantMessageVo) vo).assistantVo;
                if(assistantVo != null){
                    if(!TextUtils.isEmpty(assistantVo.getImage())){
                        picture.setVisibility(View.VISIBLE);
                        picture.setImageURI(assistantVo.getImage());
                    }else if(vo.type == 10){
                        picture.setVisibility(View.VISIBLE);
                        picture.setImageResource(com.belrebex.base.R.drawable.xx_ic_lianj_mor);
                    }else{
                        iconfont.setVisibility(View.VISIBLE);
                        iconfont.setIcon(R.color.c_o_yellow, com.belrebex.base.R.string.icon_font_gongzuobaogao);
                    }
                    BaseMessageHolder.setTextOrHide(title, assistantVo.getTitle());
                    BaseMessageHolder.setTextOrHide(content1, assistantVo.getContent());
                }
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(assistantVo != null){
                            String url = assistantVo.getUrl();
                            if (!TextUtils.isEmpty(assistantVo.getAction())) {
                                CommonRedirectActivity.startActivity(context, assistantVo.getAction());
                            }else if(!TextUtils.isEmpty(url)){
                                CommonWebViewActivity.startActivity(context, url);
                            }
                        }
                    }
                });
            }

            // The file icon is picked from the file name in content, so the picture shows even
            // when disk is null; the size line appears only when disk data exists. A click passes
            // the whole message to openDiskFile.
            if(vo instanceof DiskMessageVo){
                picture.setVisibility(View.VISIBLE);
                DiskMessageVo diskMessageVo = (DiskMessageVo)vo;
                DiskVo diskVo = diskMessageVo.disk;
                BaseMessageHolder.setTextOrHide(title, vo.content);
                picture.setImageResource(FileIconResolver.getIconResByName(vo.content));
                if(diskVo != null){
                    BaseMessageHolder.setTextOrHide(content1, DiskFileLoader.formatSize(diskVo.getFileSize()));
                }
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.openDiskFile(context, diskMessageVo);
                    }
                });
            }

            // The title is always a fixed prefix joined to content; the organisation line and the
            // click to the card detail both need cardVo.
            if(vo instanceof CardMessageVo){
                CardVo cardVo = ((CardMessageVo) vo).cardVo;
                BaseMessageHolder.setTextOrHide(title, "个人名片_" + vo.content);
                if(cardVo != null){
                    BaseMessageHolder.setTextOrHide(content1, cardVo.getOrgName());
                }
                iconfont.setVisibility(View.VISIBLE);
                iconfont.setIcon(R.color.c_o_blue, com.belrebex.base.R.string.icon_font_mingpianjia2);

                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(cardVo != null){
                            RolodexInfoActivity.startActivityWithSingle(context, cardVo.getCardId());
                        }
                    }
                });
            }

            // The content line comes from the message text and the title from the vote's sender
            // name; the vote id goes through Long.valueOf before the detail screen opens.
            if(vo instanceof VoteMessageVo){
                ImVoteVo imVoteVo = ((VoteMessageVo) vo).imVoteVo;
                BaseMessageHolder.setTextOrHide(content1, vo.content);
                if(imVoteVo != null){
                    BaseMessageHolder.setTextOrHide(title, "投票_" + imVoteVo.getSendName());
                }

                iconfont.setVisibility(View.VISIBLE);
                iconfont.setIcon(com.belrebex.base.R.color.c_o_red2, com.belrebex.base.R.string.icon_font_toupiao);

                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(imVoteVo != null){
                            ActVoteDetail.startActivity(context, Long.valueOf(imVoteVo.getVoteId()));
                        }
                    }
                });
            }

            // Title and content are set only when mMailVo exists, and a click opens its URL in the
            // web view with both flags false.
            if(vo instanceof MailMessageVo){
                MailVo mMailVo = ((MailMessageVo) vo).mMailVo;
                if(mMailVo != null){
                    BaseMessageHolder.setTextOrHide(title, "邮件_"+mMailVo.getSender());
                    BaseMessageHolder.setTextOrHide(content1, vo.getContent());
                }

                iconfont.setVisibility(View.VISIBLE);
                iconfont.setIcon(R.color.c_o_blue, com.belrebex.base.R.string.icon_font_youjian);

                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mMailVo != null){
                            CommonWebViewActivity.startActivity(context, mMailVo.getUrl(), false, false);
                        }
                    }
                });
            }

            // A click acts only when the schedule has a non-empty action; the icon is set after
            // the listener is attached, and that order does not change what is drawn.
            if(vo instanceof ScheduleMessageVo){
                ImScheduleVo imScheduleVo = ((ScheduleMessageVo) vo).scheduleVo;
                if(imScheduleVo != null){
                    BaseMessageHolder.setTextOrHide(title, imScheduleVo.getBizName() + "_" + imScheduleVo.getName());
                    BaseMessageHolder.setTextOrHide(content1, imScheduleVo.getTitle());
                }

                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(imScheduleVo != null){
                            String action = imScheduleVo.getAction();
                            if (!TextUtils.isEmpty(action)) {
                                CommonRedirectActivity.startActivity(context, action);
                            }
                        }
                    }
                });

                iconfont.setVisibility(View.VISIBLE);
                iconfont.setIcon(R.color.c_o_red, com.belrebex.base.R.string.icon_font_richeng2);
            }

            // Follows the same pattern as the vote card: content from the message text, a fixed
            // prefix before the step name as the title, and a click that opens the step URL in the
            // web view.
            if(vo instanceof StepMessageVo){
                StepVo mStepVo = ((StepMessageVo) vo).mStepVo;
                BaseMessageHolder.setTextOrHide(content1, vo.content);
                if(mStepVo != null){
                    BaseMessageHolder.setTextOrHide(title, "计步器_" + mStepVo.getName());
                }

                iconfont.setVisibility(View.VISIBLE);
                iconfont.setIcon(com.belrebex.base.R.color.c_o_yellow2, com.belrebex.base.R.string.icon_font_jibuqi);

                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mStepVo != null){
                            CommonWebViewActivity.startActivity(context, mStepVo.getUrl(), false, false);
                        }
                    }
                });
            }

            // The content line joins the formatted distance and the start time with three spaces,
            // each filled into its own string resource; a click opens the record detail for
            // recordId, with 0 as the last argument.
            if(vo instanceof TrailMessageVo){
                ImTrailVo imTrailVo = ((TrailMessageVo) vo).mImTrailVo;
                if(imTrailVo != null){
                    BaseMessageHolder.setTextOrHide(title, "工作轨迹");
                    String distance = context.getString(R.string.trail_distance_des, DensityUtil.formatDistance(imTrailVo.getDistance(), 1));
                    String time = context.getString(R.string.trail_record_time, TimeFormatUtils.formatDateTime(imTrailVo.getStartTime()));
                    BaseMessageHolder.setTextOrHide(content1, distance + "   " + time);
                }

                iconfont.setVisibility(View.VISIBLE);
                iconfont.setIcon(com.belrebex.base.R.color.c_o_green3, com.belrebex.base.R.string.icon_font_guiji_xiao);

                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(imTrailVo != null){
                            RecordDetailActivity.startActivity(context, imTrailVo.getRecordId(), 0);
                        }
                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each case inflates a layout against parent without attaching it, as RecyclerView
        // expects, and wraps it in the matching holder; cases 1 to 4 are the values
        // getItemViewType returns for a non-empty list.
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        switch (viewType){
            case 1:
                View tv = layoutInflater.inflate(R.layout.multi_msg_text, parent, false);
                return new TextViewHolder(tv);

            case 2:
                View voice = layoutInflater.inflate(R.layout.multi_msg_audio, parent, false);
                return new AudioViewHolder(voice);

            case 3:
                View picture = layoutInflater.inflate(R.layout.multi_msg_picture, parent, false);
                return new PictureViewHolder(picture);

            case 4:
                View standard = layoutInflater.inflate(R.layout.multi_msg_standard, parent, false);
                return new StandardViewHolder(standard);

            default:
                break;
        }

        // Reached for any view type outside 1 to 4, including the 0 that getItemViewType returns
        // when the list is empty.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Returns without binding when CollectionUtils reports the list as empty.
        if(CollectionUtils.isEmpty(messages)){
            return;
        }

        MessageVo vo = messages.get(position);
        // All four holders extend CommonViewHolder, so this call dispatches to the overriding
        // bind; the position is passed along for the previous-sender check.
        if(holder instanceof CommonViewHolder){
            ((CommonViewHolder)holder).bind(vo, position);
        }
    }

    // View types: 1 text, 2 audio, 3 picture/smile, 4 standard card
    @Override
    public int getItemViewType(int position) {
        // Maps message type to view type: 1 gives 1, 3 gives 2, and 2, 4, 12 and 30 give 3; every
        // other type falls through to 4. For example, a message of type 12 is drawn by
        // PictureViewHolder, which then gives it the fixed smile frame.
        if(CollectionUtils.isEmpty(messages)){
            return 0;
        }

        MessageVo vo = messages.get(position);
        switch (vo.type){
            case 1:
                return 1;
            case 2:
            case 4:
            case 12:
            case 30:
                return 3;
            case 3:
                return 2;
            default:
                return 4;
        }
    }

    @Override
    public int getItemCount() {
        // Reads the size of the shared list on each call, so outside changes to that list are
        // reflected here.
        return messages.size();
    }

    /**
     * Fits the image into a box whose longer side is 200 dp, keeps the aspect ratio using integer
     * division, and raises the shorter side to at least 40 dp; a width or height that is not
     * positive leaves the layout params unchanged. For example, where 200 dp is 400 px and 40 dp
     * is 80 px, 800x400 gives 400x200, and 1000x100 gives 400x40, which is raised to 400x80.
     */
    private void adjustImageSize(int width, int height, SimpleDraweeView simpleDraweeView){
        if(width > 0 && height > 0){
            int MAX_LEN = DensityUtil.dp2px(context, 200.0F);
            int MIN_LEN = DensityUtil.dp2px(context, 40.0F);
            ViewGroup.LayoutParams lp = simpleDraweeView.getLayoutParams();
            int targetW, targetH;
            // Equal sides take the else branch, giving a MAX_LEN by MAX_LEN square.
            if(width > height){
                targetW = MAX_LEN;
                targetH = height * MAX_LEN / width;
                if(targetH < MIN_LEN){
                    targetH = MIN_LEN;
                }
            }else{
                targetH = MAX_LEN;
                targetW = width * MAX_LEN / height;
                if(targetW < MIN_LEN){
                    targetW = MIN_LEN;
                }
            }
            lp.width = targetW;
            lp.height = targetH;
            simpleDraweeView.setLayoutParams(lp);
        }
    }
}
