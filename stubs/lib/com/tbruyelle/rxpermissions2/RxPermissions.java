package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Stand-in for RxPermissions 0.9/0.10 (not served by the registry). request emits true once every
 * permission is granted. Missing ones are asked for through a headless framework Fragment, which
 * reports the user's answer and removes itself.
 */
public class RxPermissions {

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(String... permissions) {
        if (allGranted(activity, permissions)) {
            return Observable.just(true);
        }
        RequestFragment fragment = new RequestFragment();
        fragment.subject = PublishSubject.create();
        activity.getFragmentManager().beginTransaction().add(fragment, null).commitNowAllowingStateLoss();
        // The system is asked at once, before anyone subscribes, while RxPermissions asks only on
        // subscription; a PublishSubject does not replay, so the caller must subscribe before the
        // answer arrives.
        fragment.requestPermissions(permissions, 42);
        return fragment.subject;
    }

    private static boolean allGranted(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static class RequestFragment extends Fragment {

        PublishSubject<Boolean> subject;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (subject != null) {
                boolean granted = grantResults.length > 0;
                for (int result : grantResults) {
                    granted &= result == PackageManager.PERMISSION_GRANTED;
                }
                subject.onNext(granted);
                subject.onComplete();
            }
        }
    }
}
