/*
 * Lists collection items: one row per CollectionVo plus a trailing footer row, or a single
 * empty-state row when the list is empty. getItemViewType turns each item's content type into a
 * row layout, onCreateViewHolder inflates that layout and attaches click listeners, and
 * onBindViewHolder hands the item to the holder's bind. That bind tags the row view with the item
 * so the listeners can read it back. A non-empty chatId puts the list in picking mode, where a tap
 * offers to send the item back to the calling activity; otherwise a tap opens the item and a long
 * press offers forward or delete.
 */
package com.belrebex.qoffice.biz.collection.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.belrebex.component.ContextHolder;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.util.AppUtils;
import com.belrebex.core.util.SmileUtils;
import com.belrebex.core.util.TimeUtils;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.avatar.GroupAvatarListView;
import com.belrebex.core.widget.dialog.ConfirmDialog2;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.core.widget.emptyview.StandardEmptyView;
import com.belrebex.core.widget.progress.RecordProgressView;
import com.belrebex.qoffice.app.AnalyticsEvents;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.collection.CollectionDetailActivity;
import com.belrebex.qoffice.biz.collection.CollectionPresenter;
import com.belrebex.qoffice.biz.collection.CollectionsListActivity;
import com.belrebex.qoffice.biz.collection.model.CollectionVo;
import com.belrebex.qoffice.biz.im.MultiMsgActivity;
import com.belrebex.qoffice.biz.im.model.AssistantVo;
import com.belrebex.qoffice.biz.im.model.AudioVo;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.im.model.PictureVo;
import com.belrebex.qoffice.biz.im.model.PositionVo;
import com.belrebex.qoffice.biz.main.adapter.GroupAvatarAdapter;
import com.belrebex.qoffice.biz.navigation.PositionLookActivity;
import com.belrebex.qoffice.file.EventTracker;
import com.belrebex.uban.R;

import java.util.List;

/**
 * The Context passed in must be an Activity, because the tap handlers and the forward dialog cast
 * it to start screens and to set a result.
 */
