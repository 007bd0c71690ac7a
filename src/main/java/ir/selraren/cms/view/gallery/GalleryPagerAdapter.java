/*
 * Supplies the gallery pager with one ImageFragment per attachment, built from the attachment's id
 * and url.
 */
package ir.selraren.cms.view.gallery;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import ir.selraren.cms.model.Attachment;

import java.util.List;

public class GalleryPagerAdapter extends FragmentStatePagerAdapter
{
    private List<Attachment> attachments;


    public GalleryPagerAdapter(List<Attachment> attachments, FragmentManager fragmentManager)
    {
        super(fragmentManager);
        this.attachments = attachments;
    }


    @Override public Fragment getItem(int position)
    {
        Attachment attachment = attachments.get(position);
        // A new fragment is created each time the pager asks. The state adapter destroys pages
        // that move out of range and recreates them through here.
        return ImageFragment.newInstance(attachment.id, attachment.config.url);
    }


    @Override public int getCount()
    {
        // A null list gives zero pages.
        return attachments == null? 0 : attachments.size();
    }
}
