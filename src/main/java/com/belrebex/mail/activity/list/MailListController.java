/*
 * Runs the mail list's data work off the main thread and reports back through the screen's
 * listener. Most actions go through run. It can show a loading indicator, does the work on
 * BackgroundExecutor, then posts the result or the error to the main looper, hiding the indicator
 * first in both cases. Server loads use a BackgroundTask instead, and when they finish they reread
 * the stored mail so the list reflects what the load stored.
 */
package com.belrebex.mail.activity.list;

import android.os.Handler;
import android.os.Looper;

import com.belrebex.component.async.executor.BackgroundExecutor;
import com.belrebex.component.thread.task.BackgroundTask;
import com.belrebex.mail.Account;
import com.belrebex.mail.manager.AccountManager;
import com.belrebex.mail.model.MailMessage;
import com.fsck.k9.mail.Flag;
import com.fsck.k9.mail.MessagingException;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * The mail list's work: the stored mail first, then the folder's new or older mail from the
 * server, and the batch actions on the picked mails.
 */
public class MailListController {
    private final MailListListener.ItemClickListener view;
    /**
     * Posts results to the main thread, where the view callbacks run.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public MailListController(MailListListener.ItemClickListener view) {
        this.view = view;
    }

    private interface Done<T> {
        void accept(T result);
    }

    /**
     * Any exception from the work, checked or not, ends in showError rather than done. With
     * loading on, each showLoading is matched by exactly one hideLoading.
     */
    private <T> void run(Callable<T> work, Done<T> done, boolean loading) {
        if (loading) {
            view.showLoading();
        }
        BackgroundExecutor.execute(() -> {
            try {
                T result = work.call();
                mainHandler.post(() -> {
                    if (loading) {
                        view.hideLoading();
                    }
                    done.accept(result);
                });
            } catch (Exception e) {
                mainHandler.post(() -> {
                    if (loading) {
                        view.hideLoading();
                    }
                    view.showError(e);
                });
            }
        });
    }

    public void loadLocalMails(Account account, String folderName) {
        // Reads the stored mail without the loading indicator, so the list just updates in place.
        run(() -> AccountManager.getInstance().getLocalMessages(account, folderName, 1), view::showList, false);
    }

    /**
     * With cleanCache the folder's new mail (a refresh), without it the mail below those stored (加载更多).
     */
    public void getMails(Account account, String folderName, boolean cleanCache, AccountManager.LoadListener listener) {
        BackgroundTask<Void> task = new BackgroundTask<Void>() {
            @Override
            public void onComplete(Void result) {
                loadLocalMails(account, folderName);
                // The listener hears of completion here only for older-mail loads; a refresh hands
                // the listener to syncFolder instead.
                if (!cleanCache) {
                    listener.onLoadCompleted();
                }
            }

            @Override
            public void onException(Throwable throwable) {
                view.showError(throwable);
            }
        };
        if (cleanCache) {
            AccountManager.getInstance().syncFolder(account, folderName, true, task, listener);
        } else {
            AccountManager.getInstance().loadOlder(account, folderName, task);
        }
    }

    public void setRead(Account account, String folderName, String uid) {
        // Runs on the caller's thread and reports nothing back.
        AccountManager.getInstance().markAsRead(account, folderName, uid, null);
    }

    public void setUnread(Account account, MailMessage message, String folderName) {
        try {
            AccountManager.getInstance().markAsUnread(account, message, folderName, null);
        } catch (MessagingException e) {
            view.showError(e);
        }
    }

    public void setFlag(Account account, MailMessage message, String folderName, Flag flag) {
        run(() -> {
            AccountManager.getInstance().setFlag(account, message, folderName, flag);
            // No result and no indicator: a flag change passes silently unless it fails.
            return null;
        }, result -> {
        }, false);
    }

    public void deleteMessages(List<MailMessage> messages) {
        run(() -> {
            AccountManager.getInstance().deleteMessages(messages);
            // Returns the same list, so onDelMsg gets the messages that were deleted.
            return messages;
        }, view::onDelMsg, true);
    }

    public void setAllRead(Account account, String folderName) {
        run(() -> {
            AccountManager.getInstance().setAllRead(account, folderName);
            return null;
        }, result -> view.onSetAllRead(), true);
    }
}
