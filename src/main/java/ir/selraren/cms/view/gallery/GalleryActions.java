/*
 * Back, share and save button callbacks, implemented by ActivityGallery.
 */
package ir.selraren.cms.view.gallery;

public interface GalleryActions
{
    void onBackClicked();

    void onShareClicked();

    void onSaveClicked();
}
