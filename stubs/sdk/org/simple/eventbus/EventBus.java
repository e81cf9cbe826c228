// Stand-in for the AndroidEventBus library (org.simple.eventbus), which no registry here serves.
// A small working bus: register/unregister objects with @Subscriber(tag=...) methods (private and
// inherited ones too); post(event, tag) calls every method whose tag matches and whose parameter
// type accepts the event, on the main thread.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {

	private static final EventBus DEFAULT = new EventBus();

	private final List<Subscription> subscriptions = new CopyOnWriteArrayList<Subscription>();

	public static EventBus getDefault() {
		return DEFAULT;
	}

	/** Registers every @Subscriber method of the object's class and its superclasses, once. */
	public void register(Object subscriber) {
		for (Subscription s : subscriptions) {
			if (s.target == subscriber) {
				return;
			}
		}
		Set<String> seen = new HashSet<String>();
		for (Class<?> c = subscriber.getClass(); c != null && !isFramework(c); c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				Subscriber a = m.getAnnotation(Subscriber.class);
				if (a == null || m.getParameterTypes().length != 1) {
					continue;
				}
				// an overriding method hides the one it overrides
				if (!seen.add(m.getName() + "(" + m.getParameterTypes()[0].getName() + ")")) {
					continue;
				}
				m.setAccessible(true);
				subscriptions.add(new Subscription(subscriber, m, a.tag()));
			}
		}
	}

	public void unregister(Object subscriber) {
		for (Subscription s : subscriptions) {
			if (s.target == subscriber) {
				s.active = false;
				subscriptions.remove(s);
			}
		}
	}

	/** Delivers the event to the subscribers of the tag, directly when called on the main thread. */
	public void post(final Object event, final String tag) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			deliver(event, tag);
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					deliver(event, tag);
				}
			});
		}
	}

	private void deliver(Object event, String tag) {
		for (Subscription s : subscriptions) {
			if (s.active && s.tag.equals(tag) && s.method.getParameterTypes()[0].isInstance(event)) {
				try {
					s.method.invoke(s.target, event);
				} catch (InvocationTargetException e) {
					Throwable cause = e.getCause();
					if (cause instanceof RuntimeException) {
						throw (RuntimeException) cause;
					}
					if (cause instanceof Error) {
						throw (Error) cause;
					}
					throw new RuntimeException(cause);
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
			}
		}
	}

	private static boolean isFramework(Class<?> c) {
		String n = c.getName();
		return n.startsWith("android.") || n.startsWith("java.") || n.startsWith("javax.");
	}

	private static class Subscription {
		final Object target;
		final Method method;
		final String tag;
		volatile boolean active = true;

		Subscription(Object target, Method method, String tag) {
			this.target = target;
			this.method = method;
			this.tag = tag;
		}
	}
}
