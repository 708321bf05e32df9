/*
 * Persists selected systems as SelectedSystem rows through DBFlow, looked up by systemId. Saving
 * inserts a row with both timestamps, or only refreshes updatedAt on an existing row. Reads sort
 * by updatedAt, then createdAt, ascending. getSelectedSystemId returns the cached id only when it
 * is positive and otherwise falls back to TDataManager's default.
 */
package app.data.store;

import com.obvitix.transitia.model.object.data.TDataManager;
import com.obvitix.transitia.model.object.system.SelectedSystem;
import com.obvitix.transitia.model.object.system.SelectedSystem_Table;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import com.annimon.stream.Stream;

import java.util.Date;
import java.util.List;

import timber.log.Timber;

public class SelectedSystemStore {

    /**
     * -1 means no cached system; any id of 0 or below counts as absent.
     */
    private int cachedSystemId = -1;

    private int getCachedSystemId() {
        return cachedSystemId;
    }

    private boolean hasCachedSystem() {
        return cachedSystemId > 0;
    }

    public void saveSystem(int systemId, String systemRefId, boolean isPublic) {
        SelectedSystem selectedSystem = new SelectedSystem(systemId);
        selectedSystem.setId(systemRefId);
        selectedSystem.setPublic(isPublic);
        ModelAdapter<SelectedSystem> adapter = FlowManager.getModelAdapter(SelectedSystem.class);

        SelectedSystem existSystem = SQLite.select().from(SelectedSystem.class)
            .where(SelectedSystem_Table.systemId.eq(systemId))
            .querySingle();
        // For an existing row only updatedAt changes; the given systemRefId and isPublic are not
        // written to it, so re-saving cannot change those fields.
        if (existSystem == null) {
            selectedSystem.setCreatedAt(new Date());
            selectedSystem.setUpdatedAt(new Date());
            adapter.save(selectedSystem);
        } else {
            existSystem.setUpdatedAt(new Date());
            adapter.save(existSystem);
        }
        Timber.d("Add system id: %s Sucesss", systemId);
    }

    public void clearSystems() {
        // Deletes every SelectedSystem row; the cached id is left untouched.
        Delete.table(SelectedSystem.class);
    }

    public int getSelectedSystemId() {
        if (hasCachedSystem()) return getCachedSystemId();
        return TDataManager.getInstance().getDefaultSystemId();

    }

    public SelectedSystem getSystem(int systemId) {
        // If several rows share a systemId, querySingle returns the first after the ascending
        // sort, i.e. the least recently updated; it returns null when none match.
        return SQLite.select().from(SelectedSystem.class)
            .where(SelectedSystem_Table.systemId.eq(systemId))
                .orderBy(SelectedSystem_Table.updatedAt, true)
                .orderBy(SelectedSystem_Table.createdAt, true)
                .querySingle();
    }

    public List<Integer> getSystemIds() {
        return Stream.of(getAllSystems())
                .map(SelectedSystem::getSystemId)
                    .toList();
    }

    public List<SelectedSystem> getAllSystems() {
        return SQLite.select().from(SelectedSystem.class)
            .orderBy(SelectedSystem_Table.updatedAt, true)
            .orderBy(SelectedSystem_Table.createdAt, true)
            .queryList();
    }

    public void removeSystem(int systemId) {
        ModelAdapter<SelectedSystem> adapter = FlowManager.getModelAdapter(SelectedSystem.class);
        // Only the first matching row is deleted; a missing id is a no-op but is still logged.
        SelectedSystem system = SQLite.select().from(SelectedSystem.class)
            .where(SelectedSystem_Table.systemId.eq(systemId))
            .querySingle();
        if (system != null) {
            adapter.delete(system);
        }
        Timber.d("Removed system id: %s Sucesss", systemId);
    }
}
