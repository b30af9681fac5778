/*
 * The static initializer registers this class with mono.android.Runtime under a type name and an
 * empty method string. The constructor calls TypeManager.Activate only when the object is exactly
 * this class, which leaves activation to any subclass. refList keeps every object passed to
 * monodroidAddReference reachable until monodroidClearReferences empties it.
 */
package crc6459ca597c25d1aae4;


public class EntryTrampolineActivity
	extends android.app.Activity
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("BB.Platforms.Android.EntryTrampolineActivity, BB.XA", EntryTrampolineActivity.class, __md_methods);
	}


	public EntryTrampolineActivity ()
	{
		super ();
		if (getClass () == EntryTrampolineActivity.class) {
			mono.android.TypeManager.Activate ("BB.Platforms.Android.EntryTrampolineActivity, BB.XA", "", this, new java.lang.Object[] {  });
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
