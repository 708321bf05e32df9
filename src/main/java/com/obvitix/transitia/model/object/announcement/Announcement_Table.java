/*
 * Maps Announcement objects to and from an SQLite table named Announcement with twenty columns
 * keyed on id. The query strings hold positional placeholders, and the bind methods fill them in
 * one fixed column order. The array of column descriptors, getProperty, every bind method,
 * loadFromCursor and the four query strings all list the same columns, so a column change must
 * touch each of them together. The two date columns pass through a converter taken from the
 * database definition when the adapter is built; their static descriptors reach that instance
 * field through a callback, and loadFromCursor uses it too.
 */
package com.obvitix.transitia.model.object.announcement;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.config.d_2;
import com.raizlabs.android.dbflow.structure.e_2;
import com.raizlabs.android.dbflow.structure.j.g_2;
import com.raizlabs.android.dbflow.structure.j.i_2;
import com.raizlabs.android.dbflow.structure.j.j_2;

import d.n.a.a.c.f_2;
import d.n.a.a.c.h_2;
import d.n.a.a.e.e.l_2;
import d.n.a.a.e.e.o;
import d.n.a.a.e.e.s.a;
import d.n.a.a.e.e.s.b;
import d.n.a.a.e.e.s.c;

import java.util.Date;

public final class Announcement_Table extends e_2<com.obvitix.transitia.model.object.announcement.Announcement> {
  /**
   * Each column is a static descriptor built from the model class and the unquoted column name;
   * getProperty hands back these same instances.
   */
  public static final b<Integer> id = new b<>(Announcement.class, "id");

  public static final b<String> addAt = new b<>(Announcement.class, "addAt");

  public static final b<String> modifiedAt = new b<>(Announcement.class, "modifiedAt");

  public static final b<String> ancmAt = new b<>(Announcement.class, "ancmAt");

  public static final b<Boolean> isDelete = new b<>(Announcement.class, "isDelete");

  public static final b<Boolean> isActive = new b<>(Announcement.class, "isActive");

  public static final b<Integer> opId = new b<>(Announcement.class, "opId");

  public static final b<Integer> systemId = new b<>(Announcement.class, "systemId");

  public static final b<String> subject = new b<>(Announcement.class, "subject");

  public static final b<String> info = new b<>(Announcement.class, "info");

  public static final b<Integer> typeId = new b<>(Announcement.class, "typeId");

  public static final b<String> expiredAt = new b<>(Announcement.class, "expiredAt");

  public static final b<String> i18nSubject = new b<>(Announcement.class, "i18nSubject");

  public static final b<String> i18nInfo = new b<>(Announcement.class, "i18nInfo");

  public static final b<Integer> layerId = new b<>(Announcement.class, "layerId");

  public static final b<Integer> networkId = new b<>(Announcement.class, "networkId");

  public static final b<Boolean> shouldShowOnBanner = new b<>(Announcement.class, "shouldShowOnBanner");

  /**
   * The callback looks up the registered adapter for the model class and returns its
   * dateConverter, because the converter is an instance field that a static initializer cannot
   * read directly.
   */
  public static final c<Long, Date> createdAt = new c<>(Announcement.class, "createdAt", true,
      new c.a() {
    @Override
    public h_2 getTypeConverter(Class<?> modelClass) {
      return ((Announcement_Table) FlowManager.f(modelClass)).dateConverter;
    }
  });

  public static final c<Long, Date> updatedAt = new c<>(Announcement.class, "updatedAt", true,
      new c.a() {
    @Override
    public h_2 getTypeConverter(Class<?> modelClass) {
      return ((Announcement_Table) FlowManager.f(modelClass)).dateConverter;
    }
  });

  public static final b<Boolean> isRead = new b<>(Announcement.class, "isRead");

  /**
   * The order here, id through isRead, matches the INSERT and CREATE column lists.
   */
  public static final a[] ALL_COLUMN_PROPERTIES = new a[]{id,addAt,modifiedAt,ancmAt,isDelete,isActive,opId,systemId,subject,info,typeId,expiredAt,i18nSubject,i18nInfo,layerId,networkId,shouldShowOnBanner,createdAt,updatedAt,isRead};

  /**
   * Set once in the constructor; the cast to f_2 throws ClassCastException if the database
   * definition supplies a Date converter of another type.
   */
  private final f_2 dateConverter;

