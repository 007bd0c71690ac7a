/*
 * Round-trips a PackageSimple through JSON using a newly built Gson for each call; a null argument
 * gives null instead of being parsed or serialized.
 */
package ir.selraren.cms.data.db.converter;

import com.google.gson.Gson;

import ir.selraren.cms.model.PackageSimple;

public class PackageSimpleTypeConverter {

    public static PackageSimple toPackageSimple(String value) {
        return value == null ? null : new Gson().fromJson(value, PackageSimple.class);
    }

    public static String toJson(PackageSimple packageSimple) {
        return packageSimple == null ? null : new Gson().toJson(packageSimple);
    }
}
