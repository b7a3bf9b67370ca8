/*
 * Runs a libGDX tap-and-tilt game inside one listener. create loads textures, particle effects,
 * music, fonts and the saved NORMAL best score and tap count, builds a Stage with play, rank and
 * mute buttons, and routes input through a multiplexer that puts this class ahead of the stage.
 * Each render call caps the frame step, fades two splash pictures in and out, then draws the star
 * background and either the start menu, a tap instruction or the running round. In a round, the
 * average gap between recent taps sets a progress bar that drives the flame size and how fast
 * planets fall; planets that leave the bottom score points, and the round is lost when one
 * overlaps the ship rectangle or the tap average grows past maxClickTime. All state lives in
 * fields shared by render, touchDown and the button listeners, and initGameVars resets a round, so
 * the buttons, lists, sounds and clickTimes must exist before it runs.
 */
package com.zaltenor.spaceescape;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.badlogic.gdx.utils.viewport.FitViewport;

import java.util.Iterator;

/**
 * Acts as both the application listener and the first input processor. Because touchDown returns
 * false, every tap also reaches the stage buttons after it has been counted here.
 */
public class SpaceEscape implements ApplicationListener, InputProcessor {

	private final boolean DEBUG = false;
	/**
	 * Number of tap-burst effect slots. When all of them are still playing, a new tap gets no
	 * burst but still adds a charge.
	 */
	private final int TAP_BOOM_ARRAY_SIZE = 10;
	/**
	 * Bounds for the flame emitter's high scale, which render sets from the squared bar fraction:
	 * a 50% bar gives 0.25 * 42 + 8 = 18.5.
	 */
	private final float FLAME_MAX_SIZE = 50.0f;
	private final float FLAME_MIN_SIZE = 8.0f;
	/**
	 * Share of the gap to the ship that a tap charge closes in one frame, scaled by deltaTime *
	 * 100. At the capped step of 0.019 s a charge covers 9.5% of the horizontal gap and 15.2% of
	 * the vertical one.
	 */
	private final float TAP_SPEED_MULT_X = 0.05f;
	private final float TAP_SPEED_MULT_Y = 0.08f;

	private static final String ACHIEVMENENT_N_110 = "ACHIEVEMENT_ID_N_110";
	private static final String ACHIEVMENENT_N_320 = "ACHIEVEMENT_ID_N_320";
	private static final String ACHIEVMENENT_N_630 = "ACHIEVEMENT_ID_N_630";
	private static final String ACHIEVMENENT_N_1050 = "ACHIEVEMENT_ID_N_1050";
	private static final String ACHIEVMENENT_N_2100 = "ACHIEVEMENT_ID_N_2100";

	private static final String ACHIEVMENENT_I_75 = "ACHIEVEMENT_ID_I_75";
	private static final String ACHIEVMENENT_I_215 = "ACHIEVEMENT_ID_I_215";
	private static final String ACHIEVMENENT_I_420 = "ACHIEVEMENT_ID_I_420";
	private static final String ACHIEVMENENT_I_700 = "ACHIEVEMENT_ID_I_700";
	private static final String ACHIEVMENENT_I_1400 = "ACHIEVEMENT_ID_I_1400";

	private static final String ACHIEVMENENT_F_110 = "ACHIEVEMENT_ID_F_110";
	private static final String ACHIEVMENENT_F_320 = "ACHIEVEMENT_ID_F_320";
	private static final String ACHIEVMENENT_F_630 = "ACHIEVEMENT_ID_F_630";
	private static final String ACHIEVMENENT_F_1050 = "ACHIEVEMENT_ID_F_1050";
	private static final String ACHIEVMENENT_F_2100 = "ACHIEVEMENT_ID_F_2100";


	/**
	 * Platform object given to the constructor. Every call in this class whose name ends in GPGS
	 * goes through it.
	 */
	private ActionResolver game;
	private Texture planet64Image;
	private Texture planet128Image;
	private Texture planet1024Image;
	private Texture planet128MImage;
	private Texture[] planets256;
	private Texture rocket4;

	private Texture tapInstruct;

	private Texture tapImage;
	private Texture tiltImage;
	private Music spaceBoomSFX;
	private Music backroundMusicMain;

	/**
	 * Set true at random in manageBackround. While it is true, planet1024Image drifts down and to
	 * the left from bigPlanetX/bigPlanetY, and both coordinates restart at the top-right corner
	 * once the image has left the screen.
	 */
	private boolean bigPlanet;
	private int bigPlanetX;
	private int bigPlanetY;

	/**
	 * Ship hit rectangle, 40 by 100, that falling planets are tested against. Drawing subtracts
	 * ROCKET_X_OFF and ROCKET_Y_OFF so the texture surrounds it.
	 */
	private Rectangle bucket;
	/**
	 * Target box for tap charges. It is 5 narrower and 15 taller than bucket, and it is moved to
	 * 15 below bucket each frame before the charge test.
	 */
	private Rectangle smallerBuck;

	private OrthographicCamera camera;
	private SpriteBatch batch;

	private TextButton buttonP;
	private Texture P_button;
	private Texture P_buttonP;
	private TextButton rank_buttonN;
	private Texture rank_N_button;
	private Texture rank_N_buttonP;

	private Texture soundOn;
	private Texture soundOnP;
	private Texture soundOff;
	private TextButton muteButton;
	private boolean muteMusicChecked;

	private BitmapFont scoreFont;
	private BitmapFont instrFont;
	private BitmapFont gameOverFont;
	private BitmapFont tapsFont;
	private BitmapFont highScoreFont;
	private BitmapFont seMenuFont;
	private BitmapFont font;
	private BitmapFont copyrightFont;
	private Skin skin;

	/**
	 * Live falling planets, large falling planets and homing tap charges. render moves them and
	 * removes them through the iterator fields.
	 */
	private Array<Rectangle> planetDrops;
	private Array<Rectangle> bigPlanetDrops;
	private Array<Rectangle> tapCharges;

	/**
	 * In TimeUtils.nanoTime units. It is only updated when a spawn succeeds, so a rejected
	 * overlapping spawn is tried again on the next frame.
	 */
	private long lastDropTime;
	/**
	 * Nanoseconds taken off the 2 s gap between spawns.
	 */
	private long rockSpawnTime;
	private boolean slowTap;
	private boolean gameLost;
	/**
	 * highscore and maxClicks hold the best values compared against at game over. Only NORMAL
	 * results are copied into highscoreN/hightapsN and written to file.
	 */
	private int score;
	private int highscore;
	private int highscoreN;

	/**
	 * Flags set when a NORMAL round beats the saved score or tap count; initGameVars clears all
	 * six.
	 */
	private boolean is_highIS;
	private boolean is_highFS;
	private boolean is_highNS;
	private boolean is_highIT;
	private boolean is_highFT;
	private boolean is_highNT;

    /**
     * Taps counted in the current round. touchDown stops counting once the round is lost.
     */
    private long clicked;
	/**
	 * False until the first tap in a started round. It is set false only in create, so the
	 * instruction picture appears only before the first tap of the first round.
	 */
	private boolean tappedIntruct;

	/**
	 * Millisecond times from TimeUtils.millis. initGameVars resets startTime, so after create it
	 * marks the start of the splashes and later the start of each round.
	 */
	private long startTime;
	private long currentTime;
	private long currentSeconds;
	private long previousUpdateTime;
	private long previousClickTime;
	private long previousBigPlanetTime;

	/**
	 * Offsets subtracted from a planet rectangle's corner so each texture is drawn around its
	 * smaller hit box.
	 */
	private final int PLANET_128_X_OFF = 8;
	private final int PLANET_128_Y_OFF = 5;
	private final int PLANET_64_X_OFF = 4;
	private final int PLANET_64_Y_OFF = 4;
	private final int PLANET_128M_X_OFF = 20;
	private final int PLANET_128M_Y_OFF = 20;
	private final int ROCKET_X_OFF = 42;
	private final int ROCKET_Y_OFF = 10;

	private final int FLAME_X_OFF = 19;
	private final int FLAME_Y_OFF = 14;

	/**
	 * Added to the planet fall speed: the number of planets passed so far, capped at 400, plus 400
	 * more in INSANE.
	 */
	private int velocityFactor;
	/**
	 * Ring buffer of the last CLICK_TIMES_SIZE gaps in ms. clickIndex is the next slot to write
	 * and clickPeriodAv is the integer mean, which drives both the bar and the slow-tap loss.
	 */
	private int clickIndex;
	private int[] clickTimes;
	private int clickPeriod;
	private int clickPeriodAv;
	private int hightapsN;
	private long maxClicks;
	private int planetsPassed;
	private InputMultiplexer multiplexer;
	private int fontIndentScale;
	private int barPercentage;
	/**
	 * Length of planets256, and the multiplier that turns a large planet's x into a texture index.
	 */
	private final int MAX_PLANET256_IMAGE = 5;
	/**
	 * manageBackround starts the background planet when random(0, 100000) returns 8, which is
	 * about one idle frame in 100001.
	 */
	private final int BIG_PLANET_FREQ = 100000;
	private final int BUCKET_SPEED = 300;
	/**
	 * CURRENT_SECS_OFFSET, the extra 500 for INSANE and DIFFICULITY_OFFSET are added to
	 * currentSeconds inside a round before it feeds the difficulty and spawn formulas.
	 */
	private final int CURRENT_SECS_OFFSET = 100;

