package com.ironsource.adqualitysdk.sdk.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

public final class NamedRef extends ReferenceBase {

    public final String name;

    public NamedRef(String name) {
        this.name = StringUtils.normalize(name);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!super.equals(other)) return false;
        NamedRef namedRef = (NamedRef) other;
        return name.equals(namedRef.name);
    }

    @Override
    public int hashCode() {
        return name != null ? name.hashCode() : 0;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public EvalResult resolve(ScriptScope context, ScriptEnvironment environment) {
        Object subject = null;
        try {
            subject = context.get(name);
        } catch (Exception e) {
            // Fall back to the environment when the scope cannot provide the name
            ResolvedRef resolved = name != null ? environment.registry.lookup(name) : null;
            if (resolved != null) {
                subject = resolved;
            } else {
                throw new LoaderException(environment, context, MessageFormatter.format("GA==\n", "PzSlpqB06Fs=\n", new StringBuilder().append(StringFog.decrypt("", "")).append(this)), e);
            }
        }
        return new EvalResult(subject);
    }
}
