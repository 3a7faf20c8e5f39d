/*
 * Loads one memo from MemoRepository for a detail screen and saves a new remind time, reporting
 * back through MemoDetailView. Each call shows loading first; the RxJava callbacks then hide it
 * and call initUI, showSuccess or showError. All subscriptions go into one CompositeDisposable,
 * and unsubscribe clears it, which drops results still in flight.
 */
package com.belrebex.qoffice.biz.workbench.personalnote;

import com.belrebex.core.util.ErrorUtils;
import com.belrebex.core.util.RxSchedulers;
import com.belrebex.component.util.RxUtils;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.workbench.data.MemoRepository;
import com.belrebex.qoffice.biz.workbench.model.memo.MemoVO;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

public class MemoDetailPresenter {
    private MemoDetailContract.MemoDetailView view;
    /**
     * Id read by loadMemo; set by the constructor or setMemoId. updateRemindTime takes its own id
     * argument instead.
     */
    private long memoId;
    private CompositeDisposable disposables;
    private MemoRepository memoRepository;

    public MemoDetailPresenter(MemoDetailContract.MemoDetailView view, long memoId) {
        this.view = view;
        this.memoId = memoId;
        this.disposables = RxUtils.obtainComposite(this.disposables);
        memoRepository = AppContext.getInstance().getMemoRepository();
    }

    public void setMemoId(long memoId) {
        this.memoId = memoId;
    }

    public void updateRemindTime(long memoId, long memoTime) {
        view.showLoading();
        // completableSchedulers from RxSchedulers decides the threads the update runs on and the
        // callbacks arrive on.
        disposables.add(memoRepository.updateRemindTime(memoId, memoTime)
                .compose(RxSchedulers.completableSchedulers())
                .subscribeWith(new io.reactivex.observers.DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        view.hideLoading();
                        view.showSuccess();
                    }

                    @Override
                    public void onError(final Throwable e) {
                        // handleError turns the Throwable into a code and message; the loading
                        // indicator is hidden only inside this callback.
                        ErrorUtils.handleError(e, (errorCode, errorMsg) -> {
                            view.hideLoading();
                            view.showError(errorMsg);
                        });
                    }
                }));
    }

    public void loadMemo() {
        view.showLoading();
        // No scheduler transform is composed here, so the callbacks run on whatever thread getMemo
        // emits on.
        disposables.add(memoRepository.getMemo(memoId)
                .subscribeWith(new DisposableObserver<MemoVO>() {
                    @Override
                    public void onNext(MemoVO memo) {
                        // Each emitted memo renders the screen again, so a source that emits twice
                        // calls initUI twice.
                        showMemo(memo);
                    }

                    public void showMemo(MemoVO memo) {
                        view.initUI(memo);
                        view.hideLoading();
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
     * Clears pending load and remind subscriptions; call when the view is destroyed.
     */
    public void unsubscribe() {
        disposables.clear();
    }
}