  public Announcement_Table(d_2 databaseDefinition, com.raizlabs.android.dbflow.config.c holderDefinition) {
    super(holderDefinition);
    this.dateConverter = (f_2)databaseDefinition.getTypeConverterForClass(Date.class);
  }

  @Override
  public final b getProperty(String columnName) {
    // Every case below is wrapped in backticks, so the name is first passed through p; any result
    // that is not one of the twenty quoted names falls to the default.
    columnName = d.n.a.a.e.b.p(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`addAt`": {
        return addAt;
      }
      case "`modifiedAt`": {
        return modifiedAt;
      }
      case "`ancmAt`": {
        return ancmAt;
      }
      case "`isDelete`": {
        return isDelete;
      }
      case "`isActive`": {
        return isActive;
      }
      case "`opId`": {
        return opId;
      }
      case "`systemId`": {
        return systemId;
      }
      case "`subject`": {
        return subject;
      }
      case "`info`": {
        return info;
      }
      case "`typeId`": {
        return typeId;
      }
      case "`expiredAt`": {
        return expiredAt;
      }
      case "`i18nSubject`": {
        return i18nSubject;
      }
      case "`i18nInfo`": {
        return i18nInfo;
      }
      case "`layerId`": {
        return layerId;
      }
      case "`networkId`": {
        return networkId;
      }
      case "`shouldShowOnBanner`": {
        return shouldShowOnBanner;
      }
      case "`createdAt`": {
        return createdAt;
      }
      case "`updatedAt`": {
        return updatedAt;
      }
      case "`isRead`": {
        return isRead;
      }
      default:
        // Unknown names throw instead of returning null, so a caller that passes another table's
        // column fails at once.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final void bindToInsertStatement(g_2 statement, Announcement model, int start) {
    // Every position is offset by start: with start 0, id binds to 1 and isRead to 20; with start
    // 20 they bind to 21 and 40. Booleans are stored as 1L or 0L.
    statement.bindLong(1 + start, model.getId());
    statement.a(2 + start, model.getAddAt());
    statement.a(3 + start, model.getModifiedAt());
    statement.a(4 + start, model.getAncmAt());
    statement.bindLong(5 + start, model.isDelete() ? 1L : 0L);
    statement.bindLong(6 + start, model.isActive() ? 1L : 0L);
    statement.bindLong(7 + start, model.getOpId());
    statement.bindLong(8 + start, model.getSystemId());
    statement.a(9 + start, model.getSubject());
    statement.a(10 + start, model.getInfo());
    statement.bindLong(11 + start, model.getTypeId());
    statement.a(12 + start, model.getExpiredAt());
    statement.a(13 + start, model.getI18nSubject());
    statement.a(14 + start, model.getI18nInfo());
    statement.bindLong(15 + start, model.getLayerId());
    statement.bindLong(16 + start, model.getNetworkId());
    statement.bindLong(17 + start, model.isShouldShowOnBanner() ? 1L : 0L);
    // A null date binds as null without calling the converter; a non-null date is converted first
    // and bound through b rather than bindLong.
    statement.b(18 + start, model.getCreatedAt() != null ? dateConverter.a(model.getCreatedAt()) : null);
    statement.b(19 + start, model.getUpdatedAt() != null ? dateConverter.a(model.getUpdatedAt()) : null);
    statement.bindLong(20 + start, model.isRead() ? 1L : 0L);
  }

