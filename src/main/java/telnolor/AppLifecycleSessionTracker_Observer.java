/*
 * Java peer for a managed .NET lifecycle observer: when this exact class is constructed it
 * activates the managed counterpart through the Mono runtime, and it passes every lifecycle state
 * change to native code.
 */
package telnolor;

public class AppLifecycleSessionTracker_Observer
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		androidx.lifecycle.LifecycleEventObserver,
		androidx.lifecycle.LifecycleObserver
{

	public AppLifecycleSessionTracker_Observer ()
	{
		super ();
		if (getClass () == AppLifecycleSessionTracker_Observer.class)
			mono.android.TypeManager.Activate ("Sentry.Android.AppLifecycleSessionTracker+Observer, Sentry", "", this, new java.lang.Object[] {  });
	}


	public void onStateChanged (androidx.lifecycle.LifecycleOwner owner, androidx.lifecycle.Lifecycle.Event event)
	{
		n_onStateChanged (owner, event);
	}

	private native void n_onStateChanged (androidx.lifecycle.LifecycleOwner owner, androidx.lifecycle.Lifecycle.Event event);

	/**
	 * Created on the first add; it keeps added objects reachable until monodroidClearReferences
	 * empties it.
	 */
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
