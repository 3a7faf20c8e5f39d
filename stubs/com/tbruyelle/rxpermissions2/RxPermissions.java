package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Stand-in for com.tbruyelle.rxpermissions2.RxPermissions (not on Maven Central). It asks the
 * Activity for the permissions through a headless fragment and emits true once if all of them
 * are granted, false otherwise.
 */
public class RxPermissions {
    private static final String TAG = "RxPermissions";

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(String... permissions) {
        return Observable.defer(() -> {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || allGranted(permissions)) {
                return Observable.just(true);
            }
            FragmentManager fm = activity.getFragmentManager();
            PermissionsFragment fragment = (PermissionsFragment) fm.findFragmentByTag(TAG);
            if (fragment == null) {
                fragment = new PermissionsFragment();
                fm.beginTransaction().add(fragment, TAG).commit();
                fm.executePendingTransactions();
            }
            PublishSubject<Boolean> result = PublishSubject.create();
            // Each fragment holds only one pending subject, unlike the library, which keeps a
            // subject per permission, so a second request made before the first is answered
            // replaces the first subject, and that first subject never emits.
            fragment.pending = result;
            fragment.requestPermissions(permissions, 42);
            return result;
        });
    }

    private boolean allGranted(String[] permissions) {
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static class PermissionsFragment extends Fragment {
        PublishSubject<Boolean> pending;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (pending != null) {
                pending.onNext(granted);
                pending.onComplete();
                pending = null;
            }
        }
    }
}
