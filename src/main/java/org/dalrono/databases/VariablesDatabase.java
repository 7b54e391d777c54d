/*
 * Holds one process-wide Room database for the Variables entity, built on the first request and
 * reused until destroyInstance clears it.
 */
package org.dalrono.databases;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.TypeConverters;
import android.content.Context;

import org.dalrono.converters.Converter;
import org.dalrono.daos.VariablesDao;
import org.dalrono.entities.Variables;

import static org.dalrono.utils.Utils.DATABASE_NAME;

@Database(entities = {Variables.class}, exportSchema = false, version = 1)
@TypeConverters({Converter.class})
public abstract class VariablesDatabase extends RoomDatabase {

    private static VariablesDatabase INSTANCE;

    public abstract VariablesDao variablesDao();

    public static VariablesDatabase getVariablesDatabase(final Context context) {
        // Building from the application context keeps the cached instance from holding an
        // Activity. After destroyInstance, the next call builds a fresh database.
        if (INSTANCE == null) {
            INSTANCE = Room.databaseBuilder(context.getApplicationContext(), VariablesDatabase.class, DATABASE_NAME).build();
        }
        return INSTANCE;
    }

    public static void destroyInstance() {
        INSTANCE = null;
    }
}
