package com.ironsource.adqualitysdk.sdk.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.List;

public final class SettingsCommandHandler extends BaseFunctions implements CommandHandler {
    public final SettingsHolder settings;
    public final FactoryHolder factoryHolder;

    public SettingsCommandHandler(List items, int level) {
        this.settings = new SettingsHolder();
        settings.builder = new SettingsBuilder();
        settings.items = items;
        settings.level = level;
        this.factoryHolder = new FactoryHolder();
    }

    @Override
    public final Object handle(ScriptEnvironment env, String method, ArrayList args, JsContext context, ScriptScope scope) {
        Object ret = null;

        try {
            if (method.equals(CMD_CLASS_MATCHER_C)) {
                Class clazz = (Class) argument(args, 0, Class.class);
                factoryHolder.matcherState.matcher = new ClassMatcherC(clazz);
                ret = this;
            } else if (method.equals(CMD_CLASS_MATCHER_B)) {
                Class clazz = (Class) argument(args, 0, Class.class);
                factoryHolder.matcherState.matcher = new ClassMatcherB(clazz);
                ret = this;
            } else if (method.equals(CMD_CLASS_MATCHER_A)) {
                Class clazz = (Class) argument(args, 0, Class.class);
                factoryHolder.matcherState.matcher =
                        new ClassMatcherA(clazz);
                ret = this;
            } else if (method.equals(CMD_THRESHOLD_SEVENTH)) {
                int threshold = (Integer) argument(args, 0, Integer.class);
                settings.builder.options.values.thresholdSeventh = threshold;
                ret = this;
            } else if (method.equals(CMD_TOGGLE_SIXTH)) {
                boolean val = (Boolean) argument(args, 0, Boolean.class);
                settings.builder.options.values.thresholdSixth = !val ? Integer.MAX_VALUE : -1;
                ret = this;
            } else if (method.equals(CMD_THRESHOLD_SIXTH)) {
                int threshold = (Integer) argument(args, 0, Integer.class);
                settings.builder.options.values.thresholdSixth = threshold;
                ret = this;
            } else if (method.equals(CMD_TOGGLE_FIFTH)) {
                boolean val = (Boolean) argument(args, 0, Boolean.class);
                settings.builder.options.values.thresholdFifth = !val ? Integer.MAX_VALUE : -1;
                ret = this;
            } else if (method.equals(CMD_THRESHOLD_FIFTH)) {
                int threshold = (Integer) argument(args, 0, Integer.class);
                settings.builder.options.values.thresholdFifth = threshold;
                ret = this;
            } else if (method.equals(CMD_TOGGLE_FOURTH)) {
                boolean val = (Boolean) argument(args, 0, Boolean.class);
                settings.builder.options.values.thresholdFourth = !val ? Integer.MAX_VALUE : -1;
                ret = this;
            } else if (method.equals(CMD_THRESHOLD_FOURTH)) {
                int threshold = (Integer) argument(args, 0, Integer.class);
                settings.builder.options.values.thresholdFourth = threshold;
                ret = this;
            } else if (method.equals(CMD_THRESHOLD_THIRD)) {
                int threshold = (Integer) argument(args, 0, Integer.class);
                settings.builder.options.values.thresholdThird = threshold;
                ret = this;
            } else if (method.equals(CMD_TOGGLE_SECOND)) {
                // a toggle maps false to Integer.MAX_VALUE and true to -1
                boolean val = (Boolean) argument(args, 0, Boolean.class);
                settings.builder.options.values.thresholdSecond = !val ? Integer.MAX_VALUE : -1;
                ret = this;
            } else if (method.equals(CMD_THRESHOLD_SECOND)) {
                int threshold = (Integer) argument(args, 0, Integer.class);
                settings.builder.options.values.thresholdSecond = threshold;
                ret = this;
            } else if (method.equals(CMD_THRESHOLD_FIRST)) {
                int threshold = (Integer) argument(args, 0, Integer.class);
                settings.builder.options.values.thresholdFirst = threshold;
                ret = this;
            } else if (method.equals(CMD_REF)) {
                ResolvedRef ref = (ResolvedRef) argument(args, 0, ResolvedRef.class);
                factoryHolder.matcherState.resolved = ref;
                settings.builder.options.values.ref = ref;
                ret = this;
            } else if (method.equals(CMD_BUILD)) {
                settings.factory = factoryHolder.matcherState;
                ret = settings;
            } else if (method.equals(CMD_ENABLED)) {
                boolean enabled = (Boolean) argument(args, 0, Boolean.class);
                settings.builder.options.values.enabled = enabled;
                ret = this;
            } else if (method.equals(CMD_TOGGLE_SEVENTH)) {
                boolean val = (Boolean) argument(args, 0, Boolean.class);
                settings.builder.options.values.thresholdSeventh = !val ? Integer.MAX_VALUE : -1;
                ret = this;
            } else {
                new ResourceLoadException(
                        env, scope,
                        StringFog.decrypt("", ""),
                        method
                ).report(env.getName());
            }
        } catch (Exception e) {
            ErrorHandler.report(
                    env.getName(),
                    MessageFormatter.format(
                            "fw==\n", "WFyDkL1FShI=\n",
                            MessageBuilder.build(
                                    "",
                                    "",
                                    new StringBuilder(), method)),
                    e,
                    null);
        }
        return ret;
    }

    public static final String CMD_THRESHOLD_FIRST =
            StringFog.decrypt("", "");
    public static final String CMD_THRESHOLD_SECOND =
            StringFog.decrypt("", "");
    public static final String CMD_TOGGLE_SECOND =
            StringFog.decrypt("", "");
    public static final String CMD_THRESHOLD_THIRD =
            StringFog.decrypt("", "");
    public static final String CMD_THRESHOLD_FOURTH =
            StringFog.decrypt("", "");
    public static final String CMD_TOGGLE_FOURTH =
            StringFog.decrypt("", "");
    public static final String CMD_THRESHOLD_FIFTH =
            StringFog.decrypt("", "");
    public static final String CMD_TOGGLE_FIFTH =
            StringFog.decrypt("", "");
    public static final String CMD_THRESHOLD_SIXTH =
            StringFog.decrypt(
                    "", "");
    public static final String CMD_TOGGLE_SIXTH =
            StringFog.decrypt(
                    "", "");
    public static final String CMD_THRESHOLD_SEVENTH =
            StringFog.decrypt(
                    "", "");
    public static final String CMD_TOGGLE_SEVENTH =
            StringFog.decrypt(
                    "", "");
    public static final String CMD_ENABLED =
            StringFog.decrypt(
                    "", "");
    public static final String CMD_CLASS_MATCHER_A =
            StringFog.decrypt(
                    "", "");
    public static final String CMD_CLASS_MATCHER_B =
            StringFog.decrypt(
                    "", "");
    public static final String CMD_CLASS_MATCHER_C =
            StringFog.decrypt("", "");
    public static final String CMD_REF =
            StringFog.decrypt("", "");
    public static final String CMD_BUILD =
            StringFog.decrypt("", "");
}
