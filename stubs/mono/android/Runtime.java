// Stand-in for the .NET for Android (Mono) runtime's Java side, which cannot run here.
// register only records what it is given.
package mono.android;

public final class Runtime
{
	/** Every registration, in call order. */
	public static final java.util.List<Registration> registrations = new java.util.concurrent.CopyOnWriteArrayList<Registration> ();

	private Runtime ()
	{
	}

	public static void register (String managedType, Class<?> javaType, String methods)
	{
		registrations.add (new Registration (managedType, javaType, methods));
	}

	public static final class Registration
	{
		public final String managedType;
		public final Class<?> javaType;
		public final String methods;

		public Registration (String managedType, Class<?> javaType, String methods)
		{
			this.managedType = managedType;
			this.javaType = javaType;
			this.methods = methods;
		}

		@Override
		public String toString ()
		{
			return (javaType == null ? "null" : javaType.getName ()) + " -> " + managedType + " [" + methods + "]";
		}
	}
}
