package app.di2

import network.Api.RouteApi
import retrofit2.Retrofit

abstract class ApiModule {
	companion object {
		/**
		 * Builds the RouteApi proxy from whichever Retrofit instance is passed in.
		 */
		fun provideApiService(retrofit: Retrofit): RouteApi =
			retrofit.create(RouteApi::class.java)
	}
}
