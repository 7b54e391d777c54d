/*
 * Flattens a stored Variables entity into the VariablesRequest shape that is sent as JSON. Missing
 * numbers become 0 or 0.0, boolean flags become 1 or 0, and several text fields get fixed values.
 * The mapper keeps no state, so one instance can convert any number of records.
 */
package org.dalrono.mappers;

import org.dalrono.entities.Variables;
import org.dalrono.pojos.VariablesRequest;

public class VariablesMapper {
    /**
     * Builds a new request on each call and only reads from the entity. A null count or amount is
     * sent as zero, so the server cannot tell it apart from a real zero.
     */
    public VariablesRequest convertVariablesEntityToVariablesRequest(Variables entity) {
        VariablesRequest variablesRequest = new VariablesRequest();
        variablesRequest.setFrameSpace(entity.getFrameSpace() != null ? entity.getFrameSpace() : 0);
        variablesRequest.setPopulation(entity.getPopulation() != null ? entity.getPopulation() : 0);
        variablesRequest.setPollen(entity.getPollen() != null ? entity.getPollen() : 0.0);
        variablesRequest.setHoney(entity.getHoney() != null ? entity.getHoney() : 0.0);
        variablesRequest.setOpenedBrood(entity.getOpenedBrood() != null ? entity.getOpenedBrood() : 0.0);
        variablesRequest.setClosedBrood(entity.getClosedBrood() != null ? entity.getClosedBrood() : 0.0);
        // The yes/no flags here and below become integers. For example, a record with varroa found
        // sends varroa 1, and one without sends 0.
        variablesRequest.setVarroa(entity.getVarroa() ? 1 : 0);
        variablesRequest.setAmericanFoulbrood(entity.getAmericanFoulbrood() ? 1 : 0);
        variablesRequest.setEuropeanFoulbrood(entity.getEuropeanFoulbrood() ? 1 : 0);
        variablesRequest.setNosema(entity.getNosema() ? 1 : 0);
        variablesRequest.setQueenExists(entity.getQueenExists() ? 1 : 0);
        variablesRequest.setQueenYear(entity.getQueenYear() != null ? entity.getQueenYear() : 0);
        variablesRequest.setQueenCells(entity.getQueenCells() ? 1: 0);
        variablesRequest.setDate(entity.getDate());
        variablesRequest.setType(entity.getType());
        // Food type, feeding type and honey description are always sent empty, and honey type is
        // always "honey", whatever the entity holds.
        variablesRequest.setFoodType("");
        variablesRequest.setFeedingType("");
        variablesRequest.setHoneyType("honey");
        variablesRequest.setHoneyDescription("");
        variablesRequest.setUnit(entity.getUnit() != null ? entity.getUnit() : "");
        variablesRequest.setFoodQuantity(entity.getFoodQuantity() != null ? entity.getFoodQuantity() : 0.0);
        variablesRequest.setBeehiveName(entity.getBeehiveName());

        return variablesRequest;
    }
}
