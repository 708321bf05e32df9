/*
 * Builds the HTTP stack behind the API interfaces: one OkHttpClient, two Retrofit instances over
 * it, and one singleton service proxy per API. The interceptors from provideDefaultInterceptors
 * flow into provideOkHttpClient, which adds them to the client created by AuthInterceptors. Both
 * Retrofit instances share that client, the base URL and ResultCallAdapterFactory. The @Named
 * qualifier on each API provider picks its Retrofit. "default" uses plain Gson with date adapters.
 * "lenient" adds NullableBodyConverterFactory, null serialization and lenient parsing.
 */
package app.di3

import android.content.Context
import api.AlertApi
import api.AnnouncementApi
import api.AreaApi
import api.BookingApi
import api.FavoriteNodeApi
import api.FeatureUpdateApi
import api.HelpCenterApi
import api.NodeApi
import api.RfvApi
import api.SubscriptionApi
import api.SurveyApi
import api.SystemBannerApi
import api.ThirdPartyLoginApi
import com.google.gson.GsonBuilder
import com.obvitix.transitia.model.`object`.InstantJsonAdapter
import com.obvitix.transitia.model.`object`.LocalDateJsonAdapter
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import io.belbevia.viaauth.AuthInterceptors
import java.time.Instant
import java.time.LocalDate
import javax.inject.Named
import javax.inject.Singleton
import app.network.ApiConfig
import app.network.LanguageInterceptor
import app.network.NullableBodyConverterFactory
import app.network.ResultCallAdapterFactory
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * To provide all the necessary dependencies for the network module
 */
