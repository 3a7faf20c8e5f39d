/*
 * Shows a list of invoices handed over by the caller, one per row in a vertical RecyclerView
 * through SelectInvoiceAdapter. startActivity puts the list under the "data" extra and opens this
 * screen for a result. onCreate reads the list back under the same key.
 */
package com.belrebex.qoffice.biz.invoice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.belrebex.core.AppBaseActivity;
import com.belrebex.qoffice.biz.invoice.adapter.SelectInvoiceAdapter;
import com.belrebex.qoffice.biz.invoice.model.InvoiceVo;
import com.belrebex.uban.R;

import java.util.ArrayList;

public class SelectInvoiceActivity extends AppBaseActivity{
    @BindView(R.id.rv_list)
    RecyclerView mRecyclerView;

    private SelectInvoiceAdapter adapter;
    private ArrayList<InvoiceVo> invoices;

    public static void startActivity(Activity context,ArrayList<InvoiceVo> invoiceVos,int requestCode){
        Intent intent = new Intent(context,SelectInvoiceActivity.class);
        // The key "data" must match the one read in onCreate.
        intent.putParcelableArrayListExtra("data",invoiceVos);
        context.startActivityForResult(intent,requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list read here is passed to the adapter as-is, including null if the extra is
        // absent.
        invoices=getIntent().getParcelableArrayListExtra("data");
        adapter = new SelectInvoiceAdapter(this,invoices);
        // A LinearLayoutManager with default settings lays the rows out vertically, one per line.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_select_invoice;
    }


}
