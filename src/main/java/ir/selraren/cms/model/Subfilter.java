/*
 * Models a filter group with its list of options, where each option carries an id, a title and an
 * int active flag. Both classes define equals and hashCode over the same fields: titles are
 * compared with TextUtils.equals, and the AppHelper helpers compare the option lists and compute
 * the hashes.
 */
package ir.selraren.cms.model;

import android.text.TextUtils;

import ir.selraren.cms.utils.AppHelper;

import java.util.List;

public class Subfilter {

    public static class Option {

        public long id;
        public String title;
        public int active;

        /**
         * Any non-zero active value counts as selected.
         */
        public boolean isSelected() {
            return active != 0;
        }

        /**
         * A change in active alone makes two options unequal, so toggling the selection yields a
         * different option.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Option option = (Option) o;
            return id == option.id &&
                    active == option.active &&
                    TextUtils.equals(title, option.title);
        }

        @Override
        public int hashCode() {
            return AppHelper.hashValues(id, title, active);
        }
    }

    public long id;
    public String title;
    public List<Option> options;

    /**
     * Compares id, title and options; the option lists are compared through AppHelper.areEqual.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Subfilter subfilter = (Subfilter) o;
        return id == subfilter.id &&
                TextUtils.equals(title, subfilter.title) &&
                AppHelper.areEqual(options, subfilter.options);
    }

    @Override
    public int hashCode() {
        return AppHelper.hashValues(id, title, options);
    }
}
