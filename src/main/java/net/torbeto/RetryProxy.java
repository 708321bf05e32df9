/*
 * Wraps a bm.a_2 in a dynamic proxy that calls straight through to it and, for methods marked
 * @Retry, tries again after a 401 response. invoke forwards every call. shouldRetry decides from
 * the target class's annotations and caches the result per Method. isUnauthorized inspects the
 * response, and retry consults target.d() before making a second call.
 */
package net.torbeto;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import j$.util.concurrent.ConcurrentHashMap;

import am.d;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;

public abstract class RetryProxy {

    public static bm.a_2 createRetryProxy(bm.a_2 target) {
        // The proxy implements only the bm.a_2 interface, so other methods of the target class
        // cannot be reached through it.
        return (bm.a_2) Proxy.newProxyInstance(
                target.getClass().getClassLoader(),
                new Class[] { bm.a_2.class },
                new RetryProxy.RetryInvocationHandler(target)
        );
    }

    private static class RetryInvocationHandler implements InvocationHandler {
        @NonNull
        private final bm.a_2 target;
        @NonNull
        private final Map<Method, Boolean> cache;

        // Methods marked with @Retry are called again when the first response is a 401.
        @Override
        public Object invoke(
                Object proxy,
                @NonNull Method method,
                Object[] args
        ) throws Throwable {
            Object response;
            try {
                response = method.invoke(this.target, args);
            } catch (InvocationTargetException e) {
                // Unwrapping rethrows the target's own exception, so callers see the same error as
                // from a direct call.
                throw e.getTargetException();
            }

            return this.shouldRetry(method) && isUnauthorized(response)
                ? this.retry(method, args, response)
                : response;
        }

        private boolean shouldRetry(@NonNull Method method) {
            Boolean cached = this.cache.get(method);
            if (cached != null) {
                return cached;
            }

            String methodName = method.getName();
            Class[] parameters = method.getParameterTypes();
            // The Method passed in belongs to the interface, so the annotation is looked up on the
            // concrete class by name and parameter types. The loop walks superclasses because
            // getDeclaredMethod sees only one class's own methods, so an unannotated override
            // still yields true if a superclass declaration carries @Retry.
            for (
                Class<?> targetClass = target.getClass();
                targetClass != null;
                targetClass = targetClass.getSuperclass()
            ) {
                try {
                    Retry retry = targetClass.getDeclaredMethod(methodName, parameters).getAnnotation(Retry.class);
                    if (retry != null) {
                        cache.put(method, Boolean.TRUE);
                        return true;
                    }
                } catch (NoSuchMethodException e) {
                    // not declared here, look in the superclass
                }
            }

            // Negative results are cached too, so the reflective walk runs once per Method.
            cache.put(method, Boolean.FALSE);
            return false;
        }

        private static boolean isUnauthorized(Object response) {
            if (!(response instanceof d)) {
                return false;
            }

            d configResult = (d) response;
            return configResult.c().b() == 401;
        }

        @Nullable
        private Object retry(@NonNull Method method, Object[] args, Object response) throws Throwable {
            // At most one extra call is made, and its result is returned without checking it for
            // 401. If g() is false and f() is true, the d from target.d() replaces the original
            // response; otherwise the 401 response is returned unchanged.
            d defaultStatus = target.d();
            if (defaultStatus.g()) {
                try {
                    return method.invoke(target, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else if (defaultStatus.f()) {
                return defaultStatus;
            }

            return response;
        }

        private RetryInvocationHandler(@NonNull bm.a_2 target) {
            this.target = target;
            cache = new ConcurrentHashMap<>(0);
        }
    }

}
