/*
 * Maps AnnouncementV1 objects to rows of the SQLite table `Announcement` through DBFlow's
 * ModelAdapter contract. Static column descriptors name each of the twenty columns, and
 * getProperty finds them by their backtick-quoted name. Writes go through the bind methods, whose
 * parameter positions must line up with the SQL strings returned by the query getters at the
 * bottom. Reads go through loadFromCursor. The Date converter taken in the constructor is shared
 * by insert, update and load for createdAt and updatedAt, and the descriptors of those two columns
 * fetch it back through getDateConverter.
 */
package com.obvitix.transitia.model.object.announcement;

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
 * Each query string and binder below lists the columns in one fixed order, so adding, removing or
 * moving a column means changing all of them together.
 */
public final class AnnouncementV1_Table extends ModelAdapter<AnnouncementV1> {
    /**
     * Each descriptor pairs the model class with the plain column name, and getProperty maps the
     * backticked form of that name back to the field.
     */
    public static final b_2 id =
        new b_2(AnnouncementV1.class, "id");

    public static final b_2 addAt =
        new b_2(AnnouncementV1.class, "addAt");

    public static final b_2 modifiedAt =
        new b_2(AnnouncementV1.class, "modifiedAt");

    public static final b_2 ancmAt =
        new b_2(AnnouncementV1.class, "ancmAt");

    public static final b_2 isDelete =
        new b_2(AnnouncementV1.class, "isDelete");

    public static final b_2 isActive =
        new b_2(AnnouncementV1.class, "isActive");

    public static final b_2 opId =
        new b_2(AnnouncementV1.class, "opId");

    public static final b_2 systemId =
        new b_2(AnnouncementV1.class, "systemId");

    public static final b_2 subject =
        new b_2(AnnouncementV1.class, "subject");

    public static final b_2 info =
        new b_2(AnnouncementV1.class, "info");

    public static final b_2 typeId =
        new b_2(AnnouncementV1.class, "typeId");

    public static final b_2 expiredAt =
        new b_2(AnnouncementV1.class, "expiredAt");

    public static final b_2 i18nSubject =
        new b_2(AnnouncementV1.class, "i18nSubject");

    public static final b_2 i18nInfo =
        new b_2(AnnouncementV1.class, "i18nInfo");

    public static final b_2 layerId =
        new b_2(AnnouncementV1.class, "layerId");

    public static final b_2 networkId =
        new b_2(AnnouncementV1.class, "networkId");

    public static final b_2 shouldShowOnBanner =
        new b_2(AnnouncementV1.class, "shouldShowOnBanner");

    /**
     * Unlike the plain columns, createdAt is built with a flag set to true and a callback. The
     * callback casts FlowManager.e(table) to this adapter and returns its getDateConverter result,
     * so it hands back the converter instance that the constructor stored.
     */
    public static final c_2 createdAt =
        new c_2(AnnouncementV1.class, "createdAt", true,
new c_2.a_2() {
    @Override
    public h_2 getTypeConverter(
            Class<?> table) {
        return ((AnnouncementV1_Table) FlowManager.e(table)).getDateConverter();
    }
});

    /**
     * Uses the same converter callback as createdAt.
     */
    public static final c_2 updatedAt =
        new c_2(AnnouncementV1.class, "updatedAt", true,
new c_2.a_2() {
    @Override
    public h_2 getTypeConverter(
            Class<?> table) {
        return ((AnnouncementV1_Table) FlowManager.e(table)).getDateConverter();
    }
});

    public static final b_2 isRead =
        new b_2(AnnouncementV1.class, "isRead");

    /**
     * Holds all twenty descriptors in the same column order as the insert, update and creation
     * queries. getAllColumnProperties returns this same array instance.
     */
    public static final a_2[] ALL_COLUMN_PROPERTIES = new a_2[] {
            id,
            addAt,
            modifiedAt,
            ancmAt,
            isDelete,
            isActive,
            opId,
            systemId,
            subject,
            info,
            typeId,
            expiredAt,
            i18nSubject,
            i18nInfo,
            layerId,
            networkId,
            shouldShowOnBanner,
            createdAt,
            updatedAt,
            isRead};

    /**
     * Set once in the constructor and final. Every date conversion for createdAt and updatedAt in
     * this adapter goes through this one instance.
     */
    private final f_2 global_typeConverterDateConverter;

