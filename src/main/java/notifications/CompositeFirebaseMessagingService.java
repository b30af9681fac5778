/*
 * A Firebase messaging service bound to a managed .NET type through the Mono runtime. The static
 * block registers that type with an empty method list, and the constructor asks TypeManager to
 * activate the managed peer. refList holds the objects the runtime adds and clears.
 */
package notifications;


public class CompositeFirebaseMessagingService
	extends com.google.firebase.messaging.FirebaseMessagingService
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("BB.Notifications.CompositeFirebaseMessagingService, BB.XA", CompositeFirebaseMessagingService.class, __md_methods);
	}


	public CompositeFirebaseMessagingService ()
	{
		super ();
		// Subclasses skip this call, so this type name is activated only for an instance of
		// exactly this class.
		if (getClass () == CompositeFirebaseMessagingService.class) {
			mono.android.TypeManager.Activate ("BB.Notifications.CompositeFirebaseMessagingService, BB.XA", "", this, new java.lang.Object[] {  });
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
