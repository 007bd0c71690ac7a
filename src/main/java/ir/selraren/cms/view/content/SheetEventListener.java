package ir.selraren.cms.view.content;

/**
 * Actions of the editor sheet. The editor layout's binding calls the click methods, which pass
 * on to the actions: close, bold, italic, underline, quote, save and the three heading sizes.
 */
public interface SheetEventListener {

    void onSheetHidden();

    void saveContent();

    void applyBold();

    void applyItalic();

    void applyUnderline();

    void applyH1();

    void applyH2();

    void applyH3();

    void applyQuote();

    default void onCloseClick() {
        onSheetHidden();
    }

    default void onButton2Click() {
        applyBold();
    }

    default void onButton3Click() {
        applyItalic();
    }

    default void onButton4Click() {
        applyUnderline();
    }

    default void onButton5Click() {
        applyQuote();
    }

    default void onButton6Click() {
        saveContent();
    }

    default void onTextView1Click() {
        applyH1();
    }

    default void onTextView2Click() {
        applyH2();
    }

    default void onTextView3Click() {
        applyH3();
    }
}
