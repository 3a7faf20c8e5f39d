/*
 * Lets the user browse the cloud disk folder by folder and pick one file, which is returned to the
 * caller as an activity result. Each folder is shown by a DiskHomeFragment placed in the content
 * container. Opening a subfolder through the click callback pushes the reporting fragment onto a
 * stack and replaces it. Back pops the stack to restore the parent fragment and its title. Picking
 * a file packs its details into a DiskVo and finishes the activity.
 */
package com.belrebex.qoffice.biz.clouddisk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.belrebex.core.eventbus.DiskMsg;
import com.belrebex.qoffice.biz.clouddisk.fragment.DiskHomeFragment;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.qoffice.biz.im.model.DiskVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.uban.R;

import java.util.Stack;

/**
 * Function: 选择发送的文件
 */
public class SelectFileForIMActivity extends MBaseActivity implements View.OnClickListener,FileClickListener{
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private DiskHomeFragment currentFragment;
    /**
     * Holds the fragments of the parent folders, with the nearest parent on top; it is empty while
     * the top level is shown.
     */
    private Stack<DiskHomeFragment> fragmentStack=new Stack<>();
    private TextView titleText,cancelText;

    /**
     * Extra key under which the chosen file's DiskVo is returned.
     */
    public static final String INFO="info";

    /**
     * The caller gets RESULT_OK with extras only when a file is picked; cancel or back at the top
     * level finish without setResult, so Android reports RESULT_CANCELED.
     */
    public static void startActivity(Activity activity, int requestCode){
        Intent intent = new Intent(activity, SelectFileForIMActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_file_for_im);
        fragmentManager = getSupportFragmentManager();
        initViews();
        transaction = fragmentManager.beginTransaction();
        // A null folder opens the top level, which onBackPressed titles with my_disk.
        currentFragment = DiskHomeFragment.newInstanceForDir(null, false);
        transaction.replace(R.id.content, currentFragment);
        transaction.commit();
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.chat_detail_title);
        titleText.setText(com.belrebex.base.R.string.my_disk);
        cancelText = (TextView) findViewById(com.belrebex.base.R.id.cancel);
        cancelText.setOnClickListener(this);
        // 发送，确定
        findViewById(R.id.layout_select).setVisibility(View.GONE);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
       if(!fragmentStack.isEmpty()){
           // Reuses the stored parent fragment instance rather than creating a new one, then
           // rebuilds the title from the folder it shows.
           currentFragment = fragmentStack.pop();
           transaction = fragmentManager.beginTransaction();
           transaction.replace(R.id.content, currentFragment);
           transaction.commit();
           String title = currentFragment.getCurrentInfo() == null ? getString(com.belrebex.base.R.string.my_disk) : currentFragment.getCurrentInfo().getName();
           titleText.setText(title);
       }else{
           // The stack is empty only at the top level, so back here leaves the activity with no
           // result.
           super.onBackPressed();
       }
       
    }

    public void onEventMainThread(DiskMsg event) {
        int type = event.type;
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case com.belrebex.base.R.id.cancel:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void click(DiskHomeFragment homeFragment, DiskFileInfoVo info) {
        if(info.isDir()){//点击跳转子文件夹
            // Pushes the fragment that reported the click, so a later back returns to that exact
            // folder view.
            fragmentStack.push(homeFragment);
            transaction = fragmentManager.beginTransaction();
            currentFragment = DiskHomeFragment.newInstanceForDir(info, false);
            transaction.replace(R.id.content, currentFragment);
            transaction.commit();
            titleText.setText(info.getName());
        }else{//获取文件 跳转聊天界面发送
            Intent intent=new Intent();
            DiskVo vo=new DiskVo();
            vo.setFileSize(info.getFileSize());
            vo.setFileId(info.getId());
            vo.setFilePath(info.getFilePath());
            // The org id is turned into a String by concatenating it with an empty string.
            vo.setOrgId(AccountManager.getInstance().getCurrentOrgId() + "");
            vo.setUserId(AccountManager.getInstance().getUid());
            // The file name travels separately from the DiskVo under the "content" key.
            intent.putExtra("content", info.getName());
            intent.putExtra(INFO, vo);
            setResult(RESULT_OK,intent);
            finish();
        }
    }
}
