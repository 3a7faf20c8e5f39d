/*
 * Full-screen viewer for one custom smile image, passed in as a parcelable CustomSmileVo. onCreate
 * loads the image, preferring a local file, and in secure mode adds a ChatBgView overlay. A long
 * press opens a menu whose entries depend on whether the smile is already saved and on secure
 * mode. onActionSelected matches the chosen label and either adds the smile through the
 * CustomSmileManager or wraps it as a forward message for SelectChatActivity.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.db.entity.CustomSmileEntity;
import com.belrebex.core.util.AppUtils;
import com.belrebex.core.util.DataCallback2;
import com.belrebex.core.widget.ChatBgView;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.protocol.customsmile.IconDetail;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.im.model.CustomSmileVo;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.uban.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SmileDetailActivity extends SwipeBackActivity {

    /**
     * secure comes from the "isSecurity" extra; it adds the overlay and leaves out the
     * send-to-chat entry.
     */
    boolean secure;
    CustomSmileVo smileVo;
    ListDialog actionDialog;
    /**
     * The menu labels are built on the first long press, and the same list and ListDialog are
     * reused afterwards. Adding the smile while this screen is open therefore does not remove the
     * add entry.
     */
    List<String>  actionItems;

    public static void startActivity(Context context,CustomSmileVo picture,boolean secure){
        Intent intent = new Intent(context,SmileDetailActivity.class);
        // These extra keys must match the ones read in onCreate.
        intent.putExtra("picture",picture);
        intent.putExtra("isSecurity",secure);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customsmileimage_detail);
        initBack();


        smileVo = getIntent().getParcelableExtra("picture");

        // Without a smile or a remote url there is nothing to show, so the screen closes at once.
        if(smileVo == null || TextUtils.isEmpty(smileVo.getUrl())){
            finish();
            return;
        }

        secure = getIntent().getBooleanExtra("isSecurity",false);
        SimpleDraweeView draweeView = (SimpleDraweeView) findViewById(R.id.show_album_image);

        // prefer the local copy when it exists
        String url = smileVo.getUrl();
        // The local file is used only when a path is set and the file exists; otherwise the remote
        // url is loaded.
        if(!TextUtils.isEmpty(smileVo.getPath()) && new File(smileVo.getPath()).exists()){
            url = "file://" + smileVo.getPath();
        }

        AppUtils.loadFrescoImage(url, smileVo.isGif(), draweeView,true);


        draweeView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showActionMenu();
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        if (secure) {
            // In secure mode the ChatBgView is added as the root's last child, so it is drawn
            // above the image.
            ChatBgView chatBgView = new ChatBgView(this);
            ViewGroup root = (ViewGroup) findViewById(R.id.show_image_root);
            root.addView(chatBgView);
        }
    }

    private void showActionMenu(){
        if(actionItems == null){
            actionItems = new ArrayList<>();
            if(!AppContext.getInstance().getCustomSmileManager().hasSmile(smileVo.getIconId())){
                actionItems.add(getString(com.belrebex.base.R.string.add_to_customsmile));
            }
            if(!secure){
                actionItems.add(getString(com.belrebex.base.R.string.send_to_chat));
            }
        }

        // When the smile is already saved and the screen is secure, the list is empty and no menu
        // appears.
        if(actionItems.size() == 0){
            return;
        }

        if(actionDialog == null){
            actionDialog = new ListDialog(this,actionItems);
            actionDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    onActionSelected(actionItems.get(position));
                    actionDialog.dismiss();
                }
            });
        }

        actionDialog.show();
    }

    private void onActionSelected(String action){
        // Actions are told apart by comparing the label with the same string resources that built
        // the menu.
        if(action.equals(getString(com.belrebex.base.R.string.add_to_customsmile))){
            List<CustomSmileEntity> list =AppContext.getInstance().getCustomSmileManager().getSmileList();
            // Adding goes ahead when the saved list is null or when the limit checker accepts its
            // current size.
            if(list != null && !DatabaseManager.getInstance().getSmileLimitChecker().canAdd(this,list.size())){

            }else{
            // The IconDetail is filled from the CustomSmileVo: the height goes into setHigh and
            // the icon id is sent as a string.
            IconDetail detail = new IconDetail();
            detail.setHigh(smileVo.getHeight());
            detail.setWidth(smileVo.getWidth());
            detail.setIsGif(smileVo.isGif());
            detail.setIconId(String.valueOf(smileVo.getIconId()));
            detail.setUrl(smileVo.getUrl());
            AppContext.getInstance().getCustomSmileManager().addSmile(detail, "",
                    new DataCallback2(this) {
                        @Override
                        protected void onDataSuccess(Object o) {
                            onSmileAdded((CustomSmileEntity) o);
                        }

                        protected void onSmileAdded(CustomSmileEntity entity){
                            ToastUtils.show(SmileDetailActivity.this,
                                    SmileDetailActivity.this.getString(com.belrebex.base.R.string.add_success));
                        }
                    });
            }

        }else if(action.equals(getString(com.belrebex.base.R.string.send_to_chat))){
            ForwardMessageVo messageVo = new ForwardMessageVo();
            // Type 30 is the code that ForwardMessageConverter pairs with CustomSmileMessageVo;
            // the url also serves as the text content.
            messageVo.setType(30);
            messageVo.setCustomSmileVo(smileVo);
            messageVo.setContent(smileVo.getUrl());
            SelectChatActivity.startActivity(this, messageVo);
        }
    }
}
