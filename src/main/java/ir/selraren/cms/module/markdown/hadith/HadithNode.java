package ir.selraren.cms.module.markdown.hadith;

import ir.selraren.cms.module.markdown.TitledNode;

/**
 * Hadith block content
 */
public class HadithNode extends TitledNode {


}
