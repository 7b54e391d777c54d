/*
 * Maps Variables records to and from rows of the Variables table through Room's RoomDatabase,
 * SupportSQLiteStatement and Cursor APIs. Writes go through three adapters built once in the
 * constructor. Each adapter holds one SQL statement and a bind method that copies the record's
 * getters into numbered placeholders, and each DAO write method wraps its adapter call in a
 * transaction. Reads acquire a pooled RoomSQLiteQuery, run it, then rebuild Variables objects
 * column by column through the setters. Dates and the VariableType pass through Converter in both
 * directions, and Boolean fields are stored as 1 or 0 and read back with a nonzero test, so the
 * write and read paths must change together.
 */
package org.dalrono.daos;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.dalrono.converters.Converter;
import org.dalrono.entities.Variables;
import org.dalrono.enums.VariableType;

/**
 * Calls such as insertAndReturnId and handle on the raw adapter fields are unchecked, and this
 * annotation silences those warnings for the whole class.
 */
@SuppressWarnings("unchecked")
public class VariablesDao_Impl implements VariablesDao {
    /**
     * Database that every method queries and opens transactions on; the three adapters are bound
     * to the same instance in the constructor.
     */
    private final RoomDatabase __db;

    /**
     * Holds the INSERT statement and is used only by insertVariable.
     */
    private final EntityInsertionAdapter __insertionAdapterOfVariables;

    /**
     * Holds the DELETE-by-id statement and is used only by deleteVariable; it shares its declared
     * type with the update adapter, so the field alone decides which SQL runs.
     */
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfVariables;

    /**
     * Holds the full-row UPDATE statement and is used only by updateVariable.
     */
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfVariables;

