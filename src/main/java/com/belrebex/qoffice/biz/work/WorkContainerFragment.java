/*
 * Shows one of two work-page fragments in fl_container, chosen by a homepage version tag.
 * onCreateView reads the cached tag and shows the matching fragment. The version-change event
 * swaps fragments when a supported version differs from the one on screen. The tag "6.5.0" selects
 * NewWorkFragment, and any other tag selects WorkFragment.
 */
package com.belrebex.qoffice.biz.work;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrebex.core.AppBaseActivity;
import com.belrebex.core.MBaseFragment;
import com.belrebex.core.eventbus.EventWorkVersionChanged;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.work.cache.WorkCacheHelper;
import com.belrebex.uban.R;

public class WorkContainerFragment extends MBaseFragment implements AppBaseActivity.ProgressView {

    private FragmentManager fragmentManager;
    private String homepageVersion; //工作圈版本
    private Fragment currentFragment; //当前显示fragment

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_work_container, container, false);
        fragmentManager = getFragmentManager();
        showWorkFragment(WorkCacheHelper.getHomepageVersionTag());
        return view;
    }

    /**
     * The tag must be non-null because equals is called on it. The host must be MainActivity,
     * since the previous fragment is detached through it. homepageVersion records what is actually
     * shown, so an unknown tag is stored as "6.0.0". commitAllowingStateLoss lets the replace go
     * through even after state has been saved.
     */
    private void showWorkFragment(String homepageVersionTag) {
        MBaseFragment workFragment;
        if (currentFragment != null) {
            ((MainActivity) getActivity()).detachFragment(currentFragment);
        }

        if (homepageVersionTag.equals("6.5.0")) {
            homepageVersion = "6.5.0";
            workFragment = NewWorkFragment.newInstance();
        } else {
            homepageVersion = "6.0.0";
            workFragment = WorkFragment.newInstance();
        }
        currentFragment = workFragment;

        fragmentManager.beginTransaction().replace(R.id.fl_container, currentFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Example: with "6.0.0" showing, an event carrying "6.5.0" swaps to NewWorkFragment. An event
     * carrying "6.0.0", an empty string, or any other version is ignored.
     */
    public void onEventMainThread(EventWorkVersionChanged event) {
        String version = event.getHomepageV();
        if (!TextUtils.isEmpty(version) && (version.equals("6.5.0") || version.equals("6.0.0"))) {
            if (!version.equals(homepageVersion)) {
                WorkCacheHelper.doNothing();
                //版本更改，重新根据版本加载不同的工作圈
                showWorkFragment(version);
            }
        }
    }
}
