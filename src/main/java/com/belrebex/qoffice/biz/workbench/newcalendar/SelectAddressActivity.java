/*
 * Lays out a keyword field, a confirm button and a result list in code. The keyboard action starts
 * an asynchronous AMap POI search whose results arrive in onPoiSearched and fill PoiAdapter.
 * Tapping a result, or confirming the typed text, builds an AddressVo and ends through finishWith,
 * the only place a result is set.
 */
package com.belrebex.qoffice.biz.workbench.newcalendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.IntentObjectStore;
import com.belrebex.qoffice.biz.workbench.model.newcalendar.AddressVo;
import com.belrebex.qoffice.biz.workbench.newcalendar.adapter.PoiAdapter;

/**
 * Picks the place of a calendar entry: a place found through an AMap POI search (with its
 * coordinates, so the detail screen shows a map), or the typed text alone. The choice returns as
 * "addressVo".
 */
public class SelectAddressActivity extends SwipeBackActivity implements PoiSearch.OnPoiSearchListener {

    private EditText keywordView;
    private PoiAdapter adapter;

    public static void startActivityForResult(Activity activity, AddressVo address, int requestCode) {
        Intent intent = new Intent(activity, SelectAddressActivity.class);
        intent.putExtra("addressVo", address);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AddressVo address = (AddressVo) getIntent().getSerializableExtra("addressVo");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        keywordView = new EditText(this);
        keywordView.setSingleLine();
        keywordView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        keywordView.setHint(com.belrebex.uban.R.string.workbench_schedule_address);
        // When editing, the field starts with the previous title, so the user can search again or
        // confirm it unchanged.
        if (address != null) {
            keywordView.setText(address.getTitle());
        }
        // Any editor action starts a search, and returning true marks the action as handled.
        keywordView.setOnEditorActionListener((v, actionId, event) -> {
            search();
            return true;
        });
        Button useTextButton = new Button(this);
        useTextButton.setText(android.R.string.ok);
        useTextButton.setOnClickListener(v -> {
            String text = keywordView.getText().toString().trim();
            // Blank or whitespace-only text is ignored and the screen stays open; a typed place
            // carries only a title, with no coordinates.
            if (!TextUtils.isEmpty(text)) {
                AddressVo typed = new AddressVo();
                typed.setTitle(text);
                finishWith(typed);
            }
        });
        ListView listView = new ListView(this);
        adapter = new PoiAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            PoiItem poi = adapter.getItem(position);
            AddressVo picked = new AddressVo();
            picked.setTitle(poi.getTitle());
            picked.setAddress(poi.getSnippet());
            picked.setLatitude(poi.getLatLonPoint().getLatitude());
            picked.setLongitude(poi.getLatLonPoint().getLongitude());
            // Marks that latitude and longitude are set, unlike in the typed-text case.
            picked.setIsCoordinate(1);
            finishWith(picked);
        });
        layout.addView(keywordView);
        layout.addView(useTextButton);
        // Height 0 with weight 1 makes the list take the space left below the field and the
        // button.
        layout.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
    }

    private void search() {
        String keyword = keywordView.getText().toString().trim();
        // An empty keyword skips the request and leaves the current list as it is.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        PoiSearch search = new PoiSearch(this, new PoiSearch.Query(keyword, "", ""));
        search.setOnPoiSearchListener(this);
        search.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult result, int code) {
        // A failed search, or one with no result object, shows a toast and keeps the previous
        // list; a successful search with zero places empties the list instead.
        if (code == AMapException.CODE_AMAP_SUCCESS && result != null && result.getPois() != null) {
            adapter.setPois(result.getPois());
        } else {
            showToast(getString(com.belrebex.uban.R.string.workbench_no_place));
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem item, int code) {
    }

    /**
     * Passes the address through IntentObjectStore under "addressVo", sets RESULT_OK, then
     * finishes, so both selection paths return the same way.
     */
    private void finishWith(AddressVo address) {
        Intent data = new Intent();
        IntentObjectStore.putObject(data, "addressVo", address);
        setResult(RESULT_OK, data);
        finish();
    }
}
