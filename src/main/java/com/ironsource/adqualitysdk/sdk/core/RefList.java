package com.ironsource.adqualitysdk.sdk.core;

import android.text.TextUtils;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class RefList extends ReferenceListBase {
    public final ArrayList<ReferenceBase> items;

    public RefList(ArrayList<ReferenceBase> items) {
        this.items = items;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!super.equals(other)) return false;
        RefList refs = (RefList) other;
        return items.equals(refs.items);
    }

    @Override
    public int hashCode() {
        int hash = RefList.class.hashCode() * 31;
        return items.hashCode() + hash;
    }

    @Override
    public String toString() {
        return MessageFormatter.format("5Q==\n", "3q7RMToOPxM=\n", new StringBuilder().append(StringFog.decrypt("", "")).append(TextUtils.join(StringFog.decrypt("", ""), items)));
    }

    @Override
    public EvalResult resolve(ScriptScope context, ScriptEnvironment environment) {
        for (ReferenceBase reference : items) {
            NamedRef namedRef = null;
            if (reference instanceof NamedRef) {
                namedRef = (NamedRef) reference;
            } else if (reference instanceof RefWrapper) {
                namedRef = ((RefWrapper) reference).ref;
            }

            // Declare the name in the scope before the reference is resolved
            List<String> vars = namedRef != null ? Arrays.asList(namedRef.name) : null;
            if (vars != null) {
                for (String name : vars) {
                    context.variables.put(name, null);
                }
            }

            reference.resolve(context, environment);
        }

        return new EvalResult(null);
    }
}
