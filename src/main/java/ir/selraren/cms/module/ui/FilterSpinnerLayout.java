/*
 * Horizontally scrolling row of dropdown spinners, one per subfilter of a filter, each listing
 * that subfilter's options. addSubfilters or addSubfilter builds an OptionSpinner per subfilter,
 * binds it to the filter id and appends it to a right-aligned inner LinearLayout, and clear
 * empties both that row and the backing list. One OptionSelectedListener is shared: setting it
 * pushes it to every existing spinner, and spinners created later receive it too. Picks made after
 * each spinner's initial selection reach the listener as the filter id, the subfilter and the
 * chosen option.
 */
package ir.selraren.cms.module.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import ir.dalrario.base.util.ResourceUtils;
import ir.selraren.R;
import ir.selraren.cms.model.Subfilter;
import ir.dalrario.core.app.ContextProvider;

import java.util.ArrayList;
import java.util.List;

public class FilterSpinnerLayout extends HorizontalScrollView {
    private static final String TAG = FilterSpinnerLayout.class.getSimpleName();
    /**
     * Sole child of the scroll view, holding only OptionSpinner instances added by addSubfilter,
     * which the cast in setOnOptionSelectedListener relies on.
     */
    private LinearLayout container;
    /**
     * Keeps the bound subfilters in the same order as the spinners in container.
     */
    private List<Subfilter> subfilters = new ArrayList<>();

    private OptionSelectedListener listener;
    private long filterId;

    public FilterSpinnerLayout(Context context) {
        this(context, null);
    }

    public FilterSpinnerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterSpinnerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        ContextProvider.init(context);
        setHorizontalScrollBarEnabled(false);

