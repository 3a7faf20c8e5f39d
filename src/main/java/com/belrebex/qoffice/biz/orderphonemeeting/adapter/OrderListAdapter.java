/*
 * Feeds a RecyclerView from a list of OrderListItemVo, using each item's getType value directly as
 * the view type. Type 0 is a full-size empty placeholder, 1 to 3 are section titles, 4 to 6 are
 * "more" rows, 7 is a not-started order, and 8 or 9 is a started one. onCreateViewHolder builds a
 * holder for the type, and onBindViewHolder hands the item at that position to the holder's
 * bindItem. bindItem stores the item as a view tag, which the click handlers, set once per holder,
 * read back. Joining and deleting go to the presenter, while taps open other screens.
 */
package com.belrebex.qoffice.biz.orderphonemeeting.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.base.R;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.util.DialogUtils;
import com.belrebex.core.util.TimeUtils;
import com.belrebex.core.widget.emptyview.StandardEmptyView;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.orderphonemeeting.OrderPhoneDetailActivity;
import com.belrebex.qoffice.biz.orderphonemeeting.OrderPhoneHelper;
import com.belrebex.qoffice.biz.orderphonemeeting.OrderPhoneListPresenter;
import com.belrebex.qoffice.biz.orderphonemeeting.OrderPhoneMoreListActivity;
import com.belrebex.qoffice.biz.orderphonemeeting.model.OrderListItemVo;
import com.belrebex.qoffice.biz.orderphonemeeting.model.OrderPhoneVo;

import java.util.List;

/**
 * The list is kept as passed, not copied, so changes made to it elsewhere show up in later counts
 * and binds.
 */
