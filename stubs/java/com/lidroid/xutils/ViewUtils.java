// Stand-in for xUtils 2's ViewUtils: by reflection, fills @ViewInject fields with the views of
// their ids and sets @OnClick methods m(View) as click listeners of their ids.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ViewUtils {

	public static void inject(Activity activity) {
		inject(activity, activity.getWindow().getDecorView());
	}

	/** Views are looked up under view; fields and methods of handler's class and its superclasses. */
	public static void inject(final Object handler, View view) {
		for (Class<?> c = handler.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			try {
				for (Field f : c.getDeclaredFields()) {
					ViewInject vi = f.getAnnotation(ViewInject.class);
					if (vi != null) {
						f.setAccessible(true);
						f.set(handler, view.findViewById(vi.value()));
					}
				}
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
			for (final Method m : c.getDeclaredMethods()) {
				OnClick oc = m.getAnnotation(OnClick.class);
				View v = oc == null ? null : view.findViewById(oc.value());
				if (v == null)
					continue;
				m.setAccessible(true);
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View clicked) {
						try {
							m.invoke(handler, clicked);
						} catch (Exception e) {
							throw new RuntimeException(e);
						}
					}
				});
			}
		}
	}
}
