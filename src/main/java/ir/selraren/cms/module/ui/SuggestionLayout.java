/*
 * Horizontally scrolling strip of toggleable suggestion tabs. Each Suggestion added gets a
 * SuggestionTab appended to an inner start-aligned LinearLayout. Clicking a tab flips that
 * suggestion's own selected flag and reports the change to a shared SuggestionListener. The
 * listener set on the strip is pushed to existing tabs and handed to tabs added later, and every
 * layout pass scrolls the strip to the far end of the row.
 */
package ir.selraren.cms.module.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import ir.selraren.R;
import ir.selraren.cms.model.Suggestion;
import ir.dalrario.core.app.ContextProvider;

import java.util.ArrayList;
import java.util.List;

public class SuggestionLayout extends HorizontalScrollView {
    private static final String TAG = SuggestionLayout.class.getSimpleName();
    private LinearLayout container;
    /**
     * Mirrors the tabs in container in insertion order; clear empties both.
     */
    private List<Suggestion> suggestions = new ArrayList<>();

    private SuggestionListener listener;

    public SuggestionLayout(Context context) {
        this(context, null);
    }

    public SuggestionLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuggestionLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        ContextProvider.init(context);
        setHorizontalScrollBarEnabled(false);

        container = new LinearLayout(context);
        container.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(-2, -1);
        super.addView(container, 0, containerParams);
    }

    /**
     * The tab stores the same Suggestion object, so toggling the tab changes the caller's
     * instance.
     */
    public void addSuggestion(Suggestion suggestion) {
        suggestions.add(suggestion);
        SuggestionTab spinner = new SuggestionTab(getContext());
        spinner.setSuggestion(suggestion);
        if (listener != null) {
            spinner.setOnItemSelectedListener(listener);
        }
        LinearLayout.LayoutParams spinnerParams = new LinearLayout.LayoutParams(-2, -1);
        container.addView(spinner, container.getChildCount(), spinnerParams);
    }

    public void addSuggestions(List<Suggestion> suggestions) {
        for (Suggestion item : suggestions) {
            addSuggestion(item);
        }
    }

    public void clear() {
        suggestions.clear();
        container.removeAllViews();
    }

    /**
     * Every child of container is a SuggestionTab, since only addSuggestion adds to it.
     */
    public void setOnItemSelectedListener(SuggestionListener listener) {
        this.listener = listener;
        for (int i = 0; i < container.getChildCount(); i++) {
            SuggestionTab spinner = (SuggestionTab) container.getChildAt(i);
            spinner.setOnItemSelectedListener(listener);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // HorizontalScrollView clamps scrollTo to its range, so this lands at the end: a 900 px
        // row in a 400 px strip scrolls to 500. Because it runs on each layout, any layout pass
        // resets a manual scroll.
        scrollTo(container.getWidth(), 0);
    }

    public interface SuggestionListener {
        void onSuggestionSelected(Suggestion newSuggestion);

        void onSuggestionDeselected(Suggestion newSuggestion);
    }

    /**
     * Clickable tab showing one suggestion's title; its selected state, and through the title its
     * text color, follow the suggestion's flag.
     */
    public static class SuggestionTab extends FrameLayout {
        private TextView titleView;
        private Suggestion suggestion;

        private SuggestionListener listener;

        public SuggestionTab(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public SuggestionTab(Context context) {
            this(context, null);
        }

        public SuggestionTab(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);

            setup(context);
        }

        /**
         * Sizes come from dp values: at density 2, side padding is 48 px, top 4 px, bottom 10 px
         * and minimum width 128 px.
         */
        private void setup(Context context) {
            setBackgroundResource(R.drawable.bg_tab_selector);

            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            final int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, metrics);
            final int paddingTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, metrics);
            final int paddingB = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, metrics);
            final int minW = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, metrics);

            titleView = new TextView(context);
            titleView.setPadding(padding, paddingTop, padding, paddingB);
            titleView.setGravity(Gravity.CENTER);
            titleView.setTypeface(ResourcesCompat.getFont(context, R.font.sans_light_fd));

            // The first matching entry wins, so the selected pair decides the text color: white
            // when selected, BlueGray otherwise.
            int[][] states = {
                    new int[]{android.R.attr.state_selected},
                    new int[]{-android.R.attr.state_selected},
                    new int[]{android.R.attr.state_checked},
                    new int[]{-android.R.attr.state_checked}
            };
            int grayColor = ContextCompat.getColor(context, R.color.BlueGray);
            int[] colors = {Color.WHITE, grayColor, Color.WHITE, grayColor};
            ColorStateList tabState = new ColorStateList(states, colors);
            titleView.setTextColor(tabState);
            titleView.setMinWidth(minW);
            addView(titleView);

            setOnClickListener(this::onTabClicked);
        }

        /**
         * Flips the model before notifying, so the listener already sees the new flag, while
         * isSelected keeps the old value to choose the callback; setSuggestion must have been
         * called first.
         */
        private void onTabClicked(View tabView)
        {
            boolean isSelected = suggestion.isSelected();
            suggestion.setSelected(!isSelected);
            refreshView();

            if (listener != null)
            {
                if (isSelected) //was selected
                    listener.onSuggestionDeselected(suggestion);
                else
                    listener.onSuggestionSelected(suggestion);
            }
        }

        public Suggestion getSuggestion() {
            return suggestion;
        }

        public void setSuggestion(Suggestion suggestion) {
            this.suggestion = suggestion;
            refreshView();
        }

        /**
         * A suggestion must be set before this runs; the title check only covers calls made before
         * setup creates the view.
         */
        private void refreshView() {
            if (titleView != null) {
                titleView.setText(suggestion.getTitle());
            }

            setSelected(suggestion.isSelected());
        }

        public void setOnItemSelectedListener(SuggestionListener listener) {
            this.listener = listener;
        }

        /**
         * Forwards the state to the title so its ColorStateList switches color together with the
         * tab.
         */
        @Override
        public void setSelected(boolean selected) {
            super.setSelected(selected);
            if (titleView != null) {
                titleView.setSelected(selected);
            }
        }
    }
}
