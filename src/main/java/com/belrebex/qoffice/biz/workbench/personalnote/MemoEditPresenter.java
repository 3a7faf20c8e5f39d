/*
 * Saves a memo for an edit screen, uploading a local voice recording first when there is one, then
 * creating or updating the memo through MemoRepository. saveMemo picks the path. A null or empty
 * voice URL, or one starting with http, goes straight to saving. Any other value is treated as a
 * local file: it is uploaded, moved into storage and replaced by the path the upload returns. Save
 * subscriptions go into a CompositeDisposable that unsubscribe clears. initPageByMode picks the
 * create or edit layout from the id given at construction.
 */
package com.belrebex.qoffice.biz.workbench.personalnote;

import android.content.Context;
import android.text.TextUtils;

import com.belrebex.component.util.FileUtils;
import com.belrebex.component.util.PathUtils;
import com.belrebex.component.util.RxUtils;
import com.belrebex.core.util.DataCallback2;
import com.belrebex.core.util.ErrorUtils;
import com.belrebex.core.util.RxSchedulers;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.workbench.data.MemoRepository;
import com.belrebex.qoffice.biz.workbench.model.memo.MemoVO;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.io.File;

public class MemoEditPresenter {
    private MemoEditContract.MemoEditView view;
    /**
     * A positive id means an existing memo; zero or negative selects the create layout in
     * initPageByMode.
     */
    private long memoId;
    private CompositeDisposable disposables;
    private MemoRepository memoRepository;


    public MemoEditPresenter(MemoEditContract.MemoEditView view, long id) {
        this.view = view;
        this.memoId = id;
        this.disposables = RxUtils.obtainComposite(this.disposables);
        this.memoRepository = AppContext.getInstance().getMemoRepository();
    }

    /**
     * status 1 creates a new memo and any other value updates it. The view must also be a Context,
     * because the upload branch casts it.
     */
    public void saveMemo(final MemoVO memo, final int status) {
        view.showLoading();
        // TextUtils.isEmpty treats null as empty. For example, a URL beginning with http skips the
        // upload, while a plain file path takes the else branch.
        if (TextUtils.isEmpty(memo.getVoiceUrl()) || memo.getVoiceUrl().startsWith("http")) {
            if (status == 1) {
                createMemo(memo);
            } else {
                updateMemo(memo);
            }
        } else {
            //录音不为空时，异步上传文件，上传完了后进入下一步
            AppContext.getInstance().getFileUploadManager().upload(memo.getVoiceUrl(), false, new DataCallback2((Context) view) {
                @Override
                public void onDataSuccess(Object data) {
                    // The upload result is cast to String; any other type throws
                    // ClassCastException here.
                    String path = (String) data;
                    onVoiceReady(path);
                }

                public void onVoiceReady(String path) {
                    // Target file: the storage directory from FileUtils plus the file name taken
                    // from the returned path.
                    File fileTo = new File(FileUtils.getStorageDir((Context) view), PathUtils.getFileName(path));
                    // Moves the local recording there; the save below runs whether or not renameTo
                    // succeeds.
                    new File(memo.getVoiceUrl()).renameTo(fileTo);
                    // The memo now carries the returned path in place of the local one before it
                    // is sent to the repository.
                    memo.setVoiceUrl(path);
                    if (status == 1) {
                        createMemo(memo);
                    } else {
                        updateMemo(memo);
                    }
                }

                @Override
                public void onException(int errorCode, String errorMsg) {
                    // Base DataCallback2 handling runs first, then loading is hidden and the
                    // message shown.
                    super.onException(errorCode, errorMsg);
                    view.hideLoading();
                    view.showError(errorMsg);
                }
            });
        }
    }

    /**
     * Shows no loading itself, because saveMemo already did; each callback below hides it.
     */
    public void createMemo(MemoVO memo) {
        disposables.add(memoRepository.createMemo(memo)
                .compose(RxSchedulers.observableSchedulers())
                .subscribeWith(new DisposableObserver<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        // The returned Long is passed on but not used; only success is reported.
                        onSaveSuccess(aLong);
                    }

                    public void onSaveSuccess(Long aLong) {
                        view.hideLoading();
                        view.showSuccess();
                    }

                    @Override
                    public void onError(final Throwable e) {
                        ErrorUtils.handleError(e, (errorCode, errorMsg) -> {
                            view.hideLoading();
                            view.showError(errorMsg);
                        });
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    /**
     * Same flow as createMemo, but calls updateMemo on the repository.
     */
    public void updateMemo(MemoVO memo) {
        disposables.add(memoRepository.updateMemo(memo)
                .compose(RxSchedulers.observableSchedulers())
                .subscribeWith(new DisposableObserver<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        onSaveSuccess(aLong);
                    }

                    public void onSaveSuccess(Long aLong) {
                        view.hideLoading();
                        view.showSuccess();
                    }

                    @Override
                    public void onError(final Throwable e) {
                        ErrorUtils.handleError(e, (errorCode, errorMsg) -> {
                            view.hideLoading();
                            view.showError(errorMsg);
                        });
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    /**
     * Clears pending save subscriptions; call when the view is destroyed.
     */
    public void unsubscribe() {
        disposables.clear();
    }

    public void initPageByMode() {
        // Example: id 42 opens the edit layout; 0 opens the create layout.
        if (memoId > 0) {
            view.initEditUI();
        } else {
            view.initCreateUI();
        }
    }
}
