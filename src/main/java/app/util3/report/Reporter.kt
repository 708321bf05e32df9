package app.util3.report

/**
 * Receives what a ThrowableSuppressor reports.
 */
interface Reporter
