package ir.selraren.cms.data.db.converter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class PackagesTypeConverter {

    /**
     * Reads and writes go through the same plain Gson, so the stored field names come back as
     * written. The list type keeps the element type. Null stays null.
     */
    public static List<ir.selraren.cms.model.Package> toPackages(String value) {
        return value == null ? null : new Gson().fromJson(value, new TypeToken<List<ir.selraren.cms.model.Package>>() {}.getType());
    }

    public static String toJson(List<ir.selraren.cms.model.Package> packages) {
        return packages == null ? null : new Gson().toJson(packages);
    }
}
