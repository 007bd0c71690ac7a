/*
 * Model for one content item that Gson fills from JSON and data binding reads through its getters.
 * Besides plain fields, it turns type, access, price, counts and download state into display
 * strings, drawable ids and colors using ContextProvider and ResourceUtils. Per-user state sits in
 * a nullable Activities object: readers treat null as zero or false, and the scroll and bookmark
 * setters create it on demand. setAccess, setIsBookmarked and setDownloaded fire property-change
 * notifications so bound views refresh. loadContents parses the bundled contents.json asset into a
 * Contents wrapper.
 */
package ir.selraren.cms.model;

import android.text.TextUtils;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import androidx.databinding.BaseObservable;

import ir.dalrario.base.util.ResourceUtils;
import ir.dalrario.core.app.ContextProvider;
import ir.selraren.R;
import ir.selraren.cms.data.web.ExcludeFromRequest;
import ir.selraren.cms.data.web.ExcludeFromRequestStrategy;
import ir.selraren.cms.data.web.ExcludeFromResponse;
import ir.selraren.cms.data.web.ExcludeFromResponseStrategy;
import ir.selraren.cms.utils.AppHelper;

import java.util.List;
import java.util.Locale;

public class Content extends BaseObservable
{
	private long id;
	private String title;
	private String brief;
	private String text;
	private String language;
	private String format;
	private String type;
	private String viewType;
	private String access;
	private String image;
	private long date;
	private long lastChange;
	private Publisher publisher;
	private String cast;
	private int resultCount;
	private int packagesCount;
	@ExcludeFromRequest
	private String author;
	/**
	 * The JSON key "package" is a Java keyword, so the serialized name binds it to packageSimple;
	 * hasPackage only tests this field for null.
	 */
	@SerializedName( value = "package" )
	private PackageSimple packageSimple;
	@ExcludeFromRequest
	private List<Source> sources;
	@ExcludeFromRequest
	private List<Audience> audiences;
	private List<Metadata> metadata;
	@ExcludeFromRequest
	private List<Keyword> keywords;
	@ExcludeFromRequest
	@ExcludeFromResponse
	private List<Attachment> attachments;
	@ExcludeFromRequest
	private List<Attachment> files;
	@ExcludeFromRequest
	private List<Attachment> mediaList;
	@ExcludeFromRequest
	@ExcludeFromResponse
	private int downloaded;
	@ExcludeFromRequest
	private List<Event> events;
	@ExcludeFromRequest
	private List<Content> relatedContents;
	/**
	 * The JSON keys var1 and var2 are read into desc1 and desc2.
	 */
	@SerializedName( value = "var1" )
	private String desc1;
	@SerializedName( value = "var2" )
	private String desc2;
	private int price;
	/**
	 * The JSON key "size" fills this field; getPackageFileSizeFormatted passes it to
	 * AppHelper.formatFileSize.
	 */
	@SerializedName( value = "size" )
	private long packageFileSize;
	/**
	 * May be null. Every reader below checks for null first, and setLastScrollY and
	 * setIsBookmarked create an Activities instance when one is missing.
	 */
	private Activities activities;
	/**
	 * The JSON key "attachments" is bound to this Media object through its serialized name, while
	 * hasAttachment and the attachment count read the separate attachments list above.
	 */
	@SerializedName( value = "attachments" )
	private Media media;

	public long getId()
	{
		return id;
	}

