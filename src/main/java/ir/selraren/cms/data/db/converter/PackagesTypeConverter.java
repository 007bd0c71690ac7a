package ir.selraren.cms.data.db.converter;

import com.google.gson.Gson;

import ir.selraren.cms.utils.AppHelper;

import java.util.List;

public class PackagesTypeConverter {

    /**
     * Reads go through AppHelper.fromJsonList with the element type, and writes serialize the list
     * with Gson. Null stays null.
     */
    public static List<ir.selraren.cms.model.Package> toPackages(String value) {
        return value == null ? null : AppHelper.fromJsonList(value, ir.selraren.cms.model.Package.class);
    }

    public static String toJson(List<ir.selraren.cms.model.Package> packages) {
        return packages == null ? null : new Gson().toJson(packages);
    }
}
