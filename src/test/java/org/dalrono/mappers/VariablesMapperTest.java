/*
 * Runs Variables entities through VariablesMapper and serializes the resulting request with a Gson
 * that formats dates as yyyy-MM-dd, then inspects the JSON keys. An empty entity must come out
 * with zeros, empty strings, queen_exists 1 and honey_type "honey". It must leave out date, type
 * and beehive_name. A filled entity passes its values through, with booleans written as 0 or 1.
 */
package org.dalrono.mappers;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;

import org.dalrono.entities.Variables;
import org.dalrono.enums.VariableType;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class VariablesMapperTest {

    private static JsonObject json(Variables entity) {
        // This Gson does not call serializeNulls, so any field the mapper leaves null is absent
        // from the JSON rather than written as null.
        return new GsonBuilder().setDateFormat("yyyy-MM-dd").create()
                .toJsonTree(new VariablesMapper().convertVariablesEntityToVariablesRequest(entity))
                .getAsJsonObject();
    }

    @Test
    public void emptyRecordGetsDefaults() {
        JsonObject json = json(new Variables());
        for (String key : new String[]{"population", "frame_space", "queen_year", "varroa",
                "american_foulbrood", "european_foulbrood", "nosema", "queen_cells"}) {
            // Flags such as varroa and counts such as population both default to 0 when the entity
            // leaves them unset.
            assertEquals(key, 0, json.get(key).getAsInt());
        }
        for (String key : new String[]{"pollen", "honey", "opened_brood", "closed_brood", "food_quantity"}) {
            assertEquals(key, 0.0, json.get(key).getAsDouble(), 0);
        }
        // queen_exists is the one flag that defaults to 1 rather than 0.
        assertEquals(1, json.get("queen_exists").getAsInt());
        assertEquals("", json.get("unit").getAsString());
        assertEquals("", json.get("food_type").getAsString());
        assertEquals("", json.get("feeding_type").getAsString());
        assertEquals("", json.get("honey_description").getAsString());
        assertEquals("honey", json.get("honey_type").getAsString());
        // These three keys are missing because their values stay null and Gson omits null fields.
        assertFalse(json.has("date"));
        assertFalse(json.has("type"));
        assertFalse(json.has("beehive_name"));
    }

    @Test
    public void filledRecordPassesThrough() throws Exception {
        Variables entity = new Variables();
        // Parsing and formatting both use the default time zone, so the date comes back as the
        // same "2024-03-02" text.
        entity.setDate(new SimpleDateFormat("yyyy-MM-dd").parse("2024-03-02"));
        entity.setType(VariableType.harvest);
        entity.setBeehiveName(7);
        entity.setFoodQuantity(3.5);
        entity.setUnit("kg");
        entity.setQueenExists(false);
        entity.setNosema(true);
        JsonObject json = json(entity);
        assertEquals("2024-03-02", json.get("date").getAsString());
        assertEquals("harvest", json.get("type").getAsString());
        assertEquals(7, json.get("beehive_name").getAsInt());
        assertEquals(3.5, json.get("food_quantity").getAsDouble(), 0);
        assertEquals("kg", json.get("unit").getAsString());
        // false becomes 0 here, and true becomes 1 in nosema.
        assertEquals(0, json.get("queen_exists").getAsInt());
        assertEquals(1, json.get("nosema").getAsInt());
    }
}
