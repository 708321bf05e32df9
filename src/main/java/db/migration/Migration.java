/*
 * Declares the migrate, reset and finish calls that a database migration must implement.
 */
package db.migration;

import androidx.annotation.NonNull;

import gn.i_2;

public interface Migration {
    void migrate(@NonNull i_2 database);

    void reset();

    void finish();
}