public class CollectionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context                context;
    /**
     * The list is held by reference, so items the caller adds or removes show up in the next count
     * and bind once the adapter is notified.
     */
    private List<CollectionVo>     collections;
    /**
     * Receives the forward and delete choices from the long-press menu.
     */
    private CollectionPresenter    callback;
    /**
     * Controls the footer: true shows the progress bar and false shows the no-more text. It starts
     * as true, so a new list shows the spinner first.
     */
    private boolean                loading = true;
    /**
     * A non-empty value means picking mode: a tap sends the item back instead of opening it, and
     * no long-press menu is installed.
     */
    private String                 chatId;
    private String                 sourceName;
    /**
     * The value 1 sends the forward dialog down the single-chat path and 2 down the group path,
     * where chatId is read as a group id. Any other value applies neither.
     */
    private int                    sourceType;


    /**
     * Only stores the arguments. chatId, sourceType and sourceName matter only in picking mode.
     */
    public CollectionsAdapter(Context context, List<CollectionVo> collections, CollectionPresenter callback, String chatId, int sourceType, String sourceName) {
        this.context = context;
        this.collections = collections;
        this.callback = callback;
        this.chatId = chatId;
        this.sourceType = sourceType;
        this.sourceName = sourceName;
    }

    /**
     * Rebinds every row, including the footer, whose onBindViewHolder call passes the new flag to
     * FooterViewHolder.setLoading.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View                    view   = null;
        LayoutInflater inflater = LayoutInflater.from(context);
        // view types: 1 footer, 2 empty, 4 audio, 5 picture, 6 link, 7 position, 8 merged messages, others text
        switch (viewType) {
            case 1:
                view = inflater.inflate(R.layout.item_collection_footer, parent, false);
                // The footer and empty holders return before the listener setup below, so neither
                // gets a click or long-click listener.
                holder = new FooterViewHolder(view);
                return holder;
            case 2:
                StandardEmptyView emptyView = new StandardEmptyView(context);
                // Uses the parent's current measured size so that the lone empty view fills the
                // list area.
                int height = parent.getMeasuredHeight();
                int width = parent.getMeasuredWidth();
                emptyView.setLayoutParams(new RecyclerView.LayoutParams(width, height));
                emptyView.setImageRes(com.belrebex.base.R.drawable.empty_collecting);
                emptyView.setTitle(R.string.empty_collection_title);
                emptyView.setSubTitle(R.string.empty_collection_subtitle);
                emptyView.setMainButtonVisibility(View.GONE);
                return new EmptyViewHolder(emptyView);
            case 4:
                view = inflater.inflate(R.layout.item_collection_audio, parent, false);
                holder = new AudioViewHolder(view);
                break;
            case 5:
                view = inflater.inflate(R.layout.item_collection_picture, parent, false);
                holder = new PictureViewHolder(view);
                break;
            case 6:
                view = inflater.inflate(R.layout.item_collection_link, parent, false);
                holder = new LinkViewHolder(view);
                break;
            case 7:
                view = inflater.inflate(R.layout.item_collection_position, parent, false);
                holder = new PositionViewHolder(view);
                break;
            case 8:
                view = inflater.inflate(R.layout.item_collection_multi, parent, false);
                holder = new MultiViewHolder(view);
                break;
            // Handles view type 3 and every unmapped value, so text items and unknown content
            // types share the text layout.
            default:
                view = inflater.inflate(R.layout.item_collection_text, parent, false);
                holder = new TextViewHolder(view);
                break;
        }

        // Reads the item from the tag set by CommonViewHolder.bind, so it always acts on whichever
        // item is currently bound to this recycled view.
        view.setOnClickListener((View v) -> {
            CollectionVo vo = (CollectionVo) v.getTag();
            // In picking mode a tap never opens the item; it only asks whether to send it back.
            if(!TextUtils.isEmpty(chatId)){
                EventTracker.onEvent(AnalyticsEvents.COLLECTION_SELECT_CLICK);
                showForwardDialog(vo);
                return;
            }
            EventTracker.onEvent(AnalyticsEvents.COLLECTION_ITEM_CLICK);
            // content types: 1 text, 2 picture, 3 audio, 10 link, 26 position, 31 merged messages
            switch (vo.getContentType()) {
                case 1:
                case 2:
                case 3:
                    // Every detail screen is started with the same request code, REQUEST_DETAIL.
                    CollectionDetailActivity.startActivityForResult((Activity) context, vo, CollectionsListActivity.REQUEST_DETAIL);
                    break;
                case 26:
                    PositionLookActivity.startActivity((Activity) context, vo, CollectionsListActivity.REQUEST_DETAIL);
                    break;
                case 10:
                    AssistantVo linkVo = vo.getAssistantVo();
                    // A link item without assistant data has no URL to open, so the tap is
                    // ignored.
                    if (linkVo == null) {
                        return;
                    }
                    // Passes the link URL and the item's unique id to the web screen, using the
                    // same request code as the other screens.
                    CommonWebViewActivity.startActivityFromCollection((Activity) context, linkVo.getUrl(),vo.getUniqueId(), CollectionsListActivity.REQUEST_DETAIL);
                    break;
                // The merged-messages screen gets the item's name and message list and no request
                // code, so no result is awaited. There is no default branch, so any other content
                // type, including unknown ones shown as text, ignores the tap.
                case 31:
                    MultiMsgActivity.startActivity(context,vo.getName(),vo.getList());
            }
        });

        // A long press offers forward and delete only outside picking mode.
        if (TextUtils.isEmpty(chatId)) {
            view.setOnLongClickListener((View v) -> {
                final CollectionVo vo = (CollectionVo) v.getTag();
                // The tag is set only in bind, so a row that was never bound shows no menu.
                if (vo != null) {
                    String[] items = {context.getResources().getString(com.belrebex.base.R.string.forward), context.getResources().getString(com.belrebex.base.R.string.delete)};
                    final ListDialog listDialog = new ListDialog(context, "", items);
                    listDialog.setOnItemClickListener((AdapterView<?> parent1, View view1, int position, long id) -> {
                        listDialog.dismiss();
                        // Item 0 is forward and item 1 is delete, matching the order of the items
                        // array.
                        if (position == 0) {
                            callback.forwardCollection(context, vo);
                        } else {
                            callback.deleteCollection(vo);
                        }

                    });

                    listDialog.show();
                }
                // Returning true consumes the long press, so the ordinary click does not fire as
                // well.
                return true;
            });
        }


        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // A list that CollectionUtils treats as empty has only the empty-state row, which needs no
        // data.
        if (CollectionUtils.isEmpty(collections)) {
            return;
        }

        // Positions past the last item belong to the footer. For example, with 5 items, position 5
        // is the footer because 5 > 4.
        if (position > collections.size() - 1) {

            if (holder instanceof FooterViewHolder) {
                ((FooterViewHolder) holder).setLoading(loading);
            }

        } else {
            CollectionVo vo = collections.get(position);
            // Every content holder extends CommonViewHolder, so this one call reaches the subclass
            // bind through overriding.
            if (holder instanceof CommonViewHolder) {
                ((CommonViewHolder) holder).bind(vo);
            }
        }

    }

    @Override
    public int getItemCount() {

        // An empty list still reports one row, the empty-state view.
        if (CollectionUtils.isEmpty(collections)) {
            return 1;
        }
        // The extra row is the footer.
        return collections.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {

        // This matches getItemCount: the single row of an empty list is the empty view.
        if (CollectionUtils.isEmpty(collections)) {
            return 2;
        }

        if (position > collections.size() - 1) {
            return 1;
        } else {

            // Content type 1 and any unknown value both map to 3, which onCreateViewHolder
            // inflates as text through its default branch. For example, content type 26 gives 7,
            // the position layout.
            int type = collections.get(position).getContentType();


            switch (type) {
                case 1:
                    return 3;
                case 3:
                    return 4;
                case 2:
                    return 5;
                case 10:
                    return 6;
                case 26:
                    return 7;
                case 31:
                    return 8;
                default:
                    return 3;
            }
        }

    }

    /**
     * The last row, which switches between a loading spinner and the no-more text.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {

        @BindView(com.belrebex.base.R.id.progressBar)
        ProgressBar progressBar;

        @BindView(R.id.no_more_tv)
        TextView    noMoreTv;

        public FooterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


        /**
         * Sets both views every time so that exactly one of them is visible, even on a recycled
         * holder.
         */
        public void setLoading(boolean loading) {
            if (loading) {
                progressBar.setVisibility(View.VISIBLE);
                noMoreTv.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.GONE);
                noMoreTv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Wraps the StandardEmptyView built in onCreateViewHolder and binds no fields.
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Fills the header that every item row shares: name, collect time, and either one avatar or a
     * grid of group member avatars. Its constructor binds nothing. Each subclass constructor's
     * ButterKnife.bind call fills these fields through the subclass binding, which extends the
     * common one.
     */
    class CommonViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.avatar_view)
        AvatarImageView avatarView;

        @BindView(com.belrebex.base.R.id.name_tv)
        TextView nameTv;


        @BindView(com.belrebex.base.R.id.time_tv)
        TextView timeTv;


        @BindView(com.belrebex.base.R.id.group_avatar)
        GroupAvatarListView mGridView;


        public CommonViewHolder(View itemView) {
            super(itemView);

        }

        public void bind(CollectionVo vo) {
            // The tag is how the adapter's click and long-click listeners find the item for this
            // row.
            itemView.setTag(vo);
            nameTv.setText(vo.getName());

            timeTv.setText(TimeUtils.formatTime(vo.getCollectTime()));
            // A uidType of 1 treats uid as a numeric group id.
            if (vo.getUidType() == 1) {
                // A uid that does not parse leaves gid at 0, which falls through to the default
                // avatar below.
                long gid = 0;
                try {
                    gid = Long.parseLong(vo.getUid());
                } catch (Throwable e) {

                }
                if(gid != 0){
                    GroupVo groupVo = AppContext.getInstance().getGroupManager().getGroup(gid);
                    // The grid is used only for a group found locally with more than one member. A
                    // missing or one-member group gets the default avatar.
                    if (groupVo != null && groupVo.members != null && groupVo.members.size() > 1) {
                        mGridView.setVisibility(View.VISIBLE);
                        avatarView.setVisibility(View.GONE);
                        // Each bind builds a fresh GroupAvatarAdapter and gives it the members and
                        // the grid before refresh.
                        GroupAvatarAdapter groupAvatarAdapter = new GroupAvatarAdapter(context);
                        mGridView.setAdapter(groupAvatarAdapter);
                        groupAvatarAdapter.setMembers(groupVo.members);
                        groupAvatarAdapter.setListView(mGridView);
                        groupAvatarAdapter.refresh();
                        // This return leaves only this method, so a subclass bind still goes on to
                        // fill its own views after super.bind.
                        return;
                    }
                }


                // Both visibilities are set in every branch, because a recycled holder may still
                // show the other view.
                mGridView.setVisibility(View.GONE);
                avatarView.setVisibility(View.VISIBLE);
                avatarView.setInitial("a", com.belrebex.base.R.drawable.xx_ic_head_default);

            } else {
                mGridView.setVisibility(View.GONE);
                avatarView.setVisibility(View.VISIBLE);
                // Any other uidType shows a single avatar built from the item's name and uid.
                avatarView.setAvatar(vo.getName(), vo.getUid());
            }

        }
    }

    class TextViewHolder extends CommonViewHolder {

        @BindView(R.id.content_tv)
        TextView contentTv;

        public TextViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(CollectionVo vo) {
            super.bind(vo);
            // The content text comes from SmileUtils.getSmiledText, called with the context held
            // by ContextHolder.
            contentTv.setText(SmileUtils.getSmiledText(ContextHolder.getContext(), vo.getTextVo()));
        }
    }

    class AudioViewHolder extends CommonViewHolder {

        @BindView(com.belrebex.base.R.id.record_view)
        RecordProgressView recordView;


        public AudioViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(CollectionVo vo) {
            super.bind(vo);
            AudioVo audioVo = vo.getAudioVo();
            // Collection rows never show the record view's delete control.
            recordView.setDeleteViewVisible(false);
            // A missing AudioVo hides the player. Visibility is set in both branches because
            // holders are recycled.
            if (audioVo != null) {
                recordView.setVisibility(View.VISIBLE);
                recordView.setAudio(audioVo.getUrl(), audioVo.getDuration(), audioVo.getVoice());
                recordView.setRecordBackground(com.belrebex.base.R.drawable.xx_qp_other_white);
                // updateView is called after the audio data and background are set, so it draws
                // with them.
                recordView.updateView();
            } else {
                recordView.setVisibility(View.GONE);
            }
        }


    }

    class PictureViewHolder extends CommonViewHolder {

        @BindView(R.id.simpleDraweeView)
        SimpleDraweeView simpleDraweeView;


        public PictureViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(CollectionVo vo) {
            super.bind(vo);
            PictureVo pictureVo = vo.getPictureVo();
            // Rows with no picture or an empty picture URL skip image loading entirely.
            if (pictureVo != null && !TextUtils.isEmpty(pictureVo.getUrl())) {
                // An empty result from appendAuthParams also stops loading.
                String picUrl = AppUtils.appendAuthParams(pictureVo.getUrl());
                if (TextUtils.isEmpty(picUrl)) {
                    return;
                }

                // ask the image CDN for a thumbnail of the view's size
                if (picUrl.contains("qiniucdn.com") && !picUrl.contains("?")) {
                    // LayoutParams sizes are negative for MATCH_PARENT (-1) and WRAP_CONTENT (-2),
                    // so any non-positive value falls back: the width to screen width minus 20dp,
                    // and the height to 150dp.
                    int w = simpleDraweeView.getLayoutParams().width;
                    if (w <= 0) {
                        w = ContextHolder.getContext().getResources().getDisplayMetrics().widthPixels - DensityUtil.dip2px(ContextHolder.getContext(), 20.0F);
                    }
                    int h = simpleDraweeView.getLayoutParams().height;
                    if (h <= 0) {
                        h = DensityUtil.dip2px(ContextHolder.getContext(), 150.0F);
                    }
                    // For example, with a 1080px screen where 20dp comes to 60px and 150dp to
                    // 450px, the URL gets "?imageView2/1/w/1020/h/450" appended. The "?" check
                    // above keeps this suffix off a URL that already has a query.
                    StringBuilder  builder = new StringBuilder();
                    builder.append(picUrl);
                    builder.append("?imageView2/1/w/");
                    builder.append(w);
                    builder.append("/h/");
                    builder.append(h);
                    picUrl = builder.toString();
                }

                Uri uri = Uri.parse(picUrl);
                // The placeholder shows until Fresco has fetched the image.
                simpleDraweeView.getHierarchy().setPlaceholderImage(R.drawable.chat_picture_holder);
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).build();
                // setAutoPlayAnimations(true) makes animated images start playing as soon as they
                // load.
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).setAutoPlayAnimations(true).build();
                simpleDraweeView.setController(controller);
            }
        }
    }

    class LinkViewHolder extends CommonViewHolder {

        @BindView(R.id.pic_view)
        SimpleDraweeView picView;

        @BindView(R.id.link_title_tv)
        TextView         linkTitleTv;


        public LinkViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(CollectionVo vo) {
            super.bind(vo);
            // Without assistant data, only the shared header is filled.
            AssistantVo assistantVo = vo.getAssistantVo();
            if (assistantVo != null) {
                // The image is set only for a non-empty URL. The title is shown only when it is
                // non-empty.
                if (!TextUtils.isEmpty(assistantVo.getImage())) {
                    picView.setImageURI(assistantVo.getImage());
                }
                if (!TextUtils.isEmpty(assistantVo.getTitle())) {
                    linkTitleTv.setText(assistantVo.getTitle());
                }
            }
        }
    }

    class PositionViewHolder extends CommonViewHolder {

        @BindView(R.id.pic_view)
        SimpleDraweeView picView;

        @BindView(R.id.position_title_tv)
        TextView         positionTitleTv;

        @BindView(R.id.city_position_tv)
        TextView         cityPositionTv;


        public PositionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(CollectionVo vo) {
            super.bind(vo);
            PositionVo positionVo = vo.getPositionVo();
            if (positionVo != null) {
                // The stored URL is passed through AppUtils.toPreviewUrl before it is loaded.
                if (!TextUtils.isEmpty(positionVo.getUrl())) {
                    String url = AppUtils.toPreviewUrl(positionVo.getUrl());
                    picView.setImageURI(url);
                }
                // Only the image is guarded. The title and address are set whenever positionVo
                // exists.
                positionTitleTv.setText(positionVo.getTitle());
                cityPositionTv.setText(positionVo.getAddress());
            }
        }
    }

    /**
     * Shows at most the first two messages of a merged-messages item as name and content pairs.
     * Any later messages are not shown in the row.
     */
    class MultiViewHolder extends CommonViewHolder {

        @BindView(com.belrebex.base.R.id.name1)
        TextView name1;

        @BindView(R.id.content1)
        TextView content1;

        @BindView(com.belrebex.base.R.id.name2)
        TextView name2;

        @BindView(R.id.content2)
        TextView content2;

        public MultiViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(CollectionVo vo) {
            super.bind(vo);
            // With no messages, all four views are hidden, which leaves only the header.
            if(vo.getList() == null || vo.getList().size() == 0){
                name1.setVisibility(View.GONE);
                content1.setVisibility(View.GONE);
                name2.setVisibility(View.GONE);
                content2.setVisibility(View.GONE);
                return;
            }
            // One message fills the first pair and hides the second. Two or more fill both pairs,
            // and bindMessage makes each filled pair visible again even if a recycled holder had
            // hidden it.
            if(vo.getList().size() == 1){
                name2.setVisibility(View.GONE);
                content2.setVisibility(View.GONE);
                bindMessage(name1,content1,vo.getList().get(0));
            }else {
                bindMessage(name1,content1,vo.getList().get(0));
                bindMessage(name2,content2,vo.getList().get(1));
            }
        }
    }

    /**
     * Fills one pair: the name followed by a colon, and the content either as text through
     * SmileUtils or as the summary that AppUtils.getConversationSummary gives for that message
     * type.
     */
    private void bindMessage(TextView name, TextView content, MessageVo vo){
        name.setVisibility(View.VISIBLE);
        content.setVisibility(View.VISIBLE);
        name.setText(vo.name+":");
        // type 1 is plain text
        content.setText(vo.type == 1 ? SmileUtils.getSmiledText(ContextHolder.getContext(), vo.content) : AppUtils.getConversationSummary(vo.type, vo.content));

    }
    /**
     * Asks whether to send the picked item to the chat given by chatId. On confirm, it returns the
     * item to the calling activity under the extra "data" with RESULT_OK and finishes that
     * activity. It is reached only in picking mode, so chatId is non-empty here.
     */
    private void showForwardDialog(CollectionVo vo) {
        ConfirmDialog2 confirmDialog2 = new ConfirmDialog2(context, () -> {
            Activity activity = (Activity) context;
            Intent intent = new Intent();
            intent.putExtra("data", vo);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        });
        if (sourceType == 1) {
            confirmDialog2.setSingleChat(chatId, sourceName);
        } else if (sourceType == 2) {
            GroupVo groupVo = AppContext.getInstance().getGroupManager().getGroup(Long.valueOf(chatId));
            if (groupVo != null) {
                confirmDialog2.setGroupChat(chatId, groupVo.members, sourceName);
            }
        }
        if (!confirmDialog2.isShowing()) {
            confirmDialog2.show();
        }
    }

}
