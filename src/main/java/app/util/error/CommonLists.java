/*
 * Singleton holder of three shared string lists. The lines list is read once from
 * SkuCatalog.PriceFormatter.getSkus() when the class loads. The stations and routes lists come
 * from Kotlin's emptyList, so they are read-only and empty.
 */
package app.util.error;

import java.util.List;

import norvotro.SkuCatalog;

import kotlin.collections.CollectionsKt;

public final class CommonLists {

    public static final CommonLists INSTANCE = new CommonLists();

    /**
     * Loaded during class initialization, so a failure in getSkus surfaces when CommonLists is
     * first used.
     */
    public static final List<String> lines = SkuCatalog.PriceFormatter.getSkus();

    public static final List<String> stations = CollectionsKt.emptyList();

    public static final List<String> routes = CollectionsKt.emptyList();

    private CommonLists() {

    }

    public static List<String> getStations() {
        return stations;
    }

    public static List<String> getRoutes() {
        return routes;
    }

    public static List<String> getLines() {
        return lines;

    }
}
