// Stand-in for the desugared JDK class j$.util.concurrent.ConcurrentHashMap, which only exists after
// dexing; here it is the JDK's own ConcurrentHashMap.
package j$.util.concurrent;

public class ConcurrentHashMap<K, V> extends java.util.concurrent.ConcurrentHashMap<K, V>
{
	private static final long serialVersionUID = 1L;

	public ConcurrentHashMap ()
	{
		super ();
	}
}
