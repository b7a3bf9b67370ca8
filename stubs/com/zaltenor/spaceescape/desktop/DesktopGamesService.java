package com.zaltenor.spaceescape.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.IntIntMap;
import com.badlogic.gdx.utils.OrderedSet;
import com.zaltenor.spaceescape.ActionResolver;

/**
 * Stand-in for Google Play Games services (sign-in, leaderboards, achievements) on the desktop.
 * It keeps everything in memory for one run of the game: the player starts signed out, each
 * leaderboard keeps its best score, and the leaderboard and achievements screens are log lines.
 */
public class DesktopGamesService implements ActionResolver {
	private boolean signedIn;
	private final IntIntMap bestScores = new IntIntMap();
	private final OrderedSet<String> unlocked = new OrderedSet<String>();

	public boolean getSignedInGPGS() {
		return signedIn;
	}

	public void loginGPGS() {
		signedIn = true;
	}

	public void submitScoreGPGS(int score, int leaderboard) {
		bestScores.put(leaderboard, Math.max(score, bestScores.get(leaderboard, 0)));
	}

	public void unlockAchievementGPGS(String achievementId) {
		unlocked.add(achievementId);
	}

	public void getLeaderboardGPGS(int leaderboard) {
		Gdx.app.log("Leaderboard " + leaderboard, "best score: " + bestScores.get(leaderboard, 0));
	}

	public void getAchievementsGPGS(int level) {
		Gdx.app.log("Achievements", "unlocked: " + unlocked);
	}
}
