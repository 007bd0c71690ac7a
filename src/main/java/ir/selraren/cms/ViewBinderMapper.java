/*
 * Maps Android layout resource ids to data binding objects for views inflated from them, and
 * answers the reverse lookups a DataBinderMapper must serve. getDataBinder turns a layout id into
 * an internal number from 1 to 89 through layoutIds, requires the root view to carry a tag, and
 * passes the number to one of two factory methods split at 50. Their cases build a binding only
 * when the tag equals the layout's "layout/<name>_0" string. getLayoutId and convertBrIdToString
 * read two further tables filled in static blocks. A layout needs the same number in layoutIds and
 * in a factory case, and its tag in layoutIdsByTag, for all lookups to agree.
 */
package ir.selraren.cms;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ir.selraren.R;
import ir.selraren.cms.binding.AboutBinding;
import ir.selraren.cms.binding.BottomSheetBinding;
import ir.selraren.cms.binding.UserProfileBinding;
import ir.selraren.cms.binding.SearchBinding;
import ir.selraren.cms.binding.TitleBinding;
import ir.selraren.cms.binding.ProgressTableBinding;
import ir.selraren.cms.binding.ImageListBinding;
import ir.selraren.cms.binding.DetailsFragmentBindingImpl;
import ir.selraren.cms.binding.ImageListBindingImpl;
import ir.selraren.cms.binding.GalleryBindingImpl;
import ir.selraren.cms.binding.HomeBindingImpl;
import ir.selraren.cms.binding.OtherBindingImpl;
import ir.selraren.cms.binding.OtherItemBindingImpl;
import ir.selraren.cms.binding.PackageDetailBinding;
import ir.selraren.cms.binding.PackagesBinding;
import ir.selraren.cms.binding.PackagesMyBinding;
import ir.selraren.cms.binding.UserEditFragmentBinding;
import ir.selraren.cms.binding.ProfileBindingImpl;
import ir.selraren.cms.binding.SearchFragmentBindingImpl;
import ir.selraren.cms.binding.ContentBindingImpl;
import ir.selraren.cms.binding.TagGroupBindingImpl;
import ir.selraren.cms.binding.ContentChapterBinding;
import ir.selraren.cms.binding.EventChapterBinding;
import ir.selraren.cms.binding.ListBinding;
import ir.selraren.cms.binding.ContentMediaBinding;
import ir.selraren.cms.binding.ContentInfoBinding;
import ir.selraren.cms.binding.ContentItemBinding;
import ir.selraren.cms.binding.ContentTagsBinding;
import ir.selraren.cms.binding.RecyclerViewBinding;
import ir.selraren.cms.binding.IncDetailsSourceBindingImpl;
import ir.selraren.cms.binding.ImageTextBinding;
import ir.selraren.cms.binding.ToggleBinding;
import ir.selraren.cms.binding.AttachmentsCountBinding;
import ir.selraren.cms.binding.PublisherBinding;
import ir.selraren.cms.binding.PackageListBinding;
import ir.selraren.cms.binding.PackageRowBinding;
import ir.selraren.cms.binding.PublisherPackageBinding;
import ir.selraren.cms.binding.RecyclerBinding;
import ir.selraren.cms.binding.AttachmentItemBindingImpl;
import ir.selraren.cms.binding.CommentItemBindingImpl;
import ir.selraren.cms.binding.AboutBindingImpl;
import ir.selraren.cms.binding.ContentItemBindingImpl;
import ir.selraren.cms.binding.ContentCountBinding;
import ir.selraren.cms.binding.SingleViewBinding;
import ir.selraren.cms.binding.ContentDetailBinding;
import ir.selraren.cms.binding.ContentImageBinding;
import ir.selraren.cms.binding.MetadataItemBinding;
import ir.selraren.cms.binding.ItemContentSimpleBindingImpl;
import ir.selraren.cms.binding.ConceptItemBinding;
import ir.selraren.cms.binding.EventItemBinding;
import ir.selraren.cms.binding.ItemFileBinding;
import ir.selraren.cms.binding.EventExtraItemBinding;
import ir.selraren.cms.binding.LoadingOverlayBindingImpl;
import ir.selraren.cms.binding.CardImageBindingImpl;
import ir.selraren.cms.binding.AudioControlBindingImpl;
import ir.selraren.cms.binding.VideoPlayerBindingImpl;
import ir.selraren.cms.binding.PackageBannerBindingImpl;
import ir.selraren.cms.binding.PackageItemBindingImpl;
import ir.selraren.cms.binding.PackageHeaderBindingImpl;
import ir.selraren.cms.binding.PackageThumbBindingImpl;
import ir.selraren.cms.binding.PackageSetBannerBindingImpl;
import ir.selraren.cms.binding.PackageSetBindingImpl;
import ir.selraren.cms.binding.PackageSetHeaderBindingImpl;
import ir.selraren.cms.binding.ConceptEditBindingImpl;
import ir.selraren.cms.binding.SelectableConceptBindingImpl;
import ir.selraren.cms.binding.SearchHistoryBindingImpl;
import ir.selraren.cms.binding.PackageListBindingImpl;
import ir.selraren.cms.binding.SourceItemBinding;
import ir.selraren.cms.binding.SubpackageItemBindingImpl;
import ir.selraren.cms.binding.SuggestionItemBindingImpl;
import ir.selraren.cms.binding.ContentDetailBindingImpl;
import ir.selraren.cms.binding.AudioPlayerBindingImpl;
import ir.selraren.cms.binding.CommentSheetBinding;
import ir.selraren.cms.binding.SheetContentPreviewBindingImpl;
import ir.selraren.cms.binding.RecyclerSheetBinding;
import ir.selraren.cms.binding.PdfScreenBinding;
import ir.selraren.cms.binding.RatingPanelBinding;
import ir.selraren.cms.binding.SheetVideoPlayerBindingImpl;
import ir.selraren.cms.binding.ContentEditBindingImpl;
import ir.selraren.cms.binding.ActivityGalleryBindingImpl;
import ir.selraren.cms.binding.HelpBindingImpl;
import ir.selraren.cms.binding.LoginBinding;
import ir.selraren.cms.binding.ContentBottomBarBinding;
import ir.selraren.cms.binding.ActivityPackageBinding;
import ir.selraren.cms.binding.ActivityPackagesBinding;
import ir.selraren.cms.binding.PermissionItemBinding;
import ir.selraren.cms.binding.BottomSheetEditBinding;
import ir.selraren.cms.binding.FabSheetBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Carries no instance fields. Every method reads only the static tables below, and the static
 * blocks fill them in text order when the class is first initialised, so any instance gives the
 * same answers and the tables are complete before the first call. Five methods override
 * DataBinderMapper. The two create...Binding helpers are private and are called only from the
 * single-view getDataBinder.
 */
