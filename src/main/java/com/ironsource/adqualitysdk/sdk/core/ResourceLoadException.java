package com.ironsource.adqualitysdk.sdk.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

public final class ResourceLoadException extends LoaderException {
    public ResourceLoadException(ScriptEnvironment environment, ScriptScope context, String resourcePath, String resourceHints) {
        super(environment, context,
                ErrorMessageFormatter.format("l/p5Dh7IGpKX2nkOHsgaiNn4aFoF0g7Y2OVoHxKdXg==\n", "t5ccenanfqg=\n",
                        MessageBuilder.build("", "", new StringBuilder(), resourcePath), resourceHints), null);
    }

    @Override
    public String getDetails() {
        return StringFog.decrypt("", "");
    }
}
