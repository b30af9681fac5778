/*
 * Java activity bound to a managed .NET peer type: loading the class registers the peer name with
 * the Mono runtime, and construction activates the matching managed instance.
 */
package bb;

import crc6459ca597c25d1aae4.EntryTrampolineActivity;

public class AppEntry extends EntryTrampolineActivity
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		// The empty string means no overridden methods are bridged.
		__md_methods = 
			"";
		mono.android.Runtime.register ("BB.Platforms.Android.Pras.Vip.PrasEntryActivity, BB.App.Pras", AppEntry.class, __md_methods);
	}


	public AppEntry ()
	{
		super ();
		// Only an exact instance activates here, so a subclass runs its own activation.
		if (getClass () == AppEntry.class)
			mono.android.TypeManager.Activate ("BB.Platforms.Android.Pras.Vip.PrasEntryActivity, BB.App.Pras", "", this, new java.lang.Object[] {  });
	}
	
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is created on first add and keeps objects strongly reachable until cleared.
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
