/*
 * Shows one shared or collected location on an AMap map with its title, address and a marker, and
 * offers forwarding, collecting or deleting, and handing off to navigation. The screen opens from
 * either a PositionMessageVo or a CollectionVo. A collection is wrapped into a PositionMessageVo
 * so later code reads a single object. onCreate registers on EventBus and starts LocationTracker,
 * and location events then enable the navigation button. Forwarding needs an image path; when it
 * is missing, saveMapScreenshot captures the map, writes a PNG to the external cache and then
 * calls forwardPosition. MapView lifecycle calls are forwarded from the activity's own.
 */
package com.belrebex.qoffice.biz.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.belrebex.component.util.ThreadUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.common.LocationTracker;
import com.belrebex.core.util.ErrorUtils;
import com.belrebex.core.util.RxSchedulers;
import com.belrebex.core.eventbus.EventLocation;
import com.belrebex.core.widget.ActionMenuPopup;
import com.belrebex.core.widget.dialog.DialogItem;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.collection.model.CollectionVo;
import com.belrebex.qoffice.biz.im.SelectChatActivity;
import com.belrebex.qoffice.biz.im.data.Conversation;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.qoffice.biz.im.model.PositionMessageVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.file.EventTracker;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PositionLookActivity extends SwipeBackActivity {
    private MapView mapView;
    private TextView titleText;
    private TextView addressText;
    private TextView rightButton;
    private ImageView pointImage;
    private RelativeLayout confirmLayout;

    private AMap aMap = null;
    /**
     * Started in onCreate; its fixes arrive through EventBus as EventLocation and land in
     * onEventMainThread.
     */
    LocationTracker helper = new LocationTracker();
    /**
     * The object the whole screen reads from; built from collectionVo when the screen is opened
     * from a collection.
     */
    private PositionMessageVo positionMessage;
    /**
     * Non-null only when opened from a collection; it swaps the collect menu item for delete and
     * is what deletePosition removes.
     */
    private CollectionVo collectionVo;

    private ActionMenuPopup actionMenu;
    /**
     * Null until the first location event; navigation and the screenshot file name both read it.
     */
    private LatLng currentLocation;
    /**
     * Rebuilt on every navigation tap and dismissed by the item that was clicked.
     */
    private ListDialog navDialog;
    /**
     * Drawing cache of the centre pin image, captured once and reused as the marker icon.
     */
    private Bitmap mapMarkerBitmap;

    /**
     * Opens the screen for a chat position message; nothing is returned to the caller.
     */
    public static void startActivity(Context context, PositionMessageVo message) {
        Intent intent = new Intent(context, PositionLookActivity.class);
        intent.putExtra("data", message);
        context.startActivity(intent);
    }

    /**
     * Opens the screen for a collected position; after a successful delete the result carries the
     * removed unique id under "delete".
     */
    public static void startActivity(Activity activity, CollectionVo collectionVo, int requestCode) {
        Intent intent = new Intent(activity, PositionLookActivity.class);
        intent.putExtra("collectVo", collectionVo);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lookposition);
        initBack();

        positionMessage = getIntent().getParcelableExtra("data");
        collectionVo = getIntent().getParcelableExtra("collectVo");

        // Either extra is enough; with neither there is nothing to show.
        if (positionMessage == null && collectionVo == null) {
            finish();
            return;
        }
        // Wraps the collected position in a message of type 26 with bida false and the position
        // URL as content, so both entry routes end up with a filled positionMessage.
        if (positionMessage == null) {
            positionMessage = new PositionMessageVo();
            positionMessage.positionVo = collectionVo.getPositionVo();
            positionMessage.setBida(false);
            positionMessage.setType(26);
            positionMessage.setContent(collectionVo.getPositionVo().getUrl());
        }

        // A latitude of exactly 0 is treated as no position and closes the screen with a toast.
        if (positionMessage == null || positionMessage.positionVo == null || positionMessage.positionVo.getLatitude() == 0) {
            ToastUtils.show(this, getString(com.belrebex.base.R.string.position_error));
            finish();
            return;
        }

        // Registration and the location start come after every early finish(), so a rejected
        // intent starts no location request.
        EventBus.getDefault().register(this);
        helper.startLocation(this);

        mapView = (MapView) findViewById(R.id.mapview);
        // 导航按钮
        confirmLayout = (RelativeLayout) findViewById(R.id.sure);
        // Stays disabled, with no click listener, until onEventMainThread receives a location.
        confirmLayout.setEnabled(false);
        // 右上角转发，收藏，删除按钮
        rightButton = (TextView) findViewById(R.id.tv_right);
        rightButton.setOnClickListener(this);

        titleText = (TextView) findViewById(R.id.locationtext);
        titleText.setText(positionMessage.positionVo.getTitle());

        addressText = (TextView) findViewById(R.id.locationtext_address);
        addressText.setText(positionMessage.positionVo.getAddress());

        pointImage = (ImageView) findViewById(R.id.location_point);
        // The drawing cache lets onWindowFocusChanged copy the pin image into a bitmap for the map
        // marker.
        pointImage.setDrawingCacheEnabled(true);
        pointImage.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        // MapView gets its onCreate before getMap is called; its other lifecycle calls are
        // forwarded in the overrides below.
        mapView.onCreate(savedInstanceState);

        if (aMap == null) {
            aMap = mapView.getMap();
            UiSettings settings = aMap.getUiSettings();
            settings.setZoomControlsEnabled(false);
        }

        // Centres on the target at zoom 18, tilt 30 and bearing 0; the same camera is set again
        // before navigation and before a screenshot.
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
                new LatLng(positionMessage.positionVo.getLatitude(), positionMessage.positionVo.getLongitude()), 18, 30, 0)
        ));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The pin is copied only on the first focus change, after the layout has been drawn, and
        // the view is then hidden so the marker is the only pin shown.
        if (mapMarkerBitmap == null) {
            mapMarkerBitmap = pointImage.getDrawingCache();
            // 这一句代码用来隐藏中心点bitmap
            pointImage.setVisibility(View.INVISIBLE);
        }

        // Runs on every focus change, adding a marker at the target each time.
        aMap.addMarker(new MarkerOptions().position(new LatLng(positionMessage.positionVo.getLatitude(),
                positionMessage.positionVo.getLongitude())).icon(BitmapDescriptorFactory.fromBitmap(mapMarkerBitmap)));
    }

    // 定位成功回调
    public void onEventMainThread(EventLocation locationEvent) {
        // Each fix replaces the stored location, so navigation starts from the latest one;
        // enabling the button here is what makes the navigation branch reachable.
        currentLocation = new LatLng(locationEvent.lat, locationEvent.lng);
        confirmLayout.setEnabled(true);
        confirmLayout.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // mapView is still null when onCreate finished early, so this call is guarded.
        if (mapView != null)
            mapView.onDestroy();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_right:
                // 更多操作
                EventTracker.onEvent(AnalyticsEvents.POSITION_MORE);
                // Forward is always offered. Collect is offered only for a chat message with
                // status 0, and delete only when the screen was opened from a collection.
                List<ActionMenuPopup.MenuItem> menus = new ArrayList<>();
                ActionMenuPopup.MenuItem menuItem = new ActionMenuPopup.MenuItem();
                menuItem.icon = getString(com.belrebex.base.R.string.icon_font_wo2);
                menuItem.text = getString(com.belrebex.base.R.string.send_coll);
                menus.add(menuItem);
                if (collectionVo == null) {
                    if (positionMessage.status == 0) {
                        menuItem = new ActionMenuPopup.MenuItem();
                        menuItem.icon = getString(com.belrebex.base.R.string.icon_font_shoucang);
                        menuItem.text = getString(com.belrebex.base.R.string.webview_collect);
                        menus.add(menuItem);
                    }
                } else {
                    menuItem = new ActionMenuPopup.MenuItem();
                    menuItem.icon = getString(com.belrebex.base.R.string.icon_font_yishanchu);
                    menuItem.text = getString(com.belrebex.base.R.string.delete);
                    menus.add(menuItem);
                }
                if (actionMenu == null) {
                    // The popup is built once. Its listener picks the action by comparing the
                    // clicked view's tag with the localized item texts, so each tag must equal one
                    // of those strings; setMenuItems below refreshes the items on each open.
                    actionMenu = new ActionMenuPopup(this, menus, view -> {
                        String type = (String) view.getTag();
                        if (type.equals(getString(com.belrebex.base.R.string.send_coll))) {
                            // Without a saved image path the map is captured first, and
                            // forwardPosition runs from the screenshot callback.
                            if (TextUtils.isEmpty(positionMessage.positionVo.getPath())) {
                                saveMapScreenshot(() -> forwardPosition());
                            } else {
                                forwardPosition();
                            }
                        } else if (type.equals(getString(com.belrebex.base.R.string.webview_collect))) {
                            collectPosition();
                        } else if (type.equals(getString(com.belrebex.base.R.string.delete))) {//删除
                            deletePosition();
                        }
                        actionMenu.hide();
                    });
                }
                actionMenu.setMenuItems(menus);
                actionMenu.show(v);
                break;
            case R.id.sure:
                // 导航
                EventTracker.onEvent(AnalyticsEvents.POSITION_NAVIGATE);
                // Recentres the map on the target before offering navigation apps.
                aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
                        new LatLng(positionMessage.positionVo.getLatitude(), positionMessage.positionVo.getLongitude()), 18, 30, 0)
                ));

                final LatLng target = new LatLng(positionMessage.positionVo.getLatitude(), positionMessage.positionVo.getLongitude());
                // With no location yet nothing happens; the button is kept disabled until then
                // anyway.
                if (currentLocation != null) {
                    // One dialog item per label from NavigationAppHelper. Each click compares its
                    // label with the string resources to choose the matching NavigationAppHelper
                    // method, passing the current location as origin and the target as
                    // destination.
                    List<String> list = NavigationAppHelper.getNavigationApps(this);
                    final List<DialogItem> navDialogItems = new ArrayList<>();
                    for (String text : list) {
                        navDialogItems.add(new DialogItem() {
                            @Override
                            public void onClick() {
                                if (getString(com.belrebex.base.R.string.GaoDeNvAPP).equals(getShowText())) {
                                    NavigationAppHelper.navigateWithGaode(PositionLookActivity.this, currentLocation.latitude, currentLocation.longitude, target.latitude, target.longitude);
                                } else if (getString(com.belrebex.base.R.string.GaoDeNvURL).equals(getShowText())) {
                                    NavigationAppHelper.openGaodeWeb(PositionLookActivity.this, currentLocation.latitude, currentLocation.longitude, target.latitude, target.longitude);
                                } else if (getString(com.belrebex.base.R.string.BaiDuNvAPP).equals(getShowText())) {
                                    NavigationAppHelper.navigateWithBaidu(PositionLookActivity.this, currentLocation.latitude, currentLocation.longitude, target.latitude, target.longitude);
                                } else if (getString(com.belrebex.base.R.string.BaiDuNvURL).equals(getShowText())) {
                                    NavigationAppHelper.openBaiduWeb(PositionLookActivity.this, currentLocation.latitude, currentLocation.longitude, target.latitude, target.longitude);
                                } else if (getString(com.belrebex.base.R.string.TenCentNvURL).equals(getShowText())) {
                                    NavigationAppHelper.openTencentWeb(PositionLookActivity.this, currentLocation.latitude, currentLocation.longitude, target.latitude, target.longitude);
                                }
                                navDialog.dismiss();
                            }

                            @Override
                            public String getShowText() {
                                return text;
                            }
                        });
                    }
                    // A new dialog is built per tap, so the isShowing check is on a fresh
                    // instance.
                    navDialog = new ListDialog(this, navDialogItems, true);
                    if (!navDialog.isShowing()) {
                        navDialog.show();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows a progress dialog, recentres the camera and requests the screenshot 200 ms later
     * through ThreadUtils.postDelayed; the callback runs only after the PNG is written and its
     * path stored.
     */
    private void saveMapScreenshot(Runnable callback) {
        showProgressDialog(false);
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
                new LatLng(positionMessage.positionVo.getLatitude(), positionMessage.positionVo.getLongitude()), 18, 30, 0)));
        ThreadUtils.postDelayed(() -> aMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
                    // Only the single-argument overload does the work; this one is left empty.
                    @Override
                    public void onMapScreenShot(android.graphics.Bitmap bitmap, int i) {
                    }

                    @Override
                    public void onMapScreenShot(android.graphics.Bitmap bitmap) {
                        // The crop height is 1/3 of the source height and the crop width 2/3 of
                        // the source width. A 1080x1920 shot gives 720x640.
                        int cropHeight = bitmap.getHeight() / 3;
                        int cropWidth = bitmap.getWidth() * 2 / 3;
                        // 这里的cropWidth&cropHeight是要截取的图片大小
                        Bitmap background = Bitmap.createBitmap(cropWidth, cropHeight, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(background);
                        // The negative offsets shift the shot so the canvas window covers x from
                        // width/6 to 5·width/6 and y from height/3 to 2·height/3. For 1080x1920
                        // that is x 180–900 and y 640–1280.
                        canvas.drawBitmap(bitmap, 0 - bitmap.getWidth() / 6, 0 - bitmap.getHeight() / 3, null);

                        //压缩质量设置
                        BitmapFactory.Options newOpts = new BitmapFactory.Options();
                        newOpts.inPreferredConfig = Bitmap.Config.ALPHA_8;
                        newOpts.inJustDecodeBounds = false;
                        newOpts.outHeight = cropHeight;
                        newOpts.outWidth = cropWidth;

                        // The crop is encoded to PNG in memory and decoded again with newOpts, and
                        // the decoded bitmap is what is saved.
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        background.compress(Bitmap.CompressFormat.PNG, 100, baos);

                        Bitmap bm = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.toByteArray().length, newOpts);

                        try {
                            // The file name joins the current latitude and longitude. With no
                            // location fix this throws; the catch below then leaves the path unset,
                            // skips the callback and tells the user the forward failed.
                            String pathString = getExternalCacheDir() + File.separator + currentLocation.latitude + currentLocation.longitude + ".png";
                            //保存图片
                            FileOutputStream fos = new FileOutputStream(pathString);
                            bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
                            try {
                                fos.flush();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            try {
                                fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // Once the path is stored, a later forward skips the screenshot and
                            // goes straight to forwardPosition.
                            positionMessage.positionVo.setPath(pathString);
                            if (callback != null) {
                                callback.run();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast(getString(com.belrebex.base.R.string.message_forward_error));
                        } finally {
                            // The progress dialog closes whether or not the file was written.
                            hideProgressDialog();
                        }
                    }
                }),
        200L);
    }

    /**
     * Copies content, position, type and bida flag into a forward payload and opens the chat
     * picker; positionVo carries the image path set by saveMapScreenshot.
     */
    private void forwardPosition() {
        EventTracker.onEvent(AnalyticsEvents.POSITION_FORWARD);
        ForwardMessageVo vo = new ForwardMessageVo();
        vo.setContent(positionMessage.content);
        vo.setPositionVo(positionMessage.positionVo);
        vo.setType(positionMessage.type);
        vo.setBida(positionMessage.isBida);
        SelectChatActivity.startActivity(this, vo);
    }

    /**
     * Only a message with a non-empty cid whose conversation is found gets collected; otherwise
     * the menu action has no effect.
     */
    private void collectPosition() {
        CollectionVo collectionVo = new CollectionVo();
        if (!TextUtils.isEmpty(positionMessage.cid)) {
            Conversation conversation = AppContext.getInstance().getConversationManager().getConversation(positionMessage.cid);
            if (conversation != null) {
                // The unique id is chat type, underscore, message id: type 2 and message id "m1"
                // give "2_m1". For chat type 2 the name also gets the conversation name appended.
                collectionVo.setUniqueId(conversation.getChatType() + "_" + positionMessage.getMessageId());
                collectionVo.setName(conversation.getChatType() == 2 ? (positionMessage.name + " - " + conversation.getName()) : positionMessage.name);
                collectionVo.setCollectTime(AccountManager.getInstance().getServerTime());
                // 26 is the same type given to positions wrapped in onCreate.
                collectionVo.setContentType(26);
                collectionVo.setUid(positionMessage.sendId);
                collectionVo.setPositionVo(positionMessage.positionVo);
                // The subscription is held in mCompositeSubscription; on error the toast shows the
                // message passed back by ErrorUtils.handleError.
                mCompositeSubscription.add(AppContext.getInstance().getCollectionManager().addCollection(collectionVo)
                        .compose(RxSchedulers.applyCompletable())
                        .subscribeWith(new io.reactivex.observers.DisposableCompletableObserver() {
                            @Override
                            public void onComplete() {
                                showToast(getString(com.belrebex.base.R.string.chat_collect_success));
                            }

                            @Override
                            public void onError(Throwable e) {
                                ErrorUtils.handleError(e, (code, msg) -> showToast(msg));
                            }
                        }));
            }
        }
    }

    private void deletePosition() {
        // Reached only from the delete menu item, which appears only when collectionVo is
        // non-null. On success the id is returned under "delete" with RESULT_OK and the screen
        // closes; on failure it stays open with a toast.
        mCompositeSubscription.add(AppContext.getInstance().getCollectionManager().deleteCollection(collectionVo.getUniqueId())
                .compose(RxSchedulers.applyCompletable())
                .subscribeWith(new io.reactivex.observers.DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        showToast(getString(com.belrebex.base.R.string.delete_success));
                        Intent intent = new Intent();
                        intent.putExtra("delete", collectionVo.getUniqueId());
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast(getString(com.belrebex.base.R.string.delete_failure));
                    }
                }));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarded so the MapView follows the activity's resume and pause.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the MapView store its own state alongside the activity's.
        mapView.onSaveInstanceState(outState);
    }
}
