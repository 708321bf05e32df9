/*
 * Reads every stored AnnouncementV1 row through DBFlow in one query with no filter or ordering; an
 * empty table gives an empty list.
 */
package app.data.store;

import com.obvitix.transitia.model.object.announcement.AnnouncementV1;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

public class AnnouncementRepository {
    public List<AnnouncementV1> getAnnouncements() {
        return SQLite.select().from(AnnouncementV1.class).queryList();
    }
}
