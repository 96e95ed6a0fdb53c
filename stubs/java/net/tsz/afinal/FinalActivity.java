// Stand-in for afinal's FinalActivity (net.tsz.afinal): only the static view injection the app calls.
// Fields marked @ViewInject are set to the view whose id is named by idString, found in the given
// view (or the activity's window); click="m" makes a click on that view call m(View) on the object.
package net.tsz.afinal;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.tsz.afinal.annotation.view.ViewInject;

public class FinalActivity {

	/** The object must be an Activity; its window's views are searched. */
	public static void initInjectedView(Object injectedSource) {
		initInjectedView(injectedSource, ((Activity) injectedSource).getWindow().getDecorView());
	}

	public static void initInjectedView(Object injectedSource, View sourceView) {
		initInjectedView(injectedSource, injectedSource.getClass(), sourceView);
	}

	/** Injects only the fields declared in cls, which is injectedSource's class or one of its superclasses. */
	public static void initInjectedView(Object injectedSource, Class<?> cls, View sourceView) {
		String pkg = sourceView.getContext().getPackageName();
		for (Field field : cls.getDeclaredFields()) {
			ViewInject inject = field.getAnnotation(ViewInject.class);
			if (inject == null) {
				continue;
			}
			int id = sourceView.getResources().getIdentifier(inject.idString(), "id", pkg);
			View view = id == 0 ? null : sourceView.findViewById(id);
			if (view == null) {
				continue;
			}
			try {
				field.setAccessible(true);
				field.set(injectedSource, view);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
			if (inject.click().length() > 0) {
				view.setOnClickListener(new ClickHandler(injectedSource, inject.click()));
			}
		}
	}

	private static class ClickHandler implements View.OnClickListener {

		private final Object mTarget;
		private final String mMethodName;

		ClickHandler(Object target, String methodName) {
			mTarget = target;
			mMethodName = methodName;
		}

		@Override
		public void onClick(View v) {
			for (Class<?> c = mTarget.getClass(); c != null; c = c.getSuperclass()) {
				try {
					Method m = c.getDeclaredMethod(mMethodName, View.class);
					m.setAccessible(true);
					m.invoke(mTarget, v);
					return;
				} catch (NoSuchMethodException e) {
					// Keep looking in the superclass.
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
			throw new RuntimeException("no method " + mMethodName + "(View) on " + mTarget.getClass().getName());
		}
	}
}