public class
OrderListAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<OrderListItemVo> items;
    /**
     * Receives joinOrder from the enter button and deleteOrder after a confirmed long press.
     */
    private OrderPhoneListPresenter callback;

    public OrderListAdapter(Context context, List<OrderListItemVo> items, OrderPhoneListPresenter callback) {
        this.context = context;
        this.items = items;
        this.callback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            // Type 0 arises only when the list is empty. The placeholder takes the parent's
            // measured width and height so that it fills the whole list area rather than one row.
            case 0:
                StandardEmptyView emptyView = new StandardEmptyView(context);
                int parentH = parent.getMeasuredHeight();
                int parentW = parent.getMeasuredWidth();
                emptyView.setLayoutParams(new RecyclerView.LayoutParams(parentW, parentH));
                emptyView.setImageRes(R.drawable.empty_teleconference);
                emptyView.setTitle(R.string.empty_group_call_title);
                emptyView.setSubTitle(R.string.empty_group_call_subtitle);
                emptyView.setMainButtonVisibility(View.GONE);
                holder = new EmptyViewHolder(emptyView);
                break;
            // The three title types share one layout, and TitleViewHolder.bindItem picks the text
            // from the type.
            case 1:
            case 2:
            case 3:
                View titleItemView = LayoutInflater.from(context).inflate(com.belrebex.uban.R.layout.item_order_list_title, parent, false);
                holder = new TitleViewHolder(titleItemView);
                break;
            // The three "more" types also share one layout; the type is turned into an order
            // status only when the row is clicked.
            case 4:
            case 5:
            case 6:
                View moreItemView = LayoutInflater.from(context).inflate(com.belrebex.uban.R.layout.item_order_list_more, parent, false);
                holder = new MoreViewHolder(moreItemView);
                break;
            case 7:
                View notStartView = LayoutInflater.from(context).inflate(com.belrebex.uban.R.layout.item_order_list_not_start, parent, false);
                holder = new OrderNotStartViewHolder(notStartView);
                break;
            // Types 8 and 9 both use the started layout, and its bind code does not tell them
            // apart.
            case 8:
            case 9:
                View startedView = LayoutInflater.from(context).inflate(com.belrebex.uban.R.layout.item_order_list_started, parent, false);
                holder = new OrderStartedViewHolder(startedView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // EmptyViewHolder has no branch here, which matters because items.get(position) would fail
        // on the empty list that produced it.
        if (holder instanceof TitleViewHolder) {
            ((TitleViewHolder) holder).bindItem(items.get(position));
        } else if (holder instanceof MoreViewHolder) {
            ((MoreViewHolder) holder).bindItem(items.get(position));
        } else if (holder instanceof OrderNotStartViewHolder) {
            ((OrderNotStartViewHolder) holder).bindItem(items.get(position));
        } else if (holder instanceof OrderStartedViewHolder) {
            ((OrderStartedViewHolder) holder).bindItem(items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one slot, which holds the placeholder. For example, an empty
        // list gives a count of 1, and getItemViewType(0) then returns 0.
        if (CollectionUtils.isEmpty(items)) {
            return 1;
        }
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (CollectionUtils.isEmpty(items)) {
            return 0;
        }
        // The item's type is returned unchanged, so its values must match the cases handled in
        // onCreateViewHolder.
        return items.get(position).getType();
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {
        @BindView(com.belrebex.uban.R.id.title_tv)
        TextView titleTv;

        private TitleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void bindItem(OrderListItemVo item) {
            itemView.setTag(item);
            // Only items of type 1, 2 or 3 reach this holder, since RecyclerView reuses a holder
            // only for its own view type.
            if (item.getType() == 1) {
                titleTv.setText(com.belrebex.uban.R.string.order_phone_list_title_1);
            } else if (item.getType() == 2) {
                titleTv.setText(com.belrebex.uban.R.string.order_phone_list_title_2);
            } else if (item.getType() == 3) {
                titleTv.setText(com.belrebex.uban.R.string.order_phone_list_title_3);
            }
        }
    }

    class MoreViewHolder extends RecyclerView.ViewHolder {
        @BindView(com.belrebex.uban.R.id.more_tv)
        TextView moreTv;

        /**
         * Maps the item's type to the status passed to the more-list screen: 4 gives 0, 5 gives 2
         * and 6 gives 3. For example, tapping a type 5 row opens the list with status 2. A missing
         * tag or any other type does nothing.
         */
        void onMoreClick(View view) {
            OrderListItemVo item = (OrderListItemVo) view.getTag();
            if (item != null) {
                int orderStatus;
                switch (item.getType()){
                    case 4:
                        orderStatus = 0;
                        break;
                    case 5:
                        orderStatus = 2;
                        break;
                    case 6:
                        orderStatus = 3;
                        break;
                        default:return;
                }
                OrderPhoneMoreListActivity.startActivity(context,orderStatus);

            }
        }

        private MoreViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The listener is set only once, and the current item reaches it through the tag that
            // bindItem sets on every bind.
            itemView.setOnClickListener(this::onMoreClick);
        }

        private void bindItem(OrderListItemVo item) {
            itemView.setTag(item);
            moreTv.setText(com.belrebex.uban.R.string.order_phone_list_more);
        }
    }

    class OrderNotStartViewHolder extends RecyclerView.ViewHolder {
        @BindView(com.belrebex.uban.R.id.during_phone_view)
        View duringPhoneView;
        @BindView(com.belrebex.uban.R.id.title_tv)
        TextView titleTv;
        @BindView(com.belrebex.uban.R.id.sub_title_tv)
        TextView subTitleTv;
        @BindView(com.belrebex.uban.R.id.enter_phone_tv)
        TextView enterPhoneTv;
        @BindView(com.belrebex.uban.R.id.left_time_tv)
        TextView leftTimeTv;
        @BindView(com.belrebex.uban.R.id.left_time_layout)
        LinearLayout leftTimeLayout;


        void onItemClick(View view) {
            OrderListItemVo item = (OrderListItemVo) view.getTag();
            if (item != null && item.getOrderPhoneVo() != null) {
                OrderPhoneDetailActivity.startActivity(context, item.getOrderPhoneVo().getOrderId());
            }
        }

        /**
         * This handler is attached to the enter button, so view is enterPhoneTv, whose own tag
         * bindItem sets.
         */
        void onEnterPhone(View view) {
            OrderListItemVo item = (OrderListItemVo) view.getTag();
            if (item != null && item.getOrderPhoneVo() != null) {
                callback.joinOrder(item.getOrderPhoneVo());
            }
        }

        private OrderNotStartViewHolder(View itemView) {
            super(itemView);
            // Binding must come before the listener calls below, because enterPhoneTv is null
            // until ButterKnife fills it.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this::onItemClick);
            enterPhoneTv.setOnClickListener(this::onEnterPhone);
        }

        private void bindItem(OrderListItemVo item) {
            // Both tags are set because each handler reads the tag of the view that was clicked:
            // the row for onItemClick and the button for onEnterPhone.
            itemView.setTag(item);
            enterPhoneTv.setTag(item);
            OrderPhoneVo orderPhoneVo = item.getOrderPhoneVo();
            // A row without order data is hidden. The else branch sets VISIBLE again because a
            // recycled holder may have been hidden by an earlier item.
            if (orderPhoneVo == null) {
                itemView.setVisibility(View.GONE);
            } else {
                itemView.setVisibility(View.VISIBLE);
                // Status 1 shows the in-progress style with the enter button and no countdown. Any
                // other status shows the creator and the start time with the button hidden. Both
                // branches set the same views' visibility and colors, so nothing carries over from
                // a recycled row.
                if (orderPhoneVo.getStatus() == 1) {
                    duringPhoneView.setVisibility(View.VISIBLE);
                    titleTv.setTextColor(context.getResources().getColor(R.color.icon_drawable_mutil_call));
                    titleTv.setText(orderPhoneVo.getSubject());
                    subTitleTv.setTextColor(context.getResources().getColor(R.color.icon_drawable_mutil_call));
                    subTitleTv.setText(context.getString(com.belrebex.uban.R.string.order_phone_during_some_time));
                    enterPhoneTv.setVisibility(View.VISIBLE);
                    leftTimeLayout.setVisibility(View.GONE);
                } else {
                    duringPhoneView.setVisibility(View.GONE);
                    titleTv.setTextColor(context.getResources().getColor(com.belrebex.uban.R.color.c_33));
                    titleTv.setText(orderPhoneVo.getSubject());
                    subTitleTv.setTextColor(context.getResources().getColor(R.color.c_99));
                    // getCreator() is used without a null check, so an order reaching this branch
                    // needs a creator.
                    subTitleTv.setText(context.getString(com.belrebex.uban.R.string.order_phone_name_and_time,
                            orderPhoneVo.getCreator().getDisplayName(), TimeUtils.formatFullTime(orderPhoneVo.getBeginTime())));
                    enterPhoneTv.setVisibility(View.GONE);
                    // show the countdown only within the last hour before the start
                    if (orderPhoneVo.getBeginTime() - AccountManager.getInstance().getServerTime() > 0
                            && orderPhoneVo.getBeginTime() - AccountManager.getInstance().getServerTime() <= 60 * 60 * 1000) {
                        // Both times are in milliseconds. A start 30 minutes away gives 1,800,000,
                        // which is within the 3,600,000 limit, so the countdown shows. A start 2
                        // hours away gives 7,200,000, and a start already past gives a difference
                        // of zero or less; in both cases the else branch hides it.
                        leftTimeLayout.setVisibility(View.VISIBLE);
                        leftTimeTv.setText(context.getString(com.belrebex.uban.R.string.order_phone_min_time, OrderPhoneHelper.getMinutesUntil(orderPhoneVo.getBeginTime())));
                    } else {
                        leftTimeLayout.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    class OrderStartedViewHolder extends RecyclerView.ViewHolder {
        @BindView(com.belrebex.uban.R.id.title_tv)
        TextView titleTv;
        @BindView(com.belrebex.uban.R.id.sub_title_tv)
        TextView subTitleTv;
        /**
         * Here R is com.belrebex.base.R, unlike the uban ids of the other fields.
         */
        @BindView(R.id.time_tv)
        TextView timeTv;

        void onItemClick(View view) {
            OrderListItemVo item = (OrderListItemVo) view.getTag();
            if (item != null && item.getOrderPhoneVo() != null) {
                OrderPhoneDetailActivity.startActivity(context, item.getOrderPhoneVo().getOrderId());
            }
        }

        /**
         * Returning true consumes the long press, so the row's click listener does not also open
         * the detail screen. The tag is read only when the dialog is confirmed, and the delete
         * then goes to the presenter.
         */
        boolean onDelClick(View view) {
            DialogUtils.showConfirmDialog(context, context.getString(R.string.del_card), () -> {
                OrderListItemVo item = (OrderListItemVo) view.getTag();
                if (item != null && item.getOrderPhoneVo() != null) {
                    callback.deleteOrder(item.getOrderPhoneVo());
                }
            });
            return true;
        }

        private OrderStartedViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this::onItemClick);
            itemView.setOnLongClickListener(this::onDelClick);
        }

        private void bindItem(OrderListItemVo item) {
            // Only the row's tag is needed here, since both handlers receive the row itself.
            itemView.setTag(item);
            OrderPhoneVo orderPhoneVo = item.getOrderPhoneVo();
            if (orderPhoneVo == null) {
                itemView.setVisibility(View.GONE);
            } else {
                // This is set again as in OrderNotStartViewHolder, so a recycled row does not stay
                // hidden.
                itemView.setVisibility(View.VISIBLE);
                titleTv.setText(orderPhoneVo.getSubject());

                // Unlike a not-started row, the subtitle is the member name, and the time uses the
                // short format.
                subTitleTv.setText(orderPhoneVo.getMemberName());
                timeTv.setText(TimeUtils.formatShortTime(orderPhoneVo.getBeginTime()));
            }
        }
    }
}
