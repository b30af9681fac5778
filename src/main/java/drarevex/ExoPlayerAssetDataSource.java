/*
 * Media3 data source whose open, read, close, URI and header queries all cross to a managed peer.
 * ExoPlayer calls open before reading and close afterwards, and the Java object itself keeps no
 * stream position.
 */
package drarevex;

public class ExoPlayerAssetDataSource
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		androidx.media3.datasource.DataSource,
		androidx.media3.common.DataReader
{

	public ExoPlayerAssetDataSource ()
	{
		super ();
		// Only the exact type activates its managed peer; subclasses do their own activation.
		if (getClass () == ExoPlayerAssetDataSource.class)
			mono.android.TypeManager.Activate ("Monosyne.Platform.Android.Video.ExoPlayer.ExoPlayerAssetDataSource, Monosyne", "", this, new java.lang.Object[]  {  });
	}


	@Override
	public android.net.Uri getUri ()
	{
		return n_getUri ();
	}

	// Implemented by the managed peer.
	private native android.net.Uri n_getUri ();


	@Override
	public java.util.Map getResponseHeaders ()
	{
		return n_getResponseHeaders ();
	}

	private native java.util.Map n_getResponseHeaders ();


	@Override
	public void addTransferListener (androidx.media3.datasource.TransferListener transferListener)
	{
		n_addTransferListener (transferListener);
	}

	private native void n_addTransferListener (androidx.media3.datasource.TransferListener transferListener);


	@Override
	public void close ()
	{
		n_close ();
	}

	private native void n_close ();


	/**
	 * Per the DataSource contract, this returns how many bytes can be read from the spec's
	 * position, or C.LENGTH_UNSET when that is unknown.
	 */
	@Override
	public long open (androidx.media3.datasource.DataSpec dataSpec)
	{
		return n_open (dataSpec);
	}

	private native long n_open (androidx.media3.datasource.DataSpec dataSpec);


	/**
	 * Per the DataReader contract, this copies at most length bytes into buffer starting at offset
	 * and returns the count, or C.RESULT_END_OF_INPUT at the end of the data.
	 */
	@Override
	public int read (byte[] buffer, int offset, int length)
	{
		return n_read (buffer, offset, length);
	}

	private native int n_read (byte[] buffer, int offset, int length);

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
