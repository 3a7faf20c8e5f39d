/*
 * Lets the user type a keyword and runs one of two contact searches, chosen by the "type" extra.
 * Matches are listed below a fixed first row that looks up the typed text as a mobile number.
 * Every text change goes through search, which shows or hides the list, hands the keyword to the
 * adapter and then calls the chosen search. Both result callbacks rebuild the adapter's list with
 * a null at index 0. Tapping row 0 checks the local contacts database for that number first; if
 * nothing is found it asks the repository, which opens the returned user or shows a not-found
 * dialog on error code 500.
 */
package com.belrebex.qoffice.biz.friends;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.util.DensityUtil;
import com.belrebex.core.util.DataCallback2;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.contacts.model.Contacts;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.contacts.search.ViewItem;
import com.belrebex.qoffice.biz.friends.adapter.SearchContactsAdapter;
import com.belrebex.qoffice.biz.friends.data.FriendSource;
import com.belrebex.qoffice.biz.friends.data.FriendsRepository;
import com.belrebex.qoffice.biz.friends.model.ContactsMatchedVo;
import com.belrebex.qoffice.biz.friends.model.SimpleUser;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.qoffice.file.EventTracker;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FriendsSearchActivity extends SwipeBackActivity implements AdapterView.OnItemClickListener {

    /**
     * These values are carried by the TYPE extra and search switches on them; any other value runs
     * no search at all.
     */
    public static final int TYPE_ALL_MOBILE = 1;
    public static final int TYPE_CY_MOBILE = 2;
    public static final String TYPE = "type";

    @BindView(R.id.back)
    View back;
    @BindView(com.belrebex.base.R.id.et_search)
    EditText searchInput;
    @BindView(com.belrebex.base.R.id.img_delete)
    View imgDelete;
    @BindView(R.id.search_list)
    ListView searchList;

    @BindView(com.belrebex.base.R.id.empty_view)
    TextView emptyView;
    /**
     * Holds the current result list; after each search callback, index 0 is null and stands for
     * the number-lookup row.
     */
    private SearchContactsAdapter searchAdapter;
    private FriendsRepository repository;
    /**
     * Defaults to TYPE_ALL_MOBILE, which is also used when the extra is absent.
     */
    private int searchType = TYPE_ALL_MOBILE;
    /**
     * Created on first need and reused for later not-found messages.
     */
    private ConfirmDialog notExistDialog;

    /**
     * Callers pass TYPE_ALL_MOBILE or TYPE_CY_MOBILE, and onCreate reads the value back.
     */
    public static void startActivity(Activity activity, int type) {
        Intent intent = new Intent(activity, FriendsSearchActivity.class);
        intent.putExtra(TYPE, type);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends_search);
        // Binding must come before setupViews, because it fills searchInput, searchList and
        // emptyView, which setupViews uses.
        ButterKnife.bind(this);
        searchType = getIntent().getIntExtra(TYPE, TYPE_ALL_MOBILE);
        // The repository is used only by the number lookup in findUserByMobile.
        repository = AppContext.getInstance().getFriendsRepository();
        setupViews();
    }

    private void setupViews() {
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            // Runs a search on every edit, including clearing, with surrounding whitespace
            // trimmed; for example, typing " 138" searches "138".
            @Override
            public void afterTextChanged(Editable editable) {
                search(editable.toString().trim());
            }
        });

        searchInput.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter only hides the keyboard; returning false lets the key still reach the
                // EditText's default handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    hideKeyBoard();
                }
                return false;
            }
        });

        DensityUtil.showKeyboard(this, searchInput);
        // Starts with no contacts and an empty keyword; results arrive later through setContacts.
        searchAdapter = new SearchContactsAdapter(this, null, "");
        searchList.setAdapter(searchAdapter);
        searchList.setOnItemClickListener(this);

    }

    private void search(String key) {
        // An empty key hides the list, but the search below still runs and the adapter keeps its
        // previous keyword.
        if (TextUtils.isEmpty(key)) {
            searchList.setVisibility(View.GONE);
        } else {
            searchList.setVisibility(View.VISIBLE);
            searchAdapter.setKeyword(key);
        }
        // An unknown type value falls through the switch and nothing is searched.
        switch (searchType) {
            case TYPE_ALL_MOBILE:
                searchAllMobile(key);
                break;
            case TYPE_CY_MOBILE:
                searchCyMobile(key);
                break;
        }
    }

    @Override
    @OnClick({R.id.back, com.belrebex.base.R.id.et_search, com.belrebex.base.R.id.img_delete})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == com.belrebex.base.R.id.et_search) {

        } else if (id == com.belrebex.base.R.id.img_delete) {
            // Clearing the text fires afterTextChanged, so this also hides the list through
            // search.
            searchInput.setText("");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row 0 is the null placeholder added in the result callbacks, so it is handled through
        // the typed text rather than a contact.
        if (position == 0) {
            EventTracker.onEvent(AnalyticsEvents.FRIENDS_SEARCH_MOBILE);
            String mobile = searchInput.getText().toString().trim();
            // The local database is checked before any network lookup.
            List<UserVo> users = DatabaseManager.getInstance().getContactsDao().queryUsersByMobilePhone(mobile);
            if (users != null && users.size() > 0) {
                // The loop opens only the first matching user and then breaks; the uid is turned
                // into a string by concatenation.
                for (UserVo user : users) {
                    PersonDetailActivity.startActivity(this, user.name, "" + user.uid, user.mobile, FriendSource.SOURCE_NET);
                    break;
                }
            } else {
                try {
                    // Any exception thrown while starting the lookup is printed and otherwise
                    // ignored, so the tap shows nothing.
                    findUserByMobile(mobile);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Positions from 1 up are real contacts; the detail page gets the name and phone but
            // no uid.
            Contacts contact = searchAdapter.getContact(position);
            PersonDetailActivity.startActivity(this, contact.getName(), null, contact.getPhoneNumber(), FriendSource.SOURCE_NET);
        }
    }

    @Override
    protected void onPause() {
        // Hides the keyboard opened in setupViews whenever the screen leaves the foreground.
        DensityUtil.hideKeyboard(this, searchInput);
        super.onPause();
    }

    /**
     * Searches even when the keyword is empty and takes the results from each item's mobileItemVO.
     */
    private void searchAllMobile(String keyword) {
        AppContext.getInstance().getSearchManager().searchAllMobile(keyword, new DataCallback2<List<ViewItem>>(this) {

            @Override
            public void onDataSuccess(List<ViewItem> mobileItemVOs) {
                showMobileResults(mobileItemVOs);
            }

            public void showMobileResults(List<ViewItem> matchedVos) {
                ArrayList<Contacts> contactsList = new ArrayList<Contacts>();
                // Items without a mobileItemVO are skipped, so the list can be shorter than the
                // reply.
                for (int i = 0; i < matchedVos.size(); i++) {
                    Contacts c = matchedVos.get(i).mobileItemVO;
                    if (c != null) {
                        contactsList.add(c);
                    }
                }
                // the first row is the "search by number" entry
                contactsList.add(0, null);
                searchAdapter.setContacts(contactsList);
                // A size of 1 means only the placeholder row is left, so the empty view is shown;
                // for example, three matches give size 4 and hide it.
                if (contactsList.size() == 1) {
                    emptyView.setVisibility(View.VISIBLE);
                } else
                    emptyView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Follows the same flow as searchAllMobile, but uses a different search manager call and
     * converts each item's contactsMatchedVo with toContacts.
     */
    private void searchCyMobile(String keyword) {
        AppContext.getInstance().getSearchManager().searchAllMobileForCy(keyword, new DataCallback2<List<ViewItem>>(this) {

            @Override
            public void onDataSuccess(List<ViewItem> mobileItemVOs) {
                showCyResults(mobileItemVOs);
            }

            public void showCyResults(List<ViewItem> matchedVos) {
                ArrayList<Contacts> contactsList = new ArrayList<Contacts>();
                for (int i = 0; i < matchedVos.size(); i++) {
                    ContactsMatchedVo c = matchedVos.get(i).contactsMatchedVo;
                    if (c != null) {
                        contactsList.add(c.toContacts());
                    }
                }
                // the first row is the "search by number" entry
                contactsList.add(0, null);
                searchAdapter.setContacts(contactsList);
                if (contactsList.size() == 1) {
                    emptyView.setVisibility(View.VISIBLE);
                } else
                    emptyView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Shows a progress dialog, which both shown callback paths hide again.
     */
    private void findUserByMobile(String mobile) throws Exception {
        showProgressDialog();
        repository.searchUser(mobile, new DataCallback2<SimpleUser>(this) {
            @Override
            public void onDataSuccess(SimpleUser user) {
                handleUser(user);
            }

            @Override
            public void onException(int errorCode, String message) {
                hideProgressDialog();
                // Only error code 500 shows the not-found dialog; other errors just dismiss the
                // progress dialog.
                if (errorCode == 500) {
                    showUserNotExist();
                }
            }

            public void handleUser(SimpleUser user) {
                hideProgressDialog();
                // A null user dismisses the progress dialog without opening any page.
                if (user != null) {
                    PersonDetailActivity.startActivity(FriendsSearchActivity.this, null, user, FriendSource.SOURCE_NET);
                }
            }
        });
    }

    private void showUserNotExist() {
        if (notExistDialog == null) {
            notExistDialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {

                @Override
                public void onConfirm() {
                }
            });
        }
        // The content is set again on every call, with an empty first argument.
        notExistDialog.setContent("", getString(com.belrebex.base.R.string.user_does_not_exist));
        notExistDialog.show();
    }
}
