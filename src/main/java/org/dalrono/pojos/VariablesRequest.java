/*
 * Plain data holder for one hive record as it is serialized to JSON for upload, with no logic
 * beyond getters and setters. Gson reads the fields directly. It uses the @SerializedName key
 * where one is given, such as opened_brood, and the field name otherwise, such as population.
 * Every field is a boxed type, so a field left unset stays null, and a default Gson instance
 * leaves it out of the output.
 */
package org.dalrono.pojos;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

import org.dalrono.enums.VariableType;

/**
 * Filled by VariablesMapper and turned into the upload body by SpeechRecognitionPresenter.
 */
public class VariablesRequest {
    /**
     * Bee count. The mapper sends 0 when the entity has none.
     */
    private Integer population;
    /**
     * Pollen and honey amounts are doubles, and the mapper sends 0.0 when they are unset.
     */
    private Double pollen;
    private Double honey;
    /**
     * Written under the snake_case key, not the Java name. Renaming the field is safe, but
     * changing the annotation changes the JSON key.
     */
    @SerializedName("opened_brood")
    private Double openedBrood;
    @SerializedName("closed_brood")
    private Double closedBrood;
    /**
     * This and the other disease flags are integers, 0 or 1, not JSON booleans.
     */
    private Integer varroa;
    @SerializedName("american_foulbrood")
    private Integer americanFoulbrood;
    @SerializedName("european_foulbrood")
    private Integer europeanFoulbrood;
    private Integer nosema;
    /**
     * 1 when the record says a queen is present, otherwise 0.
     */
    @SerializedName("queen_exists")
    private Integer queenExists;
    /**
     * The mapper sends 0 when no queen year is recorded.
     */
    @SerializedName("queen_year")
    private Integer queenYear;
    /**
     * The format is set by the Gson instance that serializes this object. The upload path uses
     * yyyy-MM-dd, so any time of day is dropped.
     */
    private Date date;
    /**
     * The presenter only creates records with the inspection or harvest constants.
     */
    private VariableType type;
    /**
     * The mapper always sets food type, feeding type and honey description to empty text, and
     * honey type to "honey".
     */
    @SerializedName("food_type")
    private String foodType;
    @SerializedName("feeding_type")
    private String feedingType;
    /**
     * Amount of food. The mapper sends 0.0 when it is unset.
     */
    @SerializedName("food_quantity")
    private Double foodQuantity;
    /**
     * Unit for the food amount. It is empty text rather than null when unset.
     */
    private String unit;
    @SerializedName("honey_type")
    private String honeyType;
    @SerializedName("honey_description")
    private String honeyDescription;
    /**
     * An Integer sent under the beehive_name key. The presenter uses the same number to look up
     * records by hive.
     */
    @SerializedName("beehive_name")
    private Integer beehiveName;
    /**
     * Sent under frame_space. It is 0 when the entity has no value.
     */
    @SerializedName("frame_space")
    private Integer frameSpace;
    /**
     * A 0-or-1 flag like the disease fields, sent under queen_cells.
     */
    @SerializedName("queen_cells")
    private Integer queenCells;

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

    public Integer getVarroa() {
        return varroa;
    }

    public void setVarroa(Integer varroa) {
        this.varroa = varroa;
    }

    public Integer getAmericanFoulbrood() {
        return americanFoulbrood;
    }

    public void setAmericanFoulbrood(Integer americanFoulbrood) {
        this.americanFoulbrood = americanFoulbrood;
    }

    public Integer getEuropeanFoulbrood() {
        return europeanFoulbrood;
    }

    public void setEuropeanFoulbrood(Integer europeanFoulbrood) {
        this.europeanFoulbrood = europeanFoulbrood;
    }

    public Integer getNosema() {
        return nosema;
    }

    public void setNosema(Integer nosema) {
        this.nosema = nosema;
    }

    public Integer getQueenExists() {
        return queenExists;
    }

    public void setQueenExists(Integer queenExists) {
        this.queenExists = queenExists;
    }

    public Integer getQueenYear() {
        return queenYear;
    }

    public void setQueenYear(Integer queenYear) {
        this.queenYear = queenYear;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public VariableType getType() {
        return type;
    }

    public void setType(VariableType type) {
        this.type = type;
    }

    public String getFoodType() {
        return foodType;
    }

    public void setFoodType(String foodType) {
        this.foodType = foodType;
    }

    public String getFeedingType() {
        return feedingType;
    }

    public void setFeedingType(String feedingType) {
        this.feedingType = feedingType;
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

    public String getHoneyType() {
        return honeyType;
    }

    public void setHoneyType(String honeyType) {
        this.honeyType = honeyType;
    }

    public String getHoneyDescription() {
        return honeyDescription;
    }

    public void setHoneyDescription(String honeyDescription) {
        this.honeyDescription = honeyDescription;
    }

    public Integer getBeehiveName() {
        return beehiveName;
    }

    public void setBeehiveName(Integer beehiveName) {
        this.beehiveName = beehiveName;
    }

    public Integer getFrameSpace() {
        return frameSpace;
    }

    public void setFrameSpace(Integer frameSpace) {
        this.frameSpace = frameSpace;
    }

    public Integer getQueenCells() {
        return queenCells;
    }

    /**
     * Expects 0 or 1, matching how the mapper fills it.
     */
    public void setQueenCells(Integer queenCells) {
        this.queenCells = queenCells;
    }
}
