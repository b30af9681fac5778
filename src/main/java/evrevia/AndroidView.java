/*
 * OpenGL surface view that is also a GLSurfaceView.Renderer and a listener for system UI
 * visibility and window insets. Every override hands its arguments to a native method of the same
 * name and returns that method's result. The surface holder callbacks come from the view's
 * SurfaceHolder on the UI thread. If this object is set as the renderer, onSurfaceCreated,
 * onSurfaceChanged and onDrawFrame run on GLSurfaceView's render thread instead, so native code is
 * entered from two threads. Two constructors cover the XML-inflated and code-created cases.
 */
package evrevia;

public class AndroidView
	extends android.opengl.GLSurfaceView
	implements
		mono.android.IGCUserPeer,
		android.opengl.GLSurfaceView.Renderer,
		android.view.View.OnSystemUiVisibilityChangeListener,
		android.view.View.OnApplyWindowInsetsListener
{

	/**
	 * Used when the view is inflated from layout XML, which supplies the attribute set.
	 */
	public AndroidView (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (getClass () == AndroidView.class) {
			mono.android.TypeManager.Activate ("Monosyne.Platform.Android.AndroidView, Monosyne", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
		}
	}


	public AndroidView (android.content.Context context)
	{
		super (context);
		if (getClass () == AndroidView.class) {
			mono.android.TypeManager.Activate ("Monosyne.Platform.Android.AndroidView, Monosyne", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
		}
	}


	/**
	 * Replaces GLSurfaceView.queueEvent, which normally posts the Runnable to the render thread.
	 * Here the native method decides where and when it runs.
	 */
	public void queueEvent (java.lang.Runnable runnable)
	{
		n_queueEvent (runnable);
	}

	private native void n_queueEvent (java.lang.Runnable runnable);


	public void onConfigurationChanged (android.content.res.Configuration newConfig)
	{
		n_onConfigurationChanged (newConfig);
	}

	private native void n_onConfigurationChanged (android.content.res.Configuration newConfig);


	/**
	 * outAttrs is filled in by the callee to describe the editor. A null return tells the
	 * framework the view offers no text input connection.
	 */
	public android.view.inputmethod.InputConnection onCreateInputConnection (android.view.inputmethod.EditorInfo outAttrs)
	{
		return n_onCreateInputConnection (outAttrs);
	}

	private native android.view.inputmethod.InputConnection n_onCreateInputConnection (android.view.inputmethod.EditorInfo outAttrs);


	/**
	 * Both ints are packed MeasureSpec values, with the mode in the top bits and the size below.
	 * View requires setMeasuredDimension before returning, and this override leaves that call to
	 * the native method.
	 */
	public void onMeasure (int widthMeasureSpec, int heightMeasureSpec)
	{
		n_onMeasure (widthMeasureSpec, heightMeasureSpec);
	}

	private native void n_onMeasure (int widthMeasureSpec, int heightMeasureSpec);


	/**
	 * oldWidth and oldHeight are 0 on the first call, right after the view is added to the
	 * hierarchy.
	 */
	public void onSizeChanged (int width, int height, int oldWidth, int oldHeight)
	{
		n_onSizeChanged (width, height, oldWidth, oldHeight);
	}

	private native void n_onSizeChanged (int width, int height, int oldWidth, int oldHeight);


	public boolean onTouchEvent (android.view.MotionEvent event)
	{
		return n_onTouchEvent (event);
	}

	private native boolean n_onTouchEvent (android.view.MotionEvent event);


	public boolean onGenericMotionEvent (android.view.MotionEvent event)
	{
		return n_onGenericMotionEvent (event);
	}

	private native boolean n_onGenericMotionEvent (android.view.MotionEvent event);


	public boolean onKeyDown (int keyCode, android.view.KeyEvent event)
	{
		return n_onKeyDown (keyCode, event);
	}

	private native boolean n_onKeyDown (int keyCode, android.view.KeyEvent event);


	public boolean onKeyUp (int keyCode, android.view.KeyEvent event)
	{
		return n_onKeyUp (keyCode, event);
	}

	private native boolean n_onKeyUp (int keyCode, android.view.KeyEvent event);


	/**
	 * Runs before an attached input method sees the key, so returning true keeps it from the IME.
	 * onKeyDown and onKeyUp only receive keys the IME let through.
	 */
	public boolean onKeyPreIme (int keyCode, android.view.KeyEvent event)
	{
		return n_onKeyPreIme (keyCode, event);
	}

	private native boolean n_onKeyPreIme (int keyCode, android.view.KeyEvent event);


	public void surfaceCreated (android.view.SurfaceHolder holder)
	{
		n_surfaceCreated (holder);
	}

	private native void n_surfaceCreated (android.view.SurfaceHolder holder);


	/**
	 * format is a PixelFormat constant. width and height are the surface's new size in pixels.
	 */
	public void surfaceChanged (android.view.SurfaceHolder holder, int format, int width, int height)
	{
		n_surfaceChanged (holder, format, width, height);
	}

	private native void n_surfaceChanged (android.view.SurfaceHolder holder, int format, int width, int height);


	public void surfaceDestroyed (android.view.SurfaceHolder holder)
	{
		n_surfaceDestroyed (holder);
	}

	private native void n_surfaceDestroyed (android.view.SurfaceHolder holder);


	public void onDetachedFromWindow ()
	{
		n_onDetachedFromWindow ();
	}

	private native void n_onDetachedFromWindow ();


	/**
	 * This overrides View. The two-argument overload below implements OnApplyWindowInsetsListener.
	 * When a listener is set, the framework calls the listener instead of this method. The
	 * returned insets are what get passed on.
	 */
	public android.view.WindowInsets onApplyWindowInsets (android.view.WindowInsets insets)
	{
		return n_onApplyWindowInsets (insets);
	}

	private native android.view.WindowInsets n_onApplyWindowInsets (android.view.WindowInsets insets);


	/**
	 * Called on each frame. In continuous render mode it repeats without prompting; otherwise it
	 * runs after requestRender.
	 */
	public void onDrawFrame (javax.microedition.khronos.opengles.GL10 gl)
	{
		n_onDrawFrame (gl);
	}

	private native void n_onDrawFrame (javax.microedition.khronos.opengles.GL10 gl);


	/**
	 * Follows onSurfaceCreated, and runs again whenever the surface size changes, so viewport
	 * setup belongs here.
	 */
	public void onSurfaceChanged (javax.microedition.khronos.opengles.GL10 gl, int width, int height)
	{
		n_onSurfaceChanged (gl, width, height);
	}

	private native void n_onSurfaceChanged (javax.microedition.khronos.opengles.GL10 gl, int width, int height);


	/**
	 * Also called after the EGL context is lost and recreated. GL objects made earlier are gone at
	 * that point and must be rebuilt.
	 */
	public void onSurfaceCreated (javax.microedition.khronos.opengles.GL10 gl, javax.microedition.khronos.egl.EGLConfig config)
	{
		n_onSurfaceCreated (gl, config);
	}

	private native void n_onSurfaceCreated (javax.microedition.khronos.opengles.GL10 gl, javax.microedition.khronos.egl.EGLConfig config);


	/**
	 * visibility is a bitmask of View SYSTEM_UI_FLAG values, such as whether the navigation bar is
	 * hidden.
	 */
	public void onSystemUiVisibilityChange (int visibility)
	{
		n_onSystemUiVisibilityChange (visibility);
	}

	private native void n_onSystemUiVisibilityChange (int visibility);


	public android.view.WindowInsets onApplyWindowInsets (android.view.View view, android.view.WindowInsets insets)
	{
		return n_onApplyWindowInsets (view, insets);
	}

	private native android.view.WindowInsets n_onApplyWindowInsets (android.view.View view, android.view.WindowInsets insets);

	/**
	 * Lazily created. Each added object stays reachable from this view until the list is cleared.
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