	public void setId( long id )
	{
		this.id = id;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle( String title )
	{
		this.title = title;
	}

	public String getBrief()
	{
		return brief;
	}

	public void setBrief( String brief )
	{
		this.brief = brief;
	}

	public boolean hasBrief()
	{
		// TextUtils.isEmpty treats null and "" alike, so both report no brief.
		return !TextUtils.isEmpty( brief );
	}

	public String getText()
	{
		return text;
	}

	public void setText( String text )
	{
		this.text = text;
	}

	public String getLanguage()
	{
		return language;
	}

	public void setLanguage( String language )
	{
		this.language = language;
	}

	public String getFormat()
	{
		return format;
	}

	public void setFormat( String format )
	{
		this.format = format;
	}

	public String getType()
	{
		return type;
	}

	public void setType( String type )
	{
		this.type = type;
	}

	public boolean isPackage()
	{
		// Matches only the exact value "package", not "private_package" or "public_package", which
		// getTypeIcon and getPackagesTitle group with it.
		return "package".equals( type );
	}

	public boolean isEventType()
	{
		return "event".equals( type );
	}

	public String getViewType()
	{
		return viewType;
	}

	public void setViewType( String viewType )
	{
		this.viewType = viewType;
	}

	// Maps the view type name to its list item type: count = 0, instant = -1, anything else = 1
	public int getViewTypeInt()
	{
		// A String switch on null throws NullPointerException, so a missing view type is handled
		// here and counts as content.
		if ( viewType == null ) return 1;
		switch ( viewType )
		{
			case ViewType.COUNT:
				return 0;
			case ViewType.INSTANT:
				return -1;
			case ViewType.CONTENT:
			default:
				return 1;
		}
	}

	public String getAccess()
	{
		return access;
	}

	public void setAccess( String access )
	{
		this.access = access;
		// data binding property id
		notifyPropertyChanged( 14 );
	}

	public String getAccessButtonTitle()
	{
		// Covers both null and "" before the switch, which would throw on null.
		if ( TextUtils.isEmpty( access ) ) return "";
		switch ( access )
		{
			case "free":
			case "purchased":
			case "preview":
				return ContextProvider.getString( R.string.content_button_title_view );
			case "need_purchase":
				return ContextProvider.getString( R.string.content_button_title_purchase );
			default:
				return "";
		}
	}

	public boolean canAccess()
	{
		// Only the exact value "need_purchase" blocks access; null, empty or unknown values all
		// count as accessible.
		return !"need_purchase".equals( access );
	}

	public String getImage()
	{
		return image;
	}

	public void setImage( String image )
	{
		this.image = image;
	}

	public long getDate()
	{
		return date;
	}

	public void setDate( long date )
	{
		this.date = date;
	}

	public String getTimeAgo()
	{
		return AppHelper.timeAgo( date );
	}

	public long getLastChange()
	{
		return lastChange;
	}

	public void setLastChange( long lastChange )
	{
		this.lastChange = lastChange;
	}

	public List<Metadata> getMetadata()
	{
		return metadata;
	}

	public void setMetadata( List<Metadata> metadata )
	{
		this.metadata = metadata;
	}

	public boolean hasMetadata()
	{
		return metadata != null && !metadata.isEmpty();
	}

	public Activities getActivities()
	{
		return activities;
	}

	public void setActivities( Activities activities )
	{
		this.activities = activities;
	}

	public boolean hasActivity()
	{
		// Needs an Activities object whose total count is above zero.
		return activities != null && activities.getTotalCount() > 0;
	}

	public boolean hasRateCount()
	{
		// Strictly more than five, so 5 ratings gives false and 6 gives true.
		return activities != null && activities.getRateCount() > 5;
	}

	public int getLastScrollY()
	{
		if ( activities == null )
		{
			// With no Activities yet, the scroll position defaults to the top.
			return 0;
		}
		else
		{
			return activities.getLastScrollY();
		}
	}

	public void setLastScrollY( int scrollY )
	{
		if ( activities == null )
		{
			// Created lazily so the position has somewhere to live; a later getLastScrollY reads
			// it back from the same object.
			activities = new Activities();
		}
			activities.setLastScrollY( scrollY );
	}

	public void setIsBookmarked( int bookmarked )
	{
		if ( activities != null )
		{
			activities.setIsBookmarked( bookmarked );
		}
		else
		{
			// A fresh Activities holds only the bookmark flag; its other counts keep their
			// defaults until the server data replaces it.
			Activities act = new Activities();
			act.setIsBookmarked( bookmarked );
			setActivities( act );
		}
		// data binding property ids
		notifyPropertyChanged( 33 );
		notifyPropertyChanged( 5 );
		notifyPropertyChanged( 79 );
	}

	public String getFormattedBookmarkCount()
	{
		// Zero bookmarks or no Activities yields an empty string, so the label shows nothing
		// rather than "0".
		if ( activities != null && activities.getBookmarkCount() != 0 )
			return String.format( Locale.ENGLISH, "%s", activities.getBookmarkCount() );

		return "";
	}

	public String getFormattedCommentCount()
	{
		// Missing Activities formats as 0 comments, unlike the bookmark count, which hides zero.
		return ContextProvider.getString( R.string.comment_count_format, ( activities != null ? activities.getCommentCount() : 0 ) );
	}

	public boolean isBookmark()
	{
		return ( activities != null && activities.getIsBookmarked() != 0 );
	}

	public Media getMedia()
	{
		return media;
	}

	public void setMedia( Media media )
	{
		this.media = media;
	}

	public boolean hasAttachment()
	{
		// Reads the attachments list, not the media field that carries the JSON key "attachments".
		return attachments != null && !attachments.isEmpty();
	}

	public int getAttachmentIcon()
	{
		return R.drawable.ic_vector_doc;
	}

	public String getAttachmentCountFormatted()
	{
		return ContextProvider.getString( R.string.content_attachment_count_format, ( attachments != null ? attachments.size() : 0 ) );
	}

	public String timeAgo()
	{
		// Returns the same value as getTimeAgo.
		return AppHelper.timeAgo( date );
	}

	public boolean hasImage()
	{
		return !TextUtils.isEmpty( image );
	}

	public Publisher getPublisher()
	{
		return publisher;
	}

	public void setPublisher( Publisher publisher )
	{
		this.publisher = publisher;
	}

	public boolean hasPublisher()
	{
		return publisher != null;
	}

	public PackageSimple getPackageSimple()
	{
		return packageSimple;
	}

	public void setPackageSimple( PackageSimple packageSimple )
	{
		this.packageSimple = packageSimple;
	}

	public boolean hasPackage()
	{
		return packageSimple != null;
	}

	public boolean hasPublisherImage()
	{
		// Needs both a publisher and a non-empty image string on it.
		return publisher != null && !TextUtils.isEmpty( publisher.getImage() );
	}

	public String getCast()
	{
		return cast;
	}

	public void setCast( String cast )
	{
		this.cast = cast;
	}

	public boolean hasCast()
	{
		return !TextUtils.isEmpty( cast );
	}

	public int getResultCount()
	{
		return resultCount;
	}

	public String getResultCountFormatted()
	{
		return ContextProvider.getString( R.string.search_result_count, resultCount );
	}

	public void setResultCount( int resultCount )
	{
		this.resultCount = resultCount;
	}

	public int getPackagesCount()
	{
		return packagesCount;
	}

	public String getPackagesCountFormatted()
	{
		return ContextProvider.getString( R.string.pack_count_format, packagesCount );
	}

	public void setPackagesCount( int packagesCount )
	{
		this.packagesCount = packagesCount;
	}

	public String getAuthor()
	{
		return author;
	}

	public void setAuthor( String author )
	{
		this.author = author;
	}

	public boolean hasAuthor()
	{
		return !TextUtils.isEmpty( author );
	}

	public List<Source> getSources()
	{
		return sources;
	}

	public void setSources( List<Source> sources )
	{
		this.sources = sources;
	}

	public boolean hasSource()
	{
		return sources != null && !sources.isEmpty();
	}

	public String getSourceCountFormatted()
	{
		return ContextProvider.getString( R.string.content_source_count_format, ( sources != null ? sources.size() : 0 ) );
	}

	public List<Audience> getAudiences()
	{
		return audiences;
	}

	public void setAudiences( List<Audience> audiences )
	{
		this.audiences = audiences;
	}

	public List<Keyword> getKeywords()
	{
		return keywords;
	}

	public void setKeywords( List<Keyword> keywords )
	{
		this.keywords = keywords;
	}

	public List<Attachment> getAttachments()
	{
		return attachments;
	}

	public void setAttachments( List<Attachment> attachments )
	{
		this.attachments = attachments;
	}

	public List<Attachment> getFiles()
	{
		return files;
	}

	public void setFiles( List<Attachment> files )
	{
		this.files = files;
	}

	public List<Attachment> getMediaList()
	{
		return mediaList;
	}

	public void setMediaList( List<Attachment> mediaList )
	{
		this.mediaList = mediaList;
	}

	public int getDownloaded()
	{
		return downloaded;
	}

	public void setDownloaded( int downloaded )
	{
		this.downloaded = downloaded;
		// data binding property ids
		notifyPropertyChanged( 31 );
		notifyPropertyChanged( 14 );
		notifyPropertyChanged( 37 );
	}

	public boolean isDownloaded()
	{
		// Any nonzero value counts as downloaded.
		return downloaded != 0;
	}

	public List<Event> getEvents()
	{
		return events;
	}

	public void setEvents( List<Event> events )
	{
		this.events = events;
	}

	public boolean hasEvent()
	{
		return events != null && !events.isEmpty();
	}

	public String getEventCountFormatted()
	{
		return ContextProvider.getString( R.string.content_event_count_format, ( events != null ? events.size() : 0 ) );
	}

	public List<Content> getRelatedContents()
	{
		return relatedContents;
	}

	public void setRelatedContents( List<Content> relatedContents )
	{
		this.relatedContents = relatedContents;
	}

	public boolean hasRelatedContents()
	{
		return relatedContents != null && !relatedContents.isEmpty();
	}

	public String getRelatedContentsCountFormatted()
	{
		return ContextProvider.getString( R.string.content_related_count_format, ( relatedContents != null ? relatedContents.size() : 0 ) );
	}

	public String getDesc1()
	{
		return desc1;
	}

	public void setDesc1( String desc1 )
	{
		this.desc1 = desc1;
	}

	public String getDesc2()
	{
		return desc2;
	}

	public void setDesc2( String desc2 )
	{
		this.desc2 = desc2;
	}

	public int getPrice()
	{
		return price;
	}

	public String getPriceFormatted()
	{
		return ContextProvider.getString( R.string.content_price_format, price );
	}

	public void setPrice( int price )
	{
		this.price = price;
	}

	public long getPackageFileSize()
	{
		return packageFileSize;
	}

	public void setPackageFileSize( long packageFileSize )
	{
		this.packageFileSize = packageFileSize;
	}

	public String getPackageFileSizeFormatted()
	{
		return AppHelper.formatFileSize( packageFileSize );
	}

	public int getBookmarkIcon()
	{
		return isBookmark() ? R.drawable.ic_vector_bookmark_fill : R.drawable.ic_vector_bookmark_outline;
	}

	public int getTypeIcon()
	{
		// Null type returns 0, which means no drawable. Unlisted types also fall through to the 0
		// at the end.
		if ( type == null ) return 0;
		switch ( type )
		{
			case "private_package":
			case "public_package":
			case "package":
				return R.drawable.ic_vector_folder_outline;
			case "publisher":
				return R.drawable.ic_vector_publisher;
			case "event":
				return R.drawable.ic_vector_time;
			case "author":
				return R.drawable.ic_vector_author;
			case "keyword":
				return R.drawable.ic_vector_offer;
		}
		return 0;
	}

	public String getPriceTitle()
	{
		// Price 0 shows the free label. Any other value, for example 5000, is passed to the price
		// format string.
		return price == 0 ? ContextProvider.getString( R.string.content_price_free ) : ContextProvider.getString( R.string.content_price_format, price );
	}

	public String getPackagesTitle()
	{
		// Empty or null type returns null. The three package types get the subpackages title, and
		// every other non-empty type gets the packages title.
		if ( TextUtils.isEmpty( type ) ) return null;
		switch ( type )
		{
			case "package":
			case "private_package":
			case "public_package":
				return ContextProvider.getString( R.string.content_instant_subpackages_title );
		}
		return ContextProvider.getString( R.string.content_instant_packages_title );
	}

	public String getPackageAccessButtonTitle()
	{
		// A missing access value behaves like "free" or "purchased": the label depends only on
		// whether the item is downloaded.
		if ( TextUtils.isEmpty( access ) )
		{
			return isDownloaded() ? ContextProvider.getString( R.string.content_button_title_downloaded ) : ContextProvider.getString( R.string.content_button_title_download );
		}
		switch ( access )
		{
			case "free":
			case "purchased":
				return isDownloaded() ? ContextProvider.getString( R.string.content_button_title_downloaded ) : ContextProvider.getString( R.string.content_button_title_download );
			case "need_purchase":
				return ContextProvider.getString( R.string.content_button_title_purchase );
			default:
				// Unlike getAccessButtonTitle, "preview" is not listed here, so it yields an empty
				// label.
				return "";
		}
	}

	public int getPackageAccessButtonColor()
	{
		// Downloaded items get the BlueGray2 color, and all others get textColorLight.
		return isDownloaded() ? ResourceUtils.getColor( R.color.BlueGray2 ) : ResourceUtils.getColor( R.color.textColorLight );
	}

	@Override
	public boolean equals( Object obj )
	{
		if ( !( obj instanceof Content ) ) return false;
		Content other = (Content) obj;
		// Two objects with the same id differ when lastChange or the Activities state differs, for
		// example the same item before and after a bookmark toggle.
		return other.id == this.id && AppHelper.areEqual( this.activities, other.activities ) && this.lastChange == other.lastChange;
	}

	@Override
	public int hashCode()
	{
		// Folds the 64-bit id into 32 bits by XOR of its halves, as Long.hashCode does; for
		// example, id 0x100000002 gives 1 ^ 2 = 3. Activities is left out, which still keeps equal
		// objects hashing alike.
		int result = (int) ( id ^ ( id >>> 32 ) );
		result = 31 * result + (int) ( lastChange ^ ( lastChange >>> 32 ) );
		return result;
	}

	// View Type
	public class ViewType
	{
		/**
		 * The string values getViewTypeInt switches on.
		 */
		public final static String CONTENT = "content";
		public final static String INSTANT = "instant";
		public final static String COUNT = "count";
	}

	public static Contents loadContents()
	{
		try
		{
			// Reads the bundled asset; keys use lower case with underscores, and the two exclusion
			// strategies apply to serialization and deserialization respectively.
			String json = AppHelper.readAsset( "contents.json" );
			return new GsonBuilder().setFieldNamingPolicy( FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES )
					.addSerializationExclusionStrategy( new ExcludeFromResponseStrategy() )
					.addDeserializationExclusionStrategy( new ExcludeFromRequestStrategy() )
					.create()
					.fromJson( json, Contents.class );
		}
		catch ( Exception ex )
		{
			ex.printStackTrace();
			// Any failure, including a missing asset or malformed JSON, yields an empty Contents
			// with count 0 and null lists.
			return new Contents();
		}
	}
}
