package app.util.error;

import java.util.List;

import norvotro.SkuCatalog;

import qs.s_2;

public final class CommonLists {

    public static final CommonLists INSTANCE = new CommonLists();

    /**
     * Read once when the class loads; later changes to the catalog's list reference are not picked
     * up.
     */
    private static final List lines = SkuCatalog.INSTANCE.getItems();

    private static final List stations = s_2.l();

    private static final List routes = s_2.l();

    private CommonLists() {

    }

    public final List getStations() {
        return stations;
    }

    public final List getRoutes() {
        return routes;
    }

    public final List getLines() {
        return lines;

    }
}
