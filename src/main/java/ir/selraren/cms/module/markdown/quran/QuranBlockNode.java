/*
 * Quran block node; the parser stores its text as the title and a leading parenthesized part as
 * the subtitle.
 */
package ir.selraren.cms.module.markdown.quran;

import ir.selraren.cms.module.markdown.TitledNode;

public class QuranBlockNode extends TitledNode {

}
