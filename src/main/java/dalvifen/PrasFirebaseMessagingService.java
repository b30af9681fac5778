/*
 * Messaging service built on a composite Firebase base class. Its static initializer registers the
 * class with the Mono runtime under the named peer type once, at class load, before any instance
 * exists. The constructor then activates that peer for direct instances of this class.
 */
package dalvifen;

public class PrasFirebaseMessagingService
	extends notifications.CompositeFirebaseMessagingService
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// The empty method list binds no Java methods to native handlers, so registration ties
		// only the type name to this class.
		__md_methods = 
			"";
		mono.android.Runtime.register ("BB.Platforms.Android.Pras.Vip.Notifications.PrasFirebaseMessagingService, BB.App.Pras", PrasFirebaseMessagingService.class, __md_methods);
	}


	public PrasFirebaseMessagingService ()
	{
		super ();
		if (getClass () == PrasFirebaseMessagingService.class) {
			mono.android.TypeManager.Activate ("BB.Platforms.Android.Pras.Vip.Notifications.PrasFirebaseMessagingService, BB.App.Pras", "", this, new java.lang.Object[] {  });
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