    public AnnouncementV1_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        // The holder's converter for Date is cast to f_2. If the registered converter has another
        // type, the cast throws ClassCastException and the adapter is never built.
        global_typeConverterDateConverter = (f_2)holder.getTypeConverterForClass(Date.class);
    }
    @Override
    public final Class<AnnouncementV1> getModelClass() {
        return AnnouncementV1.class;
    }
    @Override
    public final String getTableName() {
        // The name keeps its backticks so it can be placed into SQL as is. The query strings below
        // use the same quoted form.
        return "`Announcement`";
    }
    @Override
    public final AnnouncementV1 newInstance() {
        return new AnnouncementV1();
    }

    public final b_2 getProperty(String columnName) {
        // The cases below match only backtick-quoted names, so a lookup succeeds only if the
        // result of zm.b_2.o carries the backticks.
        columnName = zm.b_2.o(columnName);
        switch (columnName) {
            case "`id`":  {
                return id;
            }
            case "`addAt`":  {
                return addAt;
            }
            case "`modifiedAt`":  {
                return modifiedAt;
            }
            case "`ancmAt`":  {
                return ancmAt;
            }
            case "`isDelete`":  {
                return isDelete;
            }
            case "`isActive`":  {
                return isActive;
            }
            case "`opId`":  {
                return opId;
            }
            case "`systemId`":  {
                return systemId;
            }
            case "`subject`":  {
                return subject;
            }
            case "`info`":  {
                return info;
            }
            case "`typeId`":  {
                return typeId;
            }
            case "`expiredAt`":  {
                return expiredAt;
            }
            case "`i18nSubject`":  {
                return i18nSubject;
            }
            case "`i18nInfo`":  {
                return i18nInfo;
            }
            case "`layerId`":  {
                return layerId;
            }
            case "`networkId`":  {
                return networkId;
            }
            case "`shouldShowOnBanner`":  {
                return shouldShowOnBanner;
            }
            // createdAt and updatedAt are declared as c_2 but returned as b_2, which compiles only
            // because c_2 is assignable to b_2.
            case "`createdAt`":  {
                return createdAt;
            }
            case "`updatedAt`":  {
                return updatedAt;
            }
            case "`isRead`":  {
                return isRead;
            }
            // A name with no matching column, such as a column of another table, ends here with
            // IllegalArgumentException instead of a null result.
            default:
             throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    /**
     * Private, but the descriptor callbacks above can still call it because they are nested in
     * this class.
     */
    private f_2 getDateConverter() {
        return global_typeConverterDateConverter;
    }

    public final a_2[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    /**
     * Positions 1 to 20 follow the SET list of getUpdateStatementQuery, and position 21 fills its
     * WHERE `id`=? clause. Reordering either side would write values into the wrong columns.
     */
    @Override
    public final void bindToUpdateStatement(g_2 statement, AnnouncementV1 model) {
        statement.bindLong(1, model.getId());
        statement.b(2, model.getAddAt());
        statement.b(3, model.getModifiedAt());
        statement.b(4, model.getAncmAt());
        // Booleans are written as 1L or 0L, which matches the INTEGER columns in getCreationQuery
        // and the getBoolean reads in loadFromCursor.
        statement.bindLong(5, model.isDelete() ? 1L : 0L);
        statement.bindLong(6, model.isActive() ? 1L : 0L);
        statement.bindLong(7, model.getOpId());
        statement.bindLong(8, model.getSystemId());
        statement.b(9, model.getSubject());
        statement.b(10, model.getInfo());
        statement.bindLong(11, model.getTypeId());
        statement.b(12, model.getExpiredAt());
        statement.b(13, model.getI18nSubject());
        statement.b(14, model.getI18nInfo());
        statement.bindLong(15, model.getLayerId());
        statement.bindLong(16, model.getNetworkId());
        statement.bindLong(17, model.isShouldShowOnBanner() ? 1L : 0L);
        // A null date is bound as null without calling the converter. Otherwise the result of the
        // converter's b is bound, so a non-null createdAt ends up at position 18.
        statement.a(18, model.getCreatedAt() != null ? global_typeConverterDateConverter.b(model.getCreatedAt()) : null);
        statement.a(19, model.getUpdatedAt() != null ? global_typeConverterDateConverter.b(model.getUpdatedAt()) : null);
        statement.bindLong(20, model.isRead() ? 1L : 0L);
        // The id is bound twice: once as a SET value and once for the WHERE match, so the row is
        // found by the model's current id.
        statement.bindLong(21, model.getId());
    }

    @Override
    public final void bindToDeleteStatement(g_2 statement, AnnouncementV1 model) {
        // Fills the single placeholder of getDeleteStatementQuery.
        statement.bindLong(1, model.getId());
    }

    @Override
    public final void bindToInsertValues(ContentValues values, AnnouncementV1 model) {
        // Keys carry backticks like the SQL strings. Booleans go in as int 1 or 0, and dates get
        // the same null check and converter as in the statement binders.
        values.put("`id`", model.getId());
        values.put("`addAt`", model.getAddAt());
        values.put("`modifiedAt`", model.getModifiedAt());
        values.put("`ancmAt`", model.getAncmAt());
        values.put("`isDelete`", model.isDelete() ? 1 : 0);
        values.put("`isActive`", model.isActive() ? 1 : 0);
        values.put("`opId`", model.getOpId());
        values.put("`systemId`", model.getSystemId());
        values.put("`subject`", model.getSubject());
        values.put("`info`", model.getInfo());
        values.put("`typeId`", model.getTypeId());
        values.put("`expiredAt`", model.getExpiredAt());
        values.put("`i18nSubject`", model.getI18nSubject());
        values.put("`i18nInfo`", model.getI18nInfo());
        values.put("`layerId`", model.getLayerId());
        values.put("`networkId`", model.getNetworkId());
        values.put("`shouldShowOnBanner`", model.isShouldShowOnBanner() ? 1 : 0);
        values.put("`createdAt`", model.getCreatedAt() != null ? global_typeConverterDateConverter.b(model.getCreatedAt()) : null);
        values.put("`updatedAt`", model.getUpdatedAt() != null ? global_typeConverterDateConverter.b(model.getUpdatedAt()) : null);
        values.put("`isRead`", model.isRead() ? 1 : 0);
    }

    @Override
    public final void bindToInsertStatement(g_2 statement, AnnouncementV1 model, int start) {
        // start shifts every position. With start 0, id lands at 1 and isRead at 20, which matches
        // the twenty placeholders of getCompiledStatementQuery in column order.
        statement.bindLong(start + 1, model.getId());
        statement.b(start + 2, model.getAddAt());
        statement.b(start + 3, model.getModifiedAt());
        statement.b(start + 4, model.getAncmAt());
        statement.bindLong(start + 5, model.isDelete() ? 1L : 0L);
        statement.bindLong(start + 6, model.isActive() ? 1L : 0L);
        statement.bindLong(start + 7, model.getOpId());
        statement.bindLong(start + 8, model.getSystemId());
        statement.b(start + 9, model.getSubject());
        statement.b(start + 10, model.getInfo());
        statement.bindLong(start + 11, model.getTypeId());
        statement.b(start + 12, model.getExpiredAt());
        statement.b(start + 13, model.getI18nSubject());
        statement.b(start + 14, model.getI18nInfo());
        statement.bindLong(start + 15, model.getLayerId());
        statement.bindLong(start + 16, model.getNetworkId());
        statement.bindLong(start + 17, model.isShouldShowOnBanner() ? 1L : 0L);
        statement.a(start + 18, model.getCreatedAt() != null ? global_typeConverterDateConverter.b(model.getCreatedAt()) : null);
        statement.a(start + 19, model.getUpdatedAt() != null ? global_typeConverterDateConverter.b(model.getUpdatedAt()) : null);
        statement.bindLong(start + 20, model.isRead() ? 1L : 0L);
    }

    @Override
    public final boolean exists(AnnouncementV1 model, i_2 wrapper) {
        // Uses the clause from getPrimaryConditionClause, so existence depends on the id alone and
        // not on the other column values.
        return n_2.b().a(AnnouncementV1.class).u(getPrimaryConditionClause(model)).f(wrapper);
    }

    @Override
    public final void loadFromCursor(j_2 cursor, AnnouncementV1 model) {
        // Columns are read by unquoted name, unlike the backticked names used on the write side.
        model.setId(cursor.f("id"));
        model.setAddAt(cursor.h("addAt"));
        model.setModifiedAt(cursor.h("modifiedAt"));
        model.setAncmAt(cursor.h("ancmAt"));
        // getColumnIndex returns -1 when the cursor has no such column. In that case, or when the
        // value is SQL NULL, the flag is set to false, so a cursor without isDelete still loads.
        int index_isDelete = cursor.getColumnIndex("isDelete");
        if (index_isDelete != -1 && !cursor.isNull(index_isDelete)) {
            model.setDelete(cursor.getBoolean(index_isDelete));
        } else {
            model.setDelete(false);
        }
        int index_isActive = cursor.getColumnIndex("isActive");
        if (index_isActive != -1 && !cursor.isNull(index_isActive)) {
            model.setActive(cursor.getBoolean(index_isActive));
        } else {
            model.setActive(false);
        }
        model.setOpId(cursor.f("opId"));
        model.setSystemId(cursor.f("systemId"));
        model.setSubject(cursor.h("subject"));
        model.setInfo(cursor.h("info"));
        model.setTypeId(cursor.f("typeId"));
        model.setExpiredAt(cursor.h("expiredAt"));
        model.setI18nSubject(cursor.h("i18nSubject"));
        model.setI18nInfo(cursor.h("i18nInfo"));
        model.setLayerId(cursor.f("layerId"));
        model.setNetworkId(cursor.f("networkId"));
        int index_shouldShowOnBanner = cursor.getColumnIndex("shouldShowOnBanner");
        if (index_shouldShowOnBanner != -1 && !cursor.isNull(index_shouldShowOnBanner)) {
            model.setShouldShowOnBanner(cursor.getBoolean(index_shouldShowOnBanner));
        } else {
            model.setShouldShowOnBanner(false);
        }
        int index_createdAt = cursor.getColumnIndex("createdAt");
        // The date is read with getLong, which matches the INTEGER type that getCreationQuery
        // gives createdAt.
        if (index_createdAt != -1 && !cursor.isNull(index_createdAt)) {
            model.setCreatedAt(global_typeConverterDateConverter.c(cursor.getLong(index_createdAt)));
        } else {
            // A missing or NULL column is still passed to the converter as null rather than being
            // set to null directly, so the converter decides the loaded value.
            model.setCreatedAt(global_typeConverterDateConverter.c(null));
        }
        int index_updatedAt = cursor.getColumnIndex("updatedAt");
        if (index_updatedAt != -1 && !cursor.isNull(index_updatedAt)) {
            model.setUpdatedAt(global_typeConverterDateConverter.c(cursor.getLong(index_updatedAt)));
        } else {
            model.setUpdatedAt(global_typeConverterDateConverter.c(null));
        }
        int index_isRead = cursor.getColumnIndex("isRead");
        if (index_isRead != -1 && !cursor.isNull(index_isRead)) {
            model.setRead(cursor.getBoolean(index_isRead));
        } else {
            model.setRead(false);
        }
    }

    @Override
    public final k_2 getPrimaryConditionClause(AnnouncementV1 model) {
        // Matches on id only, the table's primary key. This is the same column that the WHERE
        // parts of the update and delete queries test.
        k_2 clause = k_2.q();
        clause.o(id.a(model.getId()));
        return clause;
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Twenty placeholders, one per column, in the order that bindToInsertStatement fills them.
        return "INSERT INTO `Announcement`(`id`,`addAt`,`modifiedAt`,`ancmAt`,`isDelete`,`isActive`,`opId`,`systemId`,`subject`,`info`,`typeId`,`expiredAt`,`i18nSubject`,`i18nInfo`,`layerId`,`networkId`,`shouldShowOnBanner`,`createdAt`,`updatedAt`,`isRead`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS lets this run without error on a database that already has the table.
        // addAt, modifiedAt, ancmAt and expiredAt are declared TEXT, while createdAt and updatedAt
        // hold the converted dates as INTEGER.
        return "CREATE TABLE IF NOT EXISTS `Announcement`(`id` INTEGER, `addAt` TEXT, `modifiedAt` TEXT, `ancmAt` TEXT, `isDelete` INTEGER, `isActive` INTEGER, `opId` INTEGER, `systemId` INTEGER, `subject` TEXT, `info` TEXT, `typeId` INTEGER, `expiredAt` TEXT, `i18nSubject` TEXT, `i18nInfo` TEXT, `layerId` INTEGER, `networkId` INTEGER, `shouldShowOnBanner` INTEGER, `createdAt` INTEGER, `updatedAt` INTEGER, `isRead` INTEGER, PRIMARY KEY(`id`))";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Twenty-one placeholders: twenty SET values plus the WHERE id, all filled by
        // bindToUpdateStatement.
        return "UPDATE `Announcement` SET `id`=?,`addAt`=?,`modifiedAt`=?,`ancmAt`=?,`isDelete`=?,`isActive`=?,`opId`=?,`systemId`=?,`subject`=?,`info`=?,`typeId`=?,`expiredAt`=?,`i18nSubject`=?,`i18nInfo`=?,`layerId`=?,`networkId`=?,`shouldShowOnBanner`=?,`createdAt`=?,`updatedAt`=?,`isRead`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        // One placeholder, filled with the model's id by bindToDeleteStatement.
        return "DELETE FROM `Announcement` WHERE `id`=?";
    }
}
