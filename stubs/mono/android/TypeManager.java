// Stand-in for the .NET for Android (Mono) runtime's Java side, which cannot run here.
// Activate only records each activation; no managed peer is created.
package mono.android;

public final class TypeManager
{
	/** Every activation, in call order. */
	public static final java.util.List<Activation> activations = new java.util.concurrent.CopyOnWriteArrayList<Activation> ();

	private TypeManager ()
	{
	}

	public static void Activate (String typeName, String sig, Object instance, Object[] parameterList)
	{
		activations.add (new Activation (typeName, sig, instance, parameterList == null ? null : parameterList.clone ()));
	}

	public static final class Activation
	{
		public final String typeName;
		public final String signature;
		public final Object instance;
		public final Object[] arguments;

		public Activation (String typeName, String signature, Object instance, Object[] arguments)
		{
			this.typeName = typeName;
			this.signature = signature;
			this.instance = instance;
			this.arguments = arguments;
		}

		@Override
		public String toString ()
		{
			return typeName + " (" + signature + ") on " + (instance == null ? "null" : instance.getClass ().getName ()) + " with " + java.util.Arrays.toString (arguments);
		}
	}
}
