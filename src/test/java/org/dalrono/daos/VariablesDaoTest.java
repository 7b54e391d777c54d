/*
 * Checks VariablesDao against an in-memory Room database that allows main-thread queries. It
 * inserts a filled record and an empty one. A lookup must match date, hive and type exactly. The
 * raw columns are then read to show how Converter stores dates and types, and finally an update
 * and a delete are applied to the row that was found.
 */
package org.dalrono.daos;

import android.arch.persistence.room.Room;
import android.database.Cursor;

import java.util.Date;
import java.util.List;

import org.dalrono.databases.VariablesDatabase;
import org.dalrono.entities.Variables;
import org.dalrono.enums.VariableType;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VariablesDaoTest {

    @Test
    public void findsTheRecordByDayHiveAndTypeThroughConverter() {
        VariablesDatabase db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(),
                VariablesDatabase.class).allowMainThreadQueries().build();
        VariablesDao dao = db.variablesDao();
        Date day = new Date(1_700_000_000_000L);
        Variables record = new Variables();
        record.setDate(day);
        record.setBeehiveName(5);
        record.setType(VariableType.inspection);
        record.setPollen(2.5);
        record.setVarroa(true);
        // insertVariable returns the new row id, and storing it on the record lets the found row's
        // id be compared with it.
        record.setId(dao.insertVariable(record));
        // This second row has every field null; it is read back below as all.get(1).
        dao.insertVariable(new Variables());

        Variables found = dao.findVariablesWithDateBeehiveAndType(day, 5, VariableType.inspection);
        assertEquals(record.getId(), found.getId());
        assertEquals(day, found.getDate());
        assertEquals(VariableType.inspection, found.getType());
        assertEquals(2.5, found.getPollen(), 0);
        assertTrue(found.getVarroa());
        assertNull(dao.findVariablesWithDateBeehiveAndType(day, 5, VariableType.harvest));
        assertNull(dao.findVariablesWithDateBeehiveAndType(day, 6, VariableType.inspection));
        // A date one millisecond later finds nothing, so dates match to the millisecond and not by
        // calendar day.
        assertNull(dao.findVariablesWithDateBeehiveAndType(new Date(day.getTime() + 1), 5, VariableType.inspection));

        // Stored as epoch milliseconds and the enum's name; a row without them reads back nulls.
        Cursor cursor = db.query("SELECT date, type FROM Variables WHERE id = ?", new Object[]{record.getId()});
        // The raw query bypasses the type converters, so the column values show the stored forms
        // themselves.
        cursor.moveToFirst();
        assertEquals(day.getTime(), cursor.getLong(0));
        assertEquals("inspection", cursor.getString(1));
        cursor.close();
        List<Variables> all = dao.findAllVariables();
        // Two rows are stored, and the assertions below rely on findAllVariables returning the
        // empty row second.
        assertEquals(2, all.size());
        assertNull(all.get(1).getDate());
        assertNull(all.get(1).getType());

        found.setPollen(3.0);
        // The update finds the row by its id, which the lookup above filled in.
        dao.updateVariable(found);
        assertEquals(3.0, dao.findVariablesWithDateBeehiveAndType(day, 5, VariableType.inspection).getPollen(), 0);
        dao.deleteVariable(found);
        assertNull(dao.findVariablesWithDateBeehiveAndType(day, 5, VariableType.inspection));
        db.close();
    }
}