        container = new LinearLayout(context);
        container.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        // -2 and -1 are WRAP_CONTENT and MATCH_PARENT: the row is as wide as its spinners, so it
        // can outgrow the viewport and scroll, and it fills the height.
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(-2, -1);
        // super.addView installs the row as the single child a HorizontalScrollView allows.
        super.addView(container, 0, containerParams);
    }

    /**
     * Appends one spinner at the end of the row; the filterId passed here, not the field, is what
     * that spinner reports back.
     */
    public void addSubfilter(long filterId, Subfilter subfilter) {
        subfilters.add(subfilter);
        OptionSpinner spinner = new OptionSpinner(getContext());
        spinner.bind(filterId, subfilter);
        if (listener != null) {
            spinner.setOnOptionSelectedListener(listener);
        }
        LinearLayout.LayoutParams spinnerParams = new LinearLayout.LayoutParams(-2, -1);
        container.addView(spinner, container.getChildCount(), spinnerParams);
    }

    public void addSubfilters(long filterId, List<Subfilter> subfilters) {
        // Only this batch path stores the filter id in the field; subfilters are appended in list
        // order.
        this.filterId = filterId;
        for (Subfilter item : subfilters) {
            addSubfilter(filterId, item);
        }
    }

    /**
     * The stored listener is kept and is attached to spinners added after clearing.
     */
    public void clear() {
        subfilters.clear();
        container.removeAllViews();
    }

    /**
     * Passing null removes the item listener from every existing spinner.
     */
    public void setOnOptionSelectedListener(OptionSelectedListener listener) {
        this.listener = listener;
        for (int i = 0; i < container.getChildCount(); i++) {
            OptionSpinner spinner = (OptionSpinner) container.getChildAt(i);
            spinner.setOnOptionSelectedListener(listener);
        }
    }

    public interface OptionSelectedListener {
        void onOptionSelected(long filterId, Subfilter subfilter, Subfilter.Option newOption);
    }

    /**
     * Spinner bound to one subfilter, whose entries are the subfilter's options and whose selected
     * state marks that a non-first option is chosen.
     */
    public static final class OptionSpinner extends AppCompatSpinner {
        /**
         * Per-spinner flag, cleared only by the first selection callback; replacing the listener
         * later does not set it again.
         */
        private boolean ignoreNextSelection = true;
        private long filterId;
        private Subfilter subfilter;

        public OptionSpinner(Context context) {
            super(context);
        }

        private void setupSpinner() {
            setBackgroundResource(R.drawable.bg_spinner_filter);
            // A null options list yields an empty adapter rather than failing here.
            OptionAdapter adapter = new OptionAdapter(subfilter.options);
            setAdapter(adapter);

            // ColorStateList uses the first matching entry, so the selected pair decides the tint:
            // green when the spinner is selected, BlueGray otherwise.
            int[][] states = {
                    new int[]{android.R.attr.state_selected},
                    new int[]{-android.R.attr.state_selected},
                    new int[]{android.R.attr.state_checked},
                    new int[]{-android.R.attr.state_checked}
            };
            int grayColor = ResourceUtils.getColor(R.color.BlueGray);
            int green = ResourceUtils.getColor(R.color.iconColorGreenDark);
            int[] colors = {green, grayColor, green, grayColor};
            ColorStateList tintList = new ColorStateList(states, colors);
            setSupportBackgroundTintList(tintList);

            // Example: options [All, New, Used] with Used marked selected give idx 2, so the
            // spinner shows Used and setSelected(true) turns the tint green; with none marked, idx
            // 0 keeps the first option and the gray tint.
            int idx = adapter.findSelectedPosition();
            setSelection(idx);
            setSelected(idx != 0);
        }

        /**
         * bind must run before the spinner is shown or given a listener, because setupSpinner and
         * the selection callback both read subfilter.
         */
        public void bind(long filterId, Subfilter subfilter) {
            this.filterId = filterId;
            this.subfilter = subfilter;
            setupSpinner();
        }

        public Subfilter getSubfilter() {
            return subfilter;
        }

        public long getFilterId() {
            return filterId;
        }

        /**
         * Replaces any earlier item listener; the callback maps the picked position straight into
         * subfilter.options, so that list and the adapter's list must stay aligned.
         */
        public void setOnOptionSelectedListener(OptionSelectedListener listener) {

            if (listener == null) {
                setOnItemSelectedListener(null);
                return;
            }
            setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The spinner reports its initial selection once; skip it
                    if (OptionSpinner.this.ignoreNextSelection) {
                        OptionSpinner.this.ignoreNextSelection = false;
                        return;
                    }
                    if (listener != null) {
                        Subfilter.Option option = subfilter.options.get(position);

                        listener.onOptionSelected(filterId, subfilter, option);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }

        /**
         * Keeps the given option list itself rather than a copy, and reports each option's id as
         * its item id.
         */
        private static class OptionAdapter extends BaseAdapter {
            private List<Subfilter.Option> options;

            OptionAdapter(List<Subfilter.Option> options) {
                if (options == null) {
                    this.options = new ArrayList<>();
                } else {
                    this.options = options;
                }
            }

            /**
             * Returns the index of the first option marked selected, or 0 when none is, so the
             * first option acts as the default.
             */
            public int findSelectedPosition() {
                int i = 0;
                for (Subfilter.Option option : options) {
                    if (option.isSelected()) {
                        return i;
                    }
                    i++;
                }
                return 0;
            }

            @Override
            public int getCount() {
                return options.size();
            }

            @Override
            public Object getItem(int position) {
                return getOption(position);
            }

            public Subfilter.Option getOption(int position) {
                return options.get(position);
            }

            @Override
            public long getItemId(int position) {
                Subfilter.Option option = options.get(position);
                return option.id;
            }

            /**
             * Closed-spinner view, recycled through the ItemHolder stored in the view's tag; any
             * position other than 0 is drawn as an active filter, with selected state and bold
             * text.
             */
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ItemHolder holder;
                if (convertView == null) {
                    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                    convertView = inflater.inflate(R.layout.spinner_item, parent, false);
                    holder = new ItemHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ItemHolder) convertView.getTag();
                }
                Subfilter.Option option = getOption(position);
                holder.bind(option, position != 0);
                return convertView;
            }

            /**
             * Drop-down rows highlight the option flagged selected in the model, which can differ
             * from the spinner's current position.
             */
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                DropItemHolder holder;
                Subfilter.Option option = getOption(position);
                if (convertView == null) {
                    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                    convertView = inflater.inflate(R.layout.spinner_drop_item, parent, false);
                    holder = new DropItemHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (DropItemHolder) convertView.getTag();
                }
                holder.bind(option);
                return convertView;
            }

            private static class DropItemHolder {
                TextView titleView;

                DropItemHolder(View view) {
                    titleView = view.findViewById(R.id.txt_spinner_drop_title);
                }

                public void bind(Subfilter.Option option) {
                    titleView.setText(option.title);
                    titleView.setSelected(option.isSelected());
                }
            }

            private static class ItemHolder {
                TextView titleView;

                public ItemHolder(View view) {
                    titleView = view.findViewById(R.id.txt_spinner_title);
                }

                /**
                 * Passing the current typeface keeps the font family and only switches the style
                 * between bold and normal.
                 */
                public void bind(Subfilter.Option option, boolean isFilterSelected) {
                    titleView.setText(option.title);
                    titleView.setSelected(isFilterSelected);
                    titleView.setTypeface(titleView.getTypeface(), isFilterSelected ? Typeface.BOLD : Typeface.NORMAL);
                }
            }
        }
    }
}
