/*
 * Shows the participants passed in the intent with PeopleListAdapter. Before display, each
 * participant with an email is matched to a contact by that address. The adapter reports row taps,
 * which open the person's detail, and mail-icon taps, which open the compose screen addressed to
 * that person.
 */
package com.belrebex.mail.activity.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.core.db.DatabaseManager;
import com.belrebex.mail.Account;
import com.belrebex.mail.activity.MailBaseActivity;
import com.belrebex.mail.activity.detail.people.PeopleListAdapter;
import com.belrebex.mail.vo.MailShareVO;
import com.belrebex.mail.vo.PeopleListVo;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.uban.R;

import java.util.ArrayList;

/**
 * A mail's participants in sections (from, to, cc), matched to contacts by address; a row opens the
 * person, its mail icon writes to them.
 */
public class PeopleListActivity extends MailBaseActivity implements PeopleListAdapter.OnPeopleActionListener {
    public static void startActivity(Activity activity, Account account, ArrayList<PeopleListVo> people, ArrayList<PeopleListVo> senders,
                                     String subject, MailShareVO shareVO) {
        Intent intent = new Intent(activity, PeopleListActivity.class);
        intent.putExtra("Account", account);
        // The list must be non-null, since onCreate iterates it without a check.
        intent.putExtra("people", people);
        intent.putExtra("subject", subject);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_simple_list);
        ((TextView) findViewById(R.id.mail_simple_title)).setText(getIntent().getStringExtra("subject"));
        findViewById(R.id.mail_simple_back).setOnClickListener(v -> finish());
        findViewById(R.id.mail_simple_empty).setVisibility(android.view.View.GONE);
        Account account = (Account) getIntent().getSerializableExtra("Account");
        ArrayList<PeopleListVo> people = (ArrayList<PeopleListVo>) getIntent().getSerializableExtra("people");
        // Each participant with an email has its user set to whatever the contact lookup returns;
        // participants without one are left as they are.
        for (PeopleListVo person : people) {
            if (person.getEmail() != null) {
                person.setUserVo(DatabaseManager.getInstance().getContactManager().getUserByMail(person.getEmail()));
            }
        }
        ListView listView = findViewById(R.id.mail_simple_list);
        // The adapter is given the account's own address along with the participant list.
        listView.setAdapter(new PeopleListAdapter(this, account.getEmail(), this, people));
    }

    @Override
    public void onPeopleClick(PeopleListVo peopleListVo) {
        PersonDetailActivity.startActivityForMail(this, peopleListVo.getEmail(), peopleListVo.getName());
    }

    @Override
    public void onSendClick(PeopleListVo peopleListVo) {
        // Opens compose with an empty subject and this address in To. With no account passed,
        // compose uses the first stored account.
        MailWriteActivity.startActivity(this, "", peopleListVo.getEmail());
    }
}
