/*
 * Pairs an image fetch Status with a payload. Only START and FAILED exist as shared instances with
 * a null value; PROGRESS and FINISHED states have to be built with the constructor.
 */
package ir.selraren.cms.model;

public class ImageFetchState
{
	public enum Status
	{
		START, PROGRESS, FAILED, FINISHED
	}

	public static final ImageFetchState START = new ImageFetchState( Status.START, null );
	public static final ImageFetchState FAILED = new ImageFetchState( Status.FAILED, null );

	public Status status;
	public Object value;

	public ImageFetchState( Status status, Object value )
	{
		this.status = status;
		this.value = value;
	}
}
