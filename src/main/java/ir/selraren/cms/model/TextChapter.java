package ir.selraren.cms.model;

/**
 * A heading found while rendering a text: its text, its level (1 for the top level) and the
 * character index where it starts in the rendered text.
 */
public class TextChapter {
    private final CharSequence text;
    private final int level;
    private final int index;

    public TextChapter(CharSequence text, int level, int index) {
        this.text = text;
        this.level = level;
        this.index = index;
    }

    public CharSequence getText() {
        return text;
    }

    public int getLevel() {
        return level;
    }

    public int getIndex() {
        return index;
    }
}
