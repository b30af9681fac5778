// Stand-in for the .NET for Android (Mono) runtime's Java side, which cannot run here.
package mono.android;

public interface IGCUserPeer
{
	void monodroidAddReference (Object obj);
	void monodroidClearReferences ();
}
