/*
 * Feeds content playback progress to the IMA SDK so it can time ads. It reports not-ready while
 * the linked ImaVideoAdPlayer is active, when the session has no player, or while the player's
 * position is -1. Otherwise it wraps the player's position and duration.
 */
package ads.ima;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import ads.stream.PlayerEngine;
import ads.stream.PlayerSession;

public final class ContentProgressAdapter implements ContentProgressProvider {
	private final PlayerSession playerSession;
	ImaVideoAdPlayer adState;

	public ContentProgressAdapter(PlayerSession session) {
		playerSession = session;
	}

	public final VideoProgressUpdate getContentProgress() {
		PlayerEngine player = playerSession.getPlayer();
		return adState != null && adState.isActive || player == null || player
				.getPosition() == -1L
				? VideoProgressUpdate.VIDEO_TIME_NOT_READY
				: new VideoProgressUpdate(player.getPosition(), player.getDuration());
	}

}
