/*
 * Reads and writes boolean display settings in the app's default SharedPreferences, with most keys
 * taken from string resources when an instance is built. Each setter commits at once, and callers
 * can register and unregister listeners for changes. DisplayFlag gives bit values for combining
 * display options into one int.
 */
package com.obvitix.transitia.model.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.obvitix.transitia.StringIds;

public class TransitPreferences
{

    /**
     * These key fields are static, so all instances share them and every constructor replaces them
     * with resource strings; a getter needs an instance, so it always reads the resource key.
     */
    private static String showAllBusKey = "enableShowAllBusV3";
    private static String showAllBusSmallKey = "enableShowAllBusSmallV2";
    private static String showAllBusLargeKey = "enableShowAllBusLargeV3";
    private static String showPairNetworkKey = "enableShowPairNetworkV2";
    private static String vehicleEtaKey = "enableVehicleEta";
    private static String vehicleEtaInfoWindowKey = "enableVehicleEtaInfoWindowV2";
    private static String mainMapTrafficKey = "is_open_main_map_traffic_setting";
    public Context context;
    private SharedPreferences prefs;

    public TransitPreferences(Context cxt){
        context = cxt;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // The resource strings become the keys for all the reads and writes below.
        showAllBusKey = context.getString(StringIds.pref_key_show_all_bus);
        showAllBusSmallKey = context.getString(StringIds.pref_key_show_all_bus_small);
        showAllBusLargeKey = context.getString(StringIds.pref_key_show_all_bus_large);
        mainMapTrafficKey = context.getString(StringIds.pref_key_main_map_traffic);
        showPairNetworkKey = context.getString(StringIds.pref_key_show_pair_network);
        vehicleEtaKey = context.getString(StringIds.pref_key_vehicle_eta);
        vehicleEtaInfoWindowKey = context.getString(StringIds.pref_key_vehicle_eta_info_window);
    }

    /**
     * Each getter returns its default when the key was never written: false for all of them except
     * show-pair-network, which defaults to true.
     */
    public boolean isShowAllBusLarge(){ return prefs.getBoolean(showAllBusLargeKey, false); }
    public boolean isShowAllBusSmall(){ return prefs.getBoolean(showAllBusSmallKey, false); }
    public boolean isShowPairNetwork() {return prefs.getBoolean(showPairNetworkKey, true); }

    /**
     * This key and the hint and guide keys are literals rather than resource strings, so the
     * constructor never changes them.
     */
    public boolean isDeviceInfoLogged(){return prefs.getBoolean("KEY_IS_DEVICE_INFO_LOGGED", false);}
    public boolean isVehicleEta() {return prefs.getBoolean(vehicleEtaKey, false);}
    public boolean isMainMapTraffic() {return prefs.getBoolean(mainMapTrafficKey, false);}

    /**
     * The listener hears changes to any key in the default preferences, not only these ones; pair
     * each register with unregisterListener.
     */
    public void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        prefs.registerOnSharedPreferenceChangeListener(listener);
    }

    //setter
    public void setDeviceInfoLogged(boolean b){
        // commit writes synchronously on the calling thread, and its success result is ignored
        // here; every setter below does the same.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("KEY_IS_DEVICE_INFO_LOGGED", b);
        editor.commit();
    }

    public void setShowAllBusLarge(boolean b) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(showAllBusLargeKey, b);
        editor.commit();
    }

    public void setVehicleEta(boolean b){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(vehicleEtaKey, b);
        editor.commit();
    }

    public void setMainMapTraffic(boolean b){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(mainMapTrafficKey, b);
        editor.commit();
    }

    public void setShowPairNetwork(boolean b) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(showPairNetworkKey, b);
        editor.commit();
    }


    /**
     * The values are distinct powers of two, so flags combine with bitwise OR and are tested with
     * AND; for example SHOW_PAIR_NET | SHOW_ETA is 1 | 4 = 5, and 5 & 2 is 0, so SHOW_MORE_VHC is
     * not set.
     */
    public enum DisplayFlag
    {
        SHOW_PAIR_NET(1)
        , SHOW_MORE_VHC(2)
        , SHOW_ETA(4)
        ;
        int flag;
        DisplayFlag(int i) { this.flag = i; }
        public int getFlag() { return flag; }
    }

    public void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        prefs.unregisterOnSharedPreferenceChangeListener(listener);
    }

    /**
     * The main page's layer button toggles the main map traffic setting.
     */
    public boolean isLayerEnabled() { return isMainMapTraffic(); }

    /**
     * Writes the same key as setMainMapTraffic, so the two setters have the same effect.
     */
    public void setLayerEnabled(boolean b) { setMainMapTraffic(b); }

    /**
     * Cleared on every new session so a hint or guide left pending by the last one is dropped.
     */
    public void setHintPending(boolean b) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("KEY_IS_HINT_PENDING", b);
        editor.commit();
    }

    /**
     * Commits at once, like setHintPending, under its own literal key.
     */
    public void setGuidePending(boolean b) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("KEY_IS_GUIDE_PENDING", b);
        editor.commit();
    }
}
