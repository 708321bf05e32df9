/*
 * Runtime retention lets RetryProxy find this marker through getAnnotation on target methods.
 */
package net.torbeto;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Retry {
}
