/*
 * Runnable whose run body is native. The constructor activates the named peer type only when this
 * exact class is instantiated. refList keeps objects added through monodroidAddReference reachable
 * until they are cleared.
 */
package evrevia;

public class WaitableRunnable
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		java.lang.Runnable
{

	public WaitableRunnable ()
	{
		super ();
		if (getClass () == WaitableRunnable.class) {
			mono.android.TypeManager.Activate ("Monosyne.Platform.Android.WaitableRunnable, Monosyne", "", this, new java.lang.Object[] {  });
		}
	}


	/**
	 * The native body runs on whichever thread calls run. No value comes back through this
	 * signature.
	 */
	public void run ()
	{
		n_run ();
	}

	private native void n_run ();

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
