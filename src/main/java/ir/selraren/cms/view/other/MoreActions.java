package ir.selraren.cms.view.other;

/**
 * Clicks of the "other" screen's header: the avatar, the login text and the rate text.
 */
public interface MoreActions {

    void openProfile();

    void openLogin();

    void rateApp();
}