	/**
	 * Points for a planet that leaves the bottom, chosen by its height: 110 gets 3, 90 gets 2, 55
	 * gets 1, and a large planet gets 10.
	 */
	private final int SMALL_PLANET_POINTS = 1;
	private final int MED_PLANET_POINTS = 2;
	private final int BIG_PLANET_POINTS = 3;
	private final int LARGE_PLANET_POINTS = 10;


	/**
	 * Frame step in seconds. render caps it at 0.019 so that one slow frame cannot move planets or
	 * the ship too far.
	 */
	private float deltaTime;
	/**
	 * Splash picture opacity from 0 to 1, set by manageSplashs.
	 */
	private float alpha;

	private Texture tapParticle;

	private ParticleEffect quickStars;
	private ParticleEffect chargeBoom;
	private ParticleEffect flame;
	private ParticleEffect flameBack;
	private ParticleEffect explosion;
	private ExtendViewport eViewport;

	/**
	 * Reusable tap-burst effects paired with tapBoomArray flags: 1 marks a free slot and 0 a slot
	 * that is still playing. touchDown claims the first free slot and render frees it when the
	 * effect completes.
	 */
	private ParticleEffect[] tapBoomParticlesArray;
	private Vector3 touched;
	private float x;
	private float y;
	/**
	 * Current mode: NORMAL, INSANE or FREE. The play button always sets NORMAL.
	 */
	private int mode;
	private boolean rocketGoesBack;
	private boolean exploaded;
	private boolean exploadedPers;

	/**
	 * Pool built from chargeBoom. Each charge that reaches the ship obtains one effect into
	 * chargeBoomEffects, and render frees it back when it completes.
	 */
	private ParticleEffectPool chargeBoomPool;
	Array<ParticleEffectPool.PooledEffect> chargeBoomEffects;
	private ParticleEffect blueStars;
	private ParticleEffect blueStars2;
	private ParticleEffect blueStarsSpawn;
	private ParticleEffect blueStarsSpawn2;
	private ParticleEffect blobs;
	private ParticleEffectPool.PooledEffect bombEffectPoolEffect;
	private boolean startGame;
	private int[] tapBoomArray;

	/**
	 * Mode values compared against mode.
	 */
	private final int NORMAL = 0;
	private final int INSANE = 1;
	private final int FREE = 2;
	/**
	 * Two splash pictures, each shown for SPLASH_DELAY ms: one second fading in, two seconds at
	 * full opacity and one second fading out.
	 */
	private final int SPLASHSCREENS = 2;
	private final int SPLASH_DELAY = 4000;
	private boolean SpawnStarted = false;
	private Texture[] splashscreens;
	private Texture splashscreenCircle;

	/**
	 * The second star line sits at x = 1000, so it is drawn only when the viewport is wider than
	 * this.
	 */
	private final int BS_WIDTH_THRES = 1000;
	private Stage stage;

	/**
	 * Design size used by eViewport and as the base for calculateResizeFactor.
	 */
	public final int DESIGN_WIDTH = 540;
	public final int DESIGN_HEIGHT = 960;
	private ProgressBar progressBar;
	private boolean splashEnded;
	ProgressBar.ProgressBarStyle barStyle;

	/**
	 * Shared text measurer. Callers set it right before reading width or height, because each
	 * setText replaces the previous result.
	 */
	GlyphLayout layout = new GlyphLayout();

	/**
	 * Local files holding the NORMAL best score and tap count as float text, for example "42.0".
	 * create reads them back with parseFloat and rounds them.
	 */
	private FileHandle fileNScore;
	private FileHandle fileNtaps;
	private FileHandle fileItaps;
	private FileHandle fileFtaps;

	/**
	 * Difficulty limits in ms for INSANE. minClickTime falls from START_CLICK_TIME by bar_mult ms
	 * per shifted second, down to MIN_CLICK_TIME, and maxClickTime sits CLICK_TIME_RANGE above it.
	 */
	private final int CLICK_TIMES_SIZE = 20;
	private final int SECS_TO_MAX_DIFFICYLITY = 130;
	private final int DIFFICULITY_OFFSET = 200;
	private int minClickTime;
	private final int MIN_CLICK_TIME = 5;
	private final int START_CLICK_TIME = 2000;
	private final int CLICK_TIME_RANGE = 350;
	private int maxClickTime;
	private float bar_mult;

	/**
	 * NORMAL counterparts. With bar_mult 14 and a shifted second count of at least 300, 3000 -
	 * 4200 is already below 1, so minClickTime is 1 and maxClickTime is 551 from the first frame.
	 */
	private final int MIN_CLICK_TIME_NORMAL = 1;
	private final int START_CLICK_TIME_NORMAL = 3000;
	private final int CLICK_TIME_RANGE_NORMAL = 550;
	private final int SECS_TO_MAX_DIFFICYLITY_NORMAL = 200;
	/**
	 * A new drop is a large planet when random(0, 100) returns 5, which is about one spawn in 101.
	 */
	private final int CAT_FREQUENCY = 100;

	/**
	 * Set when the rank button starts a sign-in. render then fetches the leaderboard and
	 * achievements on the first frame that reports signed in.
	 */
	private boolean justLoggedIn;
	Slider flameColorR;
	Slider flameColorG;
	private long tempClickPeriod;
	TextureRegionDrawable textureBar;

	/**
	 * timeMusicStopped is in seconds and limits how often the music restarts. timeInitilizedGame
	 * is in ms and times the volume ramp after a round starts.
	 */
	private long timeMusicStopped;
	private long timeInitilizedGame;

	/**
	 * Only keeps the platform object; no libGDX resources are touched until create.
	 */
	public SpaceEscape(ActionResolver games) {
		game = games;
	}

	/**
	 * Called on each tap. It stores the gap since the previous tap in the ring buffer, advances
	 * the index with wrap-around, recomputes the mean and makes this tap the new reference. With
	 * 19 slots at 1 and one gap of 401, the mean is 420 / 20 = 21.
	 */
	private void updateClickArray() {
		clickPeriod = (int) (currentTime - previousClickTime);
		clickTimes[clickIndex] = clickPeriod;
		if (clickIndex < CLICK_TIMES_SIZE-1) {
			clickIndex++;
		} else {
			clickIndex = 0;
		}
		clickPeriodAv = 0;
		for (int i = 0; i < CLICK_TIMES_SIZE; i++) {
			clickPeriodAv += clickTimes[i];
		}
		clickPeriodAv = clickPeriodAv / CLICK_TIMES_SIZE;
		previousClickTime = currentTime;
	}

	/**
	 * Submits the score for the current mode and unlocks every achievement whose threshold the
	 * score reaches. Each threshold is checked on its own, so a NORMAL score of 700 unlocks the
	 * 110, 320 and 630 entries in one call. Nothing happens unless getSignedInGPGS reports true.
	 */
	private void checkAchievments() {
		if(game.getSignedInGPGS()) {
			game.submitScoreGPGS(score, mode);

			if (mode == FREE) {
				if (score >= 110) {
					game.unlockAchievementGPGS(ACHIEVMENENT_F_110);
				}
				if (score >= 320) {
					game.unlockAchievementGPGS(ACHIEVMENENT_F_320);
				}
				if (score >= 630) {
					game.unlockAchievementGPGS(ACHIEVMENENT_F_630);
				}
				if (score >= 1050) {
					game.unlockAchievementGPGS(ACHIEVMENENT_F_1050);
				}
				if (score >= 2100) {
					game.unlockAchievementGPGS(ACHIEVMENENT_F_2100);
				}
			} else if (mode == NORMAL) {
				if (score >= 110) {
					game.unlockAchievementGPGS(ACHIEVMENENT_N_110);
				}
				if (score >= 320) {
					game.unlockAchievementGPGS(ACHIEVMENENT_N_320);
				}
				if (score >= 630) {
					game.unlockAchievementGPGS(ACHIEVMENENT_N_630);
				}
				if (score >= 1050) {
					game.unlockAchievementGPGS(ACHIEVMENENT_N_1050);
				}
				if (score >= 2100) {
					game.unlockAchievementGPGS(ACHIEVMENENT_N_2100);
				}
			} else if (mode == INSANE) {
				if (score >= 75) {
					game.unlockAchievementGPGS(ACHIEVMENENT_I_75);
				}
				if (score >= 215) {
					game.unlockAchievementGPGS(ACHIEVMENENT_I_215);
				}
				if (score >= 420) {
					game.unlockAchievementGPGS(ACHIEVMENENT_I_420);
				}
				if (score >= 700) {
					game.unlockAchievementGPGS(ACHIEVMENENT_I_700);
				}
				if (score >= 1400) {
					game.unlockAchievementGPGS(ACHIEVMENENT_I_1400);
				}
			}
		}
	}

