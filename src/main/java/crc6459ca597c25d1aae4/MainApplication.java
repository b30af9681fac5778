/*
 * Same shape for the Application. The constructor calls TypeManager.Activate only when the object
 * is exactly this class, and the list created on first use keeps objects added through
 * monodroidAddReference until monodroidClearReferences empties it.
 */
package crc6459ca597c25d1aae4;


public class MainApplication
	extends android.app.Application
	implements
		mono.android.IGCUserPeer
{

	public MainApplication ()
	{
		super ();
		if (getClass () == MainApplication.class) {
			mono.android.TypeManager.Activate ("BB.Platforms.Android.MainApplication, BB.XA", "", this, new java.lang.Object[] {  });
		}
	}


	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
