package org.dalrono.converters;

import android.arch.persistence.room.TypeConverter;

import java.util.Date;

import org.dalrono.enums.VariableType;

/**
 * Room type converters registered on VariablesDatabase. Dates are stored as milliseconds since the
 * epoch and the record type as its name(); null stays null both ways.
 */
public class Converter {

    @TypeConverter
    public static Long dateToTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }

    @TypeConverter
    public static Date fromTimestamp(Long timestamp) {
        return timestamp == null ? null : new Date(timestamp);
    }

    @TypeConverter
    public static String fromEnum(VariableType type) {
        return type == null ? null : type.name();
    }

    @TypeConverter
    public static VariableType toEnum(String name) {
        return name == null ? null : VariableType.valueOf(name);
    }
}
