/*
 * Times a tutorial and its pages, and sends each page's duration and the duration of the whole run
 * to Analytics in milliseconds. startTutorial stamps the overall clock and startPage stamps the
 * page clock and sets the current page. skipTutorial or endTutorial then closes the last page
 * before reporting the run. A current page of -1 means nothing is open, and every report is
 * skipped while it holds.
 */
package app.listener

import app.analytics.Analytics
import app.util.ElapsedClock
import timber.log.Timber as Logger

class TutorialAnalytics(private val analyticsLogger: Analytics) {
    private var startTime = 0.0
    private var pageStartTime = 0.0
    private var currentPage = -1

    fun startTutorial() {
        Logger.d("Tutorial Manager Start")
        startTime = ElapsedClock.currentTimeSeconds()
    }

    fun skipTutorial(isFirstTime: Boolean) {
        // Closing the page first reports the last page's time before the whole-tutorial event is
        // sent.
        endPage()

        if (currentPage < 0) {
            return
        }

        // Seconds become whole milliseconds by truncation, so 12.3456 s is sent as 12345 ms.
        val timeInInterval = ElapsedClock.currentTimeSeconds() - startTime
        Logger.d("Tutorial Manager Skip End at: $currentPage [Time: $timeInInterval] (${(timeInInterval * 1000).toLong()})")
        analyticsLogger.trackTutorial(
            if (isFirstTime) {
                "Skip Tutorial (First Time)"
            } else {
                "Skip Tutorial"
            },
            currentPage,
            (timeInInterval * 1000).toLong()
        )
        // After this reset, further skip, end or endPage calls do nothing until startPage runs
        // again.
        currentPage = -1
    }

    fun endTutorial(isFirstTime: Boolean) {
        endPage()

        if (currentPage < 0) {
            return
        }

        val timeInInterval = ElapsedClock.currentTimeSeconds() - startTime
        Logger.d("Tutorial Manager End at: $currentPage [Time: $timeInInterval] (${(timeInInterval * 1000).toLong()})")
        analyticsLogger.trackTutorial(
            if (isFirstTime) {
                "End Tutorial (First Time)"
            } else {
                "End Tutorial"
            },
            currentPage,
            (timeInInterval * 1000).toLong()
        )
        currentPage = -1
    }

    fun startPage(page: Int) {
        Logger.d("Tutorial Manager Page Start at: $page")
        pageStartTime = ElapsedClock.currentTimeSeconds()
        currentPage = page
    }

    fun endPage() {
        if (currentPage < 0) {
            return
        }
        // currentPage is not cleared here, so a following skipTutorial or endTutorial still sees
        // the last page.
        val timeInInterval = ElapsedClock.currentTimeSeconds() - pageStartTime
        Logger.d("Tutorial Manager Page End at: $currentPage [Time: $timeInInterval] (${(timeInInterval * 1000).toLong()})")

        analyticsLogger.trackTutorial(
            "End Page",
            currentPage,
            (timeInInterval * 1000).toLong()
        )
    }

    companion object
}
