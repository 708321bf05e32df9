package environment

/**
 * The server environment the build talks to; its name is reported with the app launch event.
 */
enum class Environment {
    PRODUCTION
}
