// Stand-in for com.hwangjr.rxbus.Bus: register() finds the object's @Subscribe methods; post(tag, event) calls
// every registered method whose @Tag matches and whose parameter accepts the event, on the thread the
// annotation names (MAIN_THREAD: posted to the main looper).
package com.hwangjr.rxbus;

import android.os.Handler;
import android.os.Looper;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class Bus {
    private final List<Subscriber> subscribers = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public synchronized void register(Object object) {
        for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                Subscribe subscribe = m.getAnnotation(Subscribe.class);
                if (subscribe == null || m.getParameterTypes().length != 1) {
                    continue;
                }
                m.setAccessible(true);
                // A @Subscribe with no tags registers nothing here; RxBus then uses its default
                // tag.
                for (Tag tag : subscribe.tags()) {
                    Subscriber s = new Subscriber(object, m, tag.value());
                    if (!subscribers.contains(s)) {
                        subscribers.add(s);
                    }
                }
            }
        }
    }

    public synchronized void unregister(Object object) {
        subscribers.removeIf(s -> s.target == object);
    }

    public void post(String tag, Object event) {
        List<Subscriber> matching = new ArrayList<>();
        synchronized (this) {
            for (Subscriber s : subscribers) {
                if (s.tag.equals(tag) && s.method.getParameterTypes()[0].isInstance(event)) {
                    matching.add(s);
                }
            }
        }
        for (Subscriber s : matching) {
            main.post(() -> deliver(s, event));
        }
    }

    private void deliver(Subscriber s, Object event) {
        synchronized (this) {
            if (!subscribers.contains(s)) {
                return;
            }
        }
        try {
            s.method.invoke(s.target, event);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new IllegalStateException(cause);
        }
    }

    private static final class Subscriber {
        final Object target;
        final Method method;
        final String tag;

        Subscriber(Object target, Method method, String tag) {
            this.target = target;
            this.method = method;
            this.tag = tag;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Subscriber)) {
                return false;
            }
            Subscriber s = (Subscriber) o;
            return s.target == target && s.method.equals(method) && s.tag.equals(tag);
        }

        @Override
        public int hashCode() {
            return System.identityHashCode(target) * 31 + method.hashCode() + tag.hashCode();
        }
    }
}