	/**
	 * Works like updateClickArray but leaves previousClickTime alone. render calls it every frame,
	 * so the growing time since the last tap keeps entering the buffer and raises the average
	 * until the next tap arrives.
	 */
	private void updateClickArray2() {
		clickPeriod = (int) (currentTime - previousClickTime);
		clickTimes[clickIndex] = clickPeriod;
		if (clickIndex < CLICK_TIMES_SIZE-1) {
			clickIndex++;
		} else {
			clickIndex = 0;
		}
		clickPeriodAv = 0;
		for (int i = 0; i < CLICK_TIMES_SIZE; i++) {
			clickPeriodAv += clickTimes[i];
		}
		clickPeriodAv = clickPeriodAv / CLICK_TIMES_SIZE;
	}

	/**
	 * Resets one round. It centres the ship, clears scores and flags, restarts every timer from
	 * now, fills clickTimes with the mode's minimum so the bar starts near full, disables the
	 * stage buttons and empties both planet lists. INSANE uses bar_mult 15 and every other mode
	 * uses 14; for NORMAL it loads the saved best values as the targets to beat.
	 */
	private void initGameVars() {
		bucket.x = camera.viewportWidth / 2 - 64 / 2;
		bucket.y = 40;
		score = 0;
		clicked = 0;
        clickIndex = 0;
        velocityFactor = 0;
		exploaded = false;
		planetsPassed = 0;
		is_highIS = false;
		is_highFS = false;
		is_highNS = false;
		is_highIT = false;
		is_highFT = false;
		is_highNT = false;
		spaceBoomSFX.stop();
		// One timestamp feeds all the timers, so the splash, tap and music clocks start from the
		// same moment.
		currentTime = TimeUtils.millis();
		previousUpdateTime = currentTime;
		startTime = currentTime;
		previousClickTime = currentTime;
		currentSeconds = (currentTime - startTime)/1000;
		timeMusicStopped = currentSeconds;
		timeInitilizedGame = currentTime;
		minClickTime = START_CLICK_TIME;

		if(mode == INSANE){
			bar_mult = 15f;
			for (int i = 0; i < CLICK_TIMES_SIZE; i++) {
				clickTimes[i] = MIN_CLICK_TIME;
			}
			clickPeriodAv = MIN_CLICK_TIME;
		} else {
			bar_mult = 14f;
			for (int i = 0; i < CLICK_TIMES_SIZE; i++) {
				clickTimes[i] = MIN_CLICK_TIME_NORMAL;
			}
			clickPeriodAv = MIN_CLICK_TIME_NORMAL;
		}
		gameLost = false;
		slowTap = false;
		if (mode == NORMAL) {
			highscore = highscoreN;
			maxClicks = hightapsN;
		}
		for (int i = chargeBoomEffects.size-1; i >= 0; i--) {
			ParticleEffectPool.PooledEffect effect = chargeBoomEffects.get(i);
			effect.dispose();
		}
		// The buttons stay untouchable during play; render enables them again on the menu or after
		// a loss.
		buttonP.setTouchable(Touchable.disabled);
		muteButton.setTouchable(Touchable.disabled);
		rank_buttonN.setTouchable(Touchable.disabled);
		planetIter = planetDrops.iterator();
		catIter = bigPlanetDrops.iterator();
		// Removing through the iterator empties each array in place.
		while (planetIter.hasNext()) {
			planetIter.next();
			planetIter.remove();
		}
		while (catIter.hasNext()) {
			catIter.next();
			catIter.remove();
		}
	}

	Iterator<Rectangle> planetIter;
	Iterator<Rectangle> tapChargeIter;
	Iterator<Rectangle> catIter;

	/**
	 * Builds a candidate planet at the top edge and adds it only if it overlaps none of the
	 * existing ones. One spawn in six is placed at the ship's x. The size comes from two separate
	 * draws: 55 with chance 1/4, 110 with 3/4 * 1/4 = 3/16, and 90 otherwise, 9/16.
	 */
	private void spawnPlanetDrop() {
		planetIter = planetDrops.iterator();
		Rectangle planetDrop = new Rectangle();
		if(MathUtils.random(0,5) == 2){
			planetDrop.x = bucket.x;
		} else {
			planetDrop.x = MathUtils.random(0, camera.viewportWidth - 64);
		}
		planetDrop.y = camera.viewportHeight - 10;
		if (MathUtils.random(0, 3) == 0) {
			planetDrop.width = 55;
			planetDrop.height = 55;
		} else if (MathUtils.random(0, 3) == 1) {
			planetDrop.width = 110;
			planetDrop.height = 110;
		} else {
			planetDrop.width = 90;
			planetDrop.height = 90;
		}

		Rectangle planetDropT;

		// An overlap drops the candidate without touching lastDropTime, so render tries again on
		// the next frame.
		while (planetIter.hasNext()) {
			planetDropT = planetIter.next();

			if (planetDropT.overlaps(planetDrop)) {
				return;
			}
		}
		planetDrops.add(planetDrop);
		lastDropTime = TimeUtils.nanoTime();
	}

	/**
	 * Same as spawnPlanetDrop for large planets: a 226 square placed 50 above the top edge. Its x
	 * is kept at or below the viewport width minus 256, so the texture index in render stays below
	 * MAX_PLANET256_IMAGE.
	 */
	private void spawnBigPlanetDrop() {
		catIter = bigPlanetDrops.iterator();
		Rectangle catDrop = new Rectangle();
		catDrop.x = MathUtils.random(0, camera.viewportWidth - 256);
		catDrop.y = camera.viewportHeight + 50;
		catDrop.width = 226;
		catDrop.height = 226;

		Rectangle planetDropT;
		while (catIter.hasNext()) {
			planetDropT = catIter.next();
			if (planetDropT.overlaps(catDrop)) {
				return;
			}
		}
		bigPlanetDrops.add(catDrop);
		lastDropTime = TimeUtils.nanoTime();
	}

	/**
	 * Frees the listed textures and the flame effect when the application closes.
	 */
	@Override
	public void dispose() {
		// dispose of all the native resources
		planet64Image.dispose();
		planet128Image.dispose();
		planet128MImage.dispose();
		planet1024Image.dispose();
		rocket4.dispose();
		tapInstruct.dispose();
		flame.dispose();
		for(int i = 0; i < MAX_PLANET256_IMAGE; i++){
			planets256[i].dispose();
		}
	}

	/**
	 * Draws the background each frame in this order: the far star line (wide screens only), the
	 * near star lines and blobs, the fast streak stars while the round is running (emitter speed
	 * set to 620..820), then the drifting big planet. bigPlanetX/Y step down by 1 every 150 ms, so
	 * the planet moves about 6.7 px per second on each axis until its x passes minus its own
	 * width.
	 */
	private void manageBackround(){
		if(MathUtils.random(0, BIG_PLANET_FREQ) == 8 && !bigPlanet){
			bigPlanet = true;
		}
		// Resets the tint that a splash fade may have left on the batch.
		batch.setColor(1,1,1, 1);
		if(camera.viewportWidth > BS_WIDTH_THRES) {
			blueStars2.draw(batch, deltaTime);
			blueStarsSpawn2.draw(batch, deltaTime);
		}
		blueStars.draw(batch, deltaTime);
		blueStarsSpawn.draw(batch, deltaTime);
		blobs.draw(batch, deltaTime);
		if(!gameLost) {
			quickStars.findEmitter("Untitled").getVelocity().setHigh(620 + 200, 620 + 200);
			quickStars.findEmitter("Untitled").getVelocity().setLow(620, 620);
			quickStars.draw(batch, deltaTime);
		}
		if(bigPlanet){
			batch.setColor(1,1,1, 1);

			batch.draw(planet1024Image, bigPlanetX, bigPlanetY);
			if(currentTime-previousBigPlanetTime > 150){
				bigPlanetX--;
				bigPlanetY--;
				previousBigPlanetTime = currentTime;
			}
			if ((bigPlanetX * -1) >= planet1024Image.getWidth()){
				bigPlanetX = (int) camera.viewportWidth;
				bigPlanetY = (int) camera.viewportHeight;
				bigPlanet = false;
			}
		}
	}

	/**
	 * Rank button action, ignored until 1500 ms after gameOverTime. gameOverTime starts at 0, so
	 * on the start menu the button acts at once. When not signed in, it starts the login and
	 * leaves the rest to render through justLoggedIn.
	 */
	private void ranks(int mode){
		if(currentTime - gameOverTime > 1500) {
			if (!game.getSignedInGPGS()) {
				game.loginGPGS();
				justLoggedIn = true;
			} else {
				checkAchievments();
				game.getLeaderboardGPGS(mode);
				game.getAchievementsGPGS(mode);
			}
		}
	}

