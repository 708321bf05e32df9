/*
 * Hilt module in the activity component that binds ActivityHelper to an InAppUpdater built around
 * the current activity.
 */
package app.di3

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.qualifiers.ActivityContext
import app.update.ActivityHelper
import app.update.InAppUpdater

/**
 * To provide the [ActivityHelper]
 */
@InstallIn(ActivityComponent::class)
@Module
abstract class ActivityHelperModule {

    companion object {
        /**
         * Provides the [ActivityHelper] based on the [activityContext] passed
         */
        @Provides
        fun provideActivityHelper(@ActivityContext activityContext: Context): ActivityHelper {
            // The activity must be an AppCompatActivity, otherwise this cast throws
            // ClassCastException. With no scope annotation, every injection gets a new
            // InAppUpdater.
            return InAppUpdater(activityContext as AppCompatActivity)
        }
    }
}