    /**
     * Builds all three adapters up front from the given database; they are final and reused on
     * every call, so changing a column means editing the SQL and bind code here as well as both
     * readers below.
     */
    public VariablesDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // createQuery supplies the SQL and bind fills its placeholders; the adapter base class
        // prepares the statement and calls bind once for each record passed in.
        this.__insertionAdapterOfVariables = new EntityInsertionAdapter<Variables>(__db) {
            @Override
            public String createQuery() {
                // The 19 backticked columns map in order to placeholders 1 to 19, and bind must
                // fill each position with the matching getter. OR ABORT makes a constraint
                // conflict fail the statement with an exception instead of replacing the row, and
                // that exception leaves insertVariable before setTransactionSuccessful.
                return "INSERT OR ABORT INTO `Variables`(`id`,`date`,`beehiveName`,`frameSpace`,`population`,`pollen`,`honey`,`openedBrood`,`closedBrood`,`varroa`,`americanFoulbrood`,`europeanFoulbrood`,`nosema`,`queenExists`,`queenYear`,`queenCells`,`type`,`foodQuantity`,`unit`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Copies one record into the insert statement. Each nullable getter is checked first
            // and bound as NULL when absent, because unboxing a null Long, Integer, Double or
            // Boolean for bindLong or bindDouble would throw a NullPointerException.
            @Override
            public void bind(SupportSQLiteStatement stmt, Variables value) {
                // A null id is bound as NULL, which leaves the key value to SQLite and the table
                // definition; a set id is written as given.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
                // The Date goes through Converter.dateToTimestamp and is stored as a long, and a
                // null result from the converter is bound as NULL. The readers reverse this with
                // Converter.fromTimestamp, so the two converter methods must agree.
                final Long _tmp;
                _tmp = Converter.dateToTimestamp(value.getDate());
                if (_tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, _tmp);
                }
                if (value.getBeehiveName() == null) {
                    stmt.bindNull(3);
                } else {
                    // beehiveName holds a number, not text: it is bound with bindLong and is the
                    // column that findVariablesWithDateBeehiveAndType compares against its hiveId
                    // argument.
                    stmt.bindLong(3, value.getBeehiveName());
                }
                if (value.getFrameSpace() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, value.getFrameSpace());
                }
                if (value.getPopulation() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, value.getPopulation());
                }
                // Pollen, honey and both brood values are Doubles bound with bindDouble and read
                // back with getDouble, so fractional values survive the round trip.
                if (value.getPollen() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindDouble(6, value.getPollen());
                }
                if (value.getHoney() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindDouble(7, value.getHoney());
                }
                if (value.getOpenedBrood() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindDouble(8, value.getOpenedBrood());
                }
                if (value.getClosedBrood() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindDouble(9, value.getClosedBrood());
                }
                // Each Boolean becomes 1 for true and 0 for false, with null kept as NULL, which
                // gives three states per column. The same pattern repeats for the five flags after
                // this one.
                final Integer _tmp_1;
                if (value.getVarroa() == null) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = value.getVarroa() ? 1 : 0;
                }
                if (_tmp_1 == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindLong(10, _tmp_1);
                }
                final Integer _tmp_2;
                if (value.getAmericanFoulbrood() == null) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = value.getAmericanFoulbrood() ? 1 : 0;
                }
                if (_tmp_2 == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindLong(11, _tmp_2);
                }
                final Integer _tmp_3;
                if (value.getEuropeanFoulbrood() == null) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = value.getEuropeanFoulbrood() ? 1 : 0;
                }
                if (_tmp_3 == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindLong(12, _tmp_3);
                }
                final Integer _tmp_4;
                if (value.getNosema() == null) {
                    _tmp_4 = null;
                } else {
                    _tmp_4 = value.getNosema() ? 1 : 0;
                }
                if (_tmp_4 == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindLong(13, _tmp_4);
                }
                final Integer _tmp_5;
                if (value.getQueenExists() == null) {
                    _tmp_5 = null;
                } else {
                    _tmp_5 = value.getQueenExists() ? 1 : 0;
                }
                if (_tmp_5 == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindLong(14, _tmp_5);
                }
                // queenYear is a plain Integer bound as a long, unlike the Boolean columns around
                // it.
                if (value.getQueenYear() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindLong(15, value.getQueenYear());
                }
                final Integer _tmp_6;
                if (value.getQueenCells() == null) {
                    _tmp_6 = null;
                } else {
                    _tmp_6 = value.getQueenCells() ? 1 : 0;
                }
                if (_tmp_6 == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindLong(16, _tmp_6);
                }
                // The enum is turned into text by Converter.fromEnum and bound as a string. The
                // readers turn it back with Converter.toEnum, so both methods must use the same
                // text form or stored rows will not read back correctly or match the type filter.
                final String _tmp_7;
                _tmp_7 = Converter.fromEnum(value.getType());
                if (_tmp_7 == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, _tmp_7);
                }
                if (value.getFoodQuantity() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindDouble(18, value.getFoodQuantity());
                }
                // unit is bound as text; the readers fetch it with getString and no isNull check.
                if (value.getUnit() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getUnit());
                }
            }
        };
        // Deletion matches on id only; no other field of the passed record is read.
        this.__deletionAdapterOfVariables = new EntityDeletionOrUpdateAdapter<Variables>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `Variables` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Variables value) {
                // A null id makes the WHERE clause id = NULL, which is never true in SQL, so
                // nothing is deleted and no error is raised.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
            }
        };
        // Writes every column of an existing row, found by the record's id.
        this.__updateAdapterOfVariables = new EntityDeletionOrUpdateAdapter<Variables>(__db) {
            @Override
            public String createQuery() {
                // Sets all 19 columns, id included, from the record and then finds the row by id
                // in placeholder 20. Both id positions receive the same value, so the id never
                // changes; a record whose id matches no row updates nothing.
                return "UPDATE OR ABORT `Variables` SET `id` = ?,`date` = ?,`beehiveName` = ?,`frameSpace` = ?,`population` = ?,`pollen` = ?,`honey` = ?,`openedBrood` = ?,`closedBrood` = ?,`varroa` = ?,`americanFoulbrood` = ?,`europeanFoulbrood` = ?,`nosema` = ?,`queenExists` = ?,`queenYear` = ?,`queenCells` = ?,`type` = ?,`foodQuantity` = ?,`unit` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Variables value) {
                // Positions 1 to 19 repeat the insert binding in the same order, so keep the two
                // bind methods identical when a column changes.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
                final Long _tmp;
                _tmp = Converter.dateToTimestamp(value.getDate());
                if (_tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, _tmp);
                }
                if (value.getBeehiveName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, value.getBeehiveName());
                }
                if (value.getFrameSpace() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, value.getFrameSpace());
                }
                if (value.getPopulation() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, value.getPopulation());
                }
                if (value.getPollen() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindDouble(6, value.getPollen());
                }
                if (value.getHoney() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindDouble(7, value.getHoney());
                }
                if (value.getOpenedBrood() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindDouble(8, value.getOpenedBrood());
                }
                if (value.getClosedBrood() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindDouble(9, value.getClosedBrood());
                }
                final Integer _tmp_1;
                if (value.getVarroa() == null) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = value.getVarroa() ? 1 : 0;
                }
                if (_tmp_1 == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindLong(10, _tmp_1);
                }
                final Integer _tmp_2;
                if (value.getAmericanFoulbrood() == null) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = value.getAmericanFoulbrood() ? 1 : 0;
                }
                if (_tmp_2 == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindLong(11, _tmp_2);
                }
                final Integer _tmp_3;
                if (value.getEuropeanFoulbrood() == null) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = value.getEuropeanFoulbrood() ? 1 : 0;
                }
                if (_tmp_3 == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindLong(12, _tmp_3);
                }
                final Integer _tmp_4;
                if (value.getNosema() == null) {
                    _tmp_4 = null;
                } else {
                    _tmp_4 = value.getNosema() ? 1 : 0;
                }
                if (_tmp_4 == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindLong(13, _tmp_4);
                }
                final Integer _tmp_5;
                if (value.getQueenExists() == null) {
                    _tmp_5 = null;
                } else {
                    _tmp_5 = value.getQueenExists() ? 1 : 0;
                }
                if (_tmp_5 == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindLong(14, _tmp_5);
                }
                if (value.getQueenYear() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindLong(15, value.getQueenYear());
                }
                final Integer _tmp_6;
                if (value.getQueenCells() == null) {
                    _tmp_6 = null;
                } else {
                    _tmp_6 = value.getQueenCells() ? 1 : 0;
                }
                if (_tmp_6 == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindLong(16, _tmp_6);
                }
                final String _tmp_7;
                _tmp_7 = Converter.fromEnum(value.getType());
                if (_tmp_7 == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, _tmp_7);
                }
                if (value.getFoodQuantity() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindDouble(18, value.getFoodQuantity());
                }
                if (value.getUnit() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getUnit());
                }
                // Placeholder 20 is the WHERE id. A null id binds NULL, which matches no row, so
                // the update then does nothing.
                if (value.getId() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindLong(20, value.getId());
                }
            }
        };
    }

    /**
     * Inserts one record and returns the row id that SQLite gave it, as reported by
     * EntityInsertionAdapter.insertAndReturnId.
     */
    @Override
    public Long insertVariable(Variables variable) {
        // The write runs inside a transaction. If insertAndReturnId throws,
        // setTransactionSuccessful is skipped and endTransaction in the finally block rolls the
        // insert back.
        __db.beginTransaction();
        try {
            Long _result = __insertionAdapterOfVariables.insertAndReturnId(variable);
            __db.setTransactionSuccessful();
            // Returning inside try still runs the finally block, so the transaction is committed
            // before the caller receives the id.
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Deletes the row whose id equals the record's id. The deleted-row count that handle returns
     * is discarded, so callers cannot tell a miss from a hit.
     */
    @Override
    public void deleteVariable(Variables variable) {
        __db.beginTransaction();
        try {
            // handle binds the record's id into the DELETE and executes it.
            __deletionAdapterOfVariables.handle(variable);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Rewrites every column of the row with a matching id; as with delete, the affected-row count
     * from handle is dropped.
     */
    @Override
    public void updateVariable(Variables variable) {
        __db.beginTransaction();
        try {
            // An OR ABORT conflict throws here, which skips setTransactionSuccessful so the
            // finally block rolls back.
            __updateAdapterOfVariables.handle(variable);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Loads every row of the table into a new list, in whatever order SQLite returns them because
     * the query has no ORDER BY. An empty table gives an empty list, not null. The read runs
     * without a transaction.
     */
    @Override
    public List<Variables> findAllVariables() {
        final String _sql = "SELECT * FROM Variables";
        // acquire takes a query object from Room's shared pool with zero bound arguments; it is
        // released in the finally block and must not be used after that.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow
            // throws IllegalArgumentException if a column is missing, so a schema that no longer
            // matches these names fails here rather than partway through the rows.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
            final int _cursorIndexOfBeehiveName = _cursor.getColumnIndexOrThrow("beehiveName");
            final int _cursorIndexOfFrameSpace = _cursor.getColumnIndexOrThrow("frameSpace");
            final int _cursorIndexOfPopulation = _cursor.getColumnIndexOrThrow("population");
            final int _cursorIndexOfPollen = _cursor.getColumnIndexOrThrow("pollen");
            final int _cursorIndexOfHoney = _cursor.getColumnIndexOrThrow("honey");
            final int _cursorIndexOfOpenedBrood = _cursor.getColumnIndexOrThrow("openedBrood");
            final int _cursorIndexOfClosedBrood = _cursor.getColumnIndexOrThrow("closedBrood");
            final int _cursorIndexOfVarroa = _cursor.getColumnIndexOrThrow("varroa");
            final int _cursorIndexOfAmericanFoulbrood = _cursor.getColumnIndexOrThrow("americanFoulbrood");
            final int _cursorIndexOfEuropeanFoulbrood = _cursor.getColumnIndexOrThrow("europeanFoulbrood");
            final int _cursorIndexOfNosema = _cursor.getColumnIndexOrThrow("nosema");
            final int _cursorIndexOfQueenExists = _cursor.getColumnIndexOrThrow("queenExists");
            final int _cursorIndexOfQueenYear = _cursor.getColumnIndexOrThrow("queenYear");
            final int _cursorIndexOfQueenCells = _cursor.getColumnIndexOrThrow("queenCells");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfFoodQuantity = _cursor.getColumnIndexOrThrow("foodQuantity");
            final int _cursorIndexOfUnit = _cursor.getColumnIndexOrThrow("unit");
            // getCount presizes the list to the row count so it does not grow while being filled.
            final List<Variables> _result = new ArrayList<Variables>(_cursor.getCount());
            // The cursor starts before the first row, so each pass reads one row; the loop ends
            // after the last row, or at once when the result is empty.
            while (_cursor.moveToNext()) {
                final Variables _item;
                _item = new Variables();
                final Long _tmpId;
                // Each nullable column is tested with isNull first because the numeric getters
                // cannot express a missing value, and skipping the test would lose the difference
                // between NULL and a stored number.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                }
                _item.setId(_tmpId);
                final Date _tmpDate;
                final Long _tmp;
                if (_cursor.isNull(_cursorIndexOfDate)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(_cursorIndexOfDate);
                }
                // The stored long is passed to Converter.fromTimestamp even when it is null, so
                // what a NULL date reads back as depends on the converter.
                _tmpDate = Converter.fromTimestamp(_tmp);
                _item.setDate(_tmpDate);
                final Integer _tmpBeehiveName;
                if (_cursor.isNull(_cursorIndexOfBeehiveName)) {
                    _tmpBeehiveName = null;
                } else {
                    _tmpBeehiveName = _cursor.getInt(_cursorIndexOfBeehiveName);
                }
                _item.setBeehiveName(_tmpBeehiveName);
                final Integer _tmpFrameSpace;
                if (_cursor.isNull(_cursorIndexOfFrameSpace)) {
                    _tmpFrameSpace = null;
                } else {
                    _tmpFrameSpace = _cursor.getInt(_cursorIndexOfFrameSpace);
                }
                _item.setFrameSpace(_tmpFrameSpace);
                final Integer _tmpPopulation;
                if (_cursor.isNull(_cursorIndexOfPopulation)) {
                    _tmpPopulation = null;
                } else {
                    _tmpPopulation = _cursor.getInt(_cursorIndexOfPopulation);
                }
                _item.setPopulation(_tmpPopulation);
                final Double _tmpPollen;
                if (_cursor.isNull(_cursorIndexOfPollen)) {
                    _tmpPollen = null;
                } else {
                    _tmpPollen = _cursor.getDouble(_cursorIndexOfPollen);
                }
                _item.setPollen(_tmpPollen);
                final Double _tmpHoney;
                if (_cursor.isNull(_cursorIndexOfHoney)) {
                    _tmpHoney = null;
                } else {
                    _tmpHoney = _cursor.getDouble(_cursorIndexOfHoney);
                }
                _item.setHoney(_tmpHoney);
                final Double _tmpOpenedBrood;
                if (_cursor.isNull(_cursorIndexOfOpenedBrood)) {
                    _tmpOpenedBrood = null;
                } else {
                    _tmpOpenedBrood = _cursor.getDouble(_cursorIndexOfOpenedBrood);
                }
                _item.setOpenedBrood(_tmpOpenedBrood);
                final Double _tmpClosedBrood;
                if (_cursor.isNull(_cursorIndexOfClosedBrood)) {
                    _tmpClosedBrood = null;
                } else {
                    _tmpClosedBrood = _cursor.getDouble(_cursorIndexOfClosedBrood);
                }
                _item.setClosedBrood(_tmpClosedBrood);
                final Boolean _tmpVarroa;
                final Integer _tmp_1;
                if (_cursor.isNull(_cursorIndexOfVarroa)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getInt(_cursorIndexOfVarroa);
                }
                if (_tmp_1 == null) {
                    _tmpVarroa = null;
                } else {
                    // Any nonzero integer reads as true: 1 gives true and 0 gives false, and a
                    // stored 2 written by other code would also read as true.
                    _tmpVarroa = _tmp_1 != 0;
                }
                _item.setVarroa(_tmpVarroa);
                final Boolean _tmpAmericanFoulbrood;
                final Integer _tmp_2;
                if (_cursor.isNull(_cursorIndexOfAmericanFoulbrood)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getInt(_cursorIndexOfAmericanFoulbrood);
                }
                if (_tmp_2 == null) {
                    _tmpAmericanFoulbrood = null;
                } else {
                    _tmpAmericanFoulbrood = _tmp_2 != 0;
                }
                _item.setAmericanFoulbrood(_tmpAmericanFoulbrood);
                final Boolean _tmpEuropeanFoulbrood;
                final Integer _tmp_3;
                if (_cursor.isNull(_cursorIndexOfEuropeanFoulbrood)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _cursor.getInt(_cursorIndexOfEuropeanFoulbrood);
                }
                if (_tmp_3 == null) {
                    _tmpEuropeanFoulbrood = null;
                } else {
                    _tmpEuropeanFoulbrood = _tmp_3 != 0;
                }
                _item.setEuropeanFoulbrood(_tmpEuropeanFoulbrood);
                final Boolean _tmpNosema;
                final Integer _tmp_4;
                if (_cursor.isNull(_cursorIndexOfNosema)) {
                    _tmp_4 = null;
                } else {
                    _tmp_4 = _cursor.getInt(_cursorIndexOfNosema);
                }
                if (_tmp_4 == null) {
                    _tmpNosema = null;
                } else {
                    _tmpNosema = _tmp_4 != 0;
                }
                _item.setNosema(_tmpNosema);
                final Boolean _tmpQueenExists;
                final Integer _tmp_5;
                if (_cursor.isNull(_cursorIndexOfQueenExists)) {
                    _tmp_5 = null;
                } else {
                    _tmp_5 = _cursor.getInt(_cursorIndexOfQueenExists);
                }
                if (_tmp_5 == null) {
                    _tmpQueenExists = null;
                } else {
                    _tmpQueenExists = _tmp_5 != 0;
                }
                _item.setQueenExists(_tmpQueenExists);
                final Integer _tmpQueenYear;
                if (_cursor.isNull(_cursorIndexOfQueenYear)) {
                    _tmpQueenYear = null;
                } else {
                    _tmpQueenYear = _cursor.getInt(_cursorIndexOfQueenYear);
                }
                _item.setQueenYear(_tmpQueenYear);
                final Boolean _tmpQueenCells;
                final Integer _tmp_6;
                if (_cursor.isNull(_cursorIndexOfQueenCells)) {
                    _tmp_6 = null;
                } else {
                    _tmp_6 = _cursor.getInt(_cursorIndexOfQueenCells);
                }
                if (_tmp_6 == null) {
                    _tmpQueenCells = null;
                } else {
                    _tmpQueenCells = _tmp_6 != 0;
                }
                _item.setQueenCells(_tmpQueenCells);
                final VariableType _tmpType;
                final String _tmp_7;
                // type has no isNull check; the raw string goes straight to Converter.toEnum,
                // which decides what NULL or unrecognised text becomes.
                _tmp_7 = _cursor.getString(_cursorIndexOfType);
                _tmpType = Converter.toEnum(_tmp_7);
                _item.setType(_tmpType);
                final Double _tmpFoodQuantity;
                if (_cursor.isNull(_cursorIndexOfFoodQuantity)) {
                    _tmpFoodQuantity = null;
                } else {
                    _tmpFoodQuantity = _cursor.getDouble(_cursorIndexOfFoodQuantity);
                }
                _item.setFoodQuantity(_tmpFoodQuantity);
                final String _tmpUnit;
                // unit is set straight from getString with no isNull check, unlike the numeric
                // columns.
                _tmpUnit = _cursor.getString(_cursorIndexOfUnit);
                _item.setUnit(_tmpUnit);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the pooled statement here frees both even when a
            // getter or converter throws partway through the loop.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Looks up the row with the given date, hive number and type, or returns null when none
     * matches. If several rows match, only the first one the cursor yields is returned, and no
     * ordering makes that choice stable.
     */
    @Override
    public Variables findVariablesWithDateBeehiveAndType(Date date, Integer hiveId,
            VariableType type) {
        // All three conditions use =, so any argument that ends up bound as NULL is false for
        // every row, including rows that store NULL, and the method then returns null.
        final String _sql = "SELECT * FROM Variables WHERE date = ? AND beehiveName = ? AND type = ?";
        // The pooled query is acquired with room for three arguments, one for each placeholder.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        final Long _tmp;
        // The date is compared as the long from Converter.dateToTimestamp, the same conversion the
        // write adapters store, so a match needs the converter to give the same value for both
        // Dates.
        _tmp = Converter.dateToTimestamp(date);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp);
        }
        _argIndex = 2;
        // hiveId is compared against the numeric beehiveName column, bound with bindLong.
        if (hiveId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, hiveId);
        }
        _argIndex = 3;
        final String _tmp_1;
        // Uses the same Converter.fromEnum as the write adapters, so the compared text is produced
        // the same way as the stored text.
        _tmp_1 = Converter.fromEnum(type);
        if (_tmp_1 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp_1);
        }
        // The query runs outside any transaction; the cursor is closed and the statement released
        // in the finally block.
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
            final int _cursorIndexOfBeehiveName = _cursor.getColumnIndexOrThrow("beehiveName");
            final int _cursorIndexOfFrameSpace = _cursor.getColumnIndexOrThrow("frameSpace");
            final int _cursorIndexOfPopulation = _cursor.getColumnIndexOrThrow("population");
            final int _cursorIndexOfPollen = _cursor.getColumnIndexOrThrow("pollen");
            final int _cursorIndexOfHoney = _cursor.getColumnIndexOrThrow("honey");
            final int _cursorIndexOfOpenedBrood = _cursor.getColumnIndexOrThrow("openedBrood");
            final int _cursorIndexOfClosedBrood = _cursor.getColumnIndexOrThrow("closedBrood");
            final int _cursorIndexOfVarroa = _cursor.getColumnIndexOrThrow("varroa");
            final int _cursorIndexOfAmericanFoulbrood = _cursor.getColumnIndexOrThrow("americanFoulbrood");
            final int _cursorIndexOfEuropeanFoulbrood = _cursor.getColumnIndexOrThrow("europeanFoulbrood");
            final int _cursorIndexOfNosema = _cursor.getColumnIndexOrThrow("nosema");
            final int _cursorIndexOfQueenExists = _cursor.getColumnIndexOrThrow("queenExists");
            final int _cursorIndexOfQueenYear = _cursor.getColumnIndexOrThrow("queenYear");
            final int _cursorIndexOfQueenCells = _cursor.getColumnIndexOrThrow("queenCells");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfFoodQuantity = _cursor.getColumnIndexOrThrow("foodQuantity");
            final int _cursorIndexOfUnit = _cursor.getColumnIndexOrThrow("unit");
            final Variables _result;
            // moveToFirst is false on an empty result and sends control to the null branch;
            // otherwise only this first row is read and any further rows are ignored.
            if (_cursor.moveToFirst()) {
                _result = new Variables();
                // The per-column conversions match findAllVariables, including the isNull tests
                // and the nonzero Boolean rule, and both readers must change together.
                final Long _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                }
                _result.setId(_tmpId);
                final Date _tmpDate;
                final Long _tmp_2;
                if (_cursor.isNull(_cursorIndexOfDate)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getLong(_cursorIndexOfDate);
                }
                _tmpDate = Converter.fromTimestamp(_tmp_2);
                _result.setDate(_tmpDate);
                final Integer _tmpBeehiveName;
                if (_cursor.isNull(_cursorIndexOfBeehiveName)) {
                    _tmpBeehiveName = null;
                } else {
                    _tmpBeehiveName = _cursor.getInt(_cursorIndexOfBeehiveName);
                }
                _result.setBeehiveName(_tmpBeehiveName);
                final Integer _tmpFrameSpace;
                if (_cursor.isNull(_cursorIndexOfFrameSpace)) {
                    _tmpFrameSpace = null;
                } else {
                    _tmpFrameSpace = _cursor.getInt(_cursorIndexOfFrameSpace);
                }
                _result.setFrameSpace(_tmpFrameSpace);
                final Integer _tmpPopulation;
                if (_cursor.isNull(_cursorIndexOfPopulation)) {
                    _tmpPopulation = null;
                } else {
                    _tmpPopulation = _cursor.getInt(_cursorIndexOfPopulation);
                }
                _result.setPopulation(_tmpPopulation);
                final Double _tmpPollen;
                if (_cursor.isNull(_cursorIndexOfPollen)) {
                    _tmpPollen = null;
                } else {
                    _tmpPollen = _cursor.getDouble(_cursorIndexOfPollen);
                }
                _result.setPollen(_tmpPollen);
                final Double _tmpHoney;
                if (_cursor.isNull(_cursorIndexOfHoney)) {
                    _tmpHoney = null;
                } else {
                    _tmpHoney = _cursor.getDouble(_cursorIndexOfHoney);
                }
                _result.setHoney(_tmpHoney);
                final Double _tmpOpenedBrood;
                if (_cursor.isNull(_cursorIndexOfOpenedBrood)) {
                    _tmpOpenedBrood = null;
                } else {
                    _tmpOpenedBrood = _cursor.getDouble(_cursorIndexOfOpenedBrood);
                }
                _result.setOpenedBrood(_tmpOpenedBrood);
                final Double _tmpClosedBrood;
                if (_cursor.isNull(_cursorIndexOfClosedBrood)) {
                    _tmpClosedBrood = null;
                } else {
                    _tmpClosedBrood = _cursor.getDouble(_cursorIndexOfClosedBrood);
                }
                _result.setClosedBrood(_tmpClosedBrood);
                final Boolean _tmpVarroa;
                final Integer _tmp_3;
                if (_cursor.isNull(_cursorIndexOfVarroa)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _cursor.getInt(_cursorIndexOfVarroa);
                }
                if (_tmp_3 == null) {
                    _tmpVarroa = null;
                } else {
                    _tmpVarroa = _tmp_3 != 0;
                }
                _result.setVarroa(_tmpVarroa);
                final Boolean _tmpAmericanFoulbrood;
                final Integer _tmp_4;
                if (_cursor.isNull(_cursorIndexOfAmericanFoulbrood)) {
                    _tmp_4 = null;
                } else {
                    _tmp_4 = _cursor.getInt(_cursorIndexOfAmericanFoulbrood);
                }
                if (_tmp_4 == null) {
                    _tmpAmericanFoulbrood = null;
                } else {
                    _tmpAmericanFoulbrood = _tmp_4 != 0;
                }
                _result.setAmericanFoulbrood(_tmpAmericanFoulbrood);
                final Boolean _tmpEuropeanFoulbrood;
                final Integer _tmp_5;
                if (_cursor.isNull(_cursorIndexOfEuropeanFoulbrood)) {
                    _tmp_5 = null;
                } else {
                    _tmp_5 = _cursor.getInt(_cursorIndexOfEuropeanFoulbrood);
                }
                if (_tmp_5 == null) {
                    _tmpEuropeanFoulbrood = null;
                } else {
                    _tmpEuropeanFoulbrood = _tmp_5 != 0;
                }
                _result.setEuropeanFoulbrood(_tmpEuropeanFoulbrood);
                final Boolean _tmpNosema;
                final Integer _tmp_6;
                if (_cursor.isNull(_cursorIndexOfNosema)) {
                    _tmp_6 = null;
                } else {
                    _tmp_6 = _cursor.getInt(_cursorIndexOfNosema);
                }
                if (_tmp_6 == null) {
                    _tmpNosema = null;
                } else {
                    _tmpNosema = _tmp_6 != 0;
                }
                _result.setNosema(_tmpNosema);
                final Boolean _tmpQueenExists;
                final Integer _tmp_7;
                if (_cursor.isNull(_cursorIndexOfQueenExists)) {
                    _tmp_7 = null;
                } else {
                    _tmp_7 = _cursor.getInt(_cursorIndexOfQueenExists);
                }
                if (_tmp_7 == null) {
                    _tmpQueenExists = null;
                } else {
                    _tmpQueenExists = _tmp_7 != 0;
                }
                _result.setQueenExists(_tmpQueenExists);
                final Integer _tmpQueenYear;
                if (_cursor.isNull(_cursorIndexOfQueenYear)) {
                    _tmpQueenYear = null;
                } else {
                    _tmpQueenYear = _cursor.getInt(_cursorIndexOfQueenYear);
                }
                _result.setQueenYear(_tmpQueenYear);
                final Boolean _tmpQueenCells;
                final Integer _tmp_8;
                if (_cursor.isNull(_cursorIndexOfQueenCells)) {
                    _tmp_8 = null;
                } else {
                    _tmp_8 = _cursor.getInt(_cursorIndexOfQueenCells);
                }
                if (_tmp_8 == null) {
                    _tmpQueenCells = null;
                } else {
                    _tmpQueenCells = _tmp_8 != 0;
                }
                _result.setQueenCells(_tmpQueenCells);
                final VariableType _tmpType;
                final String _tmp_9;
                _tmp_9 = _cursor.getString(_cursorIndexOfType);
                // As in findAllVariables, the type string reaches Converter.toEnum without an
                // isNull check.
                _tmpType = Converter.toEnum(_tmp_9);
                _result.setType(_tmpType);
                final Double _tmpFoodQuantity;
                if (_cursor.isNull(_cursorIndexOfFoodQuantity)) {
                    _tmpFoodQuantity = null;
                } else {
                    _tmpFoodQuantity = _cursor.getDouble(_cursorIndexOfFoodQuantity);
                }
                _result.setFoodQuantity(_tmpFoodQuantity);
                final String _tmpUnit;
                _tmpUnit = _cursor.getString(_cursorIndexOfUnit);
                _result.setUnit(_tmpUnit);
            } else {
                // No match gives null rather than an empty record, so callers must check the
                // result before using it.
                _result = null;
            }
            return _result;
        } finally {
            // Cleanup runs whether a row was found or not, and also when reading a column throws.
            _cursor.close();
            _statement.release();
        }
    }
}
