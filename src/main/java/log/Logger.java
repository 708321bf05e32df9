/*
 * Logging contract with info and warn levels, each taking two strings.
 */
package log;

public interface Logger {

    void info(String str, String str2);

    void warn(String str, String str2);
}
