package com.ironsource.adqualitysdk.sdk.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public final class DelegatingInvocationHandler implements InvocationHandler {

    public static final String DELEGATE_METHOD_NAME = StringFog.decrypt(
        "",
        "");

    public final Object delegate;
    public final ErrorHandler errorHandler;

    public DelegatingInvocationHandler(Object delegate, ErrorHandler errorHandler) {
        this.delegate = delegate;
        this.errorHandler = errorHandler;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args)
        throws IllegalAccessException, InvocationTargetException {

        String methodName = method.getName();
        if (methodName.equals(DELEGATE_METHOD_NAME)) {
            try {
                return (method.getName().equals(DELEGATE_METHOD_NAME)) ? delegate : null;
            } catch (Throwable throwable) {
                ErrorReporter.report(
                    StringFog.decrypt(
                        "",
                        ""),
                    StringFog.decrypt(
                        "",
                        "") + method.getName(),
                    throwable,
                    true);

                return null;
            }
        }

        try {
            errorHandler.handle(proxy, method, args);
        } catch (Throwable handlerError) {
            String tag = StringFog.decrypt(
                "",
                "");

            String message = StringFog
                .decrypt("",
                    "") +
                (delegate != null ? delegate.toString() : StringFog.decrypt(
                    "",
                    "")) + StringFog.decrypt(
                "",
                "") + method.getName();

            ErrorReporter.report(tag, message, handlerError, true);
        }

        if (delegate != null) {
            try {
                return method.invoke(delegate, args);
            } catch (InvocationTargetException e) {
                throw DelegatingInvocationHandler.<RuntimeException>rethrow(e.getCause());
            }
        }

        if (Object.class.equals(method.getDeclaringClass())) {
            if (args != null) {
                try {
                    // Proxy arguments are replaced by their handlers so Object methods compare handlers
                    List<Object> list = new ArrayList();
                    for (Object obj : args) {
                        if (Proxy.isProxyClass(obj.getClass())) {
                            obj = Proxy.getInvocationHandler(obj);
                        }
                        list.add(obj);
                    }
                    args = list.toArray();
                } catch (Throwable throwable) {
                    ErrorReporter.report(
                        StringFog.decrypt(
                            "",
                            ""),
                        StringFog.decrypt(
                            "",
                            ""),
                        throwable,
                        true);
                }
            }
            return method.invoke(this, args);
        }

        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
