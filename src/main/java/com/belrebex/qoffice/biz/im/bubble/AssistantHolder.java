/*
 * Renders an assistant or approval card in the chat list. getContentView inflates the layout once
 * and caches its child views, and bindContent fills them each time the recycled holder gets a new
 * message. bindContent first hides the time, image and source views, then branches on the concrete
 * message type. Both branches call showOrgName for the detail row and applyStatusStyle for colors.
 * applyStatusStyle applies three layers in order: a label and color from the cid, then an
 * overriding preTitle and color name, then an all-grey overlay for finished items. Where two
 * layers touch the same view, the later one wins.
 */
package com.belrebex.qoffice.biz.im.bubble;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.core.util.TimeUtils;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.qoffice.biz.im.model.ApproveMessageVo;
import com.belrebex.qoffice.biz.im.model.ApproveVo;
import com.belrebex.qoffice.biz.im.model.AssistantMessageVo;
import com.belrebex.qoffice.biz.im.model.AssistantVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.uban.R;

import java.util.List;

/**
 * A single holder instance is rebound to many messages, so each bind has to set the visibility of
 * any view it depends on rather than trust the layout defaults.
 */
public class AssistantHolder extends BaseMessageHolder {
    /**
     * These are assigned only in getContentView. bindContent and the helpers dereference them
     * without null checks, so getContentView must run before any bind.
     */
    TextView titleView;
    TextView timeView;
    TextView contentView;
    SimpleDraweeView imageView;
    View rootView;
    View colorBar;
    TextView colorTextView;
    TextView attachmentCountView;
    TextView fromView;

    /**
     * These are alternative arrow styles. Text-only cards show newArrowView. Cards with an image
     * swap to arrowIcon plus dividerView.
     */
    View newArrowView;
    FontIcon arrowIcon;
    View dividerView;
    View lookDetailView;
    TextView detailTextView;

    public AssistantHolder(Context context) {
        super(context);
    }

    @Override
    public View getContentView() {
        View view = View.inflate(context, R.layout.chat_assistant, null);
        // The base class gets the inflated tree before the card-specific lookups below run.
        bindViews(view);
        titleView = (TextView) view.findViewById(R.id.chat_assistant_title);
        timeView = (TextView) view.findViewById(R.id.chat_assistant_time);
        contentView = (TextView) view.findViewById(R.id.chat_assistant_content);
        imageView = (SimpleDraweeView) view.findViewById(R.id.chat_assistant_image);
        rootView = view.findViewById(R.id.chat_assistant_root);
        colorBar = view.findViewById(R.id.c_color);
        colorTextView = (TextView) view.findViewById(R.id.color_text);
        attachmentCountView = (TextView) view.findViewById(com.belrebex.base.R.id.attachment_count);
        fromView = (TextView) view.findViewById(R.id.chat_assistant_from);

        detailTextView = (TextView) view.findViewById(R.id.detail_text);
        arrowIcon = (FontIcon) view.findViewById(com.belrebex.base.R.id.arrow);
        dividerView = view.findViewById(com.belrebex.base.R.id.divider);
        lookDetailView = view.findViewById(R.id.look_detail);
        newArrowView = view.findViewById(R.id.new_arrow);

        return view;
    }

