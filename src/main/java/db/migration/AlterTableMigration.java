/*
 * Adds missing columns to the table mapped from tableClass during a database migration. Callers
 * queue columns with addColumn before migrate runs. migrate reads the live table's column names
 * from a cursor and issues ALTER TABLE ... ADD COLUMN only for names the cursor lacks. The ALTER
 * TABLE prefix is built lazily and cached, and reset drops it and the queued columns so the
 * instance can be reused.
 */
package db.migration;

import an.n_2;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;

import gn.i_2;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import zm.b_2;
import zm.c_2;

public abstract class AlterTableMigration extends BaseMigration {


    private final Class tableClass;

    private b_2 alterBuilder;

    private b_2 updateQuery;

    /**
     * Holds one column definition per addColumn call, in the same order as columnNames; migrate
     * reads both lists by the same index.
     */
    private List columnDefs;

    private List columnNames;

    private String whereClause;

    public AlterTableMigration(Class tableClass) {
        this.tableClass = tableClass;
    }

    @Override
    public void reset() {
        this.alterBuilder = (b_2)null;
        this.updateQuery = (b_2)null;
        this.columnDefs = (List)null;
        this.columnNames = (List)null;
    }

    @Override
    public final void migrate(i_2 database) {
        String tableName = this.getAlterBuilder().d();
        String table = FlowManager.k(tableClass);
        if(null != this.updateQuery){
            database.execSQL(
                    (new b_2(tableName)).e(this.whereClause).
                            a(this.updateQuery.d()).a(table).toString()
            );
        }

        // With no addColumn calls the list stays null and no query is run.
        if(null != this.columnDefs){
            Cursor cursor = n_2.a().a(tableClass).s(0).h(database);
            if(cursor != null){
                try{
                    String tableSchema = (new b_2(tableName)).a(table).toString();
                    int i = 0;
                    for(int count = this.columnDefs.size(); i < count; ++i){
                        b_2 columnBuilder = (b_2)this.columnDefs.get(i);
                        int index = cursor.getColumnIndex(b_2.p((String)this.columnNames.get(i)));
                        // only add columns the table does not have yet
                        if(index == -1){
                            database.execSQL(tableSchema + " ADD COLUMN " + columnBuilder.d());
                        }
                    }
                }finally{
                    cursor.close();
                }
            }
        }
    }


    @NotNull
    public AlterTableMigration addColumn(@NotNull c_2 affinity, @NotNull String name) {
        List list = this.columnDefs;
        if (list == null) {
            this.columnDefs = list = new ArrayList();
        }

        list.add((new b_2()).a(b_2.o(name)).g().f(affinity));
        list = this.columnNames;
        if (list == null) {
            this.columnNames = list = new ArrayList();
        }

        // Returning this lets calls chain, so addColumn(a, "x").addColumn(b, "y") queues two
        // columns in that order.
        list.add(name);
        return this;
    }

    @NotNull
    public b_2 getAlterBuilder() {
        if (this.alterBuilder == null) {
            // Built once and reused; migrate reads it as the statement prefix, and only reset
            // clears the cache.
            this.alterBuilder = (new b_2()).a("ALTER").h("TABLE");
        }

        return this.alterBuilder;
    }


}
