/*
 * Implements VariablesDatabase on top of SupportSQLiteOpenHelper. createOpenHelper gives
 * RoomOpenHelper a delegate that creates, drops and checks the Variables table and forwards create
 * and open events to registered callbacks, then builds the helper through the configured factory.
 * The invalidation tracker watches that same table. variablesDao lazily creates one shared DAO
 * bound to this database, and clearAllTables empties the table off the main thread, then
 * checkpoints and vacuums the file.
 */
package org.dalrono.databases;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

import org.dalrono.daos.VariablesDao;
import org.dalrono.daos.VariablesDao_Impl;

public class VariablesDatabase_Impl extends VariablesDatabase {
  /**
   * volatile lets the unlocked first check in variablesDao safely see an instance published by
   * another thread.
   */
  private volatile VariablesDao _variablesDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's version 1 matches version = 1 on the @Database annotation, which
    // RoomOpenHelper uses when deciding whether to create, migrate or only open the file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column names and affinities here must agree with the table description in
        // validateMigration, or opening after a migration throws. Only id is NOT NULL and
        // auto-incremented.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Variables` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` INTEGER, `beehiveName` INTEGER, `frameSpace` INTEGER, `population` INTEGER, `pollen` REAL, `honey` REAL, `openedBrood` REAL, `closedBrood` REAL, `varroa` INTEGER, `americanFoulbrood` INTEGER, `europeanFoulbrood` INTEGER, `nosema` INTEGER, `queenExists` INTEGER, `queenYear` INTEGER, `queenCells` INTEGER, `type` TEXT, `foodQuantity` REAL, `unit` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The string written here is the same one passed as the first hash argument to
        // RoomOpenHelper below. A stored value that differs means the file's schema doesn't match
        // this code.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"8143993b7e166758439ea1927334f7d7\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Variables`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // The callback list may be null, so it is checked before create events are forwarded to
        // each callback in order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open database is stored and the invalidation tracker is initialised before user
        // callbacks run, so a callback can already query through this instance.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The expected schema: 19 columns, with only id flagged not-null and given primary-key
        // position 1, and all others nullable with position 0.
        final HashMap<String, TableInfo.Column> _columnsVariables = new HashMap<String, TableInfo.Column>(19);
        _columnsVariables.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsVariables.put("date", new TableInfo.Column("date", "INTEGER", false, 0));
        _columnsVariables.put("beehiveName", new TableInfo.Column("beehiveName", "INTEGER", false, 0));
        _columnsVariables.put("frameSpace", new TableInfo.Column("frameSpace", "INTEGER", false, 0));
        _columnsVariables.put("population", new TableInfo.Column("population", "INTEGER", false, 0));
        _columnsVariables.put("pollen", new TableInfo.Column("pollen", "REAL", false, 0));
        _columnsVariables.put("honey", new TableInfo.Column("honey", "REAL", false, 0));
        _columnsVariables.put("openedBrood", new TableInfo.Column("openedBrood", "REAL", false, 0));
        _columnsVariables.put("closedBrood", new TableInfo.Column("closedBrood", "REAL", false, 0));
        _columnsVariables.put("varroa", new TableInfo.Column("varroa", "INTEGER", false, 0));
        _columnsVariables.put("americanFoulbrood", new TableInfo.Column("americanFoulbrood", "INTEGER", false, 0));
        _columnsVariables.put("europeanFoulbrood", new TableInfo.Column("europeanFoulbrood", "INTEGER", false, 0));
        _columnsVariables.put("nosema", new TableInfo.Column("nosema", "INTEGER", false, 0));
        _columnsVariables.put("queenExists", new TableInfo.Column("queenExists", "INTEGER", false, 0));
        _columnsVariables.put("queenYear", new TableInfo.Column("queenYear", "INTEGER", false, 0));
        _columnsVariables.put("queenCells", new TableInfo.Column("queenCells", "INTEGER", false, 0));
        _columnsVariables.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsVariables.put("foodQuantity", new TableInfo.Column("foodQuantity", "REAL", false, 0));
        _columnsVariables.put("unit", new TableInfo.Column("unit", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVariables = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVariables = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVariables = new TableInfo("Variables", _columnsVariables, _foreignKeysVariables, _indicesVariables);
        final TableInfo _existingVariables = TableInfo.read(_db, "Variables");
        // Any difference in columns, types, nullability, keys, foreign keys or indices from the
        // table actually on disk throws, and the message prints both descriptions.
        if (! _infoVariables.equals(_existingVariables)) {
          throw new IllegalStateException("Migration didn't properly handle Variables(org.dalrono.entities.Variables).\n"
                  + " Expected:\n" + _infoVariables + "\n"
                  + " Found:\n" + _existingVariables);
        }
      }
    }, "8143993b7e166758439ea1927334f7d7", "091b69c13a8576730d89082ad4cda8ac");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Registers the Variables table by name, so writes made through this database can notify
    // observers of that table.
    return new InvalidationTracker(this, "Variables");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, since the delete, checkpoint and vacuum all block on
    // disk I/O.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs inside a transaction and is committed only if setTransactionSuccessful is
      // reached.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Variables`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Sits in finally, so it also runs when the delete fails. It flushes the write-ahead log
      // into the main file, and the returned cursor is closed at once.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when an outer transaction opened
      // by the caller is still active after this one ends.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public VariablesDao variablesDao() {
    // Fast path without locking. The synchronized re-check ensures that threads racing past it
    // still create only one VariablesDao_Impl.
    if (_variablesDao != null) {
      return _variablesDao;
    } else {
      synchronized(this) {
        if(_variablesDao == null) {
          _variablesDao = new VariablesDao_Impl(this);
        }
        return _variablesDao;
      }
    }
  }
}
