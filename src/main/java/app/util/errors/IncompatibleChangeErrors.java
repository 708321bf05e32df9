/*
 * The method's declared IncompatibleClassChangeError return type lets it sit where a value is
 * expected. No value ever comes back, because the error is raised inside.
 */
package app.util.errors;

public abstract class IncompatibleChangeErrors {

    // Always throws.
    public static IncompatibleClassChangeError createError() {
        throw new IncompatibleClassChangeError();
    }
}
