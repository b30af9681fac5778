/*
 * Abstract Activity whose lifecycle callbacks, activity results, state saving, focus and
 * multi-window changes, and key, touch and generic motion input each go straight to a native
 * counterpart. All of that behaviour is therefore supplied outside Java. None of these overrides
 * call the Activity superclass implementation themselves. refList holds references added by the
 * runtime until they are cleared.
 */
package evrevia;

public abstract class AndroidActivity
	extends android.app.Activity
	implements
		mono.android.IGCUserPeer
{

	public AndroidActivity ()
	{
		super ();
		// An abstract class is never the runtime class of an instance, so this check never
		// matches. Activation is left to concrete subclasses.
		if (getClass () == AndroidActivity.class) {
			mono.android.TypeManager.Activate ("Monosyne.Platform.Android.AndroidActivity, Monosyne", "", this, new java.lang.Object[] {  });
		}
	}


	public void onCreate (android.os.Bundle savedInstanceState)
	{
		n_onCreate (savedInstanceState);
	}

	private native void n_onCreate (android.os.Bundle savedInstanceState);


	public void onStart ()
	{
		n_onStart ();
	}

	private native void n_onStart ();


	public void onStop ()
	{
		n_onStop ();
	}

	private native void n_onStop ();


	/**
	 * Both codes pass through untouched. data may be null when the finished activity set no result
	 * intent.
	 */
	public void onActivityResult (int requestCode, int resultCode, android.content.Intent data)
	{
		n_onActivityResult (requestCode, resultCode, data);
	}

	private native void n_onActivityResult (int requestCode, int resultCode, android.content.Intent data);


	/**
	 * The Bundle the native side fills here is the one later handed back to onCreate as
	 * savedInstanceState after a recreate.
	 */
	public void onSaveInstanceState (android.os.Bundle outState)
	{
		n_onSaveInstanceState (outState);
	}

	private native void n_onSaveInstanceState (android.os.Bundle outState);


	public void onWindowFocusChanged (boolean hasFocus)
	{
		n_onWindowFocusChanged (hasFocus);
	}

	private native void n_onWindowFocusChanged (boolean hasFocus);


	public void onMultiWindowModeChanged (boolean isInMultiWindowMode, android.content.res.Configuration newConfig)
	{
		n_onMultiWindowModeChanged (isInMultiWindowMode, newConfig);
	}

	private native void n_onMultiWindowModeChanged (boolean isInMultiWindowMode, android.content.res.Configuration newConfig);


	public void onResume ()
	{
		n_onResume ();
	}

	private native void n_onResume ();


	public void onPause ()
	{
		n_onPause ();
	}

	private native void n_onPause ();


	public void onDestroy ()
	{
		n_onDestroy ();
	}

	private native void n_onDestroy ();


	/**
	 * Each boolean returned to the framework comes wholly from native code. True marks the event
	 * as consumed.
	 */
	public boolean onGenericMotionEvent (android.view.MotionEvent event)
	{
		return n_onGenericMotionEvent (event);
	}

	private native boolean n_onGenericMotionEvent (android.view.MotionEvent event);


	/**
	 * Every key event dispatched to this activity reaches native code here, before any view sees
	 * it.
	 */
	public boolean dispatchKeyEvent (android.view.KeyEvent event)
	{
		return n_dispatchKeyEvent (event);
	}

	private native boolean n_dispatchKeyEvent (android.view.KeyEvent event);


	public boolean onTouchEvent (android.view.MotionEvent event)
	{
		return n_onTouchEvent (event);
	}

	private native boolean n_onTouchEvent (android.view.MotionEvent event);

	/**
	 * Lazily created. Objects in it stay strongly reachable from this activity until the list is
	 * cleared.
	 */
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
