/*
 * Lists, adds and deletes sensitive words through the ShieldRepository singleton and shows each
 * result on the KeywordView. Adds and deletes report back the same string they sent, so the view
 * updates its own list instead of reloading. Any failure only shows the error message.
 */
package com.belrebex.qoffice.biz.circle.mvp;

import com.belrebex.core.BasePresenter;
import com.belrebex.core.util.ErrorUtils;
import com.belrebex.qoffice.biz.circle.data.ShieldRepository;

import java.util.List;

public class KeywordPresenter extends BasePresenter<KeywordView> {

    public void loadKeywords() {
        subscribe(ShieldRepository.getInstance().getSensitiveWords(), new ResultCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> data) {
                getView().showWordList(data);
            }

            @Override
            public void onError(Throwable e) {
                // A failed load leaves whatever list the view already shows in place.
                ErrorUtils.handleError(e, (code, errMsg) -> getView().showError(errMsg));
            }
        });
    }

    public void deleteKeyword(String word) {
        subscribeSilently(ShieldRepository.getInstance().deleteSensitiveWord(word), new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                // The view removes exactly the word that was sent.
                getView().delWord(word);
            }

            @Override
            public void onError(Throwable e) {
                ErrorUtils.handleError(e, (code, errMsg) -> getView().showError(errMsg));
            }
        });
    }

    public void addKeyword(String keyword) {
        subscribeSilently(ShieldRepository.getInstance().addSensitiveWord(keyword), new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                // The view gains a word only after the server accepts it. On failure nothing is
                // added.
                getView().addWord(keyword);
            }

            @Override
            public void onError(Throwable e) {
                ErrorUtils.handleError(e, (code, errMsg) -> getView().showError(errMsg));
            }
        });
    }
}
