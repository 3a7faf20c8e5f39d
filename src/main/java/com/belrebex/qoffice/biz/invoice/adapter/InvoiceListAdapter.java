/*
 * Renders the invoice list as one row per InvoiceVo, followed by a single footer that holds the
 * add buttons. The editable flag decides whether company rows show edit and delete, and whether
 * the public add button appears. A row tap opens InvoiceDetailActivity and edit opens
 * AddOrEditInvoiceActivity. Delete shows a confirmation dialog, then calls the OnDeleteListener
 * set by the owner. The owner updates the data through setInvoices or removeInvoice, and each one
 * redraws everything with notifyDataSetChanged.
 */
package com.belrebex.qoffice.biz.invoice.adapter;

import android.app.Activity;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.biz.invoice.AddOrEditInvoiceActivity;
import com.belrebex.qoffice.biz.invoice.InvoiceActivity;
import com.belrebex.qoffice.biz.invoice.InvoiceDetailActivity;
import com.belrebex.qoffice.biz.invoice.model.InvoiceVo;
import com.belrebex.qoffice.file.EventTracker;
import com.belrebex.uban.R;

import java.util.List;

public class InvoiceListAdapter extends RecyclerView.Adapter {
    private Activity activity;
    /**
     * Held by reference. getInvoices returns this same list, and removeInvoice changes it in
     * place.
     */
    private List<InvoiceVo> invoices;
    /**
     * Fixed at construction and used for both row actions and footer layout.
     */
    private boolean editable;
    private OnDeleteListener deleteListener;

