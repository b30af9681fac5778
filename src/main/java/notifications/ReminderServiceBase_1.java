/*
 * A WorkManager worker bound to a managed generic type through the Mono runtime. The static block
 * registers the type, and the constructor activates the managed peer with the context and worker
 * parameters. Each doWork call is passed to the native n_doWork, which supplies the result.
 */
package notifications;


public class ReminderServiceBase_1
	extends androidx.work.Worker
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("BB.Notifications.ReminderServiceBase`1, BB.XA", ReminderServiceBase_1.class, __md_methods);
	}


	public ReminderServiceBase_1 (android.content.Context context, androidx.work.WorkerParameters parameters)
	{
		super (context, parameters);
		if (getClass () == ReminderServiceBase_1.class) {
			// The signature names the argument types joined by a colon, in the same order as the
			// Object array that follows.
			mono.android.TypeManager.Activate ("BB.Notifications.ReminderServiceBase`1, BB.XA", "Android.Content.Context, Mono.Android:AndroidX.Work.WorkerParameters, Xamarin.AndroidX.Work.Runtime", this, new java.lang.Object[] { context, parameters });
		}
	}


	public androidx.work.ListenableWorker.Result doWork ()
	{
		return n_doWork ();
	}

	private native androidx.work.ListenableWorker.Result n_doWork ();

	private java.util.ArrayList refList;
	/**
	 * The list is only created on the first add, so clearing before any add does nothing.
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
