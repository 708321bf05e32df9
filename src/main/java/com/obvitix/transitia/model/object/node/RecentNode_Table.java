/*
 * Maps RecentNode objects to and from a SQLite table named RecentNode through the DBFlow ORM
 * adapter contract. The static Property fields name each column for query building, and
 * ALL_COLUMN_PROPERTIES lists them in the same order used by the CREATE, INSERT and UPDATE strings
 * and by the positional bind methods. Writes go through bindToInsertStatement, bindToInsertValues
 * or bindToUpdateStatement, and reads go through newInstance followed by loadFromCursor. The two
 * date columns pass through one DateConverter, taken from the DatabaseHolder in the constructor
 * and shared with the date properties through getDateConverter. The id column is the primary key
 * and the only condition used for update, delete and exists.
 */
package com.obvitix.transitia.model.object.node;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.DateConverter;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.Date;

public final class RecentNode_Table extends ModelAdapter<RecentNode> {
  /**
   * The converter is resolved when the property is used, not when it is built. The getter asks
   * FlowManager for the adapter registered for the model class, casts it to this class and reads
   * its dateConverter, so that cast only holds when that adapter is a RecentNode_Table.
   */
  public static final TypeConvertedProperty createdAt = new TypeConvertedProperty(RecentNode.class, "createdAt", true,
      new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(Class<?> modelClass) {
          return getDateConverter((RecentNode_Table) FlowManager.getInstanceAdapter(
              modelClass));
        }
      });

  /**
   * Resolves its converter the same way as createdAt, so both date columns share one DateConverter
   * instance per adapter.
   */
  public static final TypeConvertedProperty updatedAt = new TypeConvertedProperty(RecentNode.class, "updatedAt", true,
      new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(Class<?> modelClass) {
          return getDateConverter((RecentNode_Table) FlowManager.getInstanceAdapter(
              modelClass));
        }
      });

  public static final Property areaListJson = new Property(RecentNode.class, "areaListJson");

  public static final Property id = new Property(RecentNode.class, "id");

  public static final Property systemId = new Property(RecentNode.class, "systemId");

  public static final Property layerId = new Property(RecentNode.class, "layerId");

  public static final Property latitude = new Property(RecentNode.class, "latitude");

  public static final Property longitude = new Property(RecentNode.class, "longitude");

  public static final Property defaultName = new Property(RecentNode.class, "defaultName");

  public static final Property i18nName = new Property(RecentNode.class, "i18nName");

  public static final Property defaultInfo = new Property(RecentNode.class, "defaultInfo");

  public static final Property i18nInfo = new Property(RecentNode.class, "i18nInfo");

  public static final Property defaultRemark = new Property(RecentNode.class, "defaultRemark");

  public static final Property i18nRemark = new Property(RecentNode.class, "i18nRemark");

  public static final Property iconMainUrl = new Property(RecentNode.class, "iconMainUrl");

  public static final Property iconSubUrl = new Property(RecentNode.class, "iconSubUrl");

  public static final Property iconMedUrl = new Property(RecentNode.class, "iconMedUrl");

  public static final Property iconMainSizeId = new Property(RecentNode.class, "iconMainSizeId");

  public static final Property iconSubSizeId = new Property(RecentNode.class, "iconSubSizeId");

  public static final Property iconMedSizeId = new Property(RecentNode.class, "iconMedSizeId");

  /**
   * This order is the column contract. Index 0 is createdAt, index 3 is id and index 19 is
   * iconMedSizeId, matching bind positions start+1 through start+20 and the column lists in the
   * SQL strings below.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{createdAt,updatedAt,areaListJson,id,systemId,layerId,latitude,longitude,defaultName,i18nName,defaultInfo,i18nInfo,defaultRemark,i18nRemark,iconMainUrl,iconSubUrl,iconMedUrl,iconMainSizeId,iconSubSizeId,iconMedSizeId};

  /**
   * Converts between Date and the INTEGER stored in the createdAt and updatedAt columns, and is
   * used by every bind and load method that touches those columns.
   */
  private final DateConverter dateConverter;

  public RecentNode_Table(DatabaseHolder holder,
                          DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // The cast assumes the holder registered a DateConverter for Date. Any other converter type
    // makes construction fail with a ClassCastException.
    dateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
  }

  @Override
  public final Class<RecentNode> getModelClass() {
    return RecentNode.class;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(RecentNode model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded adds backticks to a bare name, so "id" and "`id`" both reach the same case
    // below.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`createdAt`": {
        return createdAt;
      }
      case "`updatedAt`": {
        return updatedAt;
      }
      case "`areaListJson`": {
        return areaListJson;
      }
      case "`id`": {
        return id;
      }
      case "`systemId`": {
        return systemId;
      }
      case "`layerId`": {
        return layerId;
      }
      case "`latitude`": {
        return latitude;
      }
      case "`longitude`": {
        return longitude;
      }
      case "`defaultName`": {
        return defaultName;
      }
      case "`i18nName`": {
        return i18nName;
      }
      case "`defaultInfo`": {
        return defaultInfo;
      }
      case "`i18nInfo`": {
        return i18nInfo;
      }
      case "`defaultRemark`": {
        return defaultRemark;
      }
      case "`i18nRemark`": {
        return i18nRemark;
      }
      case "`iconMainUrl`": {
        return iconMainUrl;
      }
      case "`iconSubUrl`": {
        return iconSubUrl;
      }
      case "`iconMedUrl`": {
        return iconMedUrl;
      }
      case "`iconMainSizeId`": {
        return iconMainSizeId;
      }
      case "`iconSubSizeId`": {
        return iconSubSizeId;
      }
      case "`iconMedSizeId`": {
        return iconMedSizeId;
      }
      default:
      // Names that belong to no column of this table end here instead of returning null.
      throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final String getTableName() {
    // The backtick-quoted form matches the table name written into every SQL string in this class.
    return "`RecentNode`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, RecentNode model, int start) {
    if (model.getCreatedAt() != null) {
      statement.bindNumberOrNull(start + 1, dateConverter.getDBValue(model.getCreatedAt()));
    } else {
      statement.bindNumberOrNull(start + 1, null);
    }
    if (model.getUpdatedAt() != null) {
      statement.bindNumberOrNull(start + 2, dateConverter.getDBValue(model.getUpdatedAt()));
    } else {
      statement.bindNumberOrNull(start + 2, null);
    }
    statement.bindStringOrNull(start + 3, model.getAreaListJson());
    statement.bindLong(start + 4, model.getId());
    statement.bindLong(start + 5, model.getSystemId());
    statement.bindLong(start + 6, model.getLayerId());
    statement.bindDouble(start + 7, model.getLatitude());
    statement.bindDouble(start + 8, model.getLongitude());
    statement.bindStringOrNull(start + 9, model.getDefaultName());
    statement.bindStringOrNull(start + 10, model.getI18nName());
    statement.bindStringOrNull(start + 11, model.getDefaultInfo());
    statement.bindStringOrNull(start + 12, model.getI18nInfo());
    statement.bindStringOrNull(start + 13, model.getDefaultRemark());
    statement.bindStringOrNull(start + 14, model.getI18nRemark());
    statement.bindStringOrNull(start + 15, model.getIconMainUrl());
    statement.bindStringOrNull(start + 16, model.getIconSubUrl());
    statement.bindStringOrNull(start + 17, model.getIconMedUrl());
    statement.bindLong(start + 18, model.getIconMainSizeId());
    statement.bindLong(start + 19, model.getIconSubSizeId());
    statement.bindLong(start + 20, model.getIconMedSizeId());
  }

  @Override
  public final void bindToInsertValues(ContentValues values, RecentNode model) {
    if (model.getCreatedAt() != null) {
      values.put("`createdAt`", dateConverter.getDBValue(model.getCreatedAt()));
    } else {
      values.putNull("`createdAt`");
    }
    if (model.getUpdatedAt() != null) {
      values.put("`updatedAt`", dateConverter.getDBValue(model.getUpdatedAt()));
    } else {
      values.putNull("`updatedAt`");
    }
    values.put("`areaListJson`", model.getAreaListJson());
    values.put("`id`", model.getId());
    values.put("`systemId`", model.getSystemId());
    values.put("`layerId`", model.getLayerId());
    values.put("`latitude`", model.getLatitude());
    values.put("`longitude`", model.getLongitude());
    values.put("`defaultName`", model.getDefaultName());
    values.put("`i18nName`", model.getI18nName());
    values.put("`defaultInfo`", model.getDefaultInfo());
    values.put("`i18nInfo`", model.getI18nInfo());
    values.put("`defaultRemark`", model.getDefaultRemark());
    values.put("`i18nRemark`", model.getI18nRemark());
    values.put("`iconMainUrl`", model.getIconMainUrl());
    values.put("`iconSubUrl`", model.getIconSubUrl());
    values.put("`iconMedUrl`", model.getIconMedUrl());
    values.put("`iconMainSizeId`", model.getIconMainSizeId());
    values.put("`iconSubSizeId`", model.getIconSubSizeId());
    values.put("`iconMedSizeId`", model.getIconMedSizeId());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, RecentNode model) {
    if (model.getCreatedAt() != null) {
      statement.bindNumberOrNull(1, dateConverter.getDBValue(model.getCreatedAt()));
    } else {
      statement.bindNumberOrNull(1, null);
    }
    if (model.getUpdatedAt() != null) {
      statement.bindNumberOrNull(2, dateConverter.getDBValue(model.getUpdatedAt()));
    } else {
      statement.bindNumberOrNull(2, null);
    }
    statement.bindStringOrNull(3, model.getAreaListJson());
    statement.bindLong(4, model.getId());
    statement.bindLong(5, model.getSystemId());
    statement.bindLong(6, model.getLayerId());
    statement.bindDouble(7, model.getLatitude());
    statement.bindDouble(8, model.getLongitude());
    statement.bindStringOrNull(9, model.getDefaultName());
    statement.bindStringOrNull(10, model.getI18nName());
    statement.bindStringOrNull(11, model.getDefaultInfo());
    statement.bindStringOrNull(12, model.getI18nInfo());
    statement.bindStringOrNull(13, model.getDefaultRemark());
    statement.bindStringOrNull(14, model.getI18nRemark());
    statement.bindStringOrNull(15, model.getIconMainUrl());
    statement.bindStringOrNull(16, model.getIconSubUrl());
    statement.bindStringOrNull(17, model.getIconMedUrl());
    statement.bindLong(18, model.getIconMainSizeId());
    statement.bindLong(19, model.getIconSubSizeId());
    statement.bindLong(20, model.getIconMedSizeId());
    // WHERE `id`=?
    statement.bindLong(21, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, RecentNode model) {
    // Fills the one placeholder of the DELETE string, so only the row with the model's id is
    // removed.
    statement.bindLong(1, model.getId());
  }

  @Override
  public final boolean exists(RecentNode model, DatabaseWrapper wrapper) {
    // Runs a count over the id-only primary clause, so two models with the same id are reported as
    // the same stored row whatever their other fields hold.
    return SQLite.selectCountOf().from(RecentNode.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, RecentNode model) {
    // getColumnIndex returns -1 when the cursor's projection lacks the column. Both a missing
    // column and a NULL value fall through to the converter's result for null, so partial
    // projections still load without throwing.
    int index_createdAt = cursor.getColumnIndex("createdAt");
    if(index_createdAt != -1 && !cursor.isNull(index_createdAt)) {
      model.setCreatedAt(dateConverter.getModelValue(cursor.getLong(index_createdAt)));
    } else {
      model.setCreatedAt(dateConverter.getModelValue(null));
    }
    int index_updatedAt = cursor.getColumnIndex("updatedAt");
    if(index_updatedAt != -1 && !cursor.isNull(index_updatedAt)) {
      model.setUpdatedAt(dateConverter.getModelValue(cursor.getLong(index_updatedAt)));
    } else {
      model.setUpdatedAt(dateConverter.getModelValue(null));
    }
    // The OrDefault getters look up the column by name and fall back to a default when the column
    // is absent from the cursor or holds NULL. That default is 0 for the numeric getters and null
    // for strings, so a missing id loads as 0.
    model.setAreaListJson(cursor.getStringOrDefault("areaListJson"));
    model.setId(cursor.getIntOrDefault("id"));
    model.setSystemId(cursor.getIntOrDefault("systemId"));
    model.setLayerId(cursor.getIntOrDefault("layerId"));
    model.setLatitude(cursor.getDoubleOrDefault("latitude"));
    model.setLongitude(cursor.getDoubleOrDefault("longitude"));
    model.setDefaultName(cursor.getStringOrDefault("defaultName"));
    model.setI18nName(cursor.getStringOrDefault("i18nName"));
    model.setDefaultInfo(cursor.getStringOrDefault("defaultInfo"));
    model.setI18nInfo(cursor.getStringOrDefault("i18nInfo"));
    model.setDefaultRemark(cursor.getStringOrDefault("defaultRemark"));
    model.setI18nRemark(cursor.getStringOrDefault("i18nRemark"));
    model.setIconMainUrl(cursor.getStringOrDefault("iconMainUrl"));
    model.setIconSubUrl(cursor.getStringOrDefault("iconSubUrl"));
    model.setIconMedUrl(cursor.getStringOrDefault("iconMedUrl"));
    model.setIconMainSizeId(cursor.getIntOrDefault("iconMainSizeId"));
    model.setIconSubSizeId(cursor.getIntOrDefault("iconSubSizeId"));
    model.setIconMedSizeId(cursor.getIntOrDefault("iconMedSizeId"));
  }

  @Override
  public final RecentNode newInstance() {
    // Returns an empty model that callers then fill with loadFromCursor.
    return new RecentNode();
  }

  /**
   * Has package access so the anonymous converter getters in the static date properties can read
   * the private converter of whichever adapter FlowManager returns.
   */
  static DateConverter getDateConverter(RecentNode_Table adapter) {
    return adapter.dateConverter;
  }

  @Override
  public final String getCreationQuery() {
    // Dates are stored as INTEGER and coordinates as REAL, with id as the primary key. Because of
    // IF NOT EXISTS, an existing table keeps its own columns, so changing this string alone does
    // not alter a table that already exists.
    return "CREATE TABLE IF NOT EXISTS `RecentNode`(`createdAt` INTEGER, `updatedAt` INTEGER, `areaListJson` TEXT, `id` INTEGER, `systemId` INTEGER, `layerId` INTEGER, `latitude` REAL, `longitude` REAL, `defaultName` TEXT, `i18nName` TEXT, `defaultInfo` TEXT, `i18nInfo` TEXT, `defaultRemark` TEXT, `i18nRemark` TEXT, `iconMainUrl` TEXT, `iconSubUrl` TEXT, `iconMedUrl` TEXT, `iconMainSizeId` INTEGER, `iconSubSizeId` INTEGER, `iconMedSizeId` INTEGER, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // The placeholder order must stay in step with the positions in bindToInsertStatement. Adding
    // a column means updating this list, the bind methods, ALL_COLUMN_PROPERTIES and getProperty
    // together.
    return "INSERT INTO `RecentNode`(`createdAt`,`updatedAt`,`areaListJson`,`id`,`systemId`,`layerId`,`latitude`,`longitude`,`defaultName`,`i18nName`,`defaultInfo`,`i18nInfo`,`defaultRemark`,`i18nRemark`,`iconMainUrl`,`iconSubUrl`,`iconMedUrl`,`iconMainSizeId`,`iconSubSizeId`,`iconMedSizeId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Has twenty SET placeholders plus one WHERE placeholder, which bindToUpdateStatement fills as
    // parameters 1 to 21.
    return "UPDATE `RecentNode` SET `createdAt`=?,`updatedAt`=?,`areaListJson`=?,`id`=?,`systemId`=?,`layerId`=?,`latitude`=?,`longitude`=?,`defaultName`=?,`i18nName`=?,`defaultInfo`=?,`i18nInfo`=?,`defaultRemark`=?,`i18nRemark`=?,`iconMainUrl`=?,`iconSubUrl`=?,`iconMedUrl`=?,`iconMainSizeId`=?,`iconSubSizeId`=?,`iconMedSizeId`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    // The single parameter is bound by bindToDeleteStatement from the model's id.
    return "DELETE FROM `RecentNode` WHERE `id`=?";
  }
}