    public InvoiceListAdapter(Activity context, List<InvoiceVo> invoices, boolean editable) {
        this.activity = context;
        this.invoices = invoices;
        this.editable = editable;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 is an invoice row and any other value is the footer, matching
        // getItemViewType.
        if(viewType==0){
            return new InvoiceHolder(LayoutInflater.from(activity).inflate(R.layout.item_invoice, parent, false));
        } else {
            return new ButtonHolder(LayoutInflater.from(activity).inflate(R.layout.invoice_bottom_button, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof InvoiceHolder){
            InvoiceHolder invoiceHolder = (InvoiceHolder) holder;
            // Invoice rows occupy positions 0 to n-1, before the footer, so position indexes the
            // list directly.
            InvoiceVo invoiceVo = invoices.get(position);
            invoiceHolder.mTxtTitle.setText(invoiceVo.getOrgName());
            String taxNumber = invoiceVo.getTaxNumber();
            if (TextUtils.isEmpty(taxNumber)) {
                invoiceHolder.mTxtTaxNumber.setVisibility(View.GONE);
            } else {
                invoiceHolder.mTxtTaxNumber.setVisibility(View.VISIBLE);
                invoiceHolder.mTxtTaxNumber.setText(taxNumber);
            }

            // getIsPersonal false marks a company title, shown with a blue label. True marks a
            // personal title, shown with a yellow label.
            if (!invoiceVo.getIsPersonal()) {
                invoiceHolder.mTxtType.setText("单位公用");
                invoiceHolder.mTxtType.setTextColor(activity.getResources().getColor(R.color.c_o_blue));
            } else {
                invoiceHolder.mTxtType.setText("个人私用");
                invoiceHolder.mTxtType.setTextColor(activity.getResources().getColor(com.belrebex.base.R.color.c_o_yellow2));
            }

            //公司的编辑按钮  没有管理权限则不显示
            if (!editable && !invoiceVo.getIsPersonal()) {
                // Personal rows keep both actions whatever editable is. Only company rows lose
                // edit and delete when editable is false.
                invoiceHolder.mTxtViewEdit.setVisibility(View.GONE);
                invoiceHolder.mTxtViewDelete.setVisibility(View.GONE);
            } else {
                invoiceHolder.mTxtViewEdit.setVisibility(View.VISIBLE);
                invoiceHolder.mTxtViewDelete.setVisibility(View.VISIBLE);
            }
            // Listeners are set again on every bind, because recycled holders are reused for other
            // rows. Each lambda captures this row's invoiceVo. The dialog is shown only when a
            // listener is set, and company rows get an extra warning view. Confirming passes the
            // title id to the listener.
            invoiceHolder.mTxtViewDelete.setOnClickListener(
                    v -> {
                        ConfirmDialog dialog = new ConfirmDialog(activity, () -> {
                            deleteListener.delete(invoiceVo.getTitleId());
                        });
                        if (deleteListener != null) {
                            if (!invoiceVo.getIsPersonal()) {
                                TextView textView = (TextView) View.inflate(activity, R.layout.dialog_text_view, null);
                                textView.setText("删除后公司所有人将不可见");
                                dialog.setCustomView(textView);
                            }
                            dialog.setTitleText("是否确认删除");
                            dialog.show();
                        }
                    });

            // The edit screen is opened with InvoiceActivity.CODE_EDIT as its request code.
            invoiceHolder.mTxtViewEdit.setOnClickListener(v ->
                    AddOrEditInvoiceActivity.startEditActivity(activity, invoiceVo, InvoiceActivity.CODE_EDIT));

            invoiceHolder.mContainer.setOnClickListener(v -> {
                // The detail screen's result returns under InvoiceActivity.REQUEST_CODE, and each
                // tap also logs an analytics event.
                InvoiceDetailActivity.start(activity, invoiceVo, InvoiceActivity.REQUEST_CODE);
                EventTracker.onEvent(AnalyticsEvents.VIEW_INVOICE_DETAIL);
            });
        } else  if(holder instanceof ButtonHolder){
            ButtonHolder buttonHolder = (ButtonHolder) holder;
            // When editable is false, the public button is hidden and the personal button is
            // restyled with another background and text color.
            if (editable) {
                buttonHolder.mBtnAddPublic.setVisibility(View.VISIBLE);
            } else {
                buttonHolder.mBtnAddPublic.setVisibility(View.GONE);
                buttonHolder.mBtnAddPersonal.setBackground(activity.getResources().getDrawable(R.drawable.content_one_level_button_drawable));
                buttonHolder.mBtnAddPersonal.setTextColor(activity.getResources().getColor(R.color.c_ff));
            }

            // The personal button passes true to startAddActivity and the public button passes
            // false. Both use InvoiceActivity.REQUEST_CODE.
            buttonHolder.mBtnAddPersonal.setOnClickListener(v ->
                    AddOrEditInvoiceActivity.startAddActivity(activity, true, InvoiceActivity.REQUEST_CODE));

            buttonHolder.mBtnAddPublic.setOnClickListener(v ->
                    AddOrEditInvoiceActivity.startAddActivity(activity, false, InvoiceActivity.REQUEST_CODE));
        }
    }

    @Override
    public int getItemCount() {
        // One extra item for the footer, so a null or empty list still shows the add buttons. For
        // example, 3 invoices give 4 items.
        return getInvoiceCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Any position at or beyond the invoice count is the footer. With 3 invoices, position 3
        // gives 1 and positions 0 to 2 give 0.
        if(position>getInvoiceCount()-1){
            return 1;
        }
        return 0;
    }

    private int getInvoiceCount(){
        // A null list counts as zero invoices.
        return (invoices == null) ? 0 : invoices.size();
    }

    public void setInvoices(List<InvoiceVo> invoices) {
        // Replaces the held reference, so later getInvoices calls return this new list.
        this.invoices = invoices;
        notifyDataSetChanged();
    }

    public void removeInvoice(long invoiceId) {
        // List.remove(Object) drops the first element equal to a new InvoiceVo built from the id,
        // so the match depends on InvoiceVo.equals. If nothing matches, the list is left
        // unchanged.
        InvoiceVo vo = new InvoiceVo(invoiceId);
        invoices.remove(vo);
        notifyDataSetChanged();
    }

    public List<InvoiceVo> getInvoices() {
        return this.invoices;
    }

    public void setDeleteListener(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    /**
     * Non-static, so the constructor can read the enclosing activity's resources for the
     * elevation, which is applied before the views are bound.
     */
    class InvoiceHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.ll_container)
        View mContainer;
        @BindView(R.id.txt_title)
        TextView mTxtTitle;
        @BindView(R.id.txt_tax_number)
        TextView mTxtTaxNumber;
        @BindView(R.id.txt_type)
        TextView mTxtType;
        @BindView(R.id.txt_view_delete)
        TextView mTxtViewDelete;
        @BindView(R.id.txt_view_edit)
        TextView mTxtViewEdit;

        InvoiceHolder(View view) {
            super(view);
            ViewCompat.setElevation(view,activity.getResources().getDimensionPixelSize(R.dimen.invoice_elevation));
            ButterKnife.bind(this,view);
        }
    }

    class ButtonHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.btn_add_public)
        Button mBtnAddPublic;
        @BindView(R.id.btn_add_personal)
        Button mBtnAddPersonal;

        ButtonHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }

    /**
     * Implemented by the owner to carry out a deletion. It receives the invoice's title id after
     * the user confirms.
     */
    public interface OnDeleteListener {
        void delete(long invoiceId);
    }

}
