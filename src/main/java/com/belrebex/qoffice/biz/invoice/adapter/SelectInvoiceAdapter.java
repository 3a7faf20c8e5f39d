/*
 * Lists invoice titles in an activity and hands the tapped one back as that activity's result.
 * Each row shows a title's org name and tax number. A tap puts the row's InvoiceVo, a Parcelable,
 * into the result Intent under "invoice", sets RESULT_OK and finishes the activity. The caller
 * reads the extra in its onActivityResult.
 */
package com.belrebex.qoffice.biz.invoice.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.qoffice.biz.invoice.model.InvoiceVo;
import com.belrebex.uban.R;

import java.util.List;

/**
 * Invoice titles to pick from: the picked one goes back to the caller as the "invoice" extra.
 */
public class SelectInvoiceAdapter extends RecyclerView.Adapter<SelectInvoiceAdapter.Holder> {
    private Activity activity;
    /**
     * May be null; getItemCount then reports no rows, so onBindViewHolder never indexes it.
     */
    private List<InvoiceVo> invoices;

    public SelectInvoiceAdapter(Activity activity, List<InvoiceVo> invoices) {
        this.activity = activity;
        this.invoices = invoices;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_invoice, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        InvoiceVo vo = invoices.get(position);
        holder.title.setText(vo.getOrgName());
        holder.taxNumber.setText(vo.getTaxNumber());
        // The listener captures this row's vo, so a rebound holder returns the title it now shows.
        // Finishing right after setResult ends the screen on the first tap, and the result reaches
        // the caller.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("invoice", vo);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing. For example, null gives 0 rows and a
        // list of three gives 3.
        return invoices == null ? 0 : invoices.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView title;
        TextView taxNumber;

        Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.txt_title);
            taxNumber = itemView.findViewById(R.id.txt_tax_number);
            // The row layout also carries delete and edit actions. Here they are removed from
            // layout, so a row can only be picked.
            itemView.findViewById(R.id.txt_view_delete).setVisibility(View.GONE);
            itemView.findViewById(R.id.txt_view_edit).setVisibility(View.GONE);
        }
    }
}
