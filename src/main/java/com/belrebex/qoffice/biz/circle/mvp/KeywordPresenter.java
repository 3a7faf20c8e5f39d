package com.belrebex.qoffice.biz.circle.mvp;

import com.belrebex.core.BasePresenter;
import com.belrebex.core.util.ErrorUtils;
import com.belrebex.qoffice.biz.circle.data.ShieldRepository;

import java.util.List;

/**
 * The view gets the same word that was passed in, and only after the server accepts the change, so
 * it never shows an unsaved edit.
 */
public class KeywordPresenter extends BasePresenter<KeywordView> {

    public void loadKeywords() {
        subscribe(ShieldRepository.getInstance().getSensitiveWords(), new ResultCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> data) {
                getView().showWordList(data);
            }

            @Override
            public void onError(Throwable e) {
                ErrorUtils.handleError(e, (code, errMsg) -> getView().showError(errMsg));
            }
        });
    }

    public void deleteKeyword(String str) {
        final String value = str;

        subscribeSilently(ShieldRepository.getInstance().deleteSensitiveWord(value), new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                // str and value are the same string, so the view removes exactly what was sent.
                getView().delWord(str);
            }

            @Override
            public void onError(Throwable e) {
                ErrorUtils.handleError(e, (code, errMsg) -> getView().showError(errMsg));
            }
        });
    }

    public void addKeyword(String s) {
        String keyword = s;
        subscribeSilently(ShieldRepository.getInstance().addSensitiveWord(keyword), new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                getView().addWord(s);
            }

            @Override
            public void onError(Throwable e) {
                ErrorUtils.handleError(e, (code, errMsg) -> getView().showError(errMsg));
            }
        });
    }
}
