package com.support.util.RxPermissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import rx.Observable;
import rx.functions.Func1;

/**
 * 运行时权限：已授予的直接返回 true；没授予且在界面里时发起申请，本次结果为 false
 */
public class RxPermissions {
    private final Context context;

    private RxPermissions(Context context) {
        this.context = context;
    }

    public static RxPermissions getInstance(Context context) {
        return new RxPermissions(context);
    }

    private boolean logging;

    /**
     * 打开时在日志里记下每次申请的结果
     */
    public void setLogging(boolean logging) {
        this.logging = logging;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public Observable<Boolean> request(String... permissions) {
        boolean granted = true;
        for (String p : permissions) {
            granted &= isGranted(p);
        }
        if (!granted && context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, permissions, 0);
        }
        if (logging) {
            android.util.Log.d("RxPermissions", java.util.Arrays.toString(permissions) + " granted=" + granted);
        }
        return Observable.just(granted);
    }

    /**
     * 用于 compose：上游每发一次，检查（并申请）一次权限
     */
    public Observable.Transformer<Object, Boolean> ensure(final String... permissions) {
        return new Observable.Transformer<Object, Boolean>() {
            @Override
            public Observable<Boolean> call(Observable<Object> o) {
                return o.flatMap(new Func1<Object, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Object x) {
                        return request(permissions);
                    }
                });
            }
        };
    }
}