	/**
	 * Draws the start menu text, centred with layout, and places the mute button at the bottom
	 * right. Resetting previousClickTime on every menu frame keeps the tap gap from growing while
	 * the player waits.
	 */
	private void startUpMenu(){
		previousClickTime = currentTime;
		layout.setText(seMenuFont, "SPACE\n ESCAPE");
		seMenuFont.draw(batch, "SPACE\n ESCAPE", camera.viewportWidth / 2 - layout.width / 2, camera.viewportHeight - camera.viewportHeight/20);
		seMenuFont.setColor(1, 1, 1, 1);

		layout.setText(tapsFont, "HIGH SCORE: " + String.valueOf(highscoreN));
		tapsFont.draw(batch, "HIGH SCORE: " + String.valueOf(highscoreN), camera.viewportWidth / 2 - layout.width / 2, camera.viewportHeight - camera.viewportHeight/3);
		layout.setText(copyrightFont, "ACME DEV");
		// The three bottom lines are stacked upward from fontIndentScale in steps of one line
		// height plus a fifth.
		copyrightFont.draw(batch, "ACME DEV", camera.viewportWidth / 2 - layout.width / 2, fontIndentScale + 2*layout.height + 2*layout.height/5);
		layout.setText(copyrightFont, "VERSION: 4" + " " + 0 + " " + 1);
		copyrightFont.draw(batch, "VERSION: 4" + " " + 0 + " " + 1, camera.viewportWidth / 2 - layout.width / 2, fontIndentScale + layout.height + layout.height/5);
		layout.setText(copyrightFont, "COPYRIGHT 2017 JANE DOE");
		copyrightFont.draw(batch, "COPYRIGHT 2017 JANE DOE", camera.viewportWidth / 2 - layout.width / 2, fontIndentScale);
		muteButton.setPosition(camera.viewportWidth - muteButton.getWidth(), muteButton.getHeight()/1.7f);
	}

	/**
	 * Returns false while a splash picture is shown, and true once both have played or a round has
	 * started. On its first call it starts the spawn star effects and places every background
	 * effect just above the top edge, using the viewport size that create sets after
	 * createParticleEffects has run. After that it only advances those effects.
	 */
	private boolean manageSplashs(){
		boolean ret = true;
		if(!startGame) {
			if(!SpawnStarted){
				//SPAWN SCREEN
				blueStarsSpawn.start();
				blueStarsSpawn2.start();
				quickStars.setPosition(camera.viewportWidth / 2, camera.viewportHeight + 50);
				blueStars.setPosition(0, camera.viewportHeight + 50);
				blueStars2.setPosition(1000, camera.viewportHeight + 50);
				blobs.setPosition(camera.viewportWidth / 2 - 300, camera.viewportHeight + 50);

				//BlueStars
				blueStarsSpawn2.setPosition(1000, camera.viewportHeight + 50);
				blueStarsSpawn.setPosition(0, camera.viewportHeight + 50);
				progressBar.setPosition(camera.viewportWidth / 2 + camera.viewportWidth / 15, camera.viewportHeight - camera.viewportHeight / 15);
				SpawnStarted = true;
				stage.act();
			} else {
				blueStarsSpawn.update(deltaTime);
				blueStarsSpawn2.update(deltaTime);
				blueStars.update(deltaTime);
				blueStars2.update(deltaTime);
				blobs.update(deltaTime);
			}
			// Picks the splash by dividing elapsed ms by SPLASH_DELAY: 0 to 3999 ms shows the
			// first, 4000 to 7999 the second, and from 8000 the splashes end.
			int currentSplash = (int)((currentTime - startTime)/SPLASH_DELAY);
			if(currentSplash > SPLASHSCREENS-1){
				splashEnded = true;
			} else {
				// Phase within a 4000 ms slot. At 500 ms alpha is 0.5 and rising; between 1000 and
				// 2999 ms it is 1; at 3500 ms the remainder of 500 gives 0.5 and falling.
				if((currentTime-startTime)%SPLASH_DELAY<1000){
					alpha = (float) ((currentTime-startTime)%SPLASH_DELAY)/1000;
				} else {
					if((currentTime-startTime)%SPLASH_DELAY<3000){
						alpha = 1;
					} else {
						alpha = 1-(float)((currentTime-startTime)%SPLASH_DELAY%1000)/1000;
					}
				}
				// The second splash also shows splashscreenCircle, placed using the second
				// picture's size, once its fade passes 0.3.
				if(currentSplash == 1 && alpha > 0.3f){
					batch.draw(splashscreenCircle, camera.viewportWidth / 2 - splashscreens[currentSplash].getWidth()/2, camera.viewportHeight / 2 - splashscreens[currentSplash].getHeight()/2);
					batch.setColor(1,1,1, alpha-0.3f);
				}
				batch.setColor(1,1,1, alpha);
				batch.draw(splashscreens[currentSplash], camera.viewportWidth / 2 - splashscreens[currentSplash].getWidth()/2, camera.viewportHeight / 2 - splashscreens[currentSplash].getHeight()/2);
				ret = false;
			}
		}
		return ret;
	}

