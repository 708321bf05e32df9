package com.ironsource.adqualitysdk.sdk.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.List;

public final class CallerStackInfo extends TraceBase {
    public CallerStackInfo(String message, String detailedMessage, ScriptScope scope) {
        super(message, detailedMessage);

        if (scope != null) {

            String parentConfig = null;
            String parentModule = null;

            {
                ScriptEnvironment env = scope.environment;
                if (env != null) {
                    parentConfig = env.context.script.scriptName;
                }
                if (env != null) {
                    parentModule = env.module.info.moduleName;
                }
            }

            List<ScriptScope> scopes = new ArrayList<>();
            ScriptScope current = scope;
            while (current != null && current.ref != null) {
                scopes.add(current);
                current = current.parent;
            }

            for (ScriptScope ctx : scopes) {
                ResolvedRef resolved = ctx.ref;

                ConfigPayload config = resolved.config;

                final String object =
                        (new StringBuilder())
                                .append(
                                        config.key)
                                .append(
                                        StringFog.decrypt("", ""))
                                .append(
                                        config.title)
                                .toString();

                final String weight = MessageFormatter.format(
                        "j6JRrA==\n", "odEjwPtUV8Y=\n",
                        new StringBuilder()
                                .append(
                                        StringFog.decrypt("", ""))
                                .append(
                                        config.key)
                                .append(
                                        StringFog.decrypt("", ""))
                                .append(
                                        config.title)
                );

                // Keep the caller's script name only when it is in the same
                // module but under another title
                String parent = parentConfig != null &&
                        parentModule != null && parentModule.equals(config.key) &&
                        !parentConfig.equals(config.title) ?
                        parentConfig : null;

                final String action = resolved.label;

                TraceFrame frame = new TraceFrame(
                        object,
                        action,
                        weight,
                        ctx.getIndex() + resolved.getLength() - 1,
                        parent
                );

                frames.add(frame);
            }
        } else {
            String msg = MessageFormatter.format(
                    "5VRfE6SyU62nRR4Xubhe\n", "yDcwfcrXMNk=\n",
                    new StringBuilder().append(message));
            TraceFrame frame = new TraceFrame(
                    message, detailedMessage, msg, 0, null);
            frames.add(frame);
        }

        StackTraceElement[] stackTrace = new Exception().getStackTrace();

        ArrayList<StackTraceElement> filtered = new ArrayList<>();

        String forbidden = ResolvedRef.class.getName();

        for (int i = (stackTrace.length - 1); i >= 0; --i) {
            if (stackTrace[i].getClassName().equals(forbidden))
                break;
            filtered.add(0, stackTrace[i]);
        }

        for (StackTraceElement element : filtered) {
            String className = element.getClassName();
            String methodName = element.getMethodName();
            String fileName = element.getFileName();
            int lineNumber = element.getLineNumber();

            TraceFrame frame = new TraceFrame(
                    className, methodName, fileName, lineNumber, null);
            frames.add(frame);
        }
    }
}
