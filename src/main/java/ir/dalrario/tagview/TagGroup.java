/*
 * Lays out tags as rounded grey labels that wrap across lines, with 6dp between items and between
 * lines. Each tag's click handlers hold the index the tag had when added, and they read the
 * listener field only when clicked. clearTags removes every label, so the next tag added gets
 * index 0.
 */
package ir.dalrario.tagview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.google.android.material.internal.FlowLayout;

/**
 * Shows tags as rounded labels that wrap onto as many lines as they need, and reports clicks and
 * long clicks on them with their index.
 */
public class TagGroup extends FlowLayout {

    private static final int TEXT_COLOR = 0xff37474f;
    private static final int BACKGROUND_COLOR = 0xffeceff1;

    /**
     * 6dp in pixels; it is also the unit of label padding, 12dp at the sides and 6dp above and
     * below.
     */
    private final int spacing;
    private OnTagClickListener listener;

    public TagGroup(Context context) {
        this(context, null);
    }

    public TagGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        spacing = dp(6);
        setItemSpacing(spacing);
        setLineSpacing(spacing);
    }

    private int dp(int value) {
        // Converts dp to pixels for this display and rounds to the nearest whole pixel.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }

    public void clearTags() {
        removeAllViews();
    }

    public void addTag(Tag<?> tag) {
        // The child count before adding, fixed in the closures below; for example, the third tag
        // added gets index 2.
        final int index = getChildCount();
        TextView view = new TextView(getContext());
        view.setText(tag.getTitle());
        view.setTextColor(TEXT_COLOR);
        view.setPadding(spacing * 2, spacing, spacing * 2, spacing);
        GradientDrawable background = new GradientDrawable();
        background.setColor(BACKGROUND_COLOR);
        background.setCornerRadius(dp(16));
        view.setBackground(background);
        // Copies the group's sound setting at the time the tag is added; later changes to the
        // group do not reach existing labels.
        view.setSoundEffectsEnabled(isSoundEffectsEnabled());
        view.setOnClickListener(v -> {
            if (listener != null) listener.onTagClick(index, tag);
        });
        view.setOnLongClickListener(v -> {
            if (listener != null) listener.onTagLongClick(index, tag);
            // The long click is consumed only when a listener exists; otherwise it returns false
            // and normal handling goes on.
            return listener != null;
        });
        addView(view);
    }

    /**
     * Replaces any earlier listener; tags already added reach the new one, since their handlers
     * read this field when clicked.
     */
    public <T> void setOnTagClickListener(OnTagClickListener<T> listener) {
        this.listener = listener;
    }

    public interface OnTagClickListener<T> {
        void onTagClick(int index, Tag<T> tag);

        void onTagLongClick(int index, Tag<T> tag);
    }
}
