/*
 * Dial-pad screen that builds a phone number from grid keys, the clipboard or a picked search
 * result, and looks up matching records as the number changes. `numberBuilder` holds the number.
 * Each change is capped at 15 characters, written to the edit field and passed to the presenter's
 * search. The presenter answers through `showRecord`, which keeps results only for the current
 * number. Pressing call dials that number, using the name and uid of a search result whose phone
 * matches it exactly.
 */
package com.belrebex.qoffice.biz.umeet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belrebex.component.util.ClipboardUtils;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.core.util.AppUtils;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.fonticon.FontIconWidget;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.umeet.adapter.DialAdapter;
import com.belrebex.qoffice.biz.umeet.adapter.SearchPhoneAdapter;
import com.belrebex.router.model.SNSearchItem;
import com.belrebex.uban.R;

import io.reactivex.Flowable;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class PhoneDailActivity extends SwipeBackActivity implements PhoneSearchView {

    @BindView(R.id.back)
    FontIcon back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.lv_record)
    ListView lvRecord;
    @BindView(R.id.edt_phone_number)
    EditText edtPhoneNumber;
    @BindView(R.id.gv_dial)
    GridView gvDial;
    @BindView(R.id.fiw_call)
    FontIconWidget fiwCall;
    private SearchPhoneAdapter searchAdapter;
    private DialAdapter dialAdapter;
    private PhoneSearchPresenter presenter;
    /**
     * The number is built here, not read back from `edtPhoneNumber`, which only displays it.
     */
    private StringBuilder numberBuilder = new StringBuilder();
    private Unbinder unbinder;
    private List<SNSearchItem> searchItems;
    /**
     * Set by a long press on the delete key. The click that follows clears it, which also stops
     * the repeating delete.
     */
    private boolean deleting = false;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, PhoneDailActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dial);
        // Binding must come before any use of the grid, list or edit field below.
        unbinder = ButterKnife.bind(this);

        presenter = new PhoneSearchPresenter();
        presenter.attachView(this);


        dialAdapter = new DialAdapter(this);
        gvDial.setAdapter(dialAdapter);
        gvDial.setOnItemClickListener((adapterView, view, position, id) -> {
            if (position == 9) {
                // paste key: append the number taken from the clipboard
                CharSequence clip = ClipboardUtils.getText();
                if (TextUtils.isEmpty(clip))
                    return;
                // If nothing usable comes back from the clipboard text, the handler returns before
                // updating the field or starting a search.
                String clipStr = DensityUtil.extractNumber(clip.toString());
                if (TextUtils.isEmpty(clipStr))
                    return;

                numberBuilder.append(clipStr);
            } else if (position == 11) {
                // delete key; the click that ends a long press deletes nothing
                if (deleting) {
                    deleting = false;
                    return;
                }
                // The guard keeps `deleteCharAt(-1)` from throwing when the number is empty.
                if (numberBuilder.length() <= 0)
                    return;
                numberBuilder.deleteCharAt(numberBuilder.length() - 1);
            } else {
                numberBuilder.append(dialAdapter.getNumber(position));
            }

            // `getLimitedNumber` truncates the builder in place, so the second call sees the
            // already capped value and returns the same string.
            edtPhoneNumber.setText(getLimitedNumber(numberBuilder));
            presenter.searchPhoneRecords(getLimitedNumber(numberBuilder));
        });
        gvDial.setOnItemLongClickListener((adapterView, view, position, id) -> {
            if (position == 11) {
                // keep deleting the last digit every 100 ms while the delete key is held
                deleting = true;
                // The interval fires its first tick at once and then every 100 ms. Ticks are
                // delivered on the main thread, the same thread the click handlers use to change
                // `numberBuilder`. The subscription goes into the inherited
                // `mCompositeSubscription`.
                mCompositeSubscription.add(Flowable.interval(0L, 100L, TimeUnit.MILLISECONDS)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread(), true)
                        .subscribeWith(new io.reactivex.subscribers.DisposableSubscriber<Long>() {
                            @Override
                            public void onError(Throwable t) {
                                deleting = false;
                            }

                            @Override
                            public void onComplete() {

                            }

                            @Override
                            public void onNext(Long aLong) {
                                onTick(aLong);
                            }

                            public void onTick(Long tick) {
                                // The ticker stops itself when the number is empty or when
                                // `deleting` has been cleared. Example: holding delete on "123"
                                // removes 3, 2 and 1 on ticks 0 to 2, and tick 3 finds it empty
                                // and disposes.
                                if (numberBuilder.length() > 0 && deleting) {
                                    numberBuilder.deleteCharAt(numberBuilder.length() - 1);
                                    edtPhoneNumber.setText(getLimitedNumber(numberBuilder));
                                    presenter.searchPhoneRecords(getLimitedNumber(numberBuilder));
                                } else {
                                    dispose();
                                }
                            }
                        })
                );

            }
            // Returning false lets the grid still fire the item click when the press is released,
            // and that click is what resets `deleting`.
            return false;
        });


        lvRecord.setOnItemClickListener((adapterView, view, position, id) -> {
            // Picking a record replaces the whole number rather than appending to it.
            numberBuilder.setLength(0);
            numberBuilder.append(searchAdapter.getPhone(position));
            edtPhoneNumber.setText(getLimitedNumber(numberBuilder));
            presenter.searchPhoneRecords(getLimitedNumber(numberBuilder));
        });


    }

    /**
     * Mutates the builder passed in: a 17-digit paste is cut to its first 15 digits, and those
     * stay in the builder.
     */
    private String getLimitedNumber(StringBuilder numberBuilder) {
        if (numberBuilder.length() > 15)
            numberBuilder.setLength(15);

        return numberBuilder.toString();
    }

    @OnClick(R.id.back)
    public void back() {
        hideKeyBoard();
        finish();
    }

    @OnClick(R.id.fiw_call)
    public void callByPhone() {
        if (TextUtils.isEmpty(numberBuilder.toString()))
            return;
        SNSearchItem searchItem = findSearchItem();
        // With no matching record, the item carries only the phone number, and its name and uid
        // are whatever a new `SNSearchItem` holds.
        AppUtils.dialNumberWithRecord(this, searchItem.getPhone(), searchItem.getName(), searchItem.getUid());
    }

    private SNSearchItem findSearchItem() {
        String number = numberBuilder.toString();
        SNSearchItem searchItem = null;
        boolean empty = CollectionUtils.isEmpty(searchItems);
        if (!empty) {
            // The loop does not stop at a match, so when several items share the number the last
            // one wins.
            for (SNSearchItem item : searchItems) {
                if (item.getPhone().equals(number))
                    searchItem = item;
            }
        }
        if (searchItem == null) {
            searchItem = new SNSearchItem();
            searchItem.setPhone(number);
        }
        return searchItem;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        presenter.detachView();
    }

    @Override
    public void showRecord(List<SNSearchItem> searchItems, String number) {
        // Results for a number other than the one now typed are dropped, so an answer to an
        // earlier search cannot overwrite the list.
        if (!number.equals(numberBuilder.toString()))
            return;
        this.searchItems = searchItems;
        // The adapter is created on the first result received and updated in place after that.
        if (searchAdapter == null) {
            searchAdapter = new SearchPhoneAdapter(searchItems, this, number);
            lvRecord.setAdapter(searchAdapter);
        } else
            searchAdapter.setData(searchItems, number);
    }

    @Override
    public void showError(String error) {
        showToast(error);
    }
}
