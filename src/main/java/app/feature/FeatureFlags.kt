/*
 * Defines the fixed set of feature keys, each paired with a lowercase string name, along with a
 * three-valued feature state and FAVORITES as the companion's default feature; the abstract class
 * declares nothing else.
 */
package app.feature

abstract class FeatureFlags {
    enum class Feature(val featureName: String) {
        UNKNOWN(""),
        VEHICLE_INFO_WINDOW_SHOW_BUS_AC("vehicle_info_window_show_bus_ac"),
        FEEDBACK_FIRST_PRIORITY("feedback_first_priority"),
        SETTINGS_VEHICLE_EXTRA("settings_vehicle_extra"),
        SETTINGS_VEHICLE_ETA("settings_vehicle_eta"),
        VEHICLE_ETA("vehicle_eta"),
        VEHICLE_EXTRA("vehicle_extra"),
        APPLICATION("application"),
        ALERT("alert"),
        SYSTEM_SUBSCRIPTION("system_subscription"),
        SEARCH_NETWORK_AND_NODE("search_network_and_node"),
        SEARCH_DIRECTION("search_direction"),
        NETWORK_DETAIL("network_detail"),
        HIDDEN_ROUTES("hidden_routes"),
        RFV("rfv"),
        FEEDBACK("feedback"),
        BELBEVIA_FAN("belbevia_fan"),
        SETTINGS("settings"),
        FAQ("faq"),
        USER_PROFILE("user_profile"),
        EDIT_USER_PROFILE("edit_user_profile"),
        ANNOUNCEMENT("announcement"),
        BOOKING("booking"),
        LOGIN("login"),
        HELP_CENTER("help_center"),
        FAVORITES("favorites"),
        ONBOARDING("onboarding"),
        SURVEY("survey"),
    }

    enum class FeatureState {
        ENABLED,
        DISABLED,
        /**
         * DEFAULT is a third state, separate from both ENABLED and DISABLED.
         */
        DEFAULT,
    }

    companion object FeatureCompanion{
        /**
         * Held in the companion, so it can be read without an instance of the abstract class.
         */
        val defaultFeature = Feature.FAVORITES
    }
}
