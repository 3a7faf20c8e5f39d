/*
 * Shows bill and flow figures and a collapsible grid of apps from a ChinaMobileInfoVO. setData
 * does all the work. It fills the texts and installs a fresh adapter. With more than four apps it
 * shows the first four plus a toggle that switches between those four and the full list. The
 * expanded flag and appInfos are fields the toggle reads on every click.
 */
package com.belrebex.qoffice.biz.enterpriseserve.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.qoffice.biz.enterpriseserve.adapter.ItemViewAdapter;
import com.belrebex.qoffice.biz.enterpriseserve.model.AppInfoVo;
import com.belrebex.qoffice.biz.enterpriseserve.model.ChinaMobileInfoVO;
import com.belrebex.qoffice.biz.main.adapter.NoScrollGridLayoutManager;
import com.belrebex.uban.R;

import java.util.List;

public class BusinessHallView extends LinearLayout {
    private Context context;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.more)
    TextView more;

    @BindView(R.id.bill_tv)
    TextView billTv;

    @BindView(R.id.flow_tv)
    TextView flowTv;

    @BindView(R.id.bottom_line)
    View line;

    /**
     * Tracks whether the toggle currently shows the full list; reset on each setData with more
     * than four apps.
     */
    private boolean expanded = false;
    private List<AppInfoVo> appInfos;


    public BusinessHallView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.VERTICAL);
        this.context = context;
        ButterKnife.bind(LayoutInflater.from(context).inflate(R.layout.fragment_service_business_hall_layout, this));


    }

    public BusinessHallView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setData(ChinaMobileInfoVO vo) {
        // Empty or null strings show as "--", so the figure never appears blank.
        billTv.setText(TextUtils.isEmpty(vo.getBill()) ? "--" : vo.getBill());
        flowTv.setText(TextUtils.isEmpty(vo.getFlow()) ? "--" : vo.getFlow());
        appInfos = vo.getAppInfo();
        // A new adapter on each call replaces the previous one, so items from an earlier setData
        // do not linger.
        ItemViewAdapter itemAdapter = new ItemViewAdapter(context, null);
        recyclerView.setAdapter(itemAdapter);
        if (!CollectionUtils.isEmpty(appInfos)) {
            // Case split: more than four apps gives a 4-column grid showing four plus the toggle;
            // four or fewer use one column per app with no toggle. For example, 3 apps give a
            // 3-column grid showing all three.
            if (appInfos.size() > 4) {
                recyclerView.setLayoutManager(new NoScrollGridLayoutManager(context, 4));
                itemAdapter.setData(appInfos.subList(0, 4));
                // Reset to collapsed so a repeated setData starts from the same state as the
                // first.
                expanded = false;
                more.setText(R.string.tab_service_open);
                more.setVisibility(VISIBLE);
                more.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Collapsed switches to the full list and the stop text; expanded goes
                        // back to subList(0, 4) and the open text. It reads the appInfos field, so
                        // it uses the list from the latest setData.
                        if (!expanded) {
                            more.setText(R.string.tab_service_stop);
                            expanded = true;
                            itemAdapter.setData(appInfos);
                        } else {
                            more.setText(R.string.tab_service_open);
                            expanded = false;
                            itemAdapter.setData(appInfos.subList(0, 4));
                        }
                    }
                });
            } else {
                recyclerView.setLayoutManager(new NoScrollGridLayoutManager(context, appInfos.size()));
                itemAdapter.setData(appInfos);
                more.setVisibility(GONE);
            }
            recyclerView.setVisibility(VISIBLE);
            line.setVisibility(VISIBLE);
        } else {
            more.setVisibility(GONE);
            recyclerView.setVisibility(GONE);
            line.setVisibility(GONE);
        }


    }

}
