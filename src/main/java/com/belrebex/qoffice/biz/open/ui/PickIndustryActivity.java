/*
 * Fetches the industry JSON directly with AaceCall on an io thread, parses it by hand into name
 * and code pairs, and shows the names in a plain ListView. Both lists are filled in the same order
 * on the main thread, so a row position indexes the names and the pairs alike. A fetch or parse
 * failure only shows a toast with the error message.
 */
package com.belrebex.qoffice.biz.open.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belrebex.component.util.JsonUtils;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.contacts.data.AaceCall;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Picks the team's industry from the server's list (TeamSrv, [{name, code}]); returns
 * "selectIndustry" as "name,code".
 */
public class PickIndustryActivity extends SwipeBackActivity {

    public static void startActivity(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, PickIndustryActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        setContentView(listView);
        List<String[]> industries = new ArrayList<>();
        List<String> names = new ArrayList<>();
        // The adapter holds names by reference, so adding to names and then calling
        // notifyDataSetChanged updates the list.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Rows exist only after the load has filled industries, so position is always within
            // it.
            String[] industry = industries.get(position);
            setResult(RESULT_OK, new Intent().putExtra("selectIndustry", industry[0] + "," + industry[1]));
            finish();
        });
        mCompositeSubscription.add(Observable.fromCallable(() -> {
            String json = (String) AaceCall.call("TeamSrv", "getIndustryList");
            List<String[]> list = new ArrayList<>();
            if (json != null) {
                // Each element must be an object with string name and code fields; if either is
                // missing, the exception is thrown inside the callable and ends in the toast.
                for (JsonElement e : JsonUtils.fromJson(json, JsonArray.class)) {
                    list.add(new String[]{e.getAsJsonObject().get("name").getAsString(), e.getAsJsonObject().get("code").getAsString()});
                }
            }
            return list;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(list -> {
            industries.addAll(list);
            for (String[] industry : list) {
                names.add(industry[0]);
            }
            adapter.notifyDataSetChanged();
        }, e -> toast(e.getMessage())));
    }
}
