/*
 * Activity whose constructor activates a managed .NET peer and whose onCreate and onResume hand
 * off directly to native methods.
 */
package bb;

import crc6459ca597c25d1aae4.MainActivity;

public class GameEntry extends MainActivity
	implements
		mono.android.IGCUserPeer
{

	public GameEntry ()
	{
		super ();
		// Only an exact GameEntry activates here, so a subclass does its own activation.
		if (getClass () == GameEntry.class)
			mono.android.TypeManager.Activate ("BB.Platforms.Android.Pras.Vip.PrasMainActivity, BB.App.Pras", "", this, new java.lang.Object[] {  });
	}
	
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is created on first add and holds strong references until
		// monodroidClearReferences empties it.
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}


	/**
	 * The bundle is null on a fresh start and is passed to the native side unchanged.
	 */
	public void onCreate (android.os.Bundle savedInstanceState)
	{
		n_onCreate (savedInstanceState);
	}

	private native void n_onCreate (android.os.Bundle savedInstanceState);


	public void onResume ()
	{
		n_onResume ();
	}

	private native void n_onResume ();

}