	/**
	 * Per-frame driver. It clears the screen and updates the timers, then either shows the
	 * splashes or draws the background plus the menu, instruction or round. The stage is drawn
	 * after batch.end so the buttons sit on top, and only on the menu or after a loss.
	 */
	@Override
	public void render() {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		deltaTime = Gdx.graphics.getDeltaTime();
		// cap the frame step
		if(deltaTime > 0.019f){
			deltaTime = 0.019f;
		}

		// Restarts the music when it has stopped, sound is on and more than 30 counted seconds
		// have passed since the last restart. It reads currentSeconds before this frame recomputes
		// it.
		if(!backroundMusicMain.isPlaying() && !muteMusicChecked && currentSeconds - timeMusicStopped > 30){
			timeMusicStopped = currentSeconds;
			backroundMusicMain.play();
		}

		// After a round that ended in an explosion, the next round fades the music back up from
		// the 0.3 set at impact. At 350 ms the volume is 0.65, and the ramp stops after 700 ms at
		// about 1.0.
		if(exploadedPers && !gameLost && currentTime-timeInitilizedGame < 700){
			backroundMusicMain.setVolume(0.3f+(float)((currentTime-timeInitilizedGame)%1000)/1000);
		}

		batch.enableBlending();
		batch.setProjectionMatrix(camera.combined);
		// The stage advances with the uncapped frame step.
		stage.act(Gdx.graphics.getDeltaTime());

		batch.begin();

		// Both values are recomputed every frame, so the offsets added to currentSeconds during a
		// round never build up across frames.
		currentTime = TimeUtils.millis();
		currentSeconds = (currentTime - startTime) / 1000;
		final float TAPFAST_HEIGHT_POS = camera.viewportHeight/2+fontIndentScale*5;

		if(manageSplashs()) {
			manageBackround();

			// Completes a rank request that started with a login, once the platform reports signed
			// in.
			if(justLoggedIn && game.getSignedInGPGS()){
				checkAchievments();
				game.getLeaderboardGPGS(mode);
				game.getAchievementsGPGS(mode);
				justLoggedIn = false;
			}
			if(!startGame){
				startUpMenu();

			} else if (tappedIntruct){
				// Round in progress. Until the first tap, the final else branch shows only the
				// instruction picture instead.
				int j;
				// Advances and draws each playing tap burst and marks its slot free when it
				// finishes.
				for(int i = 0; i < TAP_BOOM_ARRAY_SIZE; i++){
					if(tapBoomArray[i] == 0){
						tapBoomParticlesArray[i].update(deltaTime);
						tapBoomParticlesArray[i].draw(batch, deltaTime);
						if(tapBoomParticlesArray[i].isComplete()) {
							tapBoomArray[i] = 1;
						}
					}
				}
				seMenuFont.setColor(1, 1, 1,1);
				if(!gameLost) {
					scoreFont.draw(batch, "SCORE: " + String.valueOf(score), camera.viewportWidth / 15, camera.viewportHeight - camera.viewportHeight / 30);
				}
				layout.setText(scoreFont, "SCORE");
				tapsFont.draw(batch, "TAPS: " + String.valueOf(clicked), camera.viewportWidth / 15, camera.viewportHeight-camera.viewportHeight/30 - layout.height);

				// Shifts elapsed seconds by 300 in NORMAL and FREE and by 800 in INSANE before the
				// difficulty and spawn formulas below.
				currentSeconds += CURRENT_SECS_OFFSET;

				if(mode == INSANE){
					currentSeconds += 500;
				}
				currentSeconds += DIFFICULITY_OFFSET;

				// With this shift, INSANE gives 2000 - 15 * 800, far below 5, so minClickTime is 5
				// and maxClickTime is 355.
				if(mode == INSANE){
					minClickTime = START_CLICK_TIME - (int)(bar_mult * currentSeconds);
					if(minClickTime < MIN_CLICK_TIME){
						minClickTime = MIN_CLICK_TIME;
					}
					maxClickTime = minClickTime + CLICK_TIME_RANGE;
				} else {
					minClickTime = START_CLICK_TIME_NORMAL - (int)(bar_mult * currentSeconds);
					if(minClickTime < MIN_CLICK_TIME_NORMAL){
						minClickTime = MIN_CLICK_TIME_NORMAL;
					}
					maxClickTime = minClickTime + CLICK_TIME_RANGE_NORMAL;
				}

				tempClickPeriod = currentTime-previousClickTime;
				updateClickArray2();
				previousUpdateTime = currentTime;
				if(!exploaded){
					// Each planet is drawn with the texture for its size, offset so the image
					// surrounds its hit rectangle.
					for (Rectangle raindrop : planetDrops) {
						if (raindrop.height > 100) {
							batch.draw(planet128Image, raindrop.x - PLANET_128_X_OFF, raindrop.y - PLANET_128_Y_OFF);
						} else if (raindrop.height > 80) {
							batch.draw(planet128MImage, raindrop.x - PLANET_128M_X_OFF, raindrop.y - PLANET_128M_Y_OFF);
						} else {
							batch.draw(planet64Image, raindrop.x - PLANET_64_X_OFF, raindrop.y - PLANET_64_Y_OFF);
						}
					}
					for(Rectangle catdrop : bigPlanetDrops) {
						// For example, width 1080 and x 500 give 2500 / 1080, truncated to 2.
						j = (int) (catdrop.x*MAX_PLANET256_IMAGE/camera.viewportWidth); //0-MAX_PLANET256_IMAGE
						batch.draw(planets256[j], catdrop.x - 15, catdrop.y - 15);
					}
					for (Rectangle tapCharge : tapCharges) {
						batch.draw(tapParticle, tapCharge.x, tapCharge.y);
					}
				}
				// Shifted seconds times 10,000,000 ns shortens the 2 s spawn gap. The cap keeps
				// the gap from dropping below 0.21 s; at the 300 s shift the product is already
				// 3,000,000,000, so the gap is 0.21 s.
				rockSpawnTime = currentSeconds*10000000;
				if (rockSpawnTime > 1790000000) {
					rockSpawnTime = 1790000000;
				}
				// At most one spawn attempt per frame, and none after a loss.
				if (!gameLost && TimeUtils.nanoTime() - lastDropTime > 2000000000L-rockSpawnTime) {
					if(MathUtils.random(0, CAT_FREQUENCY) == 5){
						spawnBigPlanetDrop();
					} else {
						spawnPlanetDrop();
					}
				}
				// While the rocket is intact, it and its flame follow bucket; after an explosion
				// only the explosion effect is drawn.
				if(!exploaded) {
					batch.draw(rocket4, bucket.x - ROCKET_X_OFF, bucket.y - ROCKET_Y_OFF);
					flame.setPosition(bucket.x + FLAME_X_OFF,bucket.y + FLAME_Y_OFF);
					flame.update(deltaTime);
					flameBack.setPosition(bucket.x + FLAME_X_OFF,bucket.y + FLAME_Y_OFF);
					flameBack.update(deltaTime);
					// After a slow-tap loss, the flame shrinks to its minimum.
					if(gameLost) {
						flame.findEmitter("Untitled").getScale().setHigh(FLAME_MIN_SIZE);
						flame.draw(batch, deltaTime);
					} else if(mode == FREE && rocketGoesBack && Math.abs(y) > 1){
						// In FREE, the reverse flame shows while rocketGoesBack is set and the
						// vertical tilt exceeds 1.
						flameBack.draw(batch, deltaTime);
					} else {
						// A bar of 0 uses the minimum size; a full bar gives 1 * 42 + 8 = 50.
						if (barPercentage == 0) {
							flame.findEmitter("Untitled").getScale().setHigh(FLAME_MIN_SIZE, FLAME_MIN_SIZE);
						} else {
							float scale = ((float) barPercentage) / 100;
							flame.findEmitter("Untitled").getScale().setHigh((scale * scale) * (FLAME_MAX_SIZE-FLAME_MIN_SIZE) + FLAME_MIN_SIZE);
						}
						flame.draw(batch, deltaTime);
					}


					// Walks backwards so that removeIndex does not skip the effect that shifts
					// into the freed index. Finished effects go back to the pool.
					for (j = chargeBoomEffects.size-1; j >= 0; j--) {
						ParticleEffectPool.PooledEffect effect = chargeBoomEffects.get(j);
						effect.update(deltaTime);
						effect.draw(batch, deltaTime);
						if (effect.isComplete()) {
							effect.free();
							chargeBoomEffects.removeIndex(j);
						}
					}

				} else {
					explosion.draw(batch, deltaTime);
				}
				// Drawn inside the sprite batch with full parent alpha.
				progressBar.draw(batch, 1);
				if (gameLost) {
					float scorePosY = camera.viewportHeight - camera.viewportHeight / 30;
					scoreFont.setColor(0.6f, 1, 1, 1);
					scoreFont.draw(batch, "SCORE: " + String.valueOf(score), camera.viewportWidth / 15, scorePosY);
					scoreFont.setColor(1,1,1,1);
					layout.setText(gameOverFont, "GAME OVER");
					gameOverFont.draw(batch, "GAME OVER", camera.viewportWidth / 2 - layout.width / 2, scorePosY -camera.viewportHeight/30 - layout.height);
					// slowTap marks a loss from tapping too slowly. A collision leaves it false,
					// so the hint appears only after a slow-tap loss.
					if (slowTap) {
						layout.setText(scoreFont, "TAP FASTER!");
						scoreFont.setColor(0.6f, 1, 1, 1);
						scoreFont.draw(batch, "TAP FASTER!", camera.viewportWidth / 2 - layout.width / 2, TAPFAST_HEIGHT_POS);
						scoreFont.setColor(1,1,1,1);
					}
				} else {
					// Maps the tap average onto 1..100, with faster taps giving a fuller bar. In
					// NORMAL (range 1..551) an average of 276 gives 100 - 275 * 100 / 550 = 50,
					// with integer division truncating.
					if (clickPeriodAv < minClickTime) {
						barPercentage = 100;
					} else if (clickPeriodAv > maxClickTime){
						barPercentage = 1;
					} else {
						//percentage 1 - 100
						barPercentage = 100-((clickPeriodAv-minClickTime)*100)/(maxClickTime-minClickTime);
					}
					progressBar.setValue(barPercentage);

					// Tilt steering. Readings within ±0.5 are ignored, and both branches reduce to
					// bucket.x -= 300 * deltaTime * x, so a positive x tilt moves the ship left. x
					// is then kept within -20..width-20.
					x = Gdx.input.getAccelerometerX();
					if (x < 0.5 && x > -0.5) {
						x = 0;
					}

					// control ship
					if (x > 0) {
						bucket.x -= BUCKET_SPEED * deltaTime * x;
					} else {
						bucket.x += BUCKET_SPEED * deltaTime * x * -1;
					}
					if (bucket.x < -20) {
						bucket.x = -20;
					}
					if (bucket.x > camera.viewportWidth - 20) {
						bucket.x = camera.viewportWidth - 20;
					}

						// FREE also steers vertically around a tilt of 2. Both branches reduce to
						// bucket.y -= 300 * deltaTime * (y - 2), so y = 0 moves the ship up by 600
						// * deltaTime and y = 2 holds it still. rocketGoesBack is true for any y
						// above -2.
						if (mode == FREE) {
							y = Gdx.input.getAccelerometerY();
							if (y < 0.5 && y > -0.5) {
								y = 0;
							}
							if (y > -2) {
								bucket.y -= BUCKET_SPEED * deltaTime * (y - 2);
								rocketGoesBack = true;
							} else {
								bucket.y += BUCKET_SPEED * deltaTime * (y - 2) * -1;
								rocketGoesBack = false;
							}
							if (bucket.y < -20) {
								bucket.y = -20;
							}
							if (bucket.y > camera.viewportHeight - 20) {
								bucket.y = camera.viewportHeight - 20;
							}
						}

					// Slow-tap loss. It ends the round without an explosion, then submits
					// achievements and saves new NORMAL records the same way a collision does
					// below.
					if (clickPeriodAv > maxClickTime) {
						exploaded = false;
						gameOverTime = currentTime;
						gameLost = true;
						slowTap = true;
						if(game.getSignedInGPGS()){
							checkAchievments();
						}
						if (score > highscore) {
							highscore = score;
							if (mode == NORMAL) {
								fileNScore.writeString(Float.toString(highscore), false);
								highscoreN = highscore;
								is_highNS = true;
							}
						}
						if (clicked > maxClicks) {
							maxClicks = clicked;
							if (mode == NORMAL) {
								fileNtaps.writeString(Float.toString(maxClicks), false);
								hightapsN = (int) maxClicks;
								is_highNT = true;
							}
						}
					}
				}

				// Planets passed raise the fall speed by up to 400 on top of the base 1000; INSANE
				// starts 400 higher.
				velocityFactor = planetsPassed;
				if (velocityFactor > 400) {
					velocityFactor = 400;
				}
				if(mode == INSANE){
					velocityFactor += 400;
				}

				// Each charge closes part of its gap to the ship, aiming 10 below it. On touching
				// smallerBuck it becomes a burst at the ship and is removed.
				tapChargeIter = tapCharges.iterator();
				smallerBuck.x = bucket.x;
				smallerBuck.y = bucket.y-15;
				while (tapChargeIter.hasNext()) {
					Rectangle charge = tapChargeIter.next();
					charge.x += (bucket.x - charge.x) * TAP_SPEED_MULT_X * deltaTime * 100;
					charge.y += (bucket.y - charge.y - 10) * TAP_SPEED_MULT_Y * deltaTime * 100;
					if (charge.overlaps(smallerBuck)) {
						ParticleEffectPool.PooledEffect effect = chargeBoomPool.obtain();
						effect.setPosition(bucket.x + 20, bucket.y + 20);
						chargeBoomEffects.add(effect);
						tapChargeIter.remove();
					}
				}

				planetIter = planetDrops.iterator();
				catIter = bigPlanetDrops.iterator();
				while (planetIter.hasNext()) {
					Rectangle raindrop = planetIter.next();
					// Fall per frame is (velocityFactor + 1000) * deltaTime / 90 * (barPercentage
					// / 2 + 50), with integer halving. At the start, with a full bar and a 0.019 s
					// step, that is 1000 * 0.019 / 90 * 100 ≈ 21.1 px; with a 1% bar the last
					// factor is 50 and the step is about 10.6 px.
					raindrop.y -= (velocityFactor+1000) * deltaTime / 90 * (barPercentage / 2 + 50);
					// A planet more than 128 below the bottom edge is removed and, if the round is
					// still on, scored and counted as passed.
					if (raindrop.y + 128 < 0) {
						planetIter.remove();
						if (!gameLost) {
							if (raindrop.height > 100) {
								score+=BIG_PLANET_POINTS;
							} else if (raindrop.height > 80){
								score+=MED_PLANET_POINTS;
							} else {
								score+=SMALL_PLANET_POINTS;
							}
							planetsPassed++;
						}
					} else if (raindrop.overlaps(bucket) && !gameLost) {
						// check scoreboard
						planetIter.remove();
						// Collision while playing. The planet is removed, the explosion and its
						// sound start once, the music drops to 0.3, the round ends and results are
						// recorded. gameOverTime holds off the play and rank buttons for 1500 ms.
						gameOverTime = currentTime;
						if (!gameLost) {
							exploadedPers = true;
							spaceBoomSFX.stop();
							if(!muteMusicChecked) {
								spaceBoomSFX.play();
							}
							backroundMusicMain.setVolume(0.3f);
						}
						gameLost = true;
						if (!exploaded) {
							explosion.setPosition(bucket.x + FLAME_X_OFF, bucket.y + 50);
							explosion.reset();
							explosion.start();
							exploaded = true;
						}
						if(game.getSignedInGPGS()){
							checkAchievments();
						}
						if (score > highscore) {
							highscore = score;
							if (mode == NORMAL) {
								fileNScore.writeString(Float.toString(highscore), false);
								highscoreN = highscore;
								is_highNS = true;
							}
						}
						if (clicked > maxClicks) {
							maxClicks = clicked;
							if (mode == NORMAL) {
								fileNtaps.writeString(Float.toString(maxClicks), false);
								hightapsN = (int) maxClicks;
								is_highNT = true;
							}
						}
					}
				}

				while (catIter.hasNext()) {
					Rectangle catdrop = catIter.next();
					// Large planets fall at (1000 - 50000 / (shifted seconds + 50)) with long
					// division. At 300 shifted seconds that is 1000 - 142 = 858, so a full bar and
					// a 0.019 s step move 858 * 0.019 / 120 * 100 ≈ 13.6 px.
					catdrop.y -= (1000 - 50000/(currentSeconds+50)) * deltaTime / 120 * (barPercentage / 2 + 50);
					// Scores 10 once the planet is more than 256 below the bottom edge.
					if (catdrop.y + 256 < 0) {
						catIter.remove();
						if (!gameLost) {
							score+=LARGE_PLANET_POINTS;
							planetsPassed++;
						}
					} else if (catdrop.overlaps(bucket) && !gameLost) {
						// check scoreboard
						catIter.remove();
						gameOverTime = currentTime;
						if (!gameLost) {
							exploadedPers = true;
							spaceBoomSFX.stop();
							if(!muteMusicChecked) {
								spaceBoomSFX.play();
							}
							backroundMusicMain.setVolume(0.3f);
						}
						gameLost = true;
						if (!exploaded) {
							explosion.setPosition(bucket.x + FLAME_X_OFF, bucket.y + 50);
							explosion.reset();
							explosion.start();
							exploaded = true;
						}
						if(game.getSignedInGPGS()){
							checkAchievments();
						}
						if (score > highscore) {
							highscore = score;
							if (mode == NORMAL) {
								fileNScore.writeString(Float.toString(highscore), false);
								highscoreN = highscore;
								is_highNS = true;
							}
						}
						if (clicked > maxClicks) {
							maxClicks = clicked;
							if (mode == NORMAL) {
								fileNtaps.writeString(Float.toString(maxClicks), false);
								hightapsN = (int) maxClicks;
								is_highNT = true;
							}
						}
					}
				}
			} else {
				// Instruction picture drawn as a centred square 90% of the viewport width.
				float size = camera.viewportWidth-camera.viewportWidth/10;
				batch.draw(tapInstruct, camera.viewportWidth/2-size/2, camera.viewportHeight/2-size/2, size, size);
			}
		}

		batch.end();

		// On the menu, the buttons become usable once the splashes end and are placed for the menu
		// layout; after a loss they are placed under the tap-faster line instead. During play the
		// stage is not drawn at all.
		if(!startGame && splashEnded){
			buttonP.setTouchable(Touchable.enabled);
			muteButton.setTouchable(Touchable.enabled);
			rank_buttonN.setTouchable(Touchable.enabled);
			rank_buttonN.setPosition(camera.viewportWidth/2-rank_buttonN.getWidth()/2, rank_buttonN.getHeight()/1.5f);
			buttonP.setPosition(camera.viewportWidth/2-buttonP.getWidth()/2, camera.viewportHeight/3-camera.viewportHeight/20);
			stage.draw();
		} else {
			if(gameLost) {
				buttonP.setTouchable(Touchable.enabled);
				muteButton.setTouchable(Touchable.enabled);
				rank_buttonN.setTouchable(Touchable.enabled);
				buttonP.setColor(1, 1, 1, 1);
				buttonP.setPosition(camera.viewportWidth / 2 - buttonP.getWidth() / 2, camera.viewportHeight-TAPFAST_HEIGHT_POS-camera.viewportHeight/40-camera.viewportHeight/40);
				rank_buttonN.setColor(1, 1, 1, 1);
				rank_buttonN.setPosition(camera.viewportWidth / 2 - rank_buttonN.getWidth() / 2, camera.viewportHeight - TAPFAST_HEIGHT_POS-camera.viewportHeight/40 - rank_buttonN.getHeight()-camera.viewportHeight/20);
				stage.draw();
			}
		}
	}

