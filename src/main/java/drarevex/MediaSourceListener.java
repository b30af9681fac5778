/*
 * Receives Media3 media-source load and format events and forwards each one, with its arguments
 * untouched, to a managed peer. A load is reported by onLoadStarted and is then normally closed by
 * onLoadCompleted, onLoadCanceled or onLoadError. Format changes and discarded buffered data
 * arrive through their own callbacks. The refList field is shared by both reference methods and
 * keeps objects pinned until it is cleared.
 */
package drarevex;

public class MediaSourceListener
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		androidx.media3.exoplayer.source.MediaSourceEventListener
{

	public MediaSourceListener ()
	{
		super ();
		// Only the exact type activates its managed peer; subclasses do their own activation.
		if (getClass () == MediaSourceListener.class)
			mono.android.TypeManager.Activate ("Monosyne.Platform.Android.Video.ExoPlayer.MediaSourceListener, Monosyne", "", this, new java.lang.Object[]  {  });
	}


	/**
	 * mediaLoadData carries the new track format. mediaPeriodId may be null when the event is tied
	 * to the window rather than to a period, and it is passed on as is.
	 */
	@Override
	public void onDownstreamFormatChanged (int windowIndex, androidx.media3.exoplayer.source.MediaSource.MediaPeriodId mediaPeriodId, androidx.media3.exoplayer.source.MediaLoadData mediaLoadData)
	{
		n_onDownstreamFormatChanged (windowIndex, mediaPeriodId, mediaLoadData);
	}

	// Implemented by the managed peer.
	private native void n_onDownstreamFormatChanged (int windowIndex, androidx.media3.exoplayer.source.MediaSource.MediaPeriodId mediaPeriodId, androidx.media3.exoplayer.source.MediaLoadData mediaLoadData);


	/**
	 * Fires when a load is abandoned; loadEventInfo reports the bytesLoaded and loadDurationMs
	 * reached before it stopped.
	 */
	@Override
	public void onLoadCanceled (int windowIndex, androidx.media3.exoplayer.source.MediaSource.MediaPeriodId mediaPeriodId, androidx.media3.exoplayer.source.LoadEventInfo loadEventInfo, androidx.media3.exoplayer.source.MediaLoadData mediaLoadData)
	{
		n_onLoadCanceled (windowIndex, mediaPeriodId, loadEventInfo, mediaLoadData);
	}

	private native void n_onLoadCanceled (int windowIndex, androidx.media3.exoplayer.source.MediaSource.MediaPeriodId mediaPeriodId, androidx.media3.exoplayer.source.LoadEventInfo loadEventInfo, androidx.media3.exoplayer.source.MediaLoadData mediaLoadData);


	@Override
	public void onLoadCompleted (int windowIndex, androidx.media3.exoplayer.source.MediaSource.MediaPeriodId mediaPeriodId, androidx.media3.exoplayer.source.LoadEventInfo loadEventInfo, androidx.media3.exoplayer.source.MediaLoadData mediaLoadData)
	{
		n_onLoadCompleted (windowIndex, mediaPeriodId, loadEventInfo, mediaLoadData);
	}

	private native void n_onLoadCompleted (int windowIndex, androidx.media3.exoplayer.source.MediaSource.MediaPeriodId mediaPeriodId, androidx.media3.exoplayer.source.LoadEventInfo loadEventInfo, androidx.media3.exoplayer.source.MediaLoadData mediaLoadData);


	/**
	 * wasCanceled is true when the error ends the load rather than leading to a retry. The error
	 * is handed over as an argument, not thrown.
	 */
	@Override
	public void onLoadError (int windowIndex, androidx.media3.exoplayer.source.MediaSource.MediaPeriodId mediaPeriodId, androidx.media3.exoplayer.source.LoadEventInfo loadEventInfo, androidx.media3.exoplayer.source.MediaLoadData mediaLoadData, java.io.IOException error, boolean wasCanceled)
	{
		n_onLoadError (windowIndex, mediaPeriodId, loadEventInfo, mediaLoadData, error, wasCanceled);
	}

	private native void n_onLoadError (int windowIndex, androidx.media3.exoplayer.source.MediaSource.MediaPeriodId mediaPeriodId, androidx.media3.exoplayer.source.LoadEventInfo loadEventInfo, androidx.media3.exoplayer.source.MediaLoadData mediaLoadData, java.io.IOException error, boolean wasCanceled);


	/**
	 * retryCount counts the earlier failed attempts of the same load, so a first attempt reports
	 * zero.
	 */
	@Override
	public void onLoadStarted (int windowIndex, androidx.media3.exoplayer.source.MediaSource.MediaPeriodId mediaPeriodId, androidx.media3.exoplayer.source.LoadEventInfo loadEventInfo, androidx.media3.exoplayer.source.MediaLoadData mediaLoadData, int retryCount)
	{
		n_onLoadStarted (windowIndex, mediaPeriodId, loadEventInfo, mediaLoadData, retryCount);
	}

	private native void n_onLoadStarted (int windowIndex, androidx.media3.exoplayer.source.MediaSource.MediaPeriodId mediaPeriodId, androidx.media3.exoplayer.source.LoadEventInfo loadEventInfo, androidx.media3.exoplayer.source.MediaLoadData mediaLoadData, int retryCount);


	/**
	 * Reports media dropped from the upstream end of the buffer; mediaLoadData describes the
	 * discarded range, including its start and end media times.
	 */
	@Override
	public void onUpstreamDiscarded (int windowIndex, androidx.media3.exoplayer.source.MediaSource.MediaPeriodId mediaPeriodId, androidx.media3.exoplayer.source.MediaLoadData mediaLoadData)
	{
		n_onUpstreamDiscarded (windowIndex, mediaPeriodId, mediaLoadData);
	}

	private native void n_onUpstreamDiscarded (int windowIndex, androidx.media3.exoplayer.source.MediaSource.MediaPeriodId mediaPeriodId, androidx.media3.exoplayer.source.MediaLoadData mediaLoadData);

	/**
	 * Holds the objects passed to monodroidAddReference so they stay strongly reachable from this
	 * peer. It is null until the first add.
	 */
	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Clearing empties the list but keeps it allocated, so later adds reuse it. Calling this
	 * before any add does nothing.
	 */
	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
