/*
 * Offers a step that reads the phone's address book, sends it off for matching and then opens
 * AddContactsFriendActivity with the results. The static startActivity skips this screen once the
 * "first_match" preference is false, and that value is written only after a successful match. The
 * match button asks for READ_CONTACTS, loads contacts on an io thread and passes them to
 * onContactsLoadSuccess on the main thread. A failure at either stage hides the progress dialog
 * and shows a toast.
 */
package com.belrebex.qoffice.biz.friends;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.util.RxUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.exception.AceException;
import com.belrebex.core.util.PreferenceStore;
import com.belrebex.core.util.RxSchedulers;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.contacts.addressbook.ContactsLoader;
import com.belrebex.qoffice.biz.contacts.model.Contacts;
import com.belrebex.qoffice.biz.friends.data.FriendsRepository;
import com.belrebex.qoffice.file.EventTracker;
import com.belrebex.uban.R;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class MatchContactsActivity extends SwipeBackActivity {

    @BindView(R.id.back)
    View back;
    @BindView(R.id.btn_match)
    Button btnMatch;

    private FriendsRepository repository;
    /**
     * Holds the contact-load subscription, which is disposed in onDestroy.
     */
    private CompositeDisposable subscriptions = new CompositeDisposable();


    public static void startActivity(Activity activity) {
        // The preference defaults to true, so this screen appears until a match has succeeded.
        if (PreferenceStore.getInstance().getBoolean("first_match", true)) {
            activity.startActivity(new Intent(activity, MatchContactsActivity.class));
        } else {
            AddContactsFriendActivity.startActivity(activity);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_contacts);
        ButterKnife.bind(this);
        repository = AppContext.getInstance().getFriendsRepository();
    }

    @Override
    @OnClick({R.id.back, R.id.btn_match})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.btn_match) {
            EventTracker.onEvent(AnalyticsEvents.FRIENDS_MATCH_CONTACTS);
            // matchContacts runs only when the permission is granted; a refusal just shows a
            // toast.
            new RxPermissions(this).request(Manifest.permission.READ_CONTACTS).subscribe(granted -> {
                if (granted) {
                    matchContacts();
                } else {
                    ToastUtils.show(this, "请在设置中授予权限");
                }
            });
        }
    }

    private void matchContacts() {
        // The progress dialog shown here is hidden by whichever success or error path ends the
        // chain.
        showProgressDialog();
        subscriptions.add(AppContext.getInstance().getContactsManager().getPhoneContacts(ContactsLoader.LoaderType.Normal)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<List<Contacts>>() {

                    @Override
                    public void onNext(List<Contacts> contacts) {
                        handleContacts(contacts);
                    }

                    // A load error hides the progress dialog and reports that the phone list could
                    // not be read.
                    @Override
                    public void onError(Throwable e) {
                        onContactsLoadFailed();
                    }

                    @Override
                    public void onComplete() {
                    }

                    public void handleContacts(List<Contacts> contactsList) {
                        onContactsLoadSuccess(contactsList);
                    }

                }));
    }


    public void onContactsLoadSuccess(List<Contacts> contactsList) {
        // Skips matching if the activity has already finished, for example when it was closed
        // while contacts were loading.
        if (isFinished()) {
            return;
        }
        // Sends the loaded contacts to the repository for matching; the progress dialog from
        // matchContacts stays up until the result arrives.
        mCompositeSubscription.add(AppContext.getInstance().getFriendsRepository().matchContacts(contactsList, false)
                .compose(RxSchedulers.applySchedulers()).subscribe(sMatchedVos -> {
            // Set only on success, so after a failed attempt this screen still shows next time.
            PreferenceStore.getInstance().putBoolean2("first_match", false);
            hideProgressDialog();
            // The results are handed over through a static field that is set before the next
            // activity starts.
            AddContactsFriendActivity.sMatchedVos = sMatchedVos;
            AddContactsFriendActivity.startActivity(this);
            finish();
        }, e -> {
            hideProgressDialog();
            // Starts with the generic failure message; an AceException with code -90008 switches
            // it to the no-contacts message.
            int msgId = com.belrebex.base.R.string.match_failed;
            if (e instanceof AceException) {
                AceException aceException = ((AceException) e);
                if (aceException.getCode() == -90008) {
                    msgId = com.belrebex.base.R.string.match_failed_no_contacts;
                }
            }

            showToast(getString(msgId));
        }));
    }


    public void onContactsLoadFailed() {
        hideProgressDialog();
        showToast(getString(com.belrebex.base.R.string.cant_get_phones));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing here stops a contact load that is still running when the screen is destroyed.
        RxUtils.dispose(subscriptions);
    }
}