	/**
	 * Loads every particle effect. chargeBoom, the template the pool copies from, takes the
	 * flame's tint and is limited to 1..3 particles, and the pool keeps at most 5 free copies. All
	 * tap-burst slots start free. Positions set here use the camera size before create sets it
	 * from the screen, which is why manageSplashs places the background effects again.
	 */
	private void createParticleEffects() {
		chargeBoom = new ParticleEffect();
		chargeBoom.load(Gdx.files.internal("Flame/chargeBoom6.p"), Gdx.files.internal("Flame"));
		chargeBoomEffects = new Array<ParticleEffectPool.PooledEffect>();
		chargeBoomPool = new ParticleEffectPool(chargeBoom, 1,5);

		tapParticle = new Texture(Gdx.files.internal("Flame/particleM.png"));

		flame = new ParticleEffect();
		flame.load(Gdx.files.internal("Flame/Flame7.p"), Gdx.files.internal("Flame"));
		tapBoomArray = new int[TAP_BOOM_ARRAY_SIZE];
		for(int i = 0; i < TAP_BOOM_ARRAY_SIZE; i++){
			tapBoomArray[i] = 1;
		}

		tapBoomParticlesArray = new ParticleEffect[TAP_BOOM_ARRAY_SIZE];
		for(int i = 0; i < TAP_BOOM_ARRAY_SIZE; i++) {
			tapBoomParticlesArray[i] = new ParticleEffect();
			tapBoomParticlesArray[i].load(Gdx.files.internal("Flame/tapBoom4.p"), Gdx.files.internal("Flame"));
		}

		float[] colors = flame.findEmitter("Untitled").getTint().getColors();
		chargeBoom.findEmitter("Untitled").getTint().setColors(colors);

		chargeBoom.findEmitter("Untitled").getScale().setHigh(10, 15);
		chargeBoom.findEmitter("Untitled").getVelocity().setLow(250, 280);
		chargeBoom.findEmitter("Untitled").getVelocity().setHigh(500, 550);
		chargeBoom.findEmitter("Untitled").setMaxParticleCount(3);
		chargeBoom.findEmitter("Untitled").setMinParticleCount(1);

		quickStars = new ParticleEffect();
		quickStars.load(Gdx.files.internal("Flame/QuickStars.p"), Gdx.files.internal("Flame"));
		quickStars.flipY();
		quickStars.start();
		quickStars.setPosition(camera.viewportWidth / 2, camera.viewportHeight + 50);

		explosion = new ParticleEffect();
		explosion.load(Gdx.files.internal("Flame/explosionN7.p"), Gdx.files.internal("Flame"));

		flameBack = new ParticleEffect();
				flameBack.load(Gdx.files.internal("Flame/FlameB.p"), Gdx.files.internal("Flame"));
		flameBack.start();
		flameBack.flipY();

		blueStars = new ParticleEffect();
		blueStars.load(Gdx.files.internal("Flame/BlueStarsLine4.p"), Gdx.files.internal("Flame"));
		blueStars.flipY();
		blueStars.setPosition(0, camera.viewportHeight + 50);
		blueStars.start();

		blobs = new ParticleEffect();
		blobs.load(Gdx.files.internal("Flame/BlobLine3.p"), Gdx.files.internal("Flame"));
		blobs.setPosition(0, camera.viewportHeight + 50);
		blobs.start();
		blueStars2 = new ParticleEffect();
		blueStars2.load(Gdx.files.internal("Flame/BlueStarsLine4.p"), Gdx.files.internal("Flame"));
		blueStars2.flipY();
		blueStars2.setPosition(1000, camera.viewportHeight + 50);
		blueStars2.start();

		blueStarsSpawn2 = new ParticleEffect();
		blueStarsSpawn2.load(Gdx.files.internal("Flame/BlueStarsSpawn2.p"), Gdx.files.internal("Flame"));
		blueStarsSpawn2.flipY();
		blueStarsSpawn2.setPosition(1000, camera.viewportHeight + 50);

		blueStarsSpawn = new ParticleEffect();
		blueStarsSpawn.load(Gdx.files.internal("Flame/BlueStarsSpawn2.p"), Gdx.files.internal("Flame"));
		blueStarsSpawn.flipY();
		blueStarsSpawn.setPosition(0, camera.viewportHeight + 50);
	}

