package elralin;

/**
 * Passes each update SDK response straight to the managed handler. The Java side does not inspect
 * the bundle.
 */
public class ResponseHandler
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.melravo.pras.sdk.update.PrasUpdateSDK.ResponseHandler
{

	public ResponseHandler ()
	{
		super ();
		// Only the exact type activates its managed peer; subclasses do their own activation.
		if (getClass () == ResponseHandler.class)
			mono.android.TypeManager.Activate ("Pras.Update.Net.ResponseHandler, Pras.Update.Net", "", this, new java.lang.Object[]  {  });
	}


	@Override
	public void onResponse (android.os.Bundle bundle)
	{
		n_onResponse (bundle);
	}

	// Implemented by the managed peer.
	private native void n_onResponse (android.os.Bundle bundle);

	/**
	 * Holds strong references on behalf of the managed side. It is created on the first add, so
	 * clearing before any add does nothing.
	 */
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
