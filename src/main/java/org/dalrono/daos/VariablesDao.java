/*
 * Declares Room data access for the Variables table: insert, update and delete by entity, a
 * full-table read, and a single-row lookup by date, hive and type.
 */
package org.dalrono.daos;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import java.util.Date;
import java.util.List;

import org.dalrono.entities.Variables;
import org.dalrono.enums.VariableType;

@Dao
public interface VariablesDao {

    @Insert
    Long insertVariable(Variables variable);

    @Update
    void updateVariable(Variables variable);

    @Delete
    void deleteVariable(Variables variable);

    @Query("SELECT * FROM Variables")
    List<Variables> findAllVariables();

    /**
     * The Date and VariableType arguments reach SQL through the database's Converter type
     * converters, and Room returns null when no row matches.
     */
    @Query("SELECT * FROM Variables WHERE date = :date AND beehiveName = :beehiveName AND type = :type")
    Variables findVariablesWithDateBeehiveAndType(Date date, Integer beehiveName, VariableType type);

}