	/**
	 * Builds the fonts from one TrueType file with a fixed character set, so glyphs exist only for
	 * those characters. The generator is disposed only after every font exists, and resizeFonts
	 * later replaces these fonts with scaled sizes.
	 */
	private void createFonts(){
		FreeTypeFontGenerator gen = new FreeTypeFontGenerator(Gdx.files.internal("true-crimes.ttf"));
		FreeTypeFontGenerator.FreeTypeFontParameter param = new FreeTypeFontGenerator.FreeTypeFontParameter();
		param.size = 60;
		param.characters = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789][_!$%#@|\\/?-+=()*&.;,{}\"´`'<>";
		gen.generateFont(param).dispose();
		param.size = 140;
		seMenuFont = gen.generateFont(param);
		param.size = 25;
		copyrightFont = gen.generateFont(param);

		param.size = 45;
		instrFont = gen.generateFont(param);
		param.size = 150;
		gameOverFont = gen.generateFont(param);
		param.size = 90;
		scoreFont = gen.generateFont(param);
		param.size = 60;
		tapsFont = gen.generateFont(param);
		param.size = 60;
		highScoreFont = gen.generateFont(param);
		gen.dispose();
	}

	/**
	 * Play button. touchUp starts a NORMAL round from the menu, or restarts one more than 1500 ms
	 * after a loss, but never before the splashes end. touchDown returns true so that the button
	 * receives the matching touchUp.
	 */
	private void createPlayButton(){
		P_button = new Texture(Gdx.files.internal("playButton.png"));
		P_buttonP = new Texture(Gdx.files.internal("playButtonPressed.png"));
		P_button.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		P_buttonP.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		TextButton.TextButtonStyle styleP = new TextButton.TextButtonStyle();
		styleP.up = new TextureRegionDrawable(new TextureRegion(P_button));
		styleP.down = new TextureRegionDrawable(new TextureRegion(P_buttonP));
		styleP.font = font;
		buttonP = new TextButton("", styleP);

		// Add listeners to button
		buttonP.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				if((!startGame || (gameLost && currentTime-gameOverTime > 1500)) && splashEnded) {
					startGame = true;
					mode = NORMAL;
					initGameVars();
				}
			}
		});

		stage.addActor(buttonP);
	}

	/**
	 * Rank button. Each release calls ranks with NORMAL.
	 */
	private void createRankButton(){
		TextButton.TextButtonStyle rankStyleN = new TextButton.TextButtonStyle();
		rankStyleN.font = font;
		rank_N_button = new Texture(Gdx.files.internal("scores3.png"));
		rank_N_buttonP = new Texture(Gdx.files.internal("ranksN_P.png"));
		rank_N_button.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		rank_N_buttonP.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		rankStyleN.up = new TextureRegionDrawable(new TextureRegion(rank_N_button));
		rankStyleN.down = new TextureRegionDrawable(new TextureRegion(rank_N_buttonP));
		rank_buttonN = new TextButton("", rankStyleN);
		rank_buttonN.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				ranks(NORMAL);
			}
		});

		stage.addActor(rank_buttonN);
	}

	/**
	 * Mute toggle. touchUp flips muteMusicChecked, either stopping the music and explosion sound
	 * or restarting the music. It then sets the button's checked state so the soundOff picture
	 * shows while muted.
	 */
	private void createMuteButton(){
		TextButton.TextButtonStyle styleM = new TextButton.TextButtonStyle();
		muteMusicChecked = false;
		soundOn= new Texture(Gdx.files.internal("MusicButton/soundOn.png"));
		soundOnP = new Texture(Gdx.files.internal("MusicButton/soundOnP.png"));
		soundOff = new Texture(Gdx.files.internal("MusicButton/soundOff.png"));
		soundOn.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		soundOnP.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		soundOff.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		styleM.up = new TextureRegionDrawable(new TextureRegion(soundOn));
		styleM.down = new TextureRegionDrawable(new TextureRegion(soundOnP));
		styleM.checked = new TextureRegionDrawable(new TextureRegion(soundOff));
		styleM.font = font;
		muteButton = new TextButton("", styleM);
		muteButton.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				if(muteMusicChecked){
					muteMusicChecked = false;
					backroundMusicMain.play();
				} else {
					muteMusicChecked = true;
					backroundMusicMain.stop();
					spaceBoomSFX.stop();
				}
				muteButton.setChecked(muteMusicChecked);
			}
		});
		stage.addActor(muteButton);
	}

	/**
	 * Loads resources and state in the order the other methods need. The buttons, lists, sounds
	 * and clickTimes must exist before initGameVars runs, and the stage must exist before the
	 * buttons are added. The camera size is taken from the screen after the particle effects are
	 * made, saved NORMAL records are read if their files exist, and the multiplexer hands this
	 * class each event first.
	 */
	@Override
	public void create() {
		Gdx.app.setLogLevel(Application.LOG_DEBUG);
		camera = new OrthographicCamera();
		eViewport = new ExtendViewport(DESIGN_WIDTH, DESIGN_HEIGHT, camera);
		camera.update();
		createParticleEffects();
		exploadedPers = false;
		font = new BitmapFont();
		tappedIntruct = false;
		bucket = new Rectangle();
		bucket.x = camera.viewportWidth/2 - 64 / 2;
		bucket.y = 40;
		bucket.width = 40;
		bucket.height = 100;
		previousBigPlanetTime = TimeUtils.millis();

		//Planet textures
		splashscreens = new Texture[SPLASHSCREENS];
		splashscreens[0] = new Texture(Gdx.files.internal("libGDX-MatrixStyle.png"));
		splashscreens[1] = new Texture(Gdx.files.internal("EOAf3_2L.png"));
		splashscreenCircle = new Texture(Gdx.files.internal("EOAf3_B.png"));
		planet64Image = new Texture(Gdx.files.internal("Planet64.png"));
		planet128Image = new Texture(Gdx.files.internal("Planet128.png"));
		planet128MImage = new Texture(Gdx.files.internal("Planet128M.png"));
		planet1024Image = new Texture(Gdx.files.internal("Planet1024_4.png"));
		planet64Image.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		planet128Image.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		planet128MImage.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		planet1024Image.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		planets256 = new Texture[MAX_PLANET256_IMAGE];
		planets256[0] = new Texture("planets256/planet256_cyan.png");
		planets256[1] = new Texture("planets256/planet256_green.png");
		planets256[2] = new Texture("planets256/planet256_orange.png");
		planets256[3] = new Texture("planets256/planet256_red.png");
		planets256[4] = new Texture("planets256/planet256_yellow.png");
		planets256[0].setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		planets256[1].setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		planets256[2].setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		planets256[3].setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		planets256[4].setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		rocket4 = new Texture(Gdx.files.internal("rocket5_0_3.png"));
		rocket4.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		tapInstruct = new Texture(Gdx.files.internal("instructionTap.png"));
		tapInstruct.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		backroundMusicMain = Gdx.audio.newMusic(Gdx.files.internal("Music/space2_96.mp3"));
      	spaceBoomSFX = Gdx.audio.newMusic(Gdx.files.internal("Music/explosion.mp3"));
		backroundMusicMain.play();

		// The game draws in screen pixels, and resize keeps these values in step.
		camera.viewportWidth = Gdx.graphics.getWidth();
		camera.viewportHeight = Gdx.graphics.getHeight();
		bigPlanetX = (int) camera.viewportWidth;
		bigPlanetY = (int) camera.viewportHeight;
		clickTimes = new int[CLICK_TIMES_SIZE];

		batch = new SpriteBatch();
		bigPlanet = false;
		slowTap = false;
		splashEnded = false;
		startGame = false;
		fileNScore = Gdx.files.local("SpaceThing/highNscore.txt");
		fileNtaps = Gdx.files.local("SpaceThing/tapsNscore.txt");
		highscoreN = 0;
		hightapsN = 0;
		if (fileNScore.exists()) {
			highscoreN = Math.round(Float.parseFloat(fileNScore.readString()));
		}
		if (fileNtaps.exists()) {
			hightapsN = Math.round(Float.parseFloat(fileNtaps.readString()));
		}

		touched = new Vector3(0,0,0);
		// The stage shares the game camera, so the buttons are placed in the same pixel
		// coordinates.
		stage = new Stage(new ExtendViewport(200,200, camera));
		stage.clear();

		createRankButton();
		createMuteButton();
		createPlayButton();
		tapCharges = new Array<Rectangle>();
		planetDrops = new Array<Rectangle>();
		bigPlanetDrops = new Array<Rectangle>();
		initGameVars();
		fontIndentScale = 50;

		skin = new Skin();
		// A 10x10 white texture tinted gray forms the bar background, and pointer.png is the knob.
		Pixmap pixmap = new Pixmap(10,10, Pixmap.Format.RGBA8888);
		pixmap.setColor(Color.WHITE);
		pixmap.fill();
		skin.add("white", new Texture(pixmap));
		textureBar = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("pointer.png"))));
		barStyle = new ProgressBar.ProgressBarStyle(skin.newDrawable("white", Color.GRAY), textureBar);
		// The range 0..100 matches barPercentage.
		progressBar = new ProgressBar(0f, 100f, 1f, false,barStyle);
		progressBar.setStepSize(1f);
		progressBar.setAnimateInterpolation(Interpolation.sine);
		progressBar.setSize(260f, progressBar.getPrefHeight());

		createFonts();

		multiplexer=new InputMultiplexer();
		multiplexer.addProcessor(this);
		multiplexer.addProcessor(stage);
		Gdx.input.setInputProcessor(multiplexer);

		// Sized from bucket once here; render moves it but never resizes it.
		smallerBuck = new Rectangle();
		smallerBuck.x = bucket.x;
		smallerBuck.y = bucket.y;
		smallerBuck.width = bucket.width - 5;
		smallerBuck.height = bucket.height + 15;
	}

	/**
	 * Linear rescale of x from [in_min, in_max] onto [out_min, out_max]: mapValue(5, 0, 10, 0,
	 * 100) is 50. Equal input bounds divide by zero and give an infinite or NaN float.
	 */
	public static float mapValue(float x, float in_min, float in_max, float out_min, float out_max)
	{
		return (x - in_min) * (out_max - out_min) / (in_max - in_min) + out_min;
	}

	FillViewport fillViewport;
	FitViewport fitViewport;
	/**
	 * Scale for fonts and buttons relative to the design size. Larger on both axes takes the
	 * larger ratio, so 1080x1920 gives 2. Narrower but taller shrinks by width, so 480x1000 gives
	 * 480 / 540 ≈ 0.89, and wider but shorter shrinks by height. Anything else, including the
	 * exact design size, takes the smaller of the two ratios, so 540x960 gives 1.
	 */
	private float calculateResizeFactor(float newWidth, float newHeight){
		float widthDivergePercentage;
		float heightDivergePercentage;
		float resizeFactor;

		if(newWidth > DESIGN_WIDTH && newHeight > DESIGN_HEIGHT){
			widthDivergePercentage = newWidth/DESIGN_WIDTH;
			heightDivergePercentage = newHeight/DESIGN_HEIGHT;
			if(widthDivergePercentage > heightDivergePercentage){
				resizeFactor = widthDivergePercentage;
			} else {
				resizeFactor = heightDivergePercentage;
			}
		} else if(newWidth < DESIGN_WIDTH && newHeight > DESIGN_HEIGHT){
			widthDivergePercentage = DESIGN_WIDTH/newWidth;
			resizeFactor = 1/widthDivergePercentage;

		} else if(newWidth > DESIGN_WIDTH && newHeight < DESIGN_HEIGHT){
			heightDivergePercentage = DESIGN_HEIGHT/newHeight;
			resizeFactor = 1/heightDivergePercentage;
		} else {
			widthDivergePercentage = DESIGN_WIDTH/newWidth;
			heightDivergePercentage = DESIGN_HEIGHT/newHeight;
			if(widthDivergePercentage > heightDivergePercentage){
				resizeFactor = 1/widthDivergePercentage;
			} else {
				resizeFactor = 1/heightDivergePercentage;
			}
		}
		return resizeFactor;
	}
	/**
	 * Scales the three buttons and the bar width from fixed design sizes.
	 */
	private void resizeImages(float resizeFactor){
		buttonP.setWidth(270*resizeFactor);
		buttonP.setHeight(270*resizeFactor);
		muteButton.setWidth(100*resizeFactor);
		muteButton.setHeight(100*resizeFactor);
		rank_buttonN.setWidth(150*resizeFactor);
		rank_buttonN.setHeight(150*resizeFactor);
		progressBar.setSize(200*resizeFactor,progressBar.getPrefHeight());
	}
	/**
	 * Regenerates each font at its design size times the factor, truncated to int, disposing the
	 * old font first; with factor 2 the title size is 280. These sizes, not those in createFonts,
	 * apply after any resize. createFonts must have run first.
	 */
	private void resizeFonts(float resizeFactor){
		FreeTypeFontGenerator gen = new FreeTypeFontGenerator(Gdx.files.internal("true-crimes.ttf"));
		FreeTypeFontGenerator.FreeTypeFontParameter param = new FreeTypeFontGenerator.FreeTypeFontParameter();
		param.size = (int)(60f*resizeFactor);
		param.characters = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789][_!$%#@|\\/?-+=()*&.;,{}\"´`'<>";
		gen.generateFont(param).dispose();
		param.size = (int)(140f*resizeFactor);
		seMenuFont.dispose();
		seMenuFont = gen.generateFont(param);
		param.size = (int)(25f*resizeFactor);
		copyrightFont.dispose();
		copyrightFont = gen.generateFont(param);

		param.size = (int)(45f*resizeFactor);
		instrFont.dispose();
		instrFont = gen.generateFont(param);
		param.size = (int)(100f*resizeFactor);
		gameOverFont.dispose();
		gameOverFont = gen.generateFont(param);
		param.size = (int)(50f*resizeFactor);
		scoreFont.dispose();
		scoreFont = gen.generateFont(param);
		param.size = (int)(30f*resizeFactor);
		tapsFont.dispose();
		tapsFont = gen.generateFont(param);
		param.size = (int)(60f*resizeFactor);
		highScoreFont.dispose();
		highScoreFont = gen.generateFont(param);
		gen.dispose();
	}

	/**
	 * Points the camera at the centre of the new screen in pixels, then rebuilds the fonts and
	 * resizes the widgets with the same factor.
	 */
	@Override
	public void resize(int width, int height) {
		eViewport.update(width, height);
		camera.viewportWidth = width;
		camera.viewportHeight = height;
		camera.position.set(camera.viewportWidth / 2, camera.viewportHeight / 2, 0);
		camera.update();
		resizeFonts(calculateResizeFactor(width, height));
		resizeImages(calculateResizeFactor(width, height));
    }

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	/**
	 * Returning true consumes key presses, so the stage never receives them.
	 */
	@Override
	public boolean keyDown(int keycode) {
		return true;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}
	private long gameOverTime;
	/**
	 * Every touch, including one on a menu button, is timed into the tap buffer and, unless the
	 * round is lost, counted. Only during a round does it also clear the instruction, start the
	 * first free burst at the touch point in world coordinates and add a 16x16 charge. It returns
	 * false so the stage still handles the touch.
	 */
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		updateClickArray();
		if(!gameLost) {
			clicked++;
		}
		if(startGame && !gameLost && splashEnded) {
			if (!tappedIntruct) {
				tappedIntruct = true;
			}
			// unproject converts screen pixels, where y grows downward, into world coordinates.
			camera.unproject(touched.set(screenX,screenY,0));
			int i = 0;
			for(i = 0; i < TAP_BOOM_ARRAY_SIZE; i++){
				if(tapBoomArray[i] == 1){
					tapBoomParticlesArray[i].start();
					tapBoomParticlesArray[i].setPosition(touched.x, touched.y);
					tapBoomArray[i] = 0;
					break;
				}
			}
			tapChargeIter = tapCharges.iterator();
			Rectangle tapCharge = new Rectangle();
			tapCharge.x = touched.x;
			tapCharge.y = touched.y;
			tapCharge.width = 16;
			tapCharge.height = 16;
			tapCharges.add(tapCharge);
			return false;
		}
		return false;
	}

	/**
	 * The remaining input callbacks ignore the event and return false.
	 */
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(int amount) {
		return false;
	}
}
