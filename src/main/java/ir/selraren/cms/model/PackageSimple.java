package ir.selraren.cms.model;

import com.google.gson.annotations.SerializedName;

import ir.dalrario.core.app.ContextProvider;
import ir.selraren.R;

import java.util.Locale;

/**
 * The package a content belongs to (JSON key "package" of a content). Stored as JSON inside
 * contents. A price of -1 means the package is not for sale.
 */
public class PackageSimple {
    private long id;
    private String title;
    /**
     * Named like Content's descriptions: the JSON keys are "var1" and "var2".
     */
    @SerializedName(value = "var1")
    private String desc1;
    @SerializedName(value = "var2")
    private String desc2;
    private int price;
    private float rate;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc1() {
        return desc1;
    }

    public String getDesc2() {
        return desc2;
    }

    public int getPrice() {
        return price;
    }

    public String getPriceTitle() {
        // A price of 0 shows the free label, as Content.getPriceTitle does.
        return price == 0 ? ContextProvider.getString(R.string.content_price_free) : ContextProvider.getString(R.string.content_price_format, price);
    }

    public float getRate() {
        return rate;
    }

    public String getFormattedRate() {
        return String.format(Locale.ENGLISH, "%.1f", rate);
    }
}
