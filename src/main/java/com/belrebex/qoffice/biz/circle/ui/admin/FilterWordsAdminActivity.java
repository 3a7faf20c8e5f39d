/*
 * Lists the circle's sensitive words and lets an admin add or delete them. The presenter's
 * loadKeywords fills the list through showWordList. Adding goes through a dialog whose input is
 * checked locally before addKeyword; deleting goes through a confirm dialog before deleteKeyword.
 * The presenter's addWord and delWord callbacks then edit the held list and refresh both the
 * adapter and the count label, so the screen changes only after the presenter reports back.
 */
package com.belrebex.qoffice.biz.circle.ui.admin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.AppBaseActivity;
import com.belrebex.core.widget.adapter.CommonAdapter;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.qoffice.biz.circle.adapter.FilterWordAdapter;
import com.belrebex.qoffice.biz.circle.mvp.KeywordPresenter;
import com.belrebex.qoffice.biz.circle.mvp.KeywordView;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 敏感词管理列表activity
 */

public class FilterWordsAdminActivity extends AppBaseActivity<KeywordPresenter> implements KeywordView {

    /**
     * Longest accepted word, measured after trimming: ten characters pass and eleven are refused.
     */
    public static final int WORD_MAX_LENGTH = 10;
    /**
     * Cap on the list size. Once the list holds forty words, every new word is refused before the
     * length or duplicate checks run.
     */
    public static final int WORDS_MAX_SIZE = 40;

    @BindView(R.id.word_list)
    RecyclerView mWordList;
    @BindView(R.id.tv_word_count)
    TextView mTvWordCount;

    private FilterWordAdapter adapter;
    private ConfirmDialog deleteDialog;
    private ConfirmDialog addDialog;
    /**
     * Replaced as a whole by showWordList; after that, adds and deletes edit the list the
     * presenter supplied.
     */
    private List<String> words = new ArrayList<>();

    public static void start(Context context) {
        Intent intent = new Intent(context, FilterWordsAdminActivity.class);
        context.startActivity(intent);
    }

    @Override
    public KeywordPresenter createPresenter() {
        return new KeywordPresenter();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_words);
        ButterKnife.bind(this);
        mWordList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FilterWordAdapter(this, R.layout.item_filter_word, words);
        mWordList.setAdapter(adapter);
        adapter.setOnItemClickListener(new CommonAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object item, int position) {
                // Tapping a word asks for confirmation before it is deleted.
                showDeleteDialog(view, holder, (String) item, position);
            }

            public void showDeleteDialog(View view, RecyclerView.ViewHolder holder, final String word, final int
                    position) {
                deleteDialog = new ConfirmDialog(FilterWordsAdminActivity.this, () -> {
                    // The word itself is sent rather than its position, and delWord later removes
                    // it by value as well.
                    getPresenter().deleteKeyword(word);
                    deleteDialog.dismiss();
                });
                deleteDialog.setMessage(getString(R.string.del_filter_word_hint));
                deleteDialog.show();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object item, int pos) {
                return handleLongClick(view, holder, (String) item, pos);
            }

            public boolean handleLongClick(View view, RecyclerView.ViewHolder holder, String word, int position) {
                // Long presses are left unconsumed.
                return false;
            }
        });
        getPresenter().loadKeywords();
    }

    @OnClick(com.belrebex.base.R.id.add_layout)
    public void addWord() {
        showAddWordDialog();
    }

    @OnClick(R.id.back)
    public void clickBack() {
        this.finish();
    }

    private void showAddWordDialog() {
        // Inflated without a parent because the layout becomes the dialog's custom view below.
        LinearLayout content = (LinearLayout) LayoutInflater.from(this).inflate(R.layout
                .dialog_edittext_layout, null);
        EditText editText = (EditText) content.findViewById(com.belrebex.base.R.id.editText);
        addDialog = new ConfirmDialog(this, () -> {
            // Checks run in this order: empty after trimming, list full, too long, already
            // present; the first failing check picks the toast. Example: "  abc  " trims to "abc",
            // which is added if it is absent and the list holds fewer than forty words.
            String word = editText.getText().toString().trim();
            int errorRes = com.belrebex.base.R.string.content_empty;
            if (!TextUtils.isEmpty(word)) {
                if (words != null && words.size() >= WORDS_MAX_SIZE) {
                    errorRes = R.string.filter_word_limit;
                } else if (word.length() > WORD_MAX_LENGTH) {
                    errorRes = R.string.filter_word_too_long;
                } else if (!words.contains(word)){
                    // Only a valid new word closes the dialog; every failure keeps it open with a
                    // toast, so the input can be corrected.
                    getPresenter().addKeyword(word);
                    addDialog.dismiss();
                    return;
                } else {
                    errorRes = R.string.circle_word_exist;
                }
            }
            ToastUtils.show(this, getString(errorRes));
        });
        // Cancelable, so the user can back out without entering a word.
        addDialog.setCancelable(true);
        addDialog.setView(content);
        addDialog.show();
    }


    @Override
    public void showWordList(List<String> words) {
        // The list is stored and shown as given, and the count label is filled with its size.
        this.words = words;
        mTvWordCount.setText(getString(R.string.filter_words,"" + this.words.size()));
        adapter.setData(this.words);
    }

    @Override
    public void delWord(String word) {
        // Removes the first equal entry, if there is one; the count changes only when a match is
        // found.
        this.words.remove(word);
        mTvWordCount.setText(getString(R.string.filter_words,"" + this.words.size()));
        adapter.setData(this.words);
    }

    @Override
    public void addWord(String word) {
        // New words are inserted at index 0, so the latest addition is shown at the top.
        this.words.add(0, word);
        mTvWordCount.setText(getString(R.string.filter_words,"" + this.words.size()));
        adapter.setData(this.words);
    }
}
