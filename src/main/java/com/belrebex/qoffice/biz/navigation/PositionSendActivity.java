/*
 * Lets the user pick a point on a map and returns it to the caller as an activity result. Location
 * fixes arrive as EventLocation through EventBus; the first fix, or one after a refresh, centres
 * the camera and starts a reverse geocode, whose result fills the POI list and enables the send
 * button. Dragging the map clears the overlays on touch-down and reverse-geocodes the point under
 * the pin view on touch-up, while a list tap or a result from PositionSearchActivity moves the
 * camera to that POI. Send either returns coordinates and title at once (circle mode) or first
 * saves a map screenshot and returns it with the address (chat mode). needLocate, selectedPoi,
 * targetLatLng and searchKeyword are shared across all of these callbacks.
 */
package com.belrebex.qoffice.biz.navigation;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.OnMapScreenShotListener;
import com.amap.api.maps.AMap.OnMapTouchListener;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.belrebex.core.common.LocationTracker;
import com.belrebex.core.eventbus.EventLocation;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.biz.navigation.adapter.PoiListAdapter;
import com.belrebex.qoffice.file.EventTracker;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class PositionSendActivity extends SwipeBackActivity implements
		OnMapTouchListener, OnGeocodeSearchListener {

	/**
	 * Values of the "bizCode" extra; onCreate picks the button text and map visibility from it,
	 * and onClick picks the result path.
	 */
	public static final int BIZ_CODE_SEND_CHAT = 0;
	public static final int BIZ_CODE_SEND_CIRCLE = 1;

	private MapView mapView = null;
	private AMap aMap = null;
	/**
	 * targetLatLng is the point being picked, set by moveToLocation and requestRegeocode;
	 * currentLatLng is the latest device fix.
	 */
	private LatLng targetLatLng = null, currentLatLng = null;
	private Marker positionMarker = null, pickMarker = null; // 当前位置marker
	private Circle accuracyCircle = null;
	private ListView poisList;
	private PoiListAdapter poiAdapter;
	private FontIcon locationButton;// 定位按钮
	private TextView rightText;// 右侧发送按钮
	private RelativeLayout mapLayout;// 地图区域
	private TextView searchText;// 搜索
	private PoiItem selectedPoi = null;// 选中的地址
	/**
	 * Filled by finishWithScreenshot and set back to null if writing the file fails.
	 */
	private String screenshotPath = null;// 地图截屏图片路径
	private ImageView locationPointView;
	/**
	 * City code from the last successful reverse geocode, handed to the search screen; it stays
	 * empty until then.
	 */
	private String cityCode = "";

	private int bizCode = BIZ_CODE_SEND_CHAT;

	private GeocodeSearch geocodeSearch;

	/**
	 * Keyword returned from search; while it is non-empty the selected POI is kept at the top of
	 * the next POI list.
	 */
	private String searchKeyword = "";
	public static final int SEARCH_CODE = 100;

	private boolean locationDisabledShown = false;// 定位开关是否关闭的标记
	/**
	 * When true, the next location fix recentres the map and reverse-geocodes; it is cleared after
	 * one use, so later fixes only update currentLatLng.
	 */
	private boolean needLocate = true;

	LocationTracker locator = new LocationTracker();

	/**
	 * Sends no bizCode extra, so onCreate falls back to BIZ_CODE_SEND_CHAT.
	 */
	public static void startActivityForResult(Activity activity, int requestCode) {
		Intent intent = new Intent(activity, PositionSendActivity.class);
		activity.startActivityForResult(intent, requestCode);
	}

	public static void startActivityForResult(Activity activity, int bizCode, int requestCode) {
		Intent intent = new Intent(activity, PositionSendActivity.class);
		intent.putExtra("bizCode",bizCode);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sendposition);

		initBack();
		mapView = (MapView) findViewById(R.id.mapview);
		locationPointView = (ImageView) findViewById(R.id.location_point);
		// The drawing cache lets showPositionMarkers use the pin view's bitmap as the pick marker
		// icon.
		locationPointView.setDrawingCacheEnabled(true);
		locationPointView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
		locationButton = (FontIcon) findViewById(R.id.updatelocation);
		locationButton.setOnClickListener(this);
		rightText = (TextView) findViewById(R.id.tv_right);
		poisList = (ListView) findViewById(R.id.pois_list);
		mapLayout = (RelativeLayout) findViewById(R.id.map_layout);
		searchText = (TextView) findViewById(R.id.search_text);
		searchText.setOnClickListener(this);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mapLayout.getLayoutParams();
		// The map height follows the screen width at a 28:49 ratio with integer division, e.g.
		// width 1080 gives 1080*28/49 = 617.
		lp.width = getWindowManager().getDefaultDisplay().getWidth();
		lp.height = lp.width * 28 / 49;
		mapLayout.setLayoutParams(lp);

		rightText.setOnClickListener(this);
		// Send stays disabled until a reverse geocode returns at least one POI.
		rightText.setEnabled(false);

		// MapView needs its lifecycle forwarded: this call here, and the resume, pause, destroy
		// and save-state calls in the overrides below.
		mapView.onCreate(savedInstanceState);
		if (aMap == null) {
			aMap = mapView.getMap();

			UiSettings aUiSettings = aMap.getUiSettings();
			aUiSettings.setZoomControlsEnabled(false);
		}

		needLocate = true;

		// Registration comes before startLocation so onEventMainThread can receive the fixes; it
		// is undone in onDestroy.
		EventBus.getDefault().register(this);
		locator.startLocation(this);

		geocodeSearch = new GeocodeSearch(this);
		geocodeSearch.setOnGeocodeSearchListener(this);
		aMap.setOnMapTouchListener(this);

		bizCode = getIntent().getIntExtra("bizCode",BIZ_CODE_SEND_CHAT);

		// Any other bizCode leaves the button text and map visibility from the layout.
		switch (bizCode){
			case BIZ_CODE_SEND_CHAT:{
				rightText.setText(com.belrebex.base.R.string.friend_send_req);
				mapLayout.setVisibility(View.VISIBLE);
				break;
			}
			case BIZ_CODE_SEND_CIRCLE:{
				rightText.setText(com.belrebex.base.R.string.finish);
				mapLayout.setVisibility(View.GONE);
				break;
			}
		}
	}

	/**
	 * For error code 12 it shows a dialog offering the location settings screen and returns
	 * without touching the position; any other event becomes the new device position.
	 */
	public void onEventMainThread(EventLocation e) {
		if (e.errorCode == 12) {
			if (!locationDisabledShown) {
				ConfirmDialog confirmDialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
					@Override
					public void onConfirm() {
						try {
							Intent intent = new Intent(
									Settings.ACTION_LOCATION_SOURCE_SETTINGS);
							startActivityForResult(intent, 0);
						} catch (Exception ex) {
						}

					}
				});
				confirmDialog.setCancelable(false);
				confirmDialog.setContent(getString(com.belrebex.base.R.string.open_location_permission));
				if(!confirmDialog.isShowing())confirmDialog.show();
			}
			// Set whether or not the dialog was just shown, so repeated events of this kind show
			// it at most once per activity.
			locationDisabledShown = true;
			return;
		}

		currentLatLng = new LatLng(e.lat, e.lng);
		// Only a pending needLocate moves the camera and asks for a geocode, so ordinary fixes
		// don't pull the map away from a point the user picked.
		if (needLocate) {
			needLocate = false;
			moveToLocation(currentLatLng.latitude, currentLatLng.longitude);
			requestRegeocode(currentLatLng);
		}
	}

	/*
	 * 当前位置在地图中心的移动动作
	 */
	private void moveToLocation(double latitude, double longitude) {
		// The camera is placed at zoom 18, tilt 30 and bearing 0, centred on the target.
		targetLatLng = new LatLng(latitude, longitude);
		CameraUpdate update = CameraUpdateFactory
				.newCameraPosition(new CameraPosition(targetLatLng, 18f, 30f, 0));
		aMap.moveCamera(update);
		showPositionMarkers(targetLatLng);
	}

	/**
	 * Redraws the overlays: it drops the old pick marker, circle and device marker, adds a device
	 * marker at currentLatLng if known and a pick marker at target, then hides the pin view so the
	 * pin does not appear twice.
	 */
	private void showPositionMarkers(LatLng target) {
		if (target == null) {
			return;
		}
		clearMarkers();
		if (positionMarker != null) {
			positionMarker.remove();
		}

		if (currentLatLng != null) {
			positionMarker = aMap.addMarker(new MarkerOptions().position(currentLatLng).icon(
					BitmapDescriptorFactory.fromResource(com.belrebex.base.R.drawable.location)));
		}
		pickMarker = aMap.addMarker(new MarkerOptions().position(target).icon(
				BitmapDescriptorFactory.fromBitmap(locationPointView.getDrawingCache())));

		locationPointView.setVisibility(View.INVISIBLE);
		// Scale per pixel times density gives metres per dp, e.g. 0.5 m/px × 3.0 = 1.5 m per dp,
		// so the 50 dp circle below gets a 75 m radius.
		final float size = aMap.getScalePerPixel() * getResources().getDisplayMetrics().density;// 每dp对应的地图距离（米）
		accuracyCircle = aMap.addCircle(new CircleOptions().center(target).radius(50f * size)
				.fillColor(Color.argb(0x1e, 0x00, 0xa8, 0xff)).strokeColor(Color.argb(0xff, 0x92, 0xdb, 0xff))
				.strokeWidth(2f));
	}

	/**
	 * Removes the pick marker and circle and shows the pin view again; the device marker is left
	 * in place.
	 */
	private void clearMarkers() {
		if (pickMarker != null) {
			pickMarker.remove();
		}
		if (accuracyCircle != null) {
			accuracyCircle.remove();
		}
		locationPointView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_right: {// 发送坐标
			// Circle mode returns coordinates and title at once, with no screenshot or address.
			if(bizCode == BIZ_CODE_SEND_CIRCLE){
				Intent intent = new Intent();
				intent.putExtra("latitude", targetLatLng.latitude);
				intent.putExtra("longitude", targetLatLng.longitude);
				intent.putExtra("title", selectedPoi.getTitle());
				setResult(RESULT_OK, intent);
				finish();
			}else {
				finishWithScreenshot();
			}
			break;
		}
		case R.id.search_text: {
			PositionSearchActivity.startActivityForResult(this, cityCode, SEARCH_CODE);
			break;
		}
		case R.id.updatelocation: {// 更新定位
			EventTracker.onEvent(AnalyticsEvents.SEND_LOCATION_REFRESH);
			// Setting needLocate makes the next fix recentre the map and reload the POI list.
			needLocate = true;
			locator.startLocation(this);
			break;
		}
		case R.id.send_item: {
			// Each list row carries its PoiItem as the tag of its title view.
			View titleView = v.findViewById(R.id.location_title);
			PoiItem poiItem = (PoiItem) titleView.getTag();
			if (poiItem != null) {
				clearMarkers();
				selectedPoi = poiItem;

				poiAdapter.setSelectedPoi(selectedPoi);
				poiAdapter.notifyDataSetChanged();
				moveToLocation(selectedPoi.getLatLonPoint().getLatitude(),
						selectedPoi.getLatLonPoint().getLongitude());
			}
			break;
		}
		default:
			break;
		}

	}

	/**
	 * Removes the device marker before taking the screenshot; the capture is asynchronous and the
	 * result and finish happen in the callback, while a null aMap leaves the activity open.
	 */
	private void finishWithScreenshot() {
		if (positionMarker != null) {
			positionMarker.remove();
		}
		if (aMap == null) {
			return;
		}
		aMap.getMapScreenShot(new OnMapScreenShotListener() {

			@Override
			public void onMapScreenShot(Bitmap arg0, int arg1) {

			}

			@Override
			public void onMapScreenShot(Bitmap bm) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPreferredConfig = Config.ALPHA_8;
				options.inJustDecodeBounds = false;

				options.outHeight = bm.getHeight() * 2 / 3;
				options.outWidth = bm.getWidth() * 2 / 3;
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				bm.compress(Bitmap.CompressFormat.PNG, 100, out);
				byte[] streamBytes = out.toByteArray();
				bm = BitmapFactory.decodeByteArray(streamBytes, 0, streamBytes.length, options);
				FileOutputStream fos = null;
				try {
					// The file name joins latitude and longitude as strings in the external cache
					// dir, e.g. 31.2 and 121.5 give "31.2121.5.png".
					screenshotPath = getExternalCacheDir()
							+ File.separator
							+ targetLatLng.latitude + targetLatLng.longitude + ".png";
					fos = new FileOutputStream(screenshotPath);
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

				} catch (Exception e) {
					e.printStackTrace();
					screenshotPath = null;
				}
				// targetLatLng is replaced by the POI's own coordinates before returning; with no
				// selected POI the caller gets RESULT_CANCELED.
				if (selectedPoi != null) {
					targetLatLng = new LatLng(selectedPoi.getLatLonPoint().getLatitude(),
							selectedPoi.getLatLonPoint().getLongitude());
					Intent intent = new Intent();
					intent.putExtra("latitude", targetLatLng.latitude);
					intent.putExtra("longitude", targetLatLng.longitude);
					intent.putExtra("address", selectedPoi.getSnippet());
					intent.putExtra("title", selectedPoi.getTitle());
					intent.putExtra("path", screenshotPath);
					setResult(RESULT_OK, intent);
				} else {
					setResult(RESULT_CANCELED, null);
				}
				finish();
			}

		});

	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Only a successful rCode with at least one POI refreshes the list and enables send. Any
		// other result leaves both unchanged.
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getPois() != null
					&& result.getRegeocodeAddress().getPois().size() > 0) {
				ArrayList<PoiItem> pois = new ArrayList<PoiItem>();
				// The searched POI is pinned first only when it came with a keyword; a drag clears
				// the keyword, so plain geocode lists start with the service's first POI.
				if (selectedPoi != null && (searchKeyword != null) && !searchKeyword.isEmpty()) {
					pois.add(selectedPoi);
				}
				for (PoiItem item : result.getRegeocodeAddress().getPois()) {
					// contains relies on PoiItem equality to skip the pinned POI if the service
					// returns it again.
					if (pois.contains(item)) {
						continue;
					}
					pois.add(item);
				}
				rightText.setEnabled(true);
				poiAdapter = new PoiListAdapter(this, this, pois);
				cityCode = result.getRegeocodeAddress().getCityCode();
				// With nothing chosen, e.g. after a drag, the first list entry becomes the
				// selection.
				if (selectedPoi == null) {
					selectedPoi = pois.get(0);
				}

				poiAdapter.setKeyword(searchKeyword);
				poiAdapter.setSelectedPoi(selectedPoi);
				poisList.setAdapter(poiAdapter);
				poisList.setSelection(0);// 滚动到列表顶部
				// Markers are redrawn at targetLatLng, which requestRegeocode set before the
				// query.
				showPositionMarkers(targetLatLng);
			}
		}
	}

	/**
	 * Stores the point as targetLatLng first so the asynchronous result draws its markers there;
	 * the query searches POIs within 500 metres.
	 */
	private void requestRegeocode(LatLng latLng) {
		targetLatLng = latLng;
		LatLonPoint pt = new LatLonPoint(targetLatLng.latitude, targetLatLng.longitude);
		RegeocodeQuery query = new RegeocodeQuery(pt, 500f, GeocodeSearch.AMAP);
		geocodeSearch.getFromLocationAsyn(query);
	}

	@Override
	public void onTouch(MotionEvent event) {
		// Touch-down disables send and shows the pin view while the map moves.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			EventTracker.onEvent(AnalyticsEvents.SEND_LOCATION_DRAG_MAP);
			rightText.setEnabled(false);
			clearMarkers();
		}
		// Touch-up resets search text and selection, then geocodes the screen point at the pin
		// view's bottom centre, e.g. a 40x60 view at (500,300) gives (520,360); the list is
		// emptied until the result arrives.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			searchKeyword = "";
			searchText.setText(searchKeyword);
			selectedPoi = null;
			int locationX = (int) (locationPointView.getX() + (locationPointView.getWidth() >> 1));
			int locationY = (int) (locationPointView.getY() + locationPointView.getHeight());
			LatLng latLng = aMap.getProjection().fromScreenLocation(new Point(locationX, locationY));
			requestRegeocode(latLng);
			poiAdapter = null;
			poisList.setAdapter(poiAdapter);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result of the search request that carries data is used.
		if (requestCode == SEARCH_CODE && resultCode == Activity.RESULT_OK && data != null) {
			searchKeyword = data.getStringExtra("searchName");
			selectedPoi = data.getParcelableExtra("point");
			searchText.setText(searchKeyword);
			if (selectedPoi != null && selectedPoi.getLatLonPoint() != null) {
				// Clearing needLocate keeps a pending location fix from moving the camera back to
				// the device.
				needLocate = false;
				moveToLocation(selectedPoi.getLatLonPoint().getLatitude(), selectedPoi
						.getLatLonPoint().getLongitude());
				requestRegeocode(new LatLng(selectedPoi.getLatLonPoint().getLatitude(),
						selectedPoi.getLatLonPoint().getLongitude()));
			}
		}
	}

	@Override
	public void onGeocodeSearched(GeocodeResult arg0, int arg1) {

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}
}
