/*
 * Converts between an Activities object and its JSON text with a new default Gson on each call; a
 * null argument returns null in either direction.
 */
package ir.selraren.cms.data.db.converter;

import com.google.gson.Gson;

import ir.selraren.cms.model.Activities;

public class ActivitiesTypeConverter {

    public static Activities toActivities(String value) {
        return value == null ? null : new Gson().fromJson(value, Activities.class);
    }

    public static String toJson(Activities activities) {
        return activities == null ? null : new Gson().toJson(activities);
    }
}
