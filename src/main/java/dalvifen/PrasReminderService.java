/*
 * WorkManager worker built on a reminder base class. The static block registers it with the Mono
 * runtime at class load. The constructor hands the Context and WorkerParameters first to the
 * superclass and then, in the same order, to peer activation.
 */
package dalvifen;

public class PrasReminderService
	extends notifications.ReminderServiceBase_1
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("BB.Platforms.Android.Pras.Vip.Notifications.PrasReminderService, BB.App.Pras", PrasReminderService.class, __md_methods);
	}


	public PrasReminderService (android.content.Context context, androidx.work.WorkerParameters parameters)
	{
		super (context, parameters);
		if (getClass () == PrasReminderService.class) {
			// The second string lists the peer constructor's parameter types, separated by a
			// colon. It must stay in step with the array order, context then parameters.
			mono.android.TypeManager.Activate ("BB.Platforms.Android.Pras.Vip.Notifications.PrasReminderService, BB.App.Pras", "Android.Content.Context, Mono.Android:AndroidX.Work.WorkerParameters, Xamarin.AndroidX.Work.Runtime", this, new java.lang.Object[] { context, parameters });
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
