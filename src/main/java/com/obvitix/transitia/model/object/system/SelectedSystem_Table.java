package com.obvitix.transitia.model.object.system;

import an.k_2;
import an.n_2;

import android.content.ContentValues;

import bean.path.a_2;
import bean.path.b_2;
import bean.path.c_2;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import gn.g_2;
import gn.i_2;
import gn.j_2;

import java.util.Date;

import wm.f_2;
import wm.h_2;

/**
 * Maps SelectedSystem rows with systemId as the primary key; insert, update and delete all find a
 * row by that key.
 */
public final class SelectedSystem_Table extends ModelAdapter<SelectedSystem> {
  public static final b_2 id = new b_2(SelectedSystem.class, "id");

  public static final b_2 systemId =
  new b_2(SelectedSystem.class, "systemId");

  public static final b_2 isPublic =
  new b_2(SelectedSystem.class, "isPublic");

  public static final c_2 updatedAt =
      new c_2(SelectedSystem.class, "updatedAt", true,
          new c_2.a_2() {
            @Override
            public h_2 getTypeConverter(
                Class<?> typeConverterGetterClass) {
              return getDateTypeConverter((SelectedSystem_Table) FlowManager.e(typeConverterGetterClass));
            }
          });

  public static final c_2 createdAt =
      new c_2(SelectedSystem.class, "createdAt", true,
          new c_2.a_2() {
            @Override
            public h_2 getTypeConverter(
                Class<?> typeConverterGetterClass) {
              return getDateTypeConverter((SelectedSystem_Table) FlowManager.e(typeConverterGetterClass));
            }
          });

  private final f_2 dateConverter;

  /**
   * This order matches the column order of the creation and insert queries.
   */
  public static final a_2[] ALL_COLUMN_PROPERTIES = new a_2[]{systemId, id, isPublic, updatedAt, createdAt};

  public SelectedSystem_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // Date columns are stored as INTEGER through the holder's Date converter.
    dateConverter = (f_2) holder.getTypeConverterForClass(Date.class);
  }

  @Override
  public final Class<SelectedSystem> getModelClass() {
    return SelectedSystem.class;
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `SelectedSystem`(`systemId` INTEGER, `id` TEXT, `isPublic` INTEGER, `updatedAt` INTEGER, `createdAt` INTEGER, PRIMARY KEY(`systemId`))";
  }

  @Override
  public final String getTableName() {
    return "`SelectedSystem`";
  }

  @Override
  public final SelectedSystem newInstance() {
    return new SelectedSystem();
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `SelectedSystem`(`systemId`,`id`,`isPublic`,`updatedAt`,`createdAt`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `SelectedSystem` SET `systemId`=?,`id`=?,`isPublic`=?,`updatedAt`=?,`createdAt`=? WHERE `systemId`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `SelectedSystem` WHERE `systemId`=?";
  }

  public final a_2[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  static f_2 getDateTypeConverter(
      SelectedSystem_Table adapter) {
    return adapter.dateConverter;
  }

  @Override
  public final void bindToInsertStatement(g_2 __statement,
      SelectedSystem model, int start) {
    {
      // Indexes are offset by start so the same binding can sit after other parameters in one
      // statement.
      int index = start + 1;
      __statement.bindLong(index, model.getSystemId());
    }

    {
      int index = start + 2;
      __statement.b(index, model.getId());
    }

    {
      int index = start + 3;
      // Booleans are stored as 1 or 0 in the INTEGER column.
      __statement.bindLong(index, model.isPublic() ? 1L : 0L);
    }

    {
      int index = start + 4;
      // A null date is bound as SQL NULL rather than passed to the converter.
      __statement.a(index, model.getUpdatedAt() != null ? dateConverter.b(model.getUpdatedAt()) : null);
    }

    {
      int index = start + 5;
      __statement.a(index, model.getCreatedAt() != null ? dateConverter.b(model.getCreatedAt()) : null);
    }

  }

  @Override
  public final void bindToInsertValues(ContentValues values,
      SelectedSystem model) {
    values.put("`systemId`", model.getSystemId());
    values.put("`id`", model.getId());
    values.put("`isPublic`", model.isPublic() ?  1: 0);
    values.put("`updatedAt`", model.getUpdatedAt() != null ? dateConverter.b(model.getUpdatedAt()) : null);
    values.put("`createdAt`", model.getCreatedAt() != null ? dateConverter.b(model.getCreatedAt()) : null);
  }

  @Override
  public final void bindToUpdateStatement(g_2 __statement,
      SelectedSystem model) {
    {
      int index = 1;
      __statement.bindLong(index, model.getSystemId());
    }

    {
      int index = 2;
      __statement.b(index, model.getId());
    }

    {
      int index = 3;
      __statement.bindLong(index, model.isPublic() ? 1L : 0L);
    }

    {
      int index = 4;
      __statement.a(index, model.getUpdatedAt() != null ? dateConverter.b(model.getUpdatedAt()) : null);
    }

    {
      int index = 5;
      __statement.a(index, model.getCreatedAt() != null ? dateConverter.b(model.getCreatedAt()) : null);
    }

    {
      // The sixth parameter fills the WHERE clause, so an update finds the row by the same
      // systemId it writes.
      int index = 6;
      __statement.bindLong(index, model.getSystemId());
    }

  }

  @Override
  public final void bindToDeleteStatement(g_2 __statement,
      SelectedSystem model) {
    int index = 1;
    __statement.bindLong(index, model.getSystemId());
  }

  @Override
  public final boolean exists(SelectedSystem model, i_2 wrapper) {
    return n_2.b().a(SelectedSystem.class).u(getPrimaryConditionClause(model)).f(wrapper);
  }

  @Override
  public final k_2 getPrimaryConditionClause(
      SelectedSystem model) {
    k_2 clause = k_2.q();
    // Rows are matched by systemId alone, so exists() ignores the other columns.
    clause.o(systemId.a(model.getSystemId()));
    return clause;
  }

  @Override
  public final void loadFromCursor(j_2 cursor,
      SelectedSystem model) {
    model.setSystemId(cursor.f("systemId"));
    model.setId(cursor.h("id"));
    {
      int columnIndex = cursor.getColumnIndex("isPublic");
      // A missing or NULL isPublic column reads as false.
      if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
        model.setPublic(cursor.getBoolean(
            columnIndex));
      } else {
        model.setPublic(false);
      }
    }
    {
      int columnIndex = cursor.getColumnIndex("updatedAt");
      if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
        model.setUpdatedAt(dateConverter.c(cursor.getLong(columnIndex)));
      } else {
        // A missing or NULL date still goes through the converter, with null as input.
        model.setUpdatedAt(dateConverter.c(null));
      }
    }
    {
      int columnIndex = cursor.getColumnIndex("createdAt");
      if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
        model.setCreatedAt(dateConverter.c(cursor.getLong(columnIndex)));
      } else {
        model.setCreatedAt(dateConverter.c(null));
      }
    }
  }

  public final b_2 getProperty(String columnName) {
    // The name is passed through zm.b_2.o before matching, and the cases expect the backquoted
    // form.
    columnName = zm.b_2.o(columnName);
    switch (columnName) {
      case "`systemId`":
        return systemId;
      case "`id`":
        return id;
      case "`isPublic`":
        return isPublic;
      case "`updatedAt`":
        return updatedAt;
      case "`createdAt`":
        return createdAt;
      default:
        // Only the five columns of this table are accepted; any other name throws.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }
}
