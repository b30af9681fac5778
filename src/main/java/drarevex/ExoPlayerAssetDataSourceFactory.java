/*
 * Media3 factory that ExoPlayer asks for data sources; creation is delegated to a managed peer
 * that is activated when an instance of exactly this class is built.
 */
package drarevex;

public class ExoPlayerAssetDataSourceFactory
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		androidx.media3.datasource.DataSource.Factory
{

	public ExoPlayerAssetDataSourceFactory ()
	{
		super ();
		// Only the exact type activates its managed peer; subclasses do their own activation.
		if (getClass () == ExoPlayerAssetDataSourceFactory.class)
			mono.android.TypeManager.Activate ("Monosyne.Platform.Android.Video.ExoPlayer.ExoPlayerAssetDataSourceFactory, Monosyne", "", this, new java.lang.Object[]  {  });
	}


	/**
	 * Nothing is cached here, so every call reaches the peer, and whatever DataSource it returns
	 * goes straight back to the player.
	 */
	@Override
	public androidx.media3.datasource.DataSource createDataSource ()
	{
		return n_createDataSource ();
	}

	// Implemented by the managed peer.
	private native androidx.media3.datasource.DataSource n_createDataSource ();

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
