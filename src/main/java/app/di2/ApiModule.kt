package app.di2

import api.AnnouncementApi
import retrofit2.Retrofit

abstract class ApiModule {
	companion object {
		/**
		 * Builds the announcement API proxy from whichever Retrofit instance is passed in.
		 */
		fun provideApiService(retrofit: Retrofit): AnnouncementApi.AnnouncementRetrofitApi =
			retrofit.create(AnnouncementApi.AnnouncementRetrofitApi::class.java)
	}
}
