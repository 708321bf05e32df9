/*
 * Keeps one theme repository for the process and hands out its ResourceEntryIndex. init runs the
 * builder lambda, releases any previous handle it names from ThemeHandle.registry, then builds and
 * loads a new DefaultThemeRepository. getThemeOrInit falls back to a built-in configuration with
 * default system fonts.
 */
package app.theme

import android.content.Context
import android.graphics.Typeface
import app.theme.data.ResourceEntryIndex
import app.theme.handle.ThemeHandle
import app.theme.repository.DefaultThemeRepository
import app.theme.repository.ThemeRepository
import io.belbevia.viaui.theme.preferences.UserThemePreferences
import ui.theme.InitBuilder
import ui.theme.ThemeLoader
import ui.theme.TypefaceRegistry

object ResourceHolder {

    /**
     * Set only by init; reading it earlier throws UninitializedPropertyAccessException, which
     * getThemeOrInit catches.
     */
    private lateinit var themeRepository: ThemeRepository

    fun getTheme(): ResourceEntryIndex {
        val keyTheme = themeRepository.getTheme()
        // A null from the repository becomes IllegalStateException, so this can fail even after
        // init.
        return keyTheme ?: throw IllegalStateException("ViaThemes not init yet")
    }

    fun getThemeOrInit(context: Context): ResourceEntryIndex {
        return try {
            getTheme()
        } catch (t: Throwable) {
            // InitConfigurer is a plain (InitBuilder) -> Unit object, which Kotlin accepts where
            // an InitBuilder receiver lambda is expected.
            init(context, InitConfigurer)
            getTheme()
        }
    }

    fun init(
        context: Context,
        initializer: InitBuilder.() -> Unit
    ) {
        val initConfig = InitBuilder().run {
            initializer()
            this
        }

        // The old handle is released before the new repository loads, so it is gone even if load
        // throws.
        val oldHandle = initConfig.getPreviousHandle()

        if (oldHandle != null) {
            ThemeHandle.registry.release(oldHandle)
        }

        val themeConfiguration = initConfig.getThemeConfigurer()

        // The also block runs before the assignment, so if load throws, the field keeps its
        // earlier repository or stays uninitialized.
        themeRepository = DefaultThemeRepository(
            themePreferences = UserThemePreferences(context)
        ).also {
            it.load(context, themeConfiguration)
        }
    }

    // Default configuration used when the theme is requested before init was called.
    private object InitConfigurer : (InitBuilder) -> Unit {
        override fun invoke(builder: InitBuilder) {
            configureInit(builder)
        }

        fun configureInit(builder: InitBuilder) {
            builder.setThemeConfigurer(ThemeConfigurer)
        }

        private object ThemeConfigurer : (ThemeLoader) -> Unit {
            override fun invoke(theme: ThemeLoader) {
                configureTheme(theme)
            }

            fun configureTheme(theme: ThemeLoader) {
                theme.setFontBuilder(FontsConfigurer)
            }

            private object FontsConfigurer : (TypefaceRegistry) -> Unit {
                override fun invoke(fonts: TypefaceRegistry) {
                    configureFonts(fonts)
                }

                fun configureFonts(fonts: TypefaceRegistry) {
                    with(fonts) {
                        // Bold and semibold both map to the system bold face; every lighter weight
                        // uses the regular default.
                        addPrimaryBold { Typeface.DEFAULT_BOLD }

                        addPrimarySemiBold { Typeface.DEFAULT_BOLD }

                        addPrimaryMedium { Typeface.DEFAULT }

                        addPrimaryRegular { Typeface.DEFAULT }

                        addPrimaryThin { Typeface.DEFAULT }

                        addPrimaryLight { Typeface.DEFAULT }

                        addPrimaryExtraLight { Typeface.DEFAULT }
                    }
                }
            }
        }
    }

}
