/*
 * Maps RecentNetwork objects to the SQLite table RecentNetwork for DBFlow: it supplies the column
 * properties used in queries, binds model fields to insert, update and delete statements and to
 * ContentValues, reads rows back from a cursor, and checks whether a row exists by its primary
 * key. The two date fields are stored as INTEGER through the DateConverter taken from the
 * DatabaseHolder in the constructor, and both directions use that one converter. The column order
 * of ALL_COLUMN_PROPERTIES, the creation query, the insert and update queries, and the bind
 * indices must all match, so a column added in one place must be added at the same position in all
 * of them.
 */
package com.obvitix.transitia.model.object.network;

import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import com.raizlabs.android.dbflow.structure.database.FlowCursor;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;

import java.util.Date;

import com.raizlabs.android.dbflow.converter.DateConverter;
import com.raizlabs.android.dbflow.converter.TypeConverter;

import com.raizlabs.android.dbflow.sql.QueryBuilder;

public final class RecentNetwork_Table extends ModelAdapter<RecentNetwork> {
    /**
     * Static column handles used to build typed conditions such as id.eq(5). The name given to
     * each must equal the column name in the creation query.
     */
    public static final Property systemId = new Property(RecentNetwork.class, "systemId");

    public static final Property layerId = new Property(RecentNetwork.class, "layerId");

    public static final Property id = new Property(RecentNetwork.class, "id");

    public static final Property name = new Property(RecentNetwork.class, "name");

    public static final Property info = new Property(RecentNetwork.class, "info");

    public static final Property i18nName = new Property(RecentNetwork.class, "i18nName");

    public static final Property i18nInfo = new Property(RecentNetwork.class, "i18nInfo");

    /**
     * The converter is looked up when a query needs it, from the adapter instance registered with
     * FlowManager for the table, so it is only available after this adapter has been constructed.
     */
    public static final TypeConvertedProperty updatedAt = new TypeConvertedProperty(RecentNetwork.class, "updatedAt", true, new TypeConvertedProperty.TypeConverterGetter(){

        @Override
        public TypeConverter getTypeConverter(Class<?> table) {
            return ((RecentNetwork_Table) FlowManager.getInstanceAdapter(table)).global_typeConverterDateConverter;
        }
    });

    public static final TypeConvertedProperty createdAt = new TypeConvertedProperty(RecentNetwork.class, "createdAt", true, new TypeConvertedProperty.TypeConverterGetter(){

        @Override
        public TypeConverter getTypeConverter(Class<?> table) {
            return ((RecentNetwork_Table) FlowManager.getInstanceAdapter(table)).global_typeConverterDateConverter;
        }
    });

    public static final Property areaListJson = new Property(RecentNetwork.class, "areaListJson");

