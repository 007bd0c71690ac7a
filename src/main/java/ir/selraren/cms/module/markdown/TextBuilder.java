/*
 * Joins appended pieces of text with newlines. No separator goes before the first piece, so
 * appending a then b builds a, a newline, then b.
 */
package ir.selraren.cms.module.markdown;

public class TextBuilder {

    private final StringBuilder builder = new StringBuilder();
    private int count = 0;

    public void append(CharSequence text) {
        if(count != 0)
            builder.append('\n');
        builder.append(text);
        count++;
    }

    public String build(){
        return builder.toString();
    }
}
