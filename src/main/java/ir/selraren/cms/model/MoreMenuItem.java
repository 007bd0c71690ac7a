/*
 * Holds one menu row: an icon resource id, a title, a description and the click listener to attach
 * to the row.
 */
package ir.selraren.cms.model;

import android.view.View;

public class MoreMenuItem {

    public int iconRes;

    public String title;

    public String desc;

    public View.OnClickListener action;

    public MoreMenuItem(int iconRes, String title, String desc, View.OnClickListener action) {
        this.iconRes = iconRes;
        this.title = title;
        this.desc = desc;
        this.action = action;
    }
}
