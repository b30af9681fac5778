/*
 * Application subclass whose onCreate and WorkManager configuration are both answered by a native
 * managed peer, while the Java side only forwards those calls and keeps reachable the objects the
 * runtime hands it until told to drop them.
 */
package dallevo;

public class PrasApplication
	extends crc6459ca597c25d1aae4.MainApplication
	implements
		mono.android.IGCUserPeer,
		androidx.work.Configuration.Provider
{

	public PrasApplication ()
	{
		super ();
		mono.MonoPackageManager.setContext (this);
	}


	@Override
	public void onCreate ()
	{
		n_onCreate ();
	}

	// Implemented by the managed peer.
	private native void n_onCreate ();


	@Override
	public androidx.work.Configuration getWorkManagerConfiguration ()
	{
		return n_getWorkManagerConfiguration ();
	}

	private native androidx.work.Configuration n_getWorkManagerConfiguration ();

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is made lazily, on the first added reference.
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