    /**
     * Listed in the same order as the table's columns. getAllColumnProperties returns this shared
     * static array itself, so a change to it would affect every caller.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{systemId,layerId,id,name,info,i18nName,i18nInfo,updatedAt,createdAt,areaListJson};

    private final DateConverter global_typeConverterDateConverter;

    @Override
    public final Class<RecentNetwork> getModelClass() {
        return RecentNetwork.class;
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final String getTableName() {
        return "`RecentNetwork`";
    }

    public RecentNetwork_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        // Obtained from the holder's converter registered for Date and cast to DateConverter, so
        // the registration for Date must be a DateConverter or construction fails.
        global_typeConverterDateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
    }

    public final Property getProperty(String columnName) {
        // Bare names are wrapped in backticks so that "name" and "`name`" both reach the case
        // "`name`". Any other column name throws instead of returning null.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`systemId`": {
                return systemId;
            }
            case "`layerId`": {
                return layerId;
            }
            case "`id`": {
                return id;
            }

            case "`name`": {
                return name;
            }
            case "`info`": {
                return info;
            }
            case "`i18nName`": {
                return i18nName;
            }
            case "`i18nInfo`": {
                return i18nInfo;
            }
            case "`updatedAt`": {
                return updatedAt;
            }
            case "`createdAt`": {
                return createdAt;
            }
            case "`areaListJson`": {
                return areaListJson;
            }
            default: {
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement sqLiteStatement, RecentNetwork recentNetwork) {
        // Binds only the id, the single placeholder in the delete query, so the row is chosen by
        // id alone.
        sqLiteStatement.bindLong(1, (long)recentNetwork.id);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement sqLiteStatement, RecentNetwork recentNetwork, int start) {
        // The start offset shifts all ten positions. With start 0 they fill placeholders 1 to 10
        // of the compiled insert in column order, and an unset date is bound as SQL null.
        sqLiteStatement.bindLong(start + 1, (long)recentNetwork.systemId);
        sqLiteStatement.bindLong(start + 2, (long)recentNetwork.layerId);
        sqLiteStatement.bindLong(start + 3, (long)recentNetwork.id);
        sqLiteStatement.bindString(start + 4, recentNetwork.name );
        sqLiteStatement.bindString(start + 5, recentNetwork.info );
        sqLiteStatement.bindString(start + 6, recentNetwork.i18nName );
        sqLiteStatement.bindString(start + 7, recentNetwork.i18nInfo );
        sqLiteStatement.bindNumberOrNull(start + 8, recentNetwork.getUpdatedAt() != null ? global_typeConverterDateConverter.getDBValue(recentNetwork.getUpdatedAt()) : null);
        sqLiteStatement.bindNumberOrNull(start + 9, recentNetwork.getCreatedAt() != null ? global_typeConverterDateConverter.getDBValue(recentNetwork.getCreatedAt()) : null);
        sqLiteStatement.bindString(start + 10, recentNetwork.getAreaListJson() );
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement sqLiteStatement, RecentNetwork recentNetwork) {
        // Positions 1 to 10 fill the SET list and position 11 binds the id again for the WHERE
        // clause, so the row updated is the one whose id equals the model's id.
        sqLiteStatement.bindLong(1, (long)recentNetwork.systemId);
        sqLiteStatement.bindLong(2, (long)recentNetwork.layerId);
        sqLiteStatement.bindLong(3, (long)recentNetwork.id);
        sqLiteStatement.bindString(4, recentNetwork.name );
        sqLiteStatement.bindString(5, recentNetwork.info );
        sqLiteStatement.bindString(6, recentNetwork.i18nName );
        sqLiteStatement.bindString(7, recentNetwork.i18nInfo );
        sqLiteStatement.bindNumberOrNull(8, recentNetwork.getUpdatedAt() != null ? global_typeConverterDateConverter.getDBValue(recentNetwork.getUpdatedAt()) : null);
        sqLiteStatement.bindNumberOrNull(9, recentNetwork.getCreatedAt() != null ? global_typeConverterDateConverter.getDBValue(recentNetwork.getCreatedAt()) : null);
        sqLiteStatement.bindString(10, recentNetwork.getAreaListJson() );
        sqLiteStatement.bindLong(11, (long)recentNetwork.id);
    }

    @Override
    public final void bindToInsertValues(ContentValues values, RecentNetwork recentNetwork) {
        // Keys are the quoted column names, the same form used in the SQL strings.
        values.put("`systemId`", recentNetwork.systemId);
        values.put("`layerId`", recentNetwork.layerId);
        values.put("`id`", recentNetwork.id);
        values.put("`name`", recentNetwork.name );
        values.put("`info`", recentNetwork.info );
        values.put("`i18nName`", recentNetwork.i18nName );
        values.put("`i18nInfo`", recentNetwork.i18nInfo );
        values.put("`updatedAt`", recentNetwork.getUpdatedAt() != null ? global_typeConverterDateConverter.getDBValue(recentNetwork.getUpdatedAt()) : null);
        values.put("`createdAt`", recentNetwork.getCreatedAt() != null ? global_typeConverterDateConverter.getDBValue(recentNetwork.getCreatedAt()) : null);
        values.put("`areaListJson`", recentNetwork.getAreaListJson() );
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, RecentNetwork recentNetwork) {
        // Columns are read by their unquoted names, and the OrDefault readers fall back to a
        // default value instead of failing when a column is absent or null.
        recentNetwork.systemId = cursor.getIntOrDefault("systemId");
        recentNetwork.layerId = cursor.getIntOrDefault("layerId");
        recentNetwork.id = cursor.getIntOrDefault("id");
        recentNetwork.name = cursor.getStringOrDefault("name");
        recentNetwork.info = cursor.getStringOrDefault("info");
        recentNetwork.i18nName = cursor.getStringOrDefault("i18nName");
        recentNetwork.i18nInfo = cursor.getStringOrDefault("i18nInfo");
        int index_updatedAt = cursor.getColumnIndex("updatedAt");
        // An index of -1 means the cursor has no such column, for example when only some columns
        // were selected. In that case, or when the value is null, null is passed to the converter
        // instead of a number.
        if (index_updatedAt != -1 && !cursor.isNull(index_updatedAt)) {
            recentNetwork.setUpdatedAt(global_typeConverterDateConverter.getModelValue(cursor.getLong(index_updatedAt)));
        } else {
            recentNetwork.setUpdatedAt(global_typeConverterDateConverter.getModelValue(null));
        }
        int index_createdAt = cursor.getColumnIndex("createdAt");
        if (index_createdAt != -1 && !cursor.isNull(index_createdAt)) {
            recentNetwork.setCreatedAt(global_typeConverterDateConverter.getModelValue(cursor.getLong(index_createdAt)));
        } else {
            recentNetwork.setCreatedAt(global_typeConverterDateConverter.getModelValue(null));
        }
        recentNetwork.setAreaListJson(cursor.getStringOrDefault("areaListJson"));
    }

    @Override
    public final boolean exists(RecentNetwork recentNetwork, DatabaseWrapper wrapper) {
        // True when at least one row has the model's id.
        return SQLite.selectCountOf().from(RecentNetwork.class).where(getPrimaryConditionClause(recentNetwork)).hasData(wrapper);
    }

    @Override
    public final ConditionGroup getPrimaryConditionClause(RecentNetwork recentNetwork) {
        ConditionGroup clause = ConditionGroup.clause();
        // The primary key is id alone. systemId and layerId take no part in it, so two networks
        // with the same id in different systems or layers map to one row.
        clause.and(id.eq(recentNetwork.id));
        return clause;
    }

    @Override
    public final String getCreationQuery() {
        // Only id is constrained, as the primary key. The dates are INTEGER columns holding the
        // converter's numeric value.
        return "CREATE TABLE IF NOT EXISTS `RecentNetwork`(`systemId` INTEGER, `layerId` INTEGER, `id` INTEGER, `name` TEXT, `info` TEXT, `i18nName` TEXT, `i18nInfo` TEXT, `updatedAt` INTEGER, `createdAt` INTEGER, `areaListJson` TEXT, PRIMARY KEY(`id`))";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Placeholders follow the order of bindToInsertStatement.
        return "INSERT INTO `RecentNetwork`(`systemId`,`layerId`,`id`,`name`,`info`,`i18nName`,`i18nInfo`,`updatedAt`,`createdAt`,`areaListJson`) VALUES (?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // The eleventh placeholder is the WHERE id bound last in bindToUpdateStatement.
        return "UPDATE `RecentNetwork` SET `systemId`=?,`layerId`=?,`id`=?,`name`=?,`info`=?,`i18nName`=?,`i18nInfo`=?,`updatedAt`=?,`createdAt`=?,`areaListJson`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `RecentNetwork` WHERE `id`=?";
    }

    @Override
    public final RecentNetwork newInstance() {
        // Used when rows are loaded, so RecentNetwork needs a constructor with no arguments.
        return new RecentNetwork();
    }

}
