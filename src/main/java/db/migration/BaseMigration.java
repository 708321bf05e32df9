/*
 * Gives migrations empty finish and reset, leaving only migrate to implement.
 */
package db.migration;

public abstract class BaseMigration implements Migration {

    @Override
    public void finish() {
    }

    @Override
    public void reset() {
    }
}
