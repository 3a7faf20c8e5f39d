/*
 * ButterKnife binding for WorkFragment. The constructor looks up each required view by id, stores
 * it in the fragment's fields and attaches debouncing click listeners that forward to onItemClick
 * or personalDataOnClick. The views that get listeners are also kept here so unbind can detach
 * them. Binding happens once, in the constructor, and unbind may run only once; a second call
 * throws.
 */
package com.belrebex.qoffice.biz.work;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.component.widget.rollviewpager.RollPagerView;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.pullrv.PullRecycleView;
import com.belrebex.uban.R;

public class WorkFragment_ViewBinding<T extends WorkFragment> implements Unbinder {
    /**
     * The fragment being bound; unbind sets it to null, which is how a repeated unbind is
     * detected.
     */
    protected T target;

    /**
     * Views that received click listeners, held so unbind can remove those listeners even for
     * views the fragment keeps no field for.
     */
    private View rlTitleView;
    private View searchView;
    private View scanView;
    private View createTeamView;
    private View personalView1;
    private View personalView2;
    private View personalView3;
    private View personalView4;

    public WorkFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has the wrong type; the quoted text
        // names the field in that error.
        target.mPullRecycleView = Utils.findRequiredViewAsType(source, R.id.prv_work_list, "field 'mPullRecycleView'", PullRecycleView.class);
        target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
        target.mFiArrow = Utils.findRequiredViewAsType(source, R.id.fi_arrow, "field 'mFiArrow'", FontIcon.class);
        target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'mTitleLayout'", RelativeLayout.class);
        target.mPersonalContainer = Utils.findRequiredView(source, R.id.sv_personal, "field 'mPersonalContainer'");
        target.mRollPagerView = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'mRollPagerView'", RollPagerView.class);
        // The title row is both stored in mRlTitle and given a listener that calls onItemClick.
        View rlTitle = Utils.findRequiredView(source, R.id.rl_title, "field 'mRlTitle' and method 'onItemClick'");
        target.mRlTitle = rlTitle;
        rlTitleView = rlTitle;
        // DebouncingOnClickListener ignores a second click posted before the first has been
        // handled, so a quick double tap reaches onItemClick once.
        rlTitle.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemClick(p0);
            }
        });
        View search = Utils.findRequiredView(source, com.belrebex.base.R.id.search, "field 'mSearch' and method 'onItemClick'");
        target.mSearch = search;
        searchView = search;
        search.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemClick(p0);
            }
        });

        // The scan and create-team views only get listeners; the fragment holds no field for them.
        View fiScan = Utils.findRequiredView(source, R.id.fi_scan, "method 'onItemClick'");
        scanView = fiScan;
        fiScan.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemClick(p0);
            }
        });

        View createTeamBtn = Utils.findRequiredView(source, R.id.create_team_btn, "method 'onItemClick'");
        createTeamView = createTeamBtn;
        createTeamBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemClick(p0);
            }
        });

        // The four personal tiles all forward to personalDataOnClick.
        View click1 = Utils.findRequiredView(source, R.id.ll_click_1, "method 'personalDataOnClick'");
        personalView1 = click1;
        click1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.personalDataOnClick(p0);
            }
        });

        View click2 = Utils.findRequiredView(source, R.id.ll_click_2, "method 'personalDataOnClick'");
        personalView2 = click2;
        click2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.personalDataOnClick(p0);
            }
        });

        View click3 = Utils.findRequiredView(source, R.id.ll_click_3, "method 'personalDataOnClick'");
        personalView3 = click3;
        click3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.personalDataOnClick(p0);
            }
        });

        View click4 = Utils.findRequiredView(source, R.id.ll_click_4, "method 'personalDataOnClick'");
        personalView4 = click4;
        click4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.personalDataOnClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mPullRecycleView = null;
        target.mTxtTitle = null;
        target.mFiArrow = null;
        target.mTitleLayout = null;
        target.mPersonalContainer = null;
        target.mRollPagerView = null;
        target.mRlTitle = null;
        target.mSearch = null;

        // Removing the listeners also drops the anonymous classes that hold a reference to the
        // fragment.
        rlTitleView.setOnClickListener(null);
        rlTitleView = null;
        searchView.setOnClickListener(null);
        searchView = null;
        scanView.setOnClickListener(null);
        scanView = null;
        createTeamView.setOnClickListener(null);
        createTeamView = null;
        personalView1.setOnClickListener(null);
        personalView1 = null;
        personalView2.setOnClickListener(null);
        personalView2 = null;
        personalView3.setOnClickListener(null);
        personalView3 = null;
        personalView4.setOnClickListener(null);
        personalView4 = null;

        // Marks the binding as cleared for the check at the top of this method.
        this.target = null;
    }
}
