/*
 * Shows a list of public service phone groups, one row per distinct service, and opens the entries
 * of a tapped group on a second screen. onCreate wires the list and search button in initView,
 * then initData fetches the entries asynchronously. The success callback fills the data list that
 * the adapter already holds, and builds serviceMap from each service name to all entries with that
 * name. onItemClick reads serviceMap, so a group can only be opened once a fetch has succeeded.
 */
package com.belrebex.qoffice.biz.contacts.publicservice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belrebex.base.R;
import com.belrebex.core.util.DataCallback2;
import com.belrebex.core.util.UiStyleHelper;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.app.AnalyticsEvents;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.contacts.adapter.PublicServiceAdapter;
import com.belrebex.qoffice.biz.contacts.model.ServiceVO;
import com.belrebex.qoffice.biz.contacts.search.SearchActivity;
import com.belrebex.qoffice.file.EventTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublicServiceActivity extends SwipeBackActivity implements AdapterView.OnItemClickListener{

    private ListView listView;
    private PublicServiceAdapter adapter;
    /**
     * Backing list shared with the adapter by reference; initData changes it in place and then
     * notifies the adapter, so it must not be replaced by a new list object.
     */
    private List<ServiceVO> data = new ArrayList<>();
    /**
     * Filled in initData: service name mapped to every fetched entry with that name, in fetch
     * order; read by onItemClick.
     */
    private Map<String,List<ServiceVO>> serviceMap = new HashMap<>();
    private View imgSearch;

    public static void startActivity(Context context){
        context.startActivity(new Intent(context,PublicServiceActivity.class));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        UiStyleHelper.applyPushAnimationTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_service_phone);
        initBack();
        initView();
        initData();
    }

    private void initView(){
        listView = (ListView)findViewById(android.R.id.list);
        listView.setDivider(null);
        adapter = new PublicServiceAdapter(this,data);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        imgSearch = findViewById(R.id.img_search);
        // The activity itself handles the search tap in onClick below.
        imgSearch.setOnClickListener(this);
    }

    private void initData(){
        showProgressDialog();
        AppContext.getInstance().getContactService().queryPublicServicePhone(new DataCallback2<List<ServiceVO>>(this) {
            @Override
            public void onDataSuccess(List<ServiceVO> list) {
                hideProgressDialog();
                // A null or empty result leaves the list empty; the progress dialog has already
                // been dismissed.
                if(list!=null&&list.size()>0){
                    // 保存service到集合
                    List<String> serviceList = new ArrayList<>();
                    for(ServiceVO serviceVO : list){
                        if(!serviceList.contains(serviceVO.service)){
                            serviceList.add(serviceVO.service);
                            data.add(serviceVO);
                        }
                    }
                    // 计算service 长度，保存在map中
                    List<ServiceVO> rows = new ArrayList<>();
                    // For each row, gathers all fetched entries sharing its service. With the
                    // example above, A gets [A:x, A:y] (count 2) and B gets [B:z] (count 1). Each
                    // row came from the list and so matches itself, which makes every count at
                    // least 1.
                    for(ServiceVO serviceVO : data){
                        List<ServiceVO> subServiceList = new ArrayList<>();
                        for(ServiceVO subServiceVO : list){
                            if(subServiceVO.service.equals(serviceVO.service)){
                                subServiceList.add(subServiceVO);
                            }
                        }
                        serviceVO.subServiceCount = subServiceList.size();
                        rows.add(serviceVO);
                        serviceMap.put(serviceVO.service,subServiceList);
                    }
                    // rows holds the same objects in the same order, so this leaves the row contents
                    // unchanged.
                    data.clear();
                    data.addAll(rows);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onException(int errorCode, String errorMsg) {
                super.onException(errorCode, errorMsg);
                // The base callback handles the error first; the list keeps whatever it showed
                // before.
                hideProgressDialog();
            }
        });
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        ServiceVO serviceVO = (ServiceVO)adapter.getItem(i);
        if(serviceVO.subServiceCount>0){
            // Passes the group's full entry list, including the row's own entry, to the next
            // screen.
            List<ServiceVO> subServices = serviceMap.get(serviceVO.service);
            SubServiceActivity.startActivity(this,serviceVO.service,subServices);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the search button is logged and opens the public search; every click, this one
        // included, is then also handed to the base class.
        if(v.getId()==R.id.img_search){
            EventTracker.onEvent(AnalyticsEvents.PUBLIC_SERVICE_SEARCH);
            SearchActivity.startActivity(this,SearchActivity.TYPE_PUBLIC,"");
        }
        super.onClick(v);
    }
}
