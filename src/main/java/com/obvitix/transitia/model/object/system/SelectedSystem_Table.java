/*
 * Maps SelectedSystem rows to and from the DBFlow table SelectedSystem, keyed by systemId. It
 * declares the column properties, the create, insert, update and delete SQL, and the binders that
 * fill those statements from a model. It also provides cursor loading back into a model. Dates
 * pass through a DateConverter taken from the database holder when the adapter is built, and
 * booleans are stored as 0 or 1. Every insert binder, the column array and the SQL strings use the
 * column order systemId, id, isPublic, updatedAt, createdAt.
 */
package com.obvitix.transitia.model.object.system;

import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.Date;

import com.raizlabs.android.dbflow.converter.DateConverter;
import com.raizlabs.android.dbflow.converter.TypeConverter;

public final class SelectedSystem_Table extends ModelAdapter<SelectedSystem> {
  public static final Property id = new Property(SelectedSystem.class, "id");

  public static final Property systemId =
  new Property(SelectedSystem.class, "systemId");

  public static final Property isPublic =
  new Property(SelectedSystem.class, "isPublic");

  /**
   * The getter finds this adapter through FlowManager and returns its dateConverter, so the
   * property uses the same converter as the binders.
   */
  public static final TypeConvertedProperty updatedAt =
      new TypeConvertedProperty(SelectedSystem.class, "updatedAt", true,
          new TypeConvertedProperty.TypeConverterGetter() {
            @Override
            public TypeConverter getTypeConverter(
                Class<?> typeConverterGetterClass) {
              return getDateTypeConverter((SelectedSystem_Table) FlowManager.getInstanceAdapter(typeConverterGetterClass));
            }
          });

  public static final TypeConvertedProperty createdAt =
      new TypeConvertedProperty(SelectedSystem.class, "createdAt", true,
          new TypeConvertedProperty.TypeConverterGetter() {
            @Override
            public TypeConverter getTypeConverter(
                Class<?> typeConverterGetterClass) {
              return getDateTypeConverter((SelectedSystem_Table) FlowManager.getInstanceAdapter(typeConverterGetterClass));
            }
          });

  private final DateConverter dateConverter;

  /**
   * Order matches the insert column list, with systemId first rather than in declaration order.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{systemId, id, isPublic, updatedAt, createdAt};

  public SelectedSystem_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // The converter registered for Date in the holder is cast to DateConverter and used by every
    // date bind and load.
    dateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
  }

  @Override
  public final Class<SelectedSystem> getModelClass() {
    return SelectedSystem.class;
  }

  @Override
  public final String getCreationQuery() {
    // systemId is the sole primary key; id is an ordinary TEXT column.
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
    // Six placeholders: five SET values, then systemId again for the WHERE clause.
    return "UPDATE `SelectedSystem` SET `systemId`=?,`id`=?,`isPublic`=?,`updatedAt`=?,`createdAt`=? WHERE `systemId`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `SelectedSystem` WHERE `systemId`=?";
  }

  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  static DateConverter getDateTypeConverter(
      SelectedSystem_Table adapter) {
    return adapter.dateConverter;
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement __statement,
      SelectedSystem model, int start) {
    {
      // The start offset lets these five values follow parameters already bound; positions start+1
      // to start+5 follow the VALUES order.
      int index = start + 1;
      __statement.bindLong(index, model.getSystemId());
    }

    {
      int index = start + 2;
      __statement.bindStringOrNull(index, model.getId());
    }

    {
      int index = start + 3;
      // isPublic is written as 1 or 0.
      __statement.bindLong(index, model.isPublic() ? 1L : 0L);
    }

    {
      int index = start + 4;
      // A null date is bound as SQL NULL; otherwise the converter's numeric value is stored.
      __statement.bindNumberOrNull(index, model.getUpdatedAt() != null ? dateConverter.getDBValue(model.getUpdatedAt()) : null);
    }

    {
      int index = start + 5;
      __statement.bindNumberOrNull(index, model.getCreatedAt() != null ? dateConverter.getDBValue(model.getCreatedAt()) : null);
    }

  }

  @Override
  public final void bindToInsertValues(ContentValues values,
      SelectedSystem model) {
    // ContentValues keys use the backquoted column names.
    values.put("`systemId`", model.getSystemId());
    values.put("`id`", model.getId());
    values.put("`isPublic`", model.isPublic() ?  1: 0);
    values.put("`updatedAt`", model.getUpdatedAt() != null ? dateConverter.getDBValue(model.getUpdatedAt()) : null);
    values.put("`createdAt`", model.getCreatedAt() != null ? dateConverter.getDBValue(model.getCreatedAt()) : null);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement __statement,
      SelectedSystem model) {
    {
      int index = 1;
      __statement.bindLong(index, model.getSystemId());
    }

    {
      int index = 2;
      __statement.bindStringOrNull(index, model.getId());
    }

    {
      int index = 3;
      __statement.bindLong(index, model.isPublic() ? 1L : 0L);
    }

    {
      int index = 4;
      __statement.bindNumberOrNull(index, model.getUpdatedAt() != null ? dateConverter.getDBValue(model.getUpdatedAt()) : null);
    }

    {
      int index = 5;
      __statement.bindNumberOrNull(index, model.getCreatedAt() != null ? dateConverter.getDBValue(model.getCreatedAt()) : null);
    }

    {
      int index = 6;
      // The WHERE binds the model's current systemId, the same value that is SET, so only the row
      // already holding that key is rewritten.
      __statement.bindLong(index, model.getSystemId());
    }

  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement __statement,
      SelectedSystem model) {
    int index = 1;
    __statement.bindLong(index, model.getSystemId());
  }

  @Override
  public final boolean exists(SelectedSystem model, DatabaseWrapper wrapper) {
    // Counts rows matching the primary clause, giving true when a row with this systemId is
    // present.
    return SQLite.selectCountOf().from(SelectedSystem.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(
      SelectedSystem model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(systemId.eq(model.getSystemId()));
    return clause;
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor,
      SelectedSystem model) {
    // These reads fall back to a default value when the column is missing or null.
    model.setSystemId(cursor.getIntOrDefault("systemId"));
    model.setId(cursor.getStringOrDefault("id"));
    {
      int columnIndex = cursor.getColumnIndex("isPublic");
      // A missing column (index -1) and a NULL value both load as false.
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
        model.setUpdatedAt(dateConverter.getModelValue(cursor.getLong(columnIndex)));
      } else {
        // A missing or NULL column passes null through the converter, so the model's earlier date
        // is replaced rather than kept.
        model.setUpdatedAt(dateConverter.getModelValue(null));
      }
    }
    {
      int columnIndex = cursor.getColumnIndex("createdAt");
      if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
        model.setCreatedAt(dateConverter.getModelValue(cursor.getLong(columnIndex)));
      } else {
        model.setCreatedAt(dateConverter.getModelValue(null));
      }
    }
  }

  public final Property getProperty(String columnName) {
    // The name is passed through QueryBuilder.quoteIfNeeded before matching, and the cases expect the backquoted
    // form.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    // For example, "systemId" is quoted to "`systemId`" and matches the first case; a name of
    // another table's column throws.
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
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }
}
