/*
 * Receives Media3 Player.Listener callbacks, deprecated ones included, and forwards each unchanged
 * to a managed peer through a matching native method. For each batch of changes, the player
 * delivers the individual callbacks first and then one onEvents call that sums them up, so the
 * peer can handle either granularity. The two n_onCues overloads share a name and differ only by
 * parameter type. Objects pinned through monodroidAddReference stay in refList until
 * monodroidClearReferences empties it.
 */
package drarevex;

public class PlayerEventListener
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		androidx.media3.common.Player.Listener
{

	public PlayerEventListener ()
	{
		super ();
		// Only the exact type activates its managed peer; subclasses do their own activation.
		if (getClass () == PlayerEventListener.class)
			mono.android.TypeManager.Activate ("Monosyne.Platform.Android.Video.ExoPlayer.PlayerEventListener, Monosyne", "", this, new java.lang.Object[]  {  });
	}


	@Override
	public void onAudioAttributesChanged (androidx.media3.common.AudioAttributes audioAttributes)
	{
		n_onAudioAttributesChanged (audioAttributes);
	}

	// Implemented by the managed peer.
	private native void n_onAudioAttributesChanged (androidx.media3.common.AudioAttributes audioAttributes);


	@Override
	public void onAudioSessionIdChanged (int audioSessionId)
	{
		n_onAudioSessionIdChanged (audioSessionId);
	}

	private native void n_onAudioSessionIdChanged (int audioSessionId);


	@Override
	public void onAvailableCommandsChanged (androidx.media3.common.Player.Commands availableCommands)
	{
		n_onAvailableCommandsChanged (availableCommands);
	}

	private native void n_onAvailableCommandsChanged (androidx.media3.common.Player.Commands availableCommands);


	/**
	 * Java overload resolution picks the n_onCues that takes a CueGroup, so the two cue callbacks
	 * never reach the same native entry point.
	 */
	@Override
	public void onCues (androidx.media3.common.text.CueGroup cueGroup)
	{
		n_onCues (cueGroup);
	}

	private native void n_onCues (androidx.media3.common.text.CueGroup cueGroup);


	/**
	 * This is the deprecated List form of cue delivery. Since both overloads are overridden here,
	 * the peer sees whichever one the player calls, possibly both.
	 */
	@Override
	public void onCues (java.util.List cues)
	{
		n_onCues (cues);
	}

	private native void n_onCues (java.util.List cues);


	@Override
	public void onDeviceInfoChanged (androidx.media3.common.DeviceInfo deviceInfo)
	{
		n_onDeviceInfoChanged (deviceInfo);
	}

	private native void n_onDeviceInfoChanged (androidx.media3.common.DeviceInfo deviceInfo);


	/**
	 * volume is in the device's stream volume units, bounded by DeviceInfo's minVolume and
	 * maxVolume, not in the 0 to 1 scale of onVolumeChanged.
	 */
	@Override
	public void onDeviceVolumeChanged (int volume, boolean muted)
	{
		n_onDeviceVolumeChanged (volume, muted);
	}

	private native void n_onDeviceVolumeChanged (int volume, boolean muted);


	/**
	 * Arrives after the individual callbacks for the same batch. events holds the EVENT_* flags
	 * that changed, and player is the instance that raised them.
	 */
	@Override
	public void onEvents (androidx.media3.common.Player player, androidx.media3.common.Player.Events events)
	{
		n_onEvents (player, events);
	}

	private native void n_onEvents (androidx.media3.common.Player player, androidx.media3.common.Player.Events events);


	@Override
	public void onIsLoadingChanged (boolean isLoading)
	{
		n_onIsLoadingChanged (isLoading);
	}

	private native void n_onIsLoadingChanged (boolean isLoading);


	/**
	 * isPlaying is true only when playWhenReady is true, the state is STATE_READY and no
	 * suppression reason applies. For example, playWhenReady true while BUFFERING gives false, and
	 * reaching READY then flips it to true.
	 */
	@Override
	public void onIsPlayingChanged (boolean isPlaying)
	{
		n_onIsPlayingChanged (isPlaying);
	}

	private native void n_onIsPlayingChanged (boolean isPlaying);


	/**
	 * This is the deprecated twin of onIsLoadingChanged. Both are overridden, so the peer can be
	 * told of a single loading change twice.
	 */
	@Override
	public void onLoadingChanged (boolean isLoading)
	{
		n_onLoadingChanged (isLoading);
	}

	private native void n_onLoadingChanged (boolean isLoading);


	/**
	 * At or below this position, seekToPrevious moves to the previous item; above it,
	 * seekToPrevious restarts the current one. With 3000 ms, a press at 2000 ms goes back an item,
	 * while a press at 5000 ms restarts.
	 */
	@Override
	public void onMaxSeekToPreviousPositionChanged (long maxSeekToPreviousPositionMs)
	{
		n_onMaxSeekToPreviousPositionChanged (maxSeekToPreviousPositionMs);
	}

	private native void n_onMaxSeekToPreviousPositionChanged (long maxSeekToPreviousPositionMs);


	/**
	 * mediaItem may be null when the playlist becomes empty; reason is one of the
	 * MEDIA_ITEM_TRANSITION_REASON_* values.
	 */
	@Override
	public void onMediaItemTransition (androidx.media3.common.MediaItem mediaItem, int reason)
	{
		n_onMediaItemTransition (mediaItem, reason);
	}

	private native void n_onMediaItemTransition (androidx.media3.common.MediaItem mediaItem, int reason);


	@Override
	public void onMediaMetadataChanged (androidx.media3.common.MediaMetadata mediaMetadata)
	{
		n_onMediaMetadataChanged (mediaMetadata);
	}

	private native void n_onMediaMetadataChanged (androidx.media3.common.MediaMetadata mediaMetadata);


	@Override
	public void onMetadata (androidx.media3.common.Metadata metadata)
	{
		n_onMetadata (metadata);
	}

	private native void n_onMetadata (androidx.media3.common.Metadata metadata);


	/**
	 * reason is a PLAY_WHEN_READY_CHANGE_REASON_* value, such as a user request or a loss of audio
	 * focus.
	 */
	@Override
	public void onPlayWhenReadyChanged (boolean playWhenReady, int reason)
	{
		n_onPlayWhenReadyChanged (playWhenReady, reason);
	}

	private native void n_onPlayWhenReadyChanged (boolean playWhenReady, int reason);


	@Override
	public void onPlaybackParametersChanged (androidx.media3.common.PlaybackParameters playbackParameters)
	{
		n_onPlaybackParametersChanged (playbackParameters);
	}

	private native void n_onPlaybackParametersChanged (androidx.media3.common.PlaybackParameters playbackParameters);


	/**
	 * playbackState is one of STATE_IDLE, STATE_BUFFERING, STATE_READY or STATE_ENDED.
	 */
	@Override
	public void onPlaybackStateChanged (int playbackState)
	{
		n_onPlaybackStateChanged (playbackState);
	}

	private native void n_onPlaybackStateChanged (int playbackState);


	@Override
	public void onPlaybackSuppressionReasonChanged (int playbackSuppressionReason)
	{
		n_onPlaybackSuppressionReasonChanged (playbackSuppressionReason);
	}

	private native void n_onPlaybackSuppressionReasonChanged (int playbackSuppressionReason);


	/**
	 * Called when playback fails, after which the player is in STATE_IDLE.
	 */
	@Override
	public void onPlayerError (androidx.media3.common.PlaybackException error)
	{
		n_onPlayerError (error);
	}

	private native void n_onPlayerError (androidx.media3.common.PlaybackException error);


	/**
	 * Unlike onPlayerError, this also fires with null when an earlier error is cleared, so the
	 * peer has to accept a null error.
	 */
	@Override
	public void onPlayerErrorChanged (androidx.media3.common.PlaybackException error)
	{
		n_onPlayerErrorChanged (error);
	}

	private native void n_onPlayerErrorChanged (androidx.media3.common.PlaybackException error);


	/**
	 * This is the deprecated combined form of onPlayWhenReadyChanged and onPlaybackStateChanged.
	 * It is still overridden, so the peer receives it as well.
	 */
	@Override
	public void onPlayerStateChanged (boolean playWhenReady, int playbackState)
	{
		n_onPlayerStateChanged (playWhenReady, playbackState);
	}

	private native void n_onPlayerStateChanged (boolean playWhenReady, int playbackState);


	@Override
	public void onPlaylistMetadataChanged (androidx.media3.common.MediaMetadata mediaMetadata)
	{
		n_onPlaylistMetadataChanged (mediaMetadata);
	}

	private native void n_onPlaylistMetadataChanged (androidx.media3.common.MediaMetadata mediaMetadata);


	/**
	 * oldPosition and newPosition bracket the jump, and reason is a DISCONTINUITY_REASON_* value
	 * such as a seek or an automatic transition.
	 */
	@Override
	public void onPositionDiscontinuity (androidx.media3.common.Player.PositionInfo oldPosition, androidx.media3.common.Player.PositionInfo newPosition, int reason)
	{
		n_onPositionDiscontinuity (oldPosition, newPosition, reason);
	}

	private native void n_onPositionDiscontinuity (androidx.media3.common.Player.PositionInfo oldPosition, androidx.media3.common.Player.PositionInfo newPosition, int reason);


	@Override
	public void onRenderedFirstFrame ()
	{
		n_onRenderedFirstFrame ();
	}

	private native void n_onRenderedFirstFrame ();


	@Override
	public void onRepeatModeChanged (int repeatMode)
	{
		n_onRepeatModeChanged (repeatMode);
	}

	private native void n_onRepeatModeChanged (int repeatMode);


	/**
	 * The number of milliseconds that seekBack skips; seekForward has its own increment below.
	 */
	@Override
	public void onSeekBackIncrementChanged (long seekBackIncrementMs)
	{
		n_onSeekBackIncrementChanged (seekBackIncrementMs);
	}

	private native void n_onSeekBackIncrementChanged (long seekBackIncrementMs);


	@Override
	public void onSeekForwardIncrementChanged (long seekForwardIncrementMs)
	{
		n_onSeekForwardIncrementChanged (seekForwardIncrementMs);
	}

	private native void n_onSeekForwardIncrementChanged (long seekForwardIncrementMs);


	@Override
	public void onShuffleModeEnabledChanged (boolean shuffleModeEnabled)
	{
		n_onShuffleModeEnabledChanged (shuffleModeEnabled);
	}

	private native void n_onShuffleModeEnabledChanged (boolean shuffleModeEnabled);


	@Override
	public void onSkipSilenceEnabledChanged (boolean skipSilenceEnabled)
	{
		n_onSkipSilenceEnabledChanged (skipSilenceEnabled);
	}

	private native void n_onSkipSilenceEnabledChanged (boolean skipSilenceEnabled);


	/**
	 * width and height are the video surface's size in pixels.
	 */
	@Override
	public void onSurfaceSizeChanged (int width, int height)
	{
		n_onSurfaceSizeChanged (width, height);
	}

	private native void n_onSurfaceSizeChanged (int width, int height);


	/**
	 * reason is a TIMELINE_CHANGE_REASON_* value, which tells a changed playlist apart from an
	 * update of the existing source.
	 */
	@Override
	public void onTimelineChanged (androidx.media3.common.Timeline timeline, int reason)
	{
		n_onTimelineChanged (timeline, reason);
	}

	private native void n_onTimelineChanged (androidx.media3.common.Timeline timeline, int reason);


	@Override
	public void onTrackSelectionParametersChanged (androidx.media3.common.TrackSelectionParameters parameters)
	{
		n_onTrackSelectionParametersChanged (parameters);
	}

	private native void n_onTrackSelectionParametersChanged (androidx.media3.common.TrackSelectionParameters parameters);


	@Override
	public void onTracksChanged (androidx.media3.common.Tracks tracks)
	{
		n_onTracksChanged (tracks);
	}

	private native void n_onTracksChanged (androidx.media3.common.Tracks tracks);


	@Override
	public void onVideoSizeChanged (androidx.media3.common.VideoSize videoSize)
	{
		n_onVideoSizeChanged (videoSize);
	}

	private native void n_onVideoSizeChanged (androidx.media3.common.VideoSize videoSize);


	/**
	 * volume is the player's own gain, in the range 0 to 1, and is separate from the device volume
	 * reported above.
	 */
	@Override
	public void onVolumeChanged (float volume)
	{
		n_onVolumeChanged (volume);
	}

	private native void n_onVolumeChanged (float volume);

	/**
	 * Pins Java objects for this peer. It is null until monodroidAddReference first runs, which is
	 * why both reference methods check it.
	 */
	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
