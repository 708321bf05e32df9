package com.ironsource.adqualitysdk.sdk.core;

public final class CounterInterceptor extends ReferenceBase {

    public final NamedRef target;

    public CounterInterceptor(NamedRef target) {
        super();
        this.target = target;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!super.equals(o)) return false;
        CounterInterceptor that = (CounterInterceptor) o;
        return target != null ? target.equals(that.target) : that.target == null;
    }

    @Override
    public final int hashCode() {
        int result = CounterInterceptor.class.hashCode();
        result = 31 * result + (target != null ? target.hashCode() : 0);
        return result;
    }

    @Override
    public final String toString() {
        return MessageFormatter.format(
                "9+4=\n", "3MW0O1Olm/k=\n",
                new StringBuilder().append(target.name));
    }

    @Override
    public final EvalResult apply(ScriptScope scope, ScriptEnvironment env) {

        EvalResult result = target.evaluate(scope, env);

        Number raw = result.getValue();
        int num = raw.intValue();
        num++;

        scope.set(target.name, num);

        return result;
    }
}
