/*
 * Lists the entries of one public service group and dials an entry's number when it is tapped. The
 * caller passes the group name and its entries through startActivity as intent extras. initView
 * reads them back under the same keys and hands the list to the adapter. The search button opens
 * the public-service search.
 */
package com.belrebex.qoffice.biz.contacts.publicservice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.core.util.AppUtils;
import com.belrebex.core.util.UiStyleHelper;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.contacts.adapter.SubServiceAdapter;
import com.belrebex.qoffice.biz.contacts.model.ServiceVO;
import com.belrebex.qoffice.biz.contacts.search.SearchActivity;

import java.io.Serializable;
import java.util.List;

public class SubServiceActivity extends SwipeBackActivity implements AdapterView.OnItemClickListener {

    private ListView listView;
    private SubServiceAdapter adapter;
    private List<ServiceVO> data;
    private String name;
    private View imgSearch;


    public static void startActivity(Context context, String name, List<ServiceVO> data) {
        Intent intent = new Intent(context, SubServiceActivity.class);
        // The list travels as a Serializable extra, so its implementation must be serializable;
        // the lists built in PublicServiceActivity are ArrayLists. The keys "data" and "name" must
        // match the ones read in initView.
        intent.putExtra("data", (Serializable) data);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        UiStyleHelper.applyPushAnimationTheme(this);
        super.onCreate(savedInstanceState);
        // Reuses the group screen's layout, so it must provide the list, tv_title and img_search
        // ids used below.
        setContentView(R.layout.public_service_phone);
        initBack();
        initView();
    }

    private void initView() {
        name = getIntent().getStringExtra("name");
        // Unchecked cast; the extra holds whatever list startActivity stored under "data".
        data = (List<ServiceVO>) getIntent().getSerializableExtra("data");
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(name);
        listView = (ListView) findViewById(android.R.id.list);
        adapter = new SubServiceAdapter(this, data);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        imgSearch = findViewById(R.id.img_search);
        imgSearch.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        ServiceVO serviceVO = (ServiceVO) adapter.getItem(i);
        // Dials the tapped entry's phone number and passes its sub-service name along with it.
        AppUtils.dialNumberWithRecord(this, serviceVO.phone, serviceVO.subService, "");
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.img_search){
            SearchActivity.startActivity(this, SearchActivity.TYPE_PUBLIC, "");
        }
        // Every click reaches the base class after the search check.
        super.onClick(v);
    }
}
