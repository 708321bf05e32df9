/*
 * Declares a marker annotation with no elements that stays readable through reflection at runtime.
 */
package app.markers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface MarkerLima {
}
