/*
 * Searches for points of interest in the caller's city as the user types, and returns the chosen
 * one. Each new non-empty keyword from afterTextChanged goes to searchPoi, which stores its Query
 * in poiQuery and starts an asynchronous PoiSearch. onPoiSearched accepts only the response for
 * that stored query and either fills the RecyclerView or shows the highlighted no-result hint. A
 * click on a send_item view finishes with RESULT_OK, the PoiItem and the typed text.
 */
package com.belrebex.qoffice.biz.navigation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.poisearch.PoiSearch.Query;
import com.belrebex.component.util.StringUtils;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.navigation.adapter.PositionSearchAdapter;
import com.belrebex.qoffice.biz.navigation.itemdecoration.PositionSearchItemDecoration;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

public class PositionSearchActivity extends SwipeBackActivity implements
        PoiSearch.OnPoiSearchListener {

    private EditText searchInput;
    private FontIcon clearButton;

    private RecyclerView resultList;

    private View noResultView;
    private TextView noResultText;

    private PositionSearchAdapter adapter = null;

    /**
     * Passed in by the caller and given to every query to limit the search to that city.
     */
    private String cityCode = "";
    /**
     * Keyword of the latest search; a change that leaves the text equal to it starts no new
     * search.
     */
    private String lastKeyword = "";

    private List<PoiItem> poiItems = null;

    /**
     * Query of the latest search; onPoiSearched ignores results for any other query, and it is
     * null after a reset.
     */
    private Query poiQuery = null;

    public static void startActivityForResult(Activity activity, String cityCode, int requestCode) {
        Intent intent = new Intent(activity, PositionSearchActivity.class);
        intent.putExtra("cityCode", cityCode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_positionsearch);

        cityCode = getIntent().getStringExtra("cityCode");
        initBack();
        initViews();
    }

    private void initViews() {
        noResultView = findViewById(com.belrebex.base.R.id.no_result_view);
        noResultText = (TextView) findViewById(com.belrebex.base.R.id.tv_no_result);
        searchInput = (EditText) findViewById(com.belrebex.base.R.id.et_search);
        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A new non-empty keyword starts a search. Any other case, empty text or text
                // equal to lastKeyword, resets lastKeyword and poiQuery, hides the no-result view
                // and empties the list. A late response for the old query is then ignored.
                if (s != null && !StringUtils.isEmpty(s.toString()) && !lastKeyword.equals(s.toString())) {
                    lastKeyword = s.toString();
                    searchPoi(lastKeyword);
                } else {
                    lastKeyword = "";
                    poiQuery = null;
                    noResultView.setVisibility(View.GONE);
                    resultList.setVisibility(View.VISIBLE);
                    resultList.setAdapter(null);
                }
            }
        });
        clearButton = (FontIcon) findViewById(com.belrebex.base.R.id.img_delete);
        clearButton.setOnClickListener(this);

        resultList = (RecyclerView) findViewById(R.id.aps_recycleview);
        resultList.addItemDecoration(new PositionSearchItemDecoration());
    }


    private void searchPoi(String keyword) {
        // Empty category and the caller's city code; page size 100000 with page 0 asks for all
        // hits in one page. The answer comes back through onPoiSearched.
        poiQuery = new Query(keyword, "", cityCode);
        poiQuery.setPageSize(100000);
        poiQuery.setPageNum(0);
        PoiSearch poiSearch = new PoiSearch(this, poiQuery);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    private void showNoResult(String keyword) {
        noResultView.setVisibility(View.VISIBLE);
        resultList.setVisibility(View.GONE);
        int color = getResources().getColor(R.color.c_brand);
        SpannableString s = new SpannableString(
                getString(com.belrebex.base.R.string.no_result_hint, keyword));
        // Colours the characters from offset 4 for the keyword's length; for "cafe" that is
        // offsets 4 to 8 of the formatted hint.
        s.setSpan(new ForegroundColorSpan(color), 4, keyword.length() + 4,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        noResultText.setText(s);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.belrebex.base.R.id.img_delete:
                // Clearing the text goes through afterTextChanged, which resets the search state.
                searchInput.setText("");
                break;
            case R.id.send_item:
                // Only a tagged PoiItem with coordinates is returned, under "point", along with
                // the current search text under "searchName".
                if (v.getTag() != null && v.getTag() instanceof PoiItem) {
                    PoiItem item = (PoiItem) v.getTag();
                    if (item != null && item.getLatLonPoint() != null) {
                        Intent intent = new Intent();
                        intent.putExtra("point", item);
                        intent.putExtra("searchName", searchInput.getText().toString());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
                break;
            default:
                break;
        }
        super.onClick(v);
    }

    @Override
    public void onPoiItemSearched(PoiItem item, int rCode) {

    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // Drops responses for anything but the current query, so results from earlier keystrokes
        // cannot overwrite newer ones; a null result falls through to the code checks.
        if (result != null && result.getQuery() != null && !result.getQuery().equals(poiQuery)) {
            return;
        }
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPois() != null && result.getPois().size() > 0) {
                // Items without coordinates are dropped; if none remain, the no-result view is
                // shown instead of an empty list.
                poiItems = new ArrayList<>();
                for (PoiItem poiItem : result.getPois()) {
                    if (poiItem != null && poiItem.getLatLonPoint() != null) {
                        poiItems.add(poiItem);
                    }
                }
            } else {
                showNoResult(lastKeyword);
                return;
            }

            if (poiItems != null && poiItems.size() > 0) {
                noResultView.setVisibility(View.GONE);
                resultList.setVisibility(View.VISIBLE);
                // A new adapter and layout manager are set for every result set.
                adapter = new PositionSearchAdapter(poiItems, this);
                resultList.setAdapter(adapter);
                resultList.setLayoutManager(new LinearLayoutManager(this));
            } else {
                showNoResult(lastKeyword);
            }

        } else {
            // Any non-success code is shown the same way as an empty result.
            showNoResult(lastKeyword);
        }
    }
}
