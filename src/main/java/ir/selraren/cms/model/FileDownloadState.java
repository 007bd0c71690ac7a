/*
 * Pairs a download Status with a payload value. The fixed states are shared singletons whose value
 * is an empty string, while progress builds a new instance each call carrying the int, boxed as
 * Integer.
 */
package ir.selraren.cms.model;

public class FileDownloadState
{
	public enum Status
	{
		PENDING, START, PROGRESS, FAILED, FINISHED
	}

	/**
	 * Shared instances, so these four states can also be compared by reference.
	 */
	public static final FileDownloadState PENDING = new FileDownloadState( Status.PENDING, "" );
	public static final FileDownloadState START = new FileDownloadState( Status.START, "" );
	public static final FileDownloadState FAILED = new FileDownloadState( Status.FAILED, "" );
	public static final FileDownloadState FINISHED = new FileDownloadState( Status.FINISHED, "" );

	public static FileDownloadState progress( int progress )
	{
		// The int is autoboxed into the Object value field; readers must cast it back.
		return new FileDownloadState( Status.PROGRESS, progress );
	}

	public Status status;
	public Object value;

	public FileDownloadState( Status status, Object value )
	{
		this.status = status;
		this.value = value;
	}
}
