/*
 * Builds a dynamic proxy whose method calls fan out to every listener in a shared set, so one
 * object can stand in wherever a single listener is expected. Callers change listeners while
 * holding the set as the lock and call methods on proxy. MulticastHandler copies the set and
 * repeats each call on every entry.
 */
package app.ui.theme;

import com.drabedex.android.app.BaseFragmentChanger;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashSet;

public final class ListenerMulticaster<T> {
    /**
     * Receivers of each forwarded call. The handler copies this set while holding it as the lock,
     * so edits made under the same lock don't race with the copy.
     */
    public final HashSet<T> listeners = new HashSet<>();
    public final T proxy;

    // Forwards every call on the proxy to each registered listener.
    public final class MulticastHandler implements InvocationHandler {
        public MulticastHandler() {
        }

        @Override // java.lang.reflect.InvocationHandler
        public final Object invoke(Object obj, Method method, Object[] objArr) throws Throwable {
            // Object methods are answered by the proxy itself instead of being forwarded. equals
            // is reference equality and hashCode is the identity hash.
            if (method != null && method.getDeclaringClass() == Object.class) {
                String name = method.getName();
                if (name.equals("equals")) {
                    return obj == objArr[0];
                }
                if (name.equals("hashCode")) {
                    return System.identityHashCode(obj);
                }
                return "ListenerMulticaster$Proxy@" + Integer.toHexString(System.identityHashCode(obj));
            }
            if (method != null) {
                ArrayList arrayList;
                synchronized (ListenerMulticaster.this.listeners) {
                    // The call is dispatched on a copy taken outside the lock, so a listener that
                    // adds or removes listeners during the call doesn't disturb the loop.
                    arrayList = new ArrayList(ListenerMulticaster.this.listeners);
                }
                if (!arrayList.isEmpty()) {
                    int size = arrayList.size();
                    for (int i = 0; i < size; i++) {
                        Object obj2 = arrayList.get(i);
                        if (obj2 != null) {
                            // A listener that throws ends the loop, and the rest of the listeners
                            // are not called.
                            method.invoke(obj2, objArr);
                            ListenerMulticaster.this.getClass();
                        }
                    }
                }
                // Listener results are discarded and the proxy call returns null.
                return null;
            }
            return null;
        }
    }

    public ListenerMulticaster() {
        this.proxy = (T) Proxy.newProxyInstance(BaseFragmentChanger.OnChangeFragmentListener.class.getClassLoader(), new Class[]{BaseFragmentChanger.OnChangeFragmentListener.class}, new MulticastHandler());
    }
}