@InstallIn(SingletonComponent::class)
@Module
@Suppress("TooManyFunctions")
abstract class NetworkModule {
    companion object {
        @Singleton
        @Provides
        fun provideOkHttpClient(interceptors: List<@JvmSuppressWildcards Interceptor>): OkHttpClient {
            val builder = AuthInterceptors.createOkHttpClient(true).newBuilder()
            interceptors.forEach(builder::addInterceptor)
            return builder.build()
        }

        @Singleton
        @Provides
        @Named("default")
        fun provideRetrofit(okHttpClient: OkHttpClient): Retrofit {
            // Hierarchy adapters send Instant and LocalDate values, and any subtypes, through the
            // project adapters instead of Gson's reflective handling.
            val gson = GsonBuilder()
                .registerTypeHierarchyAdapter(Instant::class.java, InstantJsonAdapter())
                .registerTypeHierarchyAdapter(LocalDate::class.java, LocalDateJsonAdapter())
                .create()
            // Retrofit asks converter factories in the order they were added, so Gson is consulted
            // before the scalars converter for every body type.
            return Retrofit.Builder()
                .baseUrl(ApiConfig.baseUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addConverterFactory(
                    ScalarsConverterFactory.create()
                )
                .addCallAdapterFactory(
                    ResultCallAdapterFactory()
                )
                .build()
        }

        @Singleton
        @Provides
        @Named("lenient")
        fun provideLenientRetrofit(okHttpClient: OkHttpClient): Retrofit {
            // Unlike the default Gson, this one writes null fields and NaN or Infinity values when
            // serializing. Through setLenient, it also accepts relaxed JSON syntax, such as
            // unquoted names or single-quoted strings, when reading.
            val gson = GsonBuilder()
                .serializeNulls()
                .serializeSpecialFloatingPointValues()
                .setLenient()
                .registerTypeHierarchyAdapter(Instant::class.java, InstantJsonAdapter())
                .registerTypeHierarchyAdapter(LocalDate::class.java, LocalDateJsonAdapter())
                .create()

            // NullableBodyConverterFactory is added first, so Retrofit consults it before Gson.
            // Any body type it handles never reaches Gson.
            return Retrofit.Builder()
                .baseUrl(ApiConfig.baseUrl)
                .client(okHttpClient)
                .addConverterFactory(NullableBodyConverterFactory())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addConverterFactory(
                    ScalarsConverterFactory.create()
                )
                .addCallAdapterFactory(
                    ResultCallAdapterFactory()
                )
                .build()
        }

        /**
         * Each provider below builds its proxy from the Retrofit named in its qualifier. Changing
         * the qualifier changes the Gson rules and null handling for that API's bodies.
         */
        @Provides
        @Singleton
        fun provideUserApi(@Named("default") retrofit: Retrofit): SurveyApi.SurveyRetrofitApi =
            retrofit.create(
                SurveyApi.SurveyRetrofitApi::class.java
            )

        @Provides
        @Singleton
        fun provideStopApi(@Named("default") retrofit: Retrofit): BookingApi =
            retrofit.create(
                BookingApi::class.java
            )

        @Provides
        @Singleton
        fun provideRouteApi(@Named("default") retrofit: Retrofit): AnnouncementApi.AnnouncementRetrofitApi =
            retrofit.create(
                AnnouncementApi.AnnouncementRetrofitApi::class.java
            )

        @Provides
        @Singleton
        fun provideFareApi(@Named("default") retrofit: Retrofit): FeatureUpdateApi.FeatureUpdateRetrofitApi =
            retrofit.create(
                FeatureUpdateApi.FeatureUpdateRetrofitApi::class.java
            )

        @Provides
        @Singleton
        fun provideTicketApi(@Named("default") retrofit: Retrofit): AreaApi.AreaRetrofitApi =
            retrofit.create(
                AreaApi.AreaRetrofitApi::class.java
            )

        @Provides
        @Singleton
        fun provideCouponApi(@Named("default") retrofit: Retrofit): SystemBannerApi =
            retrofit.create(
                SystemBannerApi::class.java
            )

        /**
         * Login responses go through the lenient Retrofit, so they pass the nullable-body
         * converter before lenient Gson.
         */
        @Provides
        @Singleton
        fun provideAlertApi(@Named("lenient") retrofit: Retrofit): ThirdPartyLoginApi.RetrofitThirdPartyLoginApi =
            retrofit.create(
                ThirdPartyLoginApi.RetrofitThirdPartyLoginApi::class.java
            )

        @Provides
        @Singleton
        fun provideAccountApi(@Named("default") retrofit: Retrofit): AlertApi =
            retrofit.create(
                AlertApi::class.java
            )


        @Provides
        @Singleton
        fun provideReportApi(@Named("default") retrofit: Retrofit): SubscriptionApi.RetrofitSubscriptionApi =
            retrofit.create(
                SubscriptionApi.RetrofitSubscriptionApi::class.java
            )

        /**
         * RfvApi, NodeApi, FavoriteNodeApi, HelpCenterApi and ThirdPartyLoginApi use the lenient
         * instance. Every other API here uses the default one.
         */
        @Provides
        @Singleton
        fun provideSearchApi(@Named("lenient") retrofit: Retrofit): RfvApi =
            retrofit.create(RfvApi::class.java)

        @Provides
        @Singleton
        fun provideMapApi(@Named("lenient") retrofit: Retrofit): NodeApi =
            retrofit.create(NodeApi::class.java)

        /**
         * This provider is unscoped. Its only consumer shown is the singleton OkHttpClient, so the
         * list is built once there. Any interceptor added to this list runs on every request from
         * both Retrofit instances.
         */
        @Provides
        fun provideDefaultInterceptors(
            @ApplicationContext applicationContext: Context
        ): List<@JvmSuppressWildcards Interceptor> {
            return listOf(
                LanguageInterceptor(applicationContext)
            )
        }

        @Provides
        @Singleton
        fun provideNewsApi(@Named("lenient") retrofit: Retrofit): FavoriteNodeApi.FavoriteNodeRetrofitApi {
            return retrofit.create(FavoriteNodeApi.FavoriteNodeRetrofitApi::class.java)
        }

        @Provides
        @Singleton
        fun provideNoticeApi(@Named("lenient") retrofit: Retrofit): HelpCenterApi {
            return retrofit.create(HelpCenterApi::class.java)
        }
    }
}
