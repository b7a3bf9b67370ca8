/*
 * Interface game code calls for sign-in, score submission, achievement unlocking and leaderboard
 * or achievement requests; implementations supply the behaviour.
 */
package com.zaltenor.spaceescape;

public interface ActionResolver {
    public boolean getSignedInGPGS();
    public void loginGPGS();
    /**
     * The implementation decides which leaderboard each int selects.
     */
    public void submitScoreGPGS(int score, int leaderboard);
    public void unlockAchievementGPGS(String achievementId);
    public void getLeaderboardGPGS(int leaderboard_id);
    public void getAchievementsGPGS(int level);
}
