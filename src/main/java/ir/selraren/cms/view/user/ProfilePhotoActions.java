/*
 * Profile screen actions: pick or capture an avatar photo, or save the profile.
 */
package ir.selraren.cms.view.user;

public interface ProfilePhotoActions {

    void requestGalleryPick();
    void requestCameraCapture();
    void submitProfile();
}
