/*
 * Java peer that routes Sentry's before-send callback to a managed .NET type: its constructors
 * activate the managed counterpart through the Mono runtime, and execute forwards each event and
 * hint to native code and returns that code's result.
 */
package mivotro;

public class SegfaultSuppressionCallback
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		io.sentry.SentryOptions.BeforeSendCallback
{

	public SegfaultSuppressionCallback ()
	{
		super ();
		// Activation runs only when the runtime class is exactly this one, so a subclass
		// constructor skips it.
		if (getClass () == SegfaultSuppressionCallback.class)
			mono.android.TypeManager.Activate ("Sentry.Android.Callbacks.SegfaultSuppressionCallback, Sentry", "", this, new java.lang.Object[] {  });
	}


	public SegfaultSuppressionCallback (io.sentry.SentryOptions.BeforeSendCallback callback)
	{
		super ();
		// The second string names the managed parameter type that matches the callback passed in
		// the argument array.
		if (getClass () == SegfaultSuppressionCallback.class)
			mono.android.TypeManager.Activate ("Sentry.Android.Callbacks.SegfaultSuppressionCallback, Sentry", "Sentry.JavaSdk.SentryOptions+IBeforeSendCallback, Sentry.Bindings.Android", this, new java.lang.Object[] { callback });
	}


	public io.sentry.SentryEvent execute (io.sentry.SentryEvent event, io.sentry.Hint hint)
	{
		return n_execute (event, hint);
	}

	private native io.sentry.SentryEvent n_execute (io.sentry.SentryEvent event, io.sentry.Hint hint);

	/**
	 * Created on the first add; it holds objects so they stay reachable from this peer until
	 * cleared.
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
