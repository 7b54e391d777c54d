/*
 * Holds one stored record of a hive's observations for Room, with a date, a hive number, amounts
 * and counts, disease and queen flags, the kind of record and a food quantity with its unit. Every
 * field is private and goes through a plain getter and setter pair that does no checks. Boxed
 * types let any value stay null until it is set, so callers must test for null before doing
 * arithmetic.
 */
package org.dalrono.entities;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import java.util.Date;

import org.dalrono.enums.VariableType;

/**
 * Room maps this class to a table named after the class by default.
 */
@Entity
public class Variables {

    /**
     * Room fills in the key on insert because autoGenerate is set.
     */
    @PrimaryKey(autoGenerate = true)
    @NonNull
    private Long id;
    private Date date;
    /**
     * A hive number, not text; CommandInteractor sets it from a spoken number such as "twelve".
     */
    private Integer beehiveName;
    /**
     * Population and frame space are whole counts, while the Double amounts below hold fractions
     * such as 0.75.
     */
    private Integer population;
    private Double pollen;
    private Double honey;
    private Double openedBrood;
    private Double closedBrood;
    private Integer frameSpace;
    /**
     * The disease flags start false and queenExists starts true, so a new record reads as a
     * healthy colony with a queen until a command changes it.
     */
    private Boolean varroa = false;
    private Boolean americanFoulbrood = false;
    private Boolean europeanFoulbrood = false;
    private Boolean nosema = false;
    private Boolean queenExists = true;
    /**
     * A full year such as 2019, built from a spoken "queen twenty ..." phrase.
     */
    private Integer queenYear;
    private Boolean queenCells = false;
    /**
     * Says whether the record came from an inspection or a harvest.
     */
    private VariableType type;
    /**
     * Harvest amount; CommandInteractor sets unit to "kg" each time it adds to this.
     */
    private Double foodQuantity;
    private String unit;

    @NonNull
    public Long getId() {
        return id;
    }

    public void setId(@NonNull Long id) {
        this.id = id;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Integer getBeehiveName() {
        return beehiveName;
    }

    public void setBeehiveName(Integer beehiveName) {
        this.beehiveName = beehiveName;
    }

    /**
     * Returns null until a first amount is set; CommandInteractor then starts the total from the
     * spoken amount rather than adding to it.
     */
    public Integer getPopulation() {
        return population;
    }

    public void setPopulation(Integer population) {
        this.population = population;
    }

    public Double getPollen() {
        return pollen;
    }

    public void setPollen(Double pollen) {
        this.pollen = pollen;
    }

    public Double getHoney() {
        return honey;
    }

    public void setHoney(Double honey) {
        this.honey = honey;
    }

    public Double getOpenedBrood() {
        return openedBrood;
    }

    public void setOpenedBrood(Double openedBrood) {
        this.openedBrood = openedBrood;
    }

    public Double getClosedBrood() {
        return closedBrood;
    }

    public void setClosedBrood(Double closedBrood) {
        this.closedBrood = closedBrood;
    }

    public Boolean getVarroa() {
        return varroa;
    }

    public void setVarroa(Boolean varroa) {
        this.varroa = varroa;
    }

    public Boolean getAmericanFoulbrood() {
        return americanFoulbrood;
    }

    public void setAmericanFoulbrood(Boolean americanFoulbrood) {
        this.americanFoulbrood = americanFoulbrood;
    }

    public Boolean getEuropeanFoulbrood() {
        return europeanFoulbrood;
    }

    public void setEuropeanFoulbrood(Boolean europeanFoulbrood) {
        this.europeanFoulbrood = europeanFoulbrood;
    }

    public Boolean getNosema() {
        return nosema;
    }

    public void setNosema(Boolean nosema) {
        this.nosema = nosema;
    }

    public Boolean getQueenExists() {
        return queenExists;
    }

    public void setQueenExists(Boolean queenExists) {
        this.queenExists = queenExists;
    }

    public Integer getQueenYear() {
        return queenYear;
    }

    public void setQueenYear(Integer queenYear) {
        this.queenYear = queenYear;
    }

    public Boolean getQueenCells() {
        return queenCells;
    }

    public void setQueenCells(Boolean queenCells) {
        this.queenCells = queenCells;
    }

    public VariableType getType() {
        return type;
    }

    public void setType(VariableType type) {
        this.type = type;
    }

    public Double getFoodQuantity() {
        return foodQuantity;
    }

    public void setFoodQuantity(Double foodQuantity) {
        this.foodQuantity = foodQuantity;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public Integer getFrameSpace() {
        return frameSpace;
    }

    public void setFrameSpace(Integer frameSpace) {
        this.frameSpace = frameSpace;
    }
}