public class ViewBinderMapper extends DataBinderMapper {
    /**
     * Keys are R.layout ids and values are the internal numbers 1 to 89 that select a factory
     * case. SparseIntArray.get returns 0 for a key it lacks, so 0 is kept out of the value range
     * and getDataBinder treats 0 as an unknown layout. The array keeps its keys sorted and finds
     * them by binary search, so the order of the put calls does not affect lookups. The capacity
     * of 89 matches the number of entries put below.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(89);

    static {
        // The numbers count up by one in the order the lines are written, which follows the layout
        // names alphabetically: activity_, fragment_, inc_, item_, sheet_. Each number is also the
        // case label that builds the layout's binding. activity_about gets 1, getDataBinder sends
        // 1 to createFirstGroupBinding, and case 1 there expects the tag
        // "layout/activity_about_0".
        layoutIds.put(R.layout.activity_about, 1);
        layoutIds.put(R.layout.activity_app_download, 2);
        layoutIds.put(R.layout.activity_downloads, 3);
        layoutIds.put(R.layout.activity_editor, 4);
        layoutIds.put(R.layout.activity_gallery, 5);
        layoutIds.put(R.layout.activity_help, 6);
        layoutIds.put(R.layout.activity_login, 7);
        layoutIds.put(R.layout.activity_main, 8);
        layoutIds.put(R.layout.activity_package, 9);
        layoutIds.put(R.layout.activity_packages, 10);
        layoutIds.put(R.layout.activity_permission, 11);
        layoutIds.put(R.layout.activity_ppackage, 12);
        layoutIds.put(R.layout.activity_ppackage_add, 13);
        layoutIds.put(R.layout.activity_ppackage_select, 14);
        layoutIds.put(R.layout.activity_profile, 15);
        layoutIds.put(R.layout.activity_search, 16);
        layoutIds.put(R.layout.activity_splash, 17);
        // The fragment_ layouts take 18 to 31. Like the activity_ layouts they all fall in the
        // first group, since (31 - 1) / 50 is 0.
        layoutIds.put(R.layout.fragment_calendar, 18);
        layoutIds.put(R.layout.fragment_contents, 19);
        layoutIds.put(R.layout.fragment_details, 20);
        layoutIds.put(R.layout.fragment_downloads, 21);
        layoutIds.put(R.layout.fragment_gallery, 22);
        layoutIds.put(R.layout.fragment_home, 23);
        layoutIds.put(R.layout.fragment_other, 24);
        layoutIds.put(R.layout.fragment_other_item, 25);
        layoutIds.put(R.layout.fragment_package, 26);
        layoutIds.put(R.layout.fragment_packages, 27);
        layoutIds.put(R.layout.fragment_packages_my, 28);
        layoutIds.put(R.layout.fragment_profile_edit, 29);
        layoutIds.put(R.layout.fragment_profile_view, 30);
        layoutIds.put(R.layout.fragment_search, 31);
        // The inc_ layouts take 32 to 50 and close the first group.
        layoutIds.put(R.layout.inc_details_attachments, 32);
        layoutIds.put(R.layout.inc_details_audience, 33);
        layoutIds.put(R.layout.inc_details_contents, 34);
        layoutIds.put(R.layout.inc_details_event, 35);
        layoutIds.put(R.layout.inc_details_file, 36);
        layoutIds.put(R.layout.inc_details_header, 37);
        layoutIds.put(R.layout.inc_details_info, 38);
        layoutIds.put(R.layout.inc_details_info_preview, 39);
        layoutIds.put(R.layout.inc_details_keyword, 40);
        layoutIds.put(R.layout.inc_details_media, 41);
        layoutIds.put(R.layout.inc_details_source, 42);
        layoutIds.put(R.layout.inc_details_text, 43);
        layoutIds.put(R.layout.inc_divider_h, 44);
        layoutIds.put(R.layout.inc_package_attach, 45);
        layoutIds.put(R.layout.inc_package_publisher, 46);
        layoutIds.put(R.layout.inc_package_subpackage, 47);
        layoutIds.put(R.layout.inc_package_subscribe, 48);
        layoutIds.put(R.layout.inc_package_title, 49);
        // inc_recyclerview holds 50, the last number of the first group. In integer division (50 -
        // 1) / 50 is 0, so getDataBinder sends it to createFirstGroupBinding.
        layoutIds.put(R.layout.inc_recyclerview, 50);
        // item_attachment holds 51, the first number of the second group. (51 - 1) / 50 is 1, so
        // its binding comes from createSecondGroupBinding. Renumbering any line above can move a
        // layout across this boundary, and its case must then move to the other factory method.
        layoutIds.put(R.layout.item_attachment, 51);
        layoutIds.put(R.layout.item_comment, 52);
        layoutIds.put(R.layout.item_content, 53);
        layoutIds.put(R.layout.item_content_count, 54);
        layoutIds.put(R.layout.item_content_header, 55);
        layoutIds.put(R.layout.item_content_instant, 56);
        layoutIds.put(R.layout.item_content_instant_compat, 57);
        layoutIds.put(R.layout.item_content_package, 58);
        layoutIds.put(R.layout.item_content_simple, 59);
        layoutIds.put(R.layout.item_download, 60);
        layoutIds.put(R.layout.item_event, 61);
        layoutIds.put(R.layout.item_file, 62);
        layoutIds.put(R.layout.item_home_event, 63);
        layoutIds.put(R.layout.item_loading, 64);
        layoutIds.put(R.layout.item_media_image, 65);
        layoutIds.put(R.layout.item_media_sound, 66);
        layoutIds.put(R.layout.item_media_video, 67);
        layoutIds.put(R.layout.item_package, 68);
        layoutIds.put(R.layout.item_package_banner, 69);
        layoutIds.put(R.layout.item_package_header, 70);
        layoutIds.put(R.layout.item_package_linear, 71);
        layoutIds.put(R.layout.item_package_set, 72);
        layoutIds.put(R.layout.item_package_set_banner, 73);
        layoutIds.put(R.layout.item_package_set_header, 74);
        layoutIds.put(R.layout.item_private_package, 75);
        layoutIds.put(R.layout.item_private_package_count, 76);
        layoutIds.put(R.layout.item_private_package_selectable, 77);
        layoutIds.put(R.layout.item_search_history, 78);
        layoutIds.put(R.layout.item_source, 79);
        layoutIds.put(R.layout.item_subpackage, 80);
        layoutIds.put(R.layout.item_suggestion, 81);
        // The sheet_ layouts take 82 to 89, and createSecondGroupBinding builds all of them.
        layoutIds.put(R.layout.sheet_access, 82);
        layoutIds.put(R.layout.sheet_audio_player, 83);
        layoutIds.put(R.layout.sheet_comment, 84);
        layoutIds.put(R.layout.sheet_content_preview, 85);
        layoutIds.put(R.layout.sheet_packages, 86);
        layoutIds.put(R.layout.sheet_pdf_viewer, 87);
        layoutIds.put(R.layout.sheet_rate, 88);
        // 89 is the highest number, and (89 - 1) / 50 is 1. A new entry numbered 90 to 100 would
        // still reach createSecondGroupBinding but get null there until a case is added. A number
        // of 101 or more gives group 2, which getDataBinder's switch has no case for, so it would
        // also yield null.
        layoutIds.put(R.layout.sheet_video_player, 89);
    }

    /**
     * Builds the binding for internal numbers 1 to 50. Each case compares the view's tag with the
     * one string its layout's root carries, then constructs that number's binding class from the
     * component and the root view. Any other tag throws IllegalArgumentException, naming the
     * layout and quoting the tag received. A number without a case reaches the default and yields
     * null. getDataBinder has already rejected a null tag before calling here.
     */
    private final ViewDataBinding createFirstGroupBinding(DataBindingComponent component, View view, int localFieldId, Object tag) {
        // localFieldId carries the internal number from layoutIds, not the R.layout id, so the
        // case labels here must equal the values put in the first static block.
        switch (localFieldId) {
            case 1:
                // The literal is the receiver of equals, so a tag that is not a String compares
                // unequal and falls through to the throw instead of causing a ClassCastException.
                // The string is the same key that layoutIdsByTag holds for activity_about.
                if ("layout/activity_about_0".equals(tag)) {
                    return new AboutBinding(component, view);
                }
                // String concatenation prints the tag through String.valueOf. A root tagged for
                // another layout therefore shows that layout's tag in the message.
                throw new IllegalArgumentException("The tag for activity_about is invalid. Received: " + tag);
            case 2:
                if ("layout/activity_app_download_0".equals(tag)) {
                    return new AboutBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_app_download is invalid. Received: " + tag);
            case 3:
                if ("layout/activity_downloads_0".equals(tag)) {
                    return new PackageListBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_downloads is invalid. Received: " + tag);
            case 4:
                if ("layout/activity_editor_0".equals(tag)) {
                    return new ContentEditBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_editor is invalid. Received: " + tag);
            case 5:
                if ("layout/activity_gallery_0".equals(tag)) {
                    return new ActivityGalleryBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_gallery is invalid. Received: " + tag);
            case 6:
                if ("layout/activity_help_0".equals(tag)) {
                    return new HelpBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_help is invalid. Received: " + tag);
            case 7:
                if ("layout/activity_login_0".equals(tag)) {
                    return new LoginBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
            case 8:
                if ("layout/activity_main_0".equals(tag)) {
                    return new ContentBottomBarBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
            case 9:
                if ("layout/activity_package_0".equals(tag)) {
                    return new ActivityPackageBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_package is invalid. Received: " + tag);
            case 10:
                if ("layout/activity_packages_0".equals(tag)) {
                    return new ActivityPackagesBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_packages is invalid. Received: " + tag);
            case 11:
                if ("layout/activity_permission_0".equals(tag)) {
                    return new PermissionItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_permission is invalid. Received: " + tag);
            case 12:
                if ("layout/activity_ppackage_0".equals(tag)) {
                    return new FabSheetBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_ppackage is invalid. Received: " + tag);
            case 13:
                if ("layout/activity_ppackage_add_0".equals(tag)) {
                    return new BottomSheetEditBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_ppackage_add is invalid. Received: " + tag);
            case 14:
                if ("layout/activity_ppackage_select_0".equals(tag)) {
                    return new BottomSheetBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_ppackage_select is invalid. Received: " + tag);
            case 15:
                if ("layout/activity_profile_0".equals(tag)) {
                    return new UserProfileBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_profile is invalid. Received: " + tag);
            case 16:
                if ("layout/activity_search_0".equals(tag)) {
                    return new SearchBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_search is invalid. Received: " + tag);
            case 17:
                if ("layout/activity_splash_0".equals(tag)) {
                    return new TitleBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
            case 18:
                if ("layout/fragment_calendar_0".equals(tag)) {
                    return new ProgressTableBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_calendar is invalid. Received: " + tag);
            case 19:
                if ("layout/fragment_contents_0".equals(tag)) {
                    return new ImageListBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_contents is invalid. Received: " + tag);
            case 20:
                if ("layout/fragment_details_0".equals(tag)) {
                    return new DetailsFragmentBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_details is invalid. Received: " + tag);
            case 21:
                if ("layout/fragment_downloads_0".equals(tag)) {
                    return new ImageListBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_downloads is invalid. Received: " + tag);
            case 22:
                if ("layout/fragment_gallery_0".equals(tag)) {
                    return new GalleryBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_gallery is invalid. Received: " + tag);
            case 23:
                if ("layout/fragment_home_0".equals(tag)) {
                    return new HomeBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
            case 24:
                if ("layout/fragment_other_0".equals(tag)) {
                    return new OtherBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_other is invalid. Received: " + tag);
            case 25:
                if ("layout/fragment_other_item_0".equals(tag)) {
                    return new OtherItemBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_other_item is invalid. Received: " + tag);
            case 26:
                if ("layout/fragment_package_0".equals(tag)) {
                    return new PackageDetailBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_package is invalid. Received: " + tag);
            case 27:
                if ("layout/fragment_packages_0".equals(tag)) {
                    return new PackagesBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_packages is invalid. Received: " + tag);
            case 28:
                if ("layout/fragment_packages_my_0".equals(tag)) {
                    return new PackagesMyBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_packages_my is invalid. Received: " + tag);
            case 29:
                if ("layout/fragment_profile_edit_0".equals(tag)) {
                    return new UserEditFragmentBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_profile_edit is invalid. Received: " + tag);
            case 30:
                if ("layout/fragment_profile_view_0".equals(tag)) {
                    return new ProfileBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_profile_view is invalid. Received: " + tag);
            case 31:
                if ("layout/fragment_search_0".equals(tag)) {
                    return new SearchFragmentBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_search is invalid. Received: " + tag);
            case 32:
                if ("layout/inc_details_attachments_0".equals(tag)) {
                    return new ContentBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for inc_details_attachments is invalid. Received: " + tag);
            case 33:
                if ("layout/inc_details_audience_0".equals(tag)) {
                    return new TagGroupBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for inc_details_audience is invalid. Received: " + tag);
            case 34:
                if ("layout/inc_details_contents_0".equals(tag)) {
                    return new ContentChapterBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for inc_details_contents is invalid. Received: " + tag);
            case 35:
                if ("layout/inc_details_event_0".equals(tag)) {
                    return new EventChapterBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for inc_details_event is invalid. Received: " + tag);
            case 36:
                if ("layout/inc_details_file_0".equals(tag)) {
                    return new ListBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for inc_details_file is invalid. Received: " + tag);
            case 37:
                if ("layout/inc_details_header_0".equals(tag)) {
                    return new ContentMediaBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for inc_details_header is invalid. Received: " + tag);
            case 38:
                if ("layout/inc_details_info_0".equals(tag)) {
                    return new ContentInfoBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for inc_details_info is invalid. Received: " + tag);
            case 39:
                if ("layout/inc_details_info_preview_0".equals(tag)) {
                    return new ContentItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for inc_details_info_preview is invalid. Received: " + tag);
            case 40:
                if ("layout/inc_details_keyword_0".equals(tag)) {
                    return new ContentTagsBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for inc_details_keyword is invalid. Received: " + tag);
            case 41:
                if ("layout/inc_details_media_0".equals(tag)) {
                    return new RecyclerViewBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for inc_details_media is invalid. Received: " + tag);
            case 42:
                if ("layout/inc_details_source_0".equals(tag)) {
                    return new IncDetailsSourceBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for inc_details_source is invalid. Received: " + tag);
            case 43:
                if ("layout/inc_details_text_0".equals(tag)) {
                    return new ImageTextBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for inc_details_text is invalid. Received: " + tag);
            case 44:
                if ("layout/inc_divider_h_0".equals(tag)) {
                    return new ToggleBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for inc_divider_h is invalid. Received: " + tag);
            case 45:
                if ("layout/inc_package_attach_0".equals(tag)) {
                    return new AttachmentsCountBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for inc_package_attach is invalid. Received: " + tag);
            case 46:
                if ("layout/inc_package_publisher_0".equals(tag)) {
                    return new PublisherBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for inc_package_publisher is invalid. Received: " + tag);
            case 47:
                if ("layout/inc_package_subpackage_0".equals(tag)) {
                    return new PackageListBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for inc_package_subpackage is invalid. Received: " + tag);
            case 48:
                if ("layout/inc_package_subscribe_0".equals(tag)) {
                    return new PackageRowBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for inc_package_subscribe is invalid. Received: " + tag);
            case 49:
                if ("layout/inc_package_title_0".equals(tag)) {
                    return new PublisherPackageBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for inc_package_title is invalid. Received: " + tag);
            case 50:
                if ("layout/inc_recyclerview_0".equals(tag)) {
                    return new RecyclerBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for inc_recyclerview is invalid. Received: " + tag);
            // Returns null for any number without a case above. The null passes straight back out
            // of getDataBinder.
            default:
                return null;
        }
    }

    /**
     * Builds the binding for internal numbers 51 to 89 in the same way as createFirstGroupBinding.
     * An exact tag match constructs the case's class, a mismatch throws IllegalArgumentException,
     * and a number without a case returns null. The tag is non-null when it comes from
     * getDataBinder.
     */
    private final ViewDataBinding createSecondGroupBinding(DataBindingComponent component, View view, int localFieldId, Object tag) {
        switch (localFieldId) {
            // Trace for item_attachment: its R.layout id maps to 51 in layoutIds, and (51 - 1) /
            // 50 = 1 selects this method. A root tagged "layout/item_attachment_0" then yields an
            // AttachmentItemBindingImpl, and a root tagged with any other string throws below.
            case 51:
                if ("layout/item_attachment_0".equals(tag)) {
                    return new AttachmentItemBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_attachment is invalid. Received: " + tag);
            case 52:
                if ("layout/item_comment_0".equals(tag)) {
                    return new CommentItemBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_comment is invalid. Received: " + tag);
            case 53:
                if ("layout/item_content_0".equals(tag)) {
                    return new ContentItemBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_content is invalid. Received: " + tag);
            case 54:
                if ("layout/item_content_count_0".equals(tag)) {
                    return new ContentCountBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_content_count is invalid. Received: " + tag);
            case 55:
                if ("layout/item_content_header_0".equals(tag)) {
                    return new SingleViewBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_content_header is invalid. Received: " + tag);
            case 56:
                if ("layout/item_content_instant_0".equals(tag)) {
                    return new ContentDetailBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_content_instant is invalid. Received: " + tag);
            case 57:
                if ("layout/item_content_instant_compat_0".equals(tag)) {
                    return new ContentImageBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_content_instant_compat is invalid. Received: " + tag);
            case 58:
                if ("layout/item_content_package_0".equals(tag)) {
                    return new MetadataItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_content_package is invalid. Received: " + tag);
            case 59:
                if ("layout/item_content_simple_0".equals(tag)) {
                    return new ItemContentSimpleBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_content_simple is invalid. Received: " + tag);
            case 60:
                if ("layout/item_download_0".equals(tag)) {
                    return new ConceptItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_download is invalid. Received: " + tag);
            case 61:
                if ("layout/item_event_0".equals(tag)) {
                    return new EventItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_event is invalid. Received: " + tag);
            case 62:
                if ("layout/item_file_0".equals(tag)) {
                    return new ItemFileBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_file is invalid. Received: " + tag);
            case 63:
                if ("layout/item_home_event_0".equals(tag)) {
                    return new EventExtraItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_home_event is invalid. Received: " + tag);
            case 64:
                if ("layout/item_loading_0".equals(tag)) {
                    return new LoadingOverlayBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_loading is invalid. Received: " + tag);
            case 65:
                if ("layout/item_media_image_0".equals(tag)) {
                    return new CardImageBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_media_image is invalid. Received: " + tag);
            case 66:
                if ("layout/item_media_sound_0".equals(tag)) {
                    return new AudioControlBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_media_sound is invalid. Received: " + tag);
            case 67:
                if ("layout/item_media_video_0".equals(tag)) {
                    return new VideoPlayerBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_media_video is invalid. Received: " + tag);
            case 68:
                if ("layout/item_package_0".equals(tag)) {
                    return new PackageItemBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_package is invalid. Received: " + tag);
            case 69:
                if ("layout/item_package_banner_0".equals(tag)) {
                    return new PackageBannerBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_package_banner is invalid. Received: " + tag);
            case 70:
                if ("layout/item_package_header_0".equals(tag)) {
                    return new PackageHeaderBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_package_header is invalid. Received: " + tag);
            case 71:
                if ("layout/item_package_linear_0".equals(tag)) {
                    return new PackageThumbBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_package_linear is invalid. Received: " + tag);
            case 72:
                if ("layout/item_package_set_0".equals(tag)) {
                    return new PackageSetBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_package_set is invalid. Received: " + tag);
            case 73:
                if ("layout/item_package_set_banner_0".equals(tag)) {
                    return new PackageSetBannerBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_package_set_banner is invalid. Received: " + tag);
            case 74:
                if ("layout/item_package_set_header_0".equals(tag)) {
                    return new PackageSetHeaderBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_package_set_header is invalid. Received: " + tag);
            case 75:
                if ("layout/item_private_package_0".equals(tag)) {
                    return new ConceptEditBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_private_package is invalid. Received: " + tag);
            case 76:
                if ("layout/item_private_package_count_0".equals(tag)) {
                    // Builds ConceptItemBinding, the same class that case 60 builds for
                    // item_download. Here the two layouts differ only in the tag string that must
                    // match.
                    return new ConceptItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_private_package_count is invalid. Received: " + tag);
            case 77:
                if ("layout/item_private_package_selectable_0".equals(tag)) {
                    return new SelectableConceptBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_private_package_selectable is invalid. Received: " + tag);
            case 78:
                if ("layout/item_search_history_0".equals(tag)) {
                    return new SearchHistoryBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_search_history is invalid. Received: " + tag);
            case 79:
                if ("layout/item_source_0".equals(tag)) {
                    return new SourceItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_source is invalid. Received: " + tag);
            case 80:
                if ("layout/item_subpackage_0".equals(tag)) {
                    return new SubpackageItemBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_subpackage is invalid. Received: " + tag);
            case 81:
                if ("layout/item_suggestion_0".equals(tag)) {
                    return new SuggestionItemBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_suggestion is invalid. Received: " + tag);
            // sheet_access has the number 82, and (82 - 1) / 50 = 1. The tag check runs exactly as
            // for the item_ layouts, because the prefix of a layout name plays no part in
            // dispatch.
            case 82:
                if ("layout/sheet_access_0".equals(tag)) {
                    return new ContentDetailBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for sheet_access is invalid. Received: " + tag);
            case 83:
                if ("layout/sheet_audio_player_0".equals(tag)) {
                    return new AudioPlayerBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for sheet_audio_player is invalid. Received: " + tag);
            case 84:
                if ("layout/sheet_comment_0".equals(tag)) {
                    return new CommentSheetBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for sheet_comment is invalid. Received: " + tag);
            case 85:
                if ("layout/sheet_content_preview_0".equals(tag)) {
                    return new SheetContentPreviewBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for sheet_content_preview is invalid. Received: " + tag);
            case 86:
                if ("layout/sheet_packages_0".equals(tag)) {
                    return new RecyclerSheetBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for sheet_packages is invalid. Received: " + tag);
            case 87:
                if ("layout/sheet_pdf_viewer_0".equals(tag)) {
                    return new PdfScreenBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for sheet_pdf_viewer is invalid. Received: " + tag);
            case 88:
                if ("layout/sheet_rate_0".equals(tag)) {
                    return new RatingPanelBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for sheet_rate is invalid. Received: " + tag);
            // Case 89 matches the highest number in layoutIds. There is no case for 90 or above,
            // so the table and this switch have to grow together.
            case 89:
                if ("layout/sheet_video_player_0".equals(tag)) {
                    return new SheetVideoPlayerBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for sheet_video_player is invalid. Received: " + tag);
            // Any number without a case above ends here with null, and getDataBinder returns it
            // unchanged.
            default:
                return null;
        }
    }

    /**
     * Returns the binding for a root view inflated from layout id, or null when the id is not one
     * of the 89 layouts here. Example: R.layout.item_comment gives 52, (52 - 1) / 50 = 1 picks
     * createSecondGroupBinding, and a root tagged "layout/item_comment_0" yields a
     * CommentItemBindingImpl. For an id missing from the table the view is never read, so even an
     * untagged view just yields null.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int id) {
        // A missing key gives 0, which the next test treats as an unknown layout.
        int internalId = layoutIds.get(id);
        // Positive means the layout is one of the 89 here. The table stores no zero or negative
        // values.
        if (internalId > 0) {
            // The tag is read only after the layout is known, and only the root view's own tag is
            // checked. The factory methods then require it to equal the layout's string exactly.
            Object tag = view.getTag();
            // A null tag throws here, before any factory method runs. A known layout whose root
            // lacks the tag therefore ends in an exception, never in null.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Layouts are split into groups of 50 per factory method
            switch ((internalId - 1) / 50) {
                // Numbers 1 to 50 go to the first factory method.
                case 0:
                    return createFirstGroupBinding(component, view, internalId, tag);
                // Numbers 51 to 100 land here, although the table stops at 89.
                case 1:
                    return createSecondGroupBinding(component, view, internalId, tag);
            }
        }
        // Reached for an unknown layout id, and for a group number without a case above, such as
        // one computed from a value of 101 or more.
        return null;
    }

    /**
     * Handles a layout inflated into several root views, and never constructs a binding. It
     * returns null when the array is null or empty, when the layout id is not in layoutIds, or
     * when the first view has a tag. It throws only when a known layout's first view has no tag.
     * Only views[0] is inspected; the other views' tags are never read.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // The order of the tests matters. views == null must come before views.length, and
        // views.length == 0 before views[0], or the check itself would throw NullPointerException
        // or ArrayIndexOutOfBoundsException. The layout test uses the same 0-for-missing rule as
        // the single-view method.
        if (views == null || views.length == 0 || layoutIds.get(layoutId) <= 0 || views[0].getTag() != null) {
            // null tells the caller that this mapper returns no binding for these views.
            return null;
        }
        // Reached only with a non-empty array, a known layout and an untagged first view. The
        // message matches the one the single-view method throws.
        throw new RuntimeException("view must have a tag");
    }

    /**
     * Lists the mappers this one depends on, so the base adapters mapper shipped with androidx
     * data binding is consulted alongside this one. Each call builds a fresh list, so a caller can
     * change it without touching this class.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        // A capacity of 1 fits the single entry added below.
        ArrayList<DataBinderMapper> result = new ArrayList<>(1);
        // The class is named in full because nothing imports it. Each call makes a new instance.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * The tags of the layout roots, "layout/<name>_0", against their layout ids, for getLayoutId.
     */
    private static final HashMap<String, Integer> layoutIdsByTag = new HashMap<>(89);

    static {
        // Each key is the exact string that a factory case compares against, and each value is the
        // R.layout id that layoutIds maps to the same internal number. Round trip for
        // item_comment: "layout/item_comment_0" gives R.layout.item_comment here, that id gives 52
        // in layoutIds, and case 52 accepts the same string. HashMap(89) starts with 128 buckets
        // and a resize threshold of 96, so the 89 puts never trigger a rehash.
        layoutIdsByTag.put("layout/activity_about_0", R.layout.activity_about);
        layoutIdsByTag.put("layout/activity_app_download_0", R.layout.activity_app_download);
        layoutIdsByTag.put("layout/activity_downloads_0", R.layout.activity_downloads);
        layoutIdsByTag.put("layout/activity_editor_0", R.layout.activity_editor);
        layoutIdsByTag.put("layout/activity_gallery_0", R.layout.activity_gallery);
        layoutIdsByTag.put("layout/activity_help_0", R.layout.activity_help);
        layoutIdsByTag.put("layout/activity_login_0", R.layout.activity_login);
        layoutIdsByTag.put("layout/activity_main_0", R.layout.activity_main);
        layoutIdsByTag.put("layout/activity_package_0", R.layout.activity_package);
        layoutIdsByTag.put("layout/activity_packages_0", R.layout.activity_packages);
        layoutIdsByTag.put("layout/activity_permission_0", R.layout.activity_permission);
        layoutIdsByTag.put("layout/activity_ppackage_0", R.layout.activity_ppackage);
        layoutIdsByTag.put("layout/activity_ppackage_add_0", R.layout.activity_ppackage_add);
        layoutIdsByTag.put("layout/activity_ppackage_select_0", R.layout.activity_ppackage_select);
        layoutIdsByTag.put("layout/activity_profile_0", R.layout.activity_profile);
        layoutIdsByTag.put("layout/activity_search_0", R.layout.activity_search);
        layoutIdsByTag.put("layout/activity_splash_0", R.layout.activity_splash);
        layoutIdsByTag.put("layout/fragment_calendar_0", R.layout.fragment_calendar);
        layoutIdsByTag.put("layout/fragment_contents_0", R.layout.fragment_contents);
        layoutIdsByTag.put("layout/fragment_details_0", R.layout.fragment_details);
        layoutIdsByTag.put("layout/fragment_downloads_0", R.layout.fragment_downloads);
        layoutIdsByTag.put("layout/fragment_gallery_0", R.layout.fragment_gallery);
        layoutIdsByTag.put("layout/fragment_home_0", R.layout.fragment_home);
        layoutIdsByTag.put("layout/fragment_other_0", R.layout.fragment_other);
        layoutIdsByTag.put("layout/fragment_other_item_0", R.layout.fragment_other_item);
        layoutIdsByTag.put("layout/fragment_package_0", R.layout.fragment_package);
        layoutIdsByTag.put("layout/fragment_packages_0", R.layout.fragment_packages);
        layoutIdsByTag.put("layout/fragment_packages_my_0", R.layout.fragment_packages_my);
        layoutIdsByTag.put("layout/fragment_profile_edit_0", R.layout.fragment_profile_edit);
        layoutIdsByTag.put("layout/fragment_profile_view_0", R.layout.fragment_profile_view);
        layoutIdsByTag.put("layout/fragment_search_0", R.layout.fragment_search);
        layoutIdsByTag.put("layout/inc_details_attachments_0", R.layout.inc_details_attachments);
        layoutIdsByTag.put("layout/inc_details_audience_0", R.layout.inc_details_audience);
        layoutIdsByTag.put("layout/inc_details_contents_0", R.layout.inc_details_contents);
        layoutIdsByTag.put("layout/inc_details_event_0", R.layout.inc_details_event);
        layoutIdsByTag.put("layout/inc_details_file_0", R.layout.inc_details_file);
        layoutIdsByTag.put("layout/inc_details_header_0", R.layout.inc_details_header);
        layoutIdsByTag.put("layout/inc_details_info_0", R.layout.inc_details_info);
        layoutIdsByTag.put("layout/inc_details_info_preview_0", R.layout.inc_details_info_preview);
        layoutIdsByTag.put("layout/inc_details_keyword_0", R.layout.inc_details_keyword);
        layoutIdsByTag.put("layout/inc_details_media_0", R.layout.inc_details_media);
        layoutIdsByTag.put("layout/inc_details_source_0", R.layout.inc_details_source);
        layoutIdsByTag.put("layout/inc_details_text_0", R.layout.inc_details_text);
        layoutIdsByTag.put("layout/inc_divider_h_0", R.layout.inc_divider_h);
        layoutIdsByTag.put("layout/inc_package_attach_0", R.layout.inc_package_attach);
        layoutIdsByTag.put("layout/inc_package_publisher_0", R.layout.inc_package_publisher);
        layoutIdsByTag.put("layout/inc_package_subpackage_0", R.layout.inc_package_subpackage);
        layoutIdsByTag.put("layout/inc_package_subscribe_0", R.layout.inc_package_subscribe);
        layoutIdsByTag.put("layout/inc_package_title_0", R.layout.inc_package_title);
        layoutIdsByTag.put("layout/inc_recyclerview_0", R.layout.inc_recyclerview);
        // From here on the tags belong to layouts numbered 51 and above, which
        // createSecondGroupBinding builds. This table has no grouping, so the order of its lines
        // does not affect lookups.
        layoutIdsByTag.put("layout/item_attachment_0", R.layout.item_attachment);
        layoutIdsByTag.put("layout/item_comment_0", R.layout.item_comment);
        layoutIdsByTag.put("layout/item_content_0", R.layout.item_content);
        layoutIdsByTag.put("layout/item_content_count_0", R.layout.item_content_count);
        layoutIdsByTag.put("layout/item_content_header_0", R.layout.item_content_header);
        layoutIdsByTag.put("layout/item_content_instant_0", R.layout.item_content_instant);
        layoutIdsByTag.put("layout/item_content_instant_compat_0", R.layout.item_content_instant_compat);
        layoutIdsByTag.put("layout/item_content_package_0", R.layout.item_content_package);
        layoutIdsByTag.put("layout/item_content_simple_0", R.layout.item_content_simple);
        layoutIdsByTag.put("layout/item_download_0", R.layout.item_download);
        layoutIdsByTag.put("layout/item_event_0", R.layout.item_event);
        layoutIdsByTag.put("layout/item_file_0", R.layout.item_file);
        layoutIdsByTag.put("layout/item_home_event_0", R.layout.item_home_event);
        layoutIdsByTag.put("layout/item_loading_0", R.layout.item_loading);
        layoutIdsByTag.put("layout/item_media_image_0", R.layout.item_media_image);
        layoutIdsByTag.put("layout/item_media_sound_0", R.layout.item_media_sound);
        layoutIdsByTag.put("layout/item_media_video_0", R.layout.item_media_video);
        layoutIdsByTag.put("layout/item_package_0", R.layout.item_package);
        layoutIdsByTag.put("layout/item_package_banner_0", R.layout.item_package_banner);
        layoutIdsByTag.put("layout/item_package_header_0", R.layout.item_package_header);
        layoutIdsByTag.put("layout/item_package_linear_0", R.layout.item_package_linear);
        layoutIdsByTag.put("layout/item_package_set_0", R.layout.item_package_set);
        layoutIdsByTag.put("layout/item_package_set_banner_0", R.layout.item_package_set_banner);
        layoutIdsByTag.put("layout/item_package_set_header_0", R.layout.item_package_set_header);
        layoutIdsByTag.put("layout/item_private_package_0", R.layout.item_private_package);
        layoutIdsByTag.put("layout/item_private_package_count_0", R.layout.item_private_package_count);
        layoutIdsByTag.put("layout/item_private_package_selectable_0", R.layout.item_private_package_selectable);
        layoutIdsByTag.put("layout/item_search_history_0", R.layout.item_search_history);
        layoutIdsByTag.put("layout/item_source_0", R.layout.item_source);
        layoutIdsByTag.put("layout/item_subpackage_0", R.layout.item_subpackage);
        layoutIdsByTag.put("layout/item_suggestion_0", R.layout.item_suggestion);
        layoutIdsByTag.put("layout/sheet_access_0", R.layout.sheet_access);
        layoutIdsByTag.put("layout/sheet_audio_player_0", R.layout.sheet_audio_player);
        layoutIdsByTag.put("layout/sheet_comment_0", R.layout.sheet_comment);
        layoutIdsByTag.put("layout/sheet_content_preview_0", R.layout.sheet_content_preview);
        layoutIdsByTag.put("layout/sheet_packages_0", R.layout.sheet_packages);
        layoutIdsByTag.put("layout/sheet_pdf_viewer_0", R.layout.sheet_pdf_viewer);
        layoutIdsByTag.put("layout/sheet_rate_0", R.layout.sheet_rate);
        // This is the last of 89 entries, one for each key in layoutIds. A layout added to that
        // table without a line here would still get bindings built, but getLayoutId would return 0
        // for its tag.
        layoutIdsByTag.put("layout/sheet_video_player_0", R.layout.sheet_video_player);
    }

    /**
     * Names of the bindable properties by the ids that the binding setters notify. The ids were
     * given per binding class, so some ids name a property in one class and another elsewhere;
     * those ids list every name they stand for. 0 is the id that stands for all properties.
     */
    private static final SparseArray<String> propertyNames = new SparseArray<>();

    static {
        // convertBrIdToString(0) returns "_all". The keys after it are sparse: skipped ids such as
        // 5, 12 and 14 have no entry, so the lookup returns null for them.
        propertyNames.put(0, "_all");
        propertyNames.put(1, "metadata");
        propertyNames.put(2, "showContent");
        propertyNames.put(3, "loading");
        propertyNames.put(4, "suggestionVisible");
        propertyNames.put(6, "selected");
        propertyNames.put(7, "source");
        // Each id has one entry even when it stands for several names. convertBrIdToString(8)
        // returns the single string "hasSubtitle, refreshing", not a list, so a caller that wants
        // one name has to split the text itself.
        propertyNames.put(8, "hasSubtitle, refreshing");
        propertyNames.put(9, "hasFilter");
        propertyNames.put(10, "active");
        propertyNames.put(11, "refreshing");
        // "loading" also stands alone under 3, 36, 43 and 76 and appears inside longer entries, so
        // a name does not identify one id. The only reader of this table, convertBrIdToString,
        // goes from id to name.
        propertyNames.put(13, "loading");
        propertyNames.put(16, "expanded, hasKeyword");
        propertyNames.put(17, "hasAudience");
        propertyNames.put(18, "buttonVisible");
        propertyNames.put(20, "filterVisible");
        // Whichever class notifies 21, convertBrIdToString returns this whole five-name string, so
        // the name alone cannot tell which of the five properties changed.
        propertyNames.put(21, "emptyVisible, expanded, loading, showEmptyMessage, visible");
        propertyNames.put(22, "readOnly");
        // "refreshing" likewise appears under 11 and 23 and inside the entry for 8.
        propertyNames.put(23, "refreshing");
        propertyNames.put(24, "showError");
        propertyNames.put(25, "username");
        propertyNames.put(27, "text");
        propertyNames.put(29, "displayName");
        propertyNames.put(30, "package");
        // Id 32 joins six names. As in the other joined entries, the names follow alphabetical
        // order, separated by a comma and a space.
        propertyNames.put(32, "empty, expanded, loading, placeholderVisible, selected, showProgress");
        propertyNames.put(34, "showTabs");
        propertyNames.put(35, "publisher");
        propertyNames.put(36, "loading");
        propertyNames.put(38, "pageUrl");
        propertyNames.put(39, "selecting");
        propertyNames.put(40, "submitting");
        propertyNames.put(41, "concept");
        propertyNames.put(42, "active, selected");
        propertyNames.put(43, "loading");
        propertyNames.put(44, "checked");
        propertyNames.put(45, "editable, loading");
        propertyNames.put(46, "comment");
        // "source" also stands alone under 7, and "title" alone under 69 and inside 70. Searching
        // this table for the id of "title" therefore turns up three keys.
        propertyNames.put(47, "keyword, pageTitle, source, subtitle, title");
        propertyNames.put(49, "content");
        propertyNames.put(50, "editable, selectable");
        propertyNames.put(54, "attachment");
        propertyNames.put(56, "selected");
        propertyNames.put(57, "subpackage");
        propertyNames.put(59, "event");
        propertyNames.put(60, "selected");
        propertyNames.put(61, "packVisible");
        propertyNames.put(63, "showResults");
        propertyNames.put(64, "attachmentsCount");
        propertyNames.put(66, "showProgress");
        propertyNames.put(67, "suggestion");
        propertyNames.put(68, "editMode");
        propertyNames.put(69, "title");
        propertyNames.put(70, "query, title");
        propertyNames.put(71, "item");
        propertyNames.put(73, "viewMode");
        propertyNames.put(75, "active");
        propertyNames.put(76, "loading");
        // 78 joins seven names, the most of any entry, again in alphabetical order.
        propertyNames.put(78, "authState, content, contentHandler, gallery, handler, listener, presenter");
        propertyNames.put(80, "comment");
        propertyNames.put(81, "highlighted, offline, searching");
        propertyNames.put(83, "user");
        propertyNames.put(84, "account");
        propertyNames.put(85, "locked");
        propertyNames.put(87, "expanded");
        // 88 is the highest key, so convertBrIdToString returns null for any larger id.
        propertyNames.put(88, "searchHistory");
    }

    /**
     * Returns the layout id whose root carries this tag, or 0 for a tag of no layout here.
     */
    @Override
    public int getLayoutId(String tag) {
        // HashMap.get(null) would also return null here, because no null key is stored, so a null
        // tag gives 0 either way. The early return just skips the lookup.
        if (tag == null) {
            return 0;
        }
        // Any string that is not one of the 89 keys misses the map and gives null, including a tag
        // that differs only in its "_0" suffix or in letter case.
        Integer layoutId = layoutIdsByTag.get(tag);
        // The ternary is needed, because returning the Integer directly would unbox null and throw
        // NullPointerException for an unknown tag. Android never assigns 0 as a resource id, so 0
        // can mark a miss.
        return layoutId == null ? 0 : layoutId;
    }

    /**
     * Returns the property name for a bindable id, or null for an id no binding notifies.
     */
    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get returns null for a key it lacks. Ids without an entry, such as 5, 12, 14
        // and 15, come back null, as do ids above 88 and negative ids. For an id with several
        // names, the whole joined string comes back.
        return propertyNames.get(localId);
    }
}
