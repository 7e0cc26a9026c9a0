package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Stand-in for xUtils 2's ViewUtils: fills @ViewInject fields and wires @OnClick methods by reflection. */
public class ViewUtils {

    public static void inject(final Activity activity) {
        for (Field f : activity.getClass().getDeclaredFields()) {
            ViewInject vi = f.getAnnotation(ViewInject.class);
            if (vi == null) continue;
            try {
                f.setAccessible(true);
                f.set(activity, activity.findViewById(vi.value()));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        for (final Method m : activity.getClass().getDeclaredMethods()) {
            OnClick oc = m.getAnnotation(OnClick.class);
            if (oc == null) continue;
            m.setAccessible(true);
            for (int id : oc.value()) {
                View v = activity.findViewById(id);
                if (v == null) continue;
                v.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View view) {
                        try {
                            m.invoke(activity, view);
                        } catch (Exception e) {
                            throw new IllegalStateException(e);
                        }
                    }
                });
            }
        }
    }
}
