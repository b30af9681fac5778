/*
 * Forwards androidx.credentials callback results and errors, unchanged, to native methods
 * implemented outside Java. The constructor activates the paired Mono peer type. refList keeps
 * Java-side references reachable between add and clear calls.
 */
package calroro;

public class CredentialManagerCallback_2
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		androidx.credentials.CredentialManagerCallback
{

	public CredentialManagerCallback_2 ()
	{
		super ();
		// Activation runs here only when this exact class, not a subclass, is instantiated.
		if (getClass () == CredentialManagerCallback_2.class) {
			mono.android.TypeManager.Activate ("BB.Platforms.Android.Login.CredentialManagerCallback`2, BB.XA", "", this, new java.lang.Object[] {  });
		}
	}


	public void onError (java.lang.Object error)
	{
		n_onError (error);
	}

	private native void n_onError (java.lang.Object error);


	public void onResult (java.lang.Object result)
	{
		n_onResult (result);
	}

	private native void n_onResult (java.lang.Object result);

	private java.util.ArrayList refList;
	/**
	 * Creates the list on first use; entries stay strongly reachable until
	 * monodroidClearReferences runs.
	 */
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
