/*
 * Lets the user drill down an area tree loaded from the "area.json" asset and returns the chosen
 * leaf to the caller. The first list shown is the districts of the first top-level entry; tapping
 * a row with districts pushes the current list onto history and shows the children, while back
 * pops one level or closes the screen. A leaf choice is returned in two forms: the raw "name,code"
 * string under AREA_INFO and a text/value map under H5_AREA_INFO.
 */
package com.belrebex.qoffice.biz.open.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.common.reflect.TypeToken;
import com.belrebex.component.util.JsonUtils;
import com.belrebex.core.util.RxSchedulers;
import com.belrebex.core.util.UiStyleHelper;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.open.adapter.AreaAdapter;
import com.belrebex.qoffice.biz.open.model.AreaModel;
import com.belrebex.uban.R;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

public class PickAreaActivity extends SwipeBackActivity implements AreaAdapter.AreaSelectListener {
    public static final String AREA_INFO = "areaInfo";
    public static final String H5_AREA_INFO = "h5AreaInfo";

    @BindView(R.id.rv_area)
    RecyclerView mRecyclerView;

    /**
     * Lists to return to on back. The bottom entry is the whole parsed tree, so a size of 1 means
     * the first shown level is on screen.
     */
    private Stack<List<AreaModel>> history = new Stack<>();
    private List<AreaModel> areas;
    private AreaAdapter adapter;
    /**
     * Set only when drilling down; it names the last parent entered and is not reset by back.
     */
    private String currentName;//当前选择地点

    public static void startActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, PickAreaActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        UiStyleHelper.applyPushAnimationTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_area);
        ButterKnife.bind(this);
        loadAreas();
    }

    private void loadAreas() {
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
            // The asset is read line by line and joined without line breaks; RxSchedulers.io()
            // sets the threads for the read and the callback.
            StringBuilder sb = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(getAssets().open("area.json")))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
            }
            emitter.onNext(sb.toString());
            emitter.onComplete();
        }).compose(RxSchedulers.io()).subscribe((io.reactivex.functions.Consumer<String>) json -> {
            List<AreaModel> models = (List<AreaModel>) JsonUtils.fromJson(json, new TypeToken<List<AreaModel>>() {
            }.getType());
            history.push(models);
            if (models != null) {
                // Only the first top-level entry's children are shown, and the parsed tree is
                // already on history.
                areas = models.get(0).getDistricts();
            }
            initRecyclerView();
        }, (io.reactivex.functions.Consumer<Throwable>) error -> {
        });

    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AreaAdapter(areas, this);
        mRecyclerView.setAdapter(adapter);
        adapter.setListener(this);
    }

    @OnClick(R.id.back)
    public void back() {
        // Trace: start with history [tree]; entering a city makes it [tree, cities]; back pops the
        // cities list back into view, leaving [tree]; the next back closes the screen.
        if(history.size() <= 1) {
            finish();
        }else{
            areas = history.pop();
            adapter.setAreas(areas);
        }
    }

    @Override
    public void selected(String info) {
        Intent intent = new Intent();
        intent.putExtra(AREA_INFO, info);

        // For "Xihu,100" splits has two parts: text becomes the fixed province prefix, "-",
        // currentName, "-", "Xihu", and the value is "100". A code of "" yields "Xihu," and one
        // part, so only prefix and currentName are used and value stays "".
        String[] splits = info.split(",");
        String name = "";
        String code = "";
        if (splits.length > 1) {//选了县
            name += "浙江省-" + currentName + "-" + splits[0];
            code = splits[1];
        } else {
            name += "浙江省-" + currentName;
        }

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("text", name);
        hashMap.put("value", code);
        intent.putExtra(H5_AREA_INFO, hashMap);

        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void showNext(List<AreaModel> models, List<AreaModel> districts, String currentName) {
        // models is the list being shown, passed in by the adapter, so a later back restores
        // exactly this level.
        history.push(models);
        this.areas = districts;
        adapter.setAreas(areas);
        this.currentName = currentName;
    }
}
