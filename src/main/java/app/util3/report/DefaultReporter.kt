package app.util3.report

/**
 * The reporter used when a suppressor names no other.
 */
class DefaultReporter : Reporter