  @Override
  public final void bindToUpdateStatement(g_2 statement, Announcement model) {
    // Positions 1 to 20 fill the SET list of the update query in column order, with no start
    // offset.
    statement.bindLong(1, model.getId());
    statement.a(2, model.getAddAt());
    statement.a(3, model.getModifiedAt());
    statement.a(4, model.getAncmAt());
    statement.bindLong(5, model.isDelete() ? 1L : 0L);
    statement.bindLong(6, model.isActive() ? 1L : 0L);
    statement.bindLong(7, model.getOpId());
    statement.bindLong(8, model.getSystemId());
    statement.a(9, model.getSubject());
    statement.a(10, model.getInfo());
    statement.bindLong(11, model.getTypeId());
    statement.a(12, model.getExpiredAt());
    statement.a(13, model.getI18nSubject());
    statement.a(14, model.getI18nInfo());
    statement.bindLong(15, model.getLayerId());
    statement.bindLong(16, model.getNetworkId());
    statement.bindLong(17, model.isShouldShowOnBanner() ? 1L : 0L);
    statement.b(18, model.getCreatedAt() != null ? dateConverter.a(model.getCreatedAt()) : null);
    statement.b(19, model.getUpdatedAt() != null ? dateConverter.a(model.getUpdatedAt()) : null);
    statement.bindLong(20, model.isRead() ? 1L : 0L);
    // Position 21 fills the WHERE id=? clause, so the id is bound twice and the row's key is
    // rewritten to its own value.
    statement.bindLong(21, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(g_2 statement, Announcement model) {
    // The delete query has only one placeholder, the id.
    statement.bindLong(1, model.getId());
  }

  @Override
  public final void bindToInsertValues(ContentValues contentValues, Announcement model) {
    // Keys carry the same backtick quoting as the query strings; booleans go in as the ints 1 or
    // 0, and a null date goes in as null without conversion.
    contentValues.put("`id`", model.getId());
    contentValues.put("`addAt`", model.getAddAt());
    contentValues.put("`modifiedAt`", model.getModifiedAt());
    contentValues.put("`ancmAt`", model.getAncmAt());
    contentValues.put("`isDelete`", model.isDelete() ? 1 : 0);
    contentValues.put("`isActive`", model.isActive() ? 1 : 0);
    contentValues.put("`opId`", model.getOpId());
    contentValues.put("`systemId`", model.getSystemId());
    contentValues.put("`subject`", model.getSubject());
    contentValues.put("`info`", model.getInfo());
    contentValues.put("`typeId`", model.getTypeId());
    contentValues.put("`expiredAt`", model.getExpiredAt());
    contentValues.put("`i18nSubject`", model.getI18nSubject());
    contentValues.put("`i18nInfo`", model.getI18nInfo());
    contentValues.put("`layerId`", model.getLayerId());
    contentValues.put("`networkId`", model.getNetworkId());
    contentValues.put("`shouldShowOnBanner`", model.isShouldShowOnBanner() ? 1 : 0);
    contentValues.put("`createdAt`", model.getCreatedAt() != null ? dateConverter.a(model.getCreatedAt()) : null);
    contentValues.put("`updatedAt`", model.getUpdatedAt() != null ? dateConverter.a(model.getUpdatedAt()) : null);
    contentValues.put("`isRead`", model.isRead() ? 1 : 0);
  }

  @Override
  public final boolean exists(Announcement model, i_2 wrapper) {
    // The result comes from a chain that receives the model class, the clause built by
    // getPrimaryConditionClause and the wrapper, so existence is judged by id alone.
    return o.c().b(Announcement.class).v(getPrimaryConditionClause(model)).h(wrapper);
  }

  @Override
  public final Class<Announcement> getModelClass() {
    return Announcement.class;
  }

  @Override
  public final l_2 getPrimaryConditionClause(Announcement model) {
    // The clause matches on id only, the single PRIMARY KEY column in the creation query.
    l_2 clause = l_2.s();
    clause.q(id.b(model.getId()));
    return clause;
  }

  @Override
  public final a[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getTableName() {
    return "`Announcement`";
  }

  @Override
  public final void loadFromCursor(j_2 cursor, Announcement model) {
    // Integer and text columns are read straight by name; boolean and date columns below are
    // located by index first so that an absent column or an SQL NULL can fall back to a default.
    model.setId(cursor.n("id"));
    model.setAddAt(cursor.w("addAt"));
    model.setModifiedAt(cursor.w("modifiedAt"));
    model.setAncmAt(cursor.w("ancmAt"));
    // If the cursor lacks isDelete, getColumnIndex gives -1 and the flag becomes false; a NULL
    // value also gives false.
    int index_isDelete = cursor.getColumnIndex("isDelete");
    if(index_isDelete != -1 && !cursor.isNull(index_isDelete)) {
      model.setDelete(cursor.d(index_isDelete));
    } else {
      model.setDelete(false);
    }
    int index_isActive = cursor.getColumnIndex("isActive");
    if(index_isActive != -1 && !cursor.isNull(index_isActive)) {
      model.setActive(cursor.d(index_isActive));
    } else {
      model.setActive(false);
    }
    // Each integer column is read through n with its unquoted name.
    model.setOpId(cursor.n("opId"));
    model.setSystemId(cursor.n("systemId"));
    model.setSubject(cursor.w("subject"));
    model.setInfo(cursor.w("info"));
    model.setTypeId(cursor.n("typeId"));
    model.setExpiredAt(cursor.w("expiredAt"));
    model.setI18nSubject(cursor.w("i18nSubject"));
    model.setI18nInfo(cursor.w("i18nInfo"));
    model.setLayerId(cursor.n("layerId"));
    model.setNetworkId(cursor.n("networkId"));
    int index_shouldShowOnBanner = cursor.getColumnIndex("shouldShowOnBanner");
    if(index_shouldShowOnBanner != -1 && !cursor.isNull(index_shouldShowOnBanner)) {
      model.setShouldShowOnBanner(cursor.d(index_shouldShowOnBanner));
    } else {
      model.setShouldShowOnBanner(false);
    }
    // A present, non-NULL createdAt is read as a long and converted to a Date.
    int index_createdAt = cursor.getColumnIndex("createdAt");
    if(index_createdAt != -1 && !cursor.isNull(index_createdAt)) {
      model.setCreatedAt(dateConverter.c(cursor.getLong(index_createdAt)));
    } else {
      // A missing or NULL createdAt still calls the setter, with the converter's result for null,
      // so any earlier value on the model is overwritten.
      model.setCreatedAt(dateConverter.c(null));
    }
    int index_updatedAt = cursor.getColumnIndex("updatedAt");
    if(index_updatedAt != -1 && !cursor.isNull(index_updatedAt)) {
      model.setUpdatedAt(dateConverter.c(cursor.getLong(index_updatedAt)));
    } else {
      // Same fallback as createdAt: a missing or NULL updatedAt stores the converter's result for
      // null.
      model.setUpdatedAt(dateConverter.c(null));
    }
    int index_isRead = cursor.getColumnIndex("isRead");
    if(index_isRead != -1 && !cursor.isNull(index_isRead)) {
      model.setRead(cursor.d(index_isRead));
    } else {
      // A missing or NULL isRead leaves the model marked unread.
      model.setRead(false);
    }
  }

  @Override
  public final Announcement newInstance() {
    // Returns an Announcement from the no-arg constructor; it carries no row data until filled,
    // for example by loadFromCursor.
    return new Announcement();
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Twenty placeholders, matching positions 1 to 20 of bindToInsertStatement when start is 0.
    return "INSERT INTO `Announcement`(`id`,`addAt`,`modifiedAt`,`ancmAt`,`isDelete`,`isActive`,`opId`,`systemId`,`subject`,`info`,`typeId`,`expiredAt`,`i18nSubject`,`i18nInfo`,`layerId`,`networkId`,`shouldShowOnBanner`,`createdAt`,`updatedAt`,`isRead`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // Because of IF NOT EXISTS, running this against a database that already has the table does
    // nothing, so a changed column list here does not alter an existing table. The two dates are
    // declared TEXT while booleans and ids are declared INTEGER.
    return "CREATE TABLE IF NOT EXISTS `Announcement`(`id` INTEGER, `addAt` TEXT, `modifiedAt` TEXT, `ancmAt` TEXT, `isDelete` INTEGER, `isActive` INTEGER, `opId` INTEGER, `systemId` INTEGER, `subject` TEXT, `info` TEXT, `typeId` INTEGER, `expiredAt` TEXT, `i18nSubject` TEXT, `i18nInfo` TEXT, `layerId` INTEGER, `networkId` INTEGER, `shouldShowOnBanner` INTEGER, `createdAt` TEXT, `updatedAt` TEXT, `isRead` INTEGER, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    // The single placeholder is filled by bindToDeleteStatement at position 1.
    return "DELETE FROM `Announcement` WHERE `id`=?";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Twenty-one placeholders: twenty for SET and one for WHERE, matching bindToUpdateStatement
    // positions 1 to 21.
    return "UPDATE `Announcement` SET `id`=?,`addAt`=?,`modifiedAt`=?,`ancmAt`=?,`isDelete`=?,`isActive`=?,`opId`=?,`systemId`=?,`subject`=?,`info`=?,`typeId`=?,`expiredAt`=?,`i18nSubject`=?,`i18nInfo`=?,`layerId`=?,`networkId`=?,`shouldShowOnBanner`=?,`createdAt`=?,`updatedAt`=?,`isRead`=? WHERE `id`=?";
  }
}