    @Override
    protected void bindContent(int position, MessageVo message) {
        // These three views are shown only when the current message supplies their data. Hiding
        // them first keeps a previous message's time, image or source from staying on a recycled
        // row.
        timeView.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
        fromView.setVisibility(View.GONE);
        // The message is stored as the root's tag, and the holder is registered as the click
        // listener. A click can then recover the tapped message from the view itself.
        rootView.setTag(message);
        rootView.setOnClickListener(this);
        rootView.setOnLongClickListener(longClickListener);
        if(message instanceof AssistantMessageVo) {
            AssistantMessageVo messageVo = (AssistantMessageVo) message;
            AssistantVo assistantVo = messageVo.assistantVo;
            if (assistantVo != null) {
                setTextOrHide(titleView, assistantVo.getTitle());
                // The empty check also guards against a null content before replaceAll is called
                // on it.
                if (!TextUtils.isEmpty(assistantVo.getContent())) {
                    // Each run of carriage returns and newlines becomes one space, so "a\r\n\nb"
                    // shows as "a b" on a single line.
                    setTextOrHide(contentView, assistantVo.getContent().replaceAll("(\\r|\\n)+", " "));
                } else {
                    contentView.setVisibility(View.GONE);
                }
                showOrgName(assistantVo.getOrgId());
                // The card counts as done only when the state is nonzero and there is no image.
                // For example, state 1 with an image URL still gets the normal, non-grey colors.
                applyStatusStyle(assistantVo.getState() != 0 && TextUtils.isEmpty(assistantVo.getImage()),
                        message.getCid(), messageVo.assistantVo.getPreTitle(),messageVo.assistantVo.getColor());

                // Only a positive count shows the attachment label, with the number formatted into
                // anno_attachment_count. Zero or a negative count hides it.
                if (assistantVo.getCount() > 0) {
                    attachmentCountView.setVisibility(View.VISIBLE);
                    attachmentCountView.setText(context.getString(com.belrebex.base.R.string.anno_attachment_count, String.valueOf(assistantVo.getCount())));
                } else {
                    attachmentCountView.setVisibility(View.GONE);
                }

                // fromView was hidden at the top of the bind, so it appears only when a source
                // text is present.
                if (!TextUtils.isEmpty(assistantVo.getFrom())) {
                    fromView.setText(assistantVo.getFrom());
                    fromView.setVisibility(View.VISIBLE);
                }

                // This is the default arrow arrangement for text cards. The image block below
                // reverses it.
                newArrowView.setVisibility(View.VISIBLE);
                arrowIcon.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);

                String imgUrl = assistantVo.getImage();

                // An image card also shows the send time and the icon arrow with divider. It
                // forces the detail row visible with the look_detail text, which replaces any org
                // name that showOrgName wrote just above.
                if (!TextUtils.isEmpty(imgUrl)) {
                    imageView.setVisibility(View.VISIBLE);
                    loadImageUrl(imgUrl, imageView);
                    timeView.setVisibility(View.VISIBLE);
                    timeView.setText(TimeUtils.formatMessageTime(message.sendTime));

                    arrowIcon.setVisibility(View.VISIBLE);
                    dividerView.setVisibility(View.VISIBLE);
                    newArrowView.setVisibility(View.GONE);
                    lookDetailView.setVisibility(View.VISIBLE);
                    detailTextView.setText(context.getString(com.belrebex.base.R.string.look_detail));
                }

            }
        }if(message instanceof ApproveMessageVo) {
            ApproveMessageVo messageVo = (ApproveMessageVo) message;
            ApproveVo approveVo = messageVo.approveVo;
            if(approveVo!=null) {
                // Unlike the assistant branch, any nonzero state makes the card look done, whether
                // or not an image is present.
                applyStatusStyle(approveVo.getState()!=0,
                        message.getCid(),approveVo.getPreTitle(),approveVo.getColor());
                setTextOrHide(titleView, approveVo.getApplyDesc());
                setTextOrHide(contentView, approveVo.getApplyReasonV2());
                showOrgName(approveVo.getOrgId());

                attachmentCountView.setVisibility(View.GONE);
                newArrowView.setVisibility(View.VISIBLE);
                arrowIcon.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);

            }
        }
    }

    /**
     * The detail row shows an org name only when the account has more than one org id and that id
     * resolves to a non-empty name. For example, ids [5] hide the row, and ids [5, 7] with a name
     * for 5 show it. A null list also hides the row.
     */
    private void showOrgName(long orgId) {
        List<Long> orgIds = AccountManager.getInstance().getOrgIds2();
        if (orgIds == null || orgIds.size() <= 1) {
            lookDetailView.setVisibility(View.GONE);
        } else {
            String orgName = AccountManager.getInstance().getOrgName(orgId);
            if (!TextUtils.isEmpty(orgName)) {
                lookDetailView.setVisibility(View.VISIBLE);
                detailTextView.setText(orgName);
            } else {
                lookDetailView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * isDone greys the whole card. cid must be non-null, because equals is called on it directly.
     * A non-empty preTitle replaces the label text, and a non-empty color name replaces the tint.
     */
    private void applyStatusStyle(boolean isDone,String cid, String preTitle,String color) {
        // This holds a resource id, not a color value. Each use resolves it through getColor.
        final int grey = com.belrebex.base.R.color.c_99;
        // This flag is set when the cid picked a built-in label. It keeps the label and bar from
        // being hidden or blanked later when preTitle or color are empty.
        boolean hasPreTitle = false;
        // Each of the three recognised cid values sets a label string with two trailing spaces,
        // shows the label and bar, and tints bar, label and detail text with one matching color.
        // Any other cid skips straight to the checks below.
        if (cid.equals("10102")){//来自审批
            colorTextView.setText(context.getString(com.belrebex.base.R.string.approvement) + "  ");
            colorTextView.setVisibility(View.VISIBLE);
            colorBar.setVisibility(View.VISIBLE);
            colorBar.setBackgroundColor(context.getResources().getColor(R.color.c_o_yellow));
            colorTextView.setTextColor(context.getResources().getColor(R.color.c_o_yellow));
            detailTextView.setTextColor(context.getResources().getColor(R.color.c_o_yellow));
            hasPreTitle = true;

        }else if (cid.equals("10100")){//来自提醒
            colorTextView.setText(context.getString(R.string.remind) + "  ");
            colorTextView.setVisibility(View.VISIBLE);
            colorBar.setVisibility(View.VISIBLE);
            colorBar.setBackgroundColor(context.getResources().getColor(R.color.c_o_green));
            colorTextView.setTextColor(context.getResources().getColor(R.color.c_o_green));
            detailTextView.setTextColor(context.getResources().getColor(R.color.c_o_green));
            hasPreTitle = true;
        }else if (cid.equals("10103")){//来自任务
            colorTextView.setText(context.getString(R.string.task) + "  ");
            colorTextView.setVisibility(View.VISIBLE);
            colorBar.setVisibility(View.VISIBLE);
            colorBar.setBackgroundColor(context.getResources().getColor(R.color.c_o_blue));
            colorTextView.setTextColor(context.getResources().getColor(R.color.c_o_blue));
            detailTextView.setTextColor(context.getResources().getColor(R.color.c_o_blue));
            hasPreTitle = true;
        }
        // preTitle replaces the cid label text without the trailing spaces. With neither a
        // preTitle nor a cid label, the label is cleared and removed from the layout.
        if(!TextUtils.isEmpty(preTitle)){
            colorTextView.setText(preTitle);
            colorTextView.setVisibility(View.VISIBLE);
        }else if(hasPreTitle==false) {
            colorTextView.setText("");
            colorTextView.setVisibility(View.GONE);
        }

        // The color name is matched against a fixed list of resource names, and an unmatched
        // non-empty name falls back to c_o_red. For example, "c_o_green2" gives the base
        // c_o_green2, and "purple" gives c_o_red. The result overrides any cid tint on label,
        // detail text and bar.
        if(!TextUtils.isEmpty(color)){
            colorBar.setVisibility(View.VISIBLE);

            int colorNumber = R.color.c_o_red;
            if("c_o_blue".equals(color)){
                colorNumber = R.color.c_o_blue;
             }else if("c_o_green".equals(color)){
                colorNumber = R.color.c_o_green;
            }else if("c_o_yellow".equals(color)){
                colorNumber = R.color.c_o_yellow;
            }else if("c_o_red2".equals(color)){
                colorNumber = com.belrebex.base.R.color.c_o_red2;
            }else if("c_o_blue2".equals(color)){
                colorNumber = com.belrebex.base.R.color.c_o_blue2;
            }else if("c_o_green2".equals(color)){
                colorNumber = com.belrebex.base.R.color.c_o_green2;
            }else if("c_o_yellow2".equals(color)){
                colorNumber = com.belrebex.base.R.color.c_o_yellow2;
            }else if("c_o_red3".equals(color)){
                colorNumber = com.belrebex.base.R.color.c_o_red3;
            }else if("c_o_blue3".equals(color)){
                colorNumber = com.belrebex.base.R.color.c_o_blue3;
            }else if("c_o_green3".equals(color)){
                colorNumber = com.belrebex.base.R.color.c_o_green3;
            }else if("c_o_yellow3".equals(color)){
                colorNumber = com.belrebex.base.R.color.c_o_yellow3;
            }else if("c_o_red4".equals(color)){
                colorNumber = com.belrebex.base.R.color.c_o_red4;
            }else if("c_o_blue4".equals(color)){
                colorNumber = com.belrebex.base.R.color.c_o_blue4;
            }else if("c_o_green4".equals(color)){
                colorNumber = com.belrebex.base.R.color.c_o_green4;
            }else if("c_o_yellow4".equals(color)){
                colorNumber = com.belrebex.base.R.color.c_o_yellow4;
            }else if("c_caution".equals(color)){
                colorNumber = com.belrebex.base.R.color.c_caution;
            }
            colorTextView.setTextColor(context.getResources().getColor(colorNumber));
            detailTextView.setTextColor(context.getResources().getColor(colorNumber));
            colorBar.setBackgroundColor(context.getResources().getColor(colorNumber));
        }else if(hasPreTitle==false){
            colorBar.setVisibility(View.INVISIBLE);
        }


        // This step runs last so the grey overlay wins over both the cid tint and the color name.
        // An active card keeps its label and bar colors and only resets title and content colors.
        if (!isDone) {
            titleView.setTextColor(context.getResources().getColor(R.color.c_33));
            contentView.setTextColor(context.getResources().getColor(grey));
        }else {
            titleView.setTextColor(context.getResources().getColor(grey));
            contentView.setTextColor(context.getResources().getColor(grey));
            colorTextView.setTextColor(context.getResources().getColor(grey));
            detailTextView.setTextColor(context.getResources().getColor(grey));
            colorBar.setBackgroundColor(context.getResources().getColor(grey));
        }
    }
}
