/*
 * Names three reporting modes, normal, always and close, with no attached data.
 */
package app.report;

public enum ReportMode {
    REPORT_NORMAL,
    REPORT_ALWAYS,
    REPORT_CLOSE

}
