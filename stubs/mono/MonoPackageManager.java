// Stand-in for the .NET for Android (Mono) runtime's Java side, which cannot run here.
// setContext only keeps the context it is given.
package mono;

public final class MonoPackageManager
{
	/** The last context passed to setContext, or null. */
	public static volatile android.content.Context context;

	private MonoPackageManager ()
	{
	}

	public static void setContext (android.content.Context context)
	{
		MonoPackageManager.context = context;
	}
}
