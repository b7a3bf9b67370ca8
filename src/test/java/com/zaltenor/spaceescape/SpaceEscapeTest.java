/*
 * Tests SpaceEscape by building it on mocks and calling create, resize and render by hand, sending
 * taps straight to the input processor the game registers. Each test starts with the SpaceThing
 * save folder deleted and a new game. Helpers move private clocks such as startTime and
 * gameOverTime back instead of waiting. They also push planets into the game's own arrays to set
 * up scores and crashes. Assertions read private fields by reflection and verify calls on the
 * mocked music, the explosion sound and the games service.
 */
package com.zaltenor.spaceescape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.SharedLibraryLoader;
import java.lang.reflect.Field;
import java.nio.IntBuffer;
import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.mockito.stubbing.Answer;

/**
 * Drives SpaceEscape as the desktop launcher joins it, on libGDX's headless backend with a mocked
 * GL, screen, input and audio. Private fields are read to see what the frame would show.
 */
public class SpaceEscapeTest {
	private SpaceEscape game;
	private ActionResolver gamesService;
	/**
	 * Captured in createGame when the game calls setInputProcessor, so tap only works after create
	 * has registered a processor.
	 */
	private InputProcessor input;
	/**
	 * Every audio file whose name does not start with explosion gets this mock, so one mock stands
	 * for all non-explosion sounds.
	 */
	private Music music;
	private Music boom;

	@BeforeClass
	public static void loadNatives() {
		try {
			HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
			// A negative interval keeps the headless loop from rendering the empty adapter; this
			// application only exists to load the core natives and set Gdx.files for setUp.
			config.renderInterval = -1;
			new HeadlessApplication(new ApplicationAdapter() {}, config);
			new SharedLibraryLoader().load("gdx-freetype");
		} catch (Throwable e) {
			// Turns a failure to load the natives into skipped tests instead of failed ones.
			Assume.assumeNoException("libGDX 1.9.6 has desktop natives for x86 only", e);
		}
	}

	@Before
	public void setUp() {
		// Deletes saved scores from earlier tests, since the file assertions expect the values of
		// this run alone, such as "1.0".
		Gdx.files.local("SpaceThing").deleteDirectory();
		createGame();
	}

	private void createGame() {
		GL20 gl = mock(GL20.class);
		// Non-zero handles make shader and program creation look successful to the game's shaders.
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		doAnswer(status(GL20.GL_COMPILE_STATUS)).when(gl).glGetShaderiv(anyInt(), anyInt(), any(IntBuffer.class));
		doAnswer(status(GL20.GL_LINK_STATUS)).when(gl).glGetProgramiv(anyInt(), anyInt(), any(IntBuffer.class));
		Gdx.gl = gl;
		Gdx.gl20 = gl;
		Gdx.graphics = mock(Graphics.class);
		// The same screen size as the desktop window, so touch can convert coordinates with 960; a
		// delta of 0.016 s is about one 60 fps frame.
		when(Gdx.graphics.getWidth()).thenReturn(540);
		when(Gdx.graphics.getHeight()).thenReturn(960);
		when(Gdx.graphics.getDeltaTime()).thenReturn(0.016f);
		Gdx.input = mock(Input.class);
		// Keeps the registered processor in the input field instead of handing it to a backend.
		doAnswer(call -> input = call.getArgument(0)).when(Gdx.input).setInputProcessor(any());
		music = mock(Music.class);
		boom = mock(Music.class);
		Gdx.audio = mock(Audio.class);
		// Chooses the mock by file name: names starting with explosion give boom, all others give
		// music.
		when(Gdx.audio.newMusic(any())).thenAnswer(call -> ((FileHandle) call.getArgument(0)).name().startsWith("explosion") ? boom : music);

		gamesService = mock(ActionResolver.class);
		game = new SpaceEscape(gamesService);
		// create and then resize, in the order a backend calls them, so the layout is set for 540
		// by 960 before the first render.
		game.create();
		game.resize(540, 960);
	}

	@After
	public void closeGame() {
		game.dispose();
	}

	/**
	 * Fills the result buffer for glGetShaderiv or glGetProgramiv with 1 only when the queried
	 * parameter is the given flag, so compile or link status reads as success and any other query
	 * reads 0.
	 */
	private static Answer<Void> status(final int flag) {
		return call -> {
			((IntBuffer) call.getArgument(2)).put(0, (Integer) call.getArgument(1) == flag ? 1 : 0);
			return null;
		};
	}

	/**
	 * The cast is unchecked, so asking for the wrong type fails later with a ClassCastException
	 * where the value is used.
	 */
	@SuppressWarnings("unchecked")
	private <T> T get(String name) throws Exception {
		Field field = SpaceEscape.class.getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(game);
	}

	private void set(String name, Object value) throws Exception {
		Field field = SpaceEscape.class.getDeclaredField(name);
		field.setAccessible(true);
		field.set(game, value);
	}

	/**
	 * Taps the centre of an actor, turning stage y (up from the bottom) into screen y (down from
	 * the top) with the fixed 960 height; for example, an actor at y 100 and 50 high is tapped at
	 * screen y 960 - 100 - 25 = 835.
	 */
	private void touch(String button) throws Exception {
		Actor actor = get(button);
		tap((int) (actor.getX() + actor.getWidth() / 2), (int) (960 - actor.getY() - actor.getHeight() / 2));
	}

	private void tap(int x, int y) {
		// A full press and release at the same point, with pointer 0 and button 0.
		input.touchDown(x, y, 0, 0);
		input.touchUp(x, y, 0, 0);
	}

	/** Lets the two 4 s splash screens pass, then renders the menu. */
	private void skipSplashes() throws Exception {
		set("startTime", (Long) get("startTime") - 8000);
		// The clock is only checked during a render, so this frame is the one where the splashes
		// end and the menu shows.
		game.render();
	}

	/** From the menu: play, then the tap that dismisses the instruction. */
	private void startRun() throws Exception {
		skipSplashes();
		touch("buttonP");
		tap(270, 300);
		// The first frame after the instruction tap drops the first planet, as the first test
		// checks.
		game.render();
	}

	/** Drops a 55 px planet onto the ship; the next frame is the loss. */
	private void crash() throws Exception {
		Rectangle ship = get("bucket");
		Array<Rectangle> planets = get("planetDrops");
		// The planet starts at the ship's own corner, so the two overlap whatever the ship's size.
		planets.add(new Rectangle(ship.x, ship.y, 55, 55));
		game.render();
	}

	private void renderFrames(int frames) {
		for (int i = 0; i < frames; i++) {
			game.render();
		}
	}

	@Test
	public void startShowsSplashesThenTheMenuWhosePlayButtonStartsARun() throws Exception {
		game.render();
		// During the splashes a touch on play neither ends the splash nor starts a run.
		touch("buttonP");
		assertFalse(get("splashEnded"));
		assertFalse(get("startGame"));
		// The music has already started before the splashes are over.
		verify(music).play();

		skipSplashes();
		assertTrue(get("splashEnded"));
		touch("buttonP");
		assertTrue(get("startGame"));
		renderFrames(5);
		Array<Rectangle> planets = get("planetDrops");
		Array<Rectangle> bigPlanets = get("bigPlanetDrops");
		assertEquals("the instruction waits for the first tap", 0, planets.size + bigPlanets.size);
		// The first tap in a run only dismisses the instruction.
		tap(270, 300);
		game.render();
		assertTrue(get("tappedIntruct"));
		assertEquals(1, planets.size + bigPlanets.size);
	}

	@Test
	public void tiltingMovesTheShipAndKeepsItOnScreen() throws Exception {
		startRun();
		Rectangle ship = get("bucket");
		float start = ship.x;
		// A positive accelerometer x moves the ship left.
		when(Gdx.input.getAccelerometerX()).thenReturn(9f);
		game.render();
		assertTrue("tilted left", ship.x < start);
		renderFrames(10);
		// After 10 more frames the ship rests at x -20, its left limit.
		assertEquals(-20, ship.x, 0);
		when(Gdx.input.getAccelerometerX()).thenReturn(-9f);
		renderFrames(20);
		// The right limit is x 520, that is 540 - 20.
		assertEquals(540 - 20, ship.x, 0);
	}

	@Test
	public void tapsDriveTheBarFlameAndFallAndPassedPlanetsScoreBySize() throws Exception {
		startRun();
		Array<Rectangle> planets = get("planetDrops");
		Array<Rectangle> bigPlanets = get("bigPlanetDrops");
		// Planets placed below the screen are counted as passed in one frame; sizes 55, 90 and 110
		// score 1, 2 and 3, and a 226 big planet scores 10, giving 16.
		planets.add(new Rectangle(0, -120, 55, 55));
		planets.add(new Rectangle(0, -120, 90, 90));
		planets.add(new Rectangle(0, -120, 110, 110));
		bigPlanets.add(new Rectangle(0, -250, 226, 226));
		game.render();
		assertEquals(1 + 2 + 3 + 10, (int) get("score"));

		// Waiting 300 ms before rendering makes the gap since the last tap long, so the bar, flame
		// and fall are measured at a slow rhythm.
		Thread.sleep(300);
		renderFrames(20);
		// Clears the passed planets so fall measures only the planet it adds.
		planets.clear();
		int slowBar = get("barPercentage");
		float slowFlame = flameSize();
		float slowFall = fall(planets);

		for (int i = 0; i < 5; i++) {
			tap(270, 300);
		}
		// clicked also counts the tap that dismissed the instruction, so five more taps give 6.
		assertEquals(1 + 5, (long) get("clicked"));
		Array<Rectangle> charges = get("tapCharges");
		// Each tap adds one charge at once, before any render.
		assertEquals(5, charges.size);
		for (int i = 0; i < 20 && charges.size > 0; i++) {
			game.render();
		}
		assertEquals("the charges reached the ship", 0, charges.size);
		// Each charge that reaches the ship leaves one boom effect.
		assertEquals(5, ((Array<?>) get("chargeBoomEffects")).size);
		// One tap per frame gives the fast rhythm that should nearly fill the bar.
		for (int i = 0; i < 20; i++) {
			tap(270, 300);
			game.render();
		}
		int fastBar = get("barPercentage");
		assertTrue("bar " + slowBar + " for 300 ms taps", slowBar > 1 && slowBar < 60);
		assertTrue("bar " + fastBar + " for fast taps", fastBar > 95 && fastBar <= 100);
		assertTrue(slowFlame < flameSize());
		// Taps once more right before measuring, so the fall is taken right after a fast tap.
		tap(270, 300);
		assertTrue(slowFall < fall(planets));
	}

	private float flameSize() throws Exception {
		ParticleEffect flame = get("flame");
		// The high maximum scale of the emitter named Untitled is used as the flame's size.
		return flame.findEmitter("Untitled").getScale().getHighMax();
	}

	private float fall(Array<Rectangle> planets) {
		// Adds a planet at y 800 and returns how far it dropped in one frame; for example, y 790
		// after the render gives 10.
		Rectangle planet = new Rectangle(0, 800, 55, 55);
		planets.add(planet);
		game.render();
		return 800 - planet.y;
	}

	@Test
	public void aPlanetHittingTheShipExplodesItAndEndsTheRun() throws Exception {
		startRun();
		crash();
		assertTrue(get("gameLost"));
		assertTrue(get("exploaded"));
		// slowTap stays false when the loss comes from a collision, which tells a crash apart from
		// tapping too slowly.
		assertFalse(get("slowTap"));
		verify(boom).play();
		// The music is turned down to 0.3 on a crash.
		verify(music).setVolume(0.3f);
		// After a loss the play and rank buttons can be touched again.
		assertEquals(Touchable.enabled, ((Actor) get("buttonP")).getTouchable());
		assertEquals(Touchable.enabled, ((Actor) get("rank_buttonN")).getTouchable());
	}

	@Test
	public void tappingTooSlowlyEndsTheRunWithTapFaster() throws Exception {
		startRun();
		Array<Rectangle> planets = get("planetDrops");
		planets.add(new Rectangle(0, -120, 55, 55));
		game.render();
		// With no taps for 600 ms the run is lost within at most 20 frames; the loop stops as soon
		// as gameLost is set.
		Thread.sleep(600);
		for (int i = 0; i < 20 && !(Boolean) get("gameLost"); i++) {
			game.render();
		}
		assertTrue(get("gameLost"));
		assertTrue(get("slowTap"));
		assertFalse(get("exploaded"));
		verify(boom, never()).play();
		// Scores are saved as float text: the passed planet gives "1.0", and the taps file also
		// holds 1, matching the single tap of startRun.
		assertEquals("1.0", Gdx.files.local("SpaceThing/highNscore.txt").readString());
		assertEquals("1.0", Gdx.files.local("SpaceThing/tapsNscore.txt").readString());
	}

	@Test
	public void aBetterNormalRunIsWrittenAsFloatTextAndReadBackOnTheNextStart() throws Exception {
		startRun();
		Array<Rectangle> bigPlanets = get("bigPlanetDrops");
		bigPlanets.add(new Rectangle(0, -250, 226, 226));
		// A passed big planet gives a score of 10.
		game.render();
		Rectangle ship = get("bucket");
		bigPlanets.add(new Rectangle(ship.x, ship.y, 226, 226));
		game.render();
		assertTrue(get("gameLost"));
		assertEquals("10.0", Gdx.files.local("SpaceThing/highNscore.txt").readString());
		assertEquals("1.0", Gdx.files.local("SpaceThing/tapsNscore.txt").readString());

		// Disposes and creates again without setUp, so the save files stay and the new game reads
		// them back.
		game.dispose();
		createGame();
		// The "10.0" and "1.0" text read back as the whole numbers 10 and 1.
		assertEquals(10, (int) get("highscoreN"));
		assertEquals(1, (int) get("hightapsN"));
		startRun();
		crash();
		assertEquals("a worse run keeps the best", "10.0", Gdx.files.local("SpaceThing/highNscore.txt").readString());
		set("gameOverTime", (Long) get("gameOverTime") - 1501);
		// The clock was moved past 1.5 s, so play now starts a second run in the same game.
		touch("buttonP");
		bigPlanets = get("bigPlanetDrops");
		// Two passed big planets give 20, which beats the stored 10 and so is written.
		bigPlanets.add(new Rectangle(0, -250, 226, 226));
		bigPlanets.add(new Rectangle(0, -250, 226, 226));
		game.render();
		crash();
		assertEquals("20.0", Gdx.files.local("SpaceThing/highNscore.txt").readString());
	}

	@Test
	public void playRestartsOnlyOneAndAHalfSecondsAfterALossWithAFreshRun() throws Exception {
		startRun();
		Array<Rectangle> planets = get("planetDrops");
		planets.add(new Rectangle(0, -120, 55, 55));
		game.render();
		crash();
		// A touch within 1.5 s of the loss does not restart.
		touch("buttonP");
		assertTrue("too soon", get("gameLost"));

		set("gameOverTime", (Long) get("gameOverTime") - 1501);
		touch("buttonP");
		assertFalse(get("gameLost"));
		// The restart resets score, taps and planets, and the average tap period starts at 1.
		assertEquals(0, (int) get("score"));
		assertEquals(0, (long) get("clicked"));
		assertEquals(0, planets.size);
		assertEquals(1, (int) get("clickPeriodAv"));
	}

	@Test
	public void muteStopsAndPlaysTheMusicAndSilencesTheRun() throws Exception {
		skipSplashes();
		Button mute = get("muteButton");
		// The first touch mutes: the music stops and the button shows as checked.
		touch("muteButton");
		verify(music).stop();
		assertTrue(mute.isChecked());
		touch("muteButton");
		// Two plays in all: the one at start and the one from unmuting.
		verify(music, times(2)).play();
		assertFalse(mute.isChecked());

		// Muted again before the run, so the crash plays no explosion.
		touch("muteButton");
		startRun();
		crash();
		verify(boom, never()).play();
		// a run restarts stopped music, but not while muted
		verify(music, times(2)).play();
	}

	@Test
	public void ranksSignsInThenSubmitsUnlocksAndShowsTheBoards() throws Exception {
		skipSplashes();
		// While signed out, rank only asks to sign in and opens no board.
		touch("rank_buttonN");
		verify(gamesService).loginGPGS();
		verify(gamesService, never()).getLeaderboardGPGS(anyInt());
		when(gamesService.getSignedInGPGS()).thenReturn(true);
		// Once signed in, the next frame submits the best score (0) to board 0 and opens the
		// leaderboard and achievements for level 0.
		game.render();
		verify(gamesService).submitScoreGPGS(0, 0);
		verify(gamesService).getLeaderboardGPGS(0);
		verify(gamesService).getAchievementsGPGS(0);

		startRun();
		Array<Rectangle> bigPlanets = get("bigPlanetDrops");
		// 32 passed big planets give 32 times 10 = 320.
		for (int i = 0; i < 32; i++) {
			bigPlanets.add(new Rectangle(0, -250, 226, 226));
		}
		game.render();
		crash();
		verify(gamesService).submitScoreGPGS(320, 0);
		// A score of 320 unlocks the 110 and 320 achievements but not the 630 one.
		verify(gamesService).unlockAchievementGPGS("ACHIEVEMENT_ID_N_110");
		verify(gamesService).unlockAchievementGPGS("ACHIEVEMENT_ID_N_320");
		verify(gamesService, never()).unlockAchievementGPGS("ACHIEVEMENT_ID_N_630");

		touch("rank_buttonN");
		// Within 1.5 s of the loss, rank opens nothing, so there is still only one call.
		verify(gamesService).getLeaderboardGPGS(0);
		set("gameOverTime", (Long) get("gameOverTime") - 1501);
		touch("rank_buttonN");
		// After 1.5 s rank opens the leaderboard again.
		verify(gamesService, times(2)).getLeaderboardGPGS(0);
	}

	@Test
	public void resizeScalesTheButtonsTheBarAndTheFonts() throws Exception {
		Actor play = get("buttonP");
		Actor bar = get("progressBar");
		float fontHeight = ((BitmapFont) get("scoreFont")).getLineHeight();
		game.resize(1080, 1920);
		// The play width follows 270 times the smaller of width/540 and height/960: 1080x1920
		// gives 2 and so 540, and the bar is 200 at the same scale, so 400 here.
		assertEquals(540, play.getWidth(), 0.1f);
		assertEquals(400, bar.getWidth(), 0.1f);
		// The fonts are made again at the new size, so the line height grows with the screen.
		assertTrue(((BitmapFont) get("scoreFont")).getLineHeight() > 1.5f * fontHeight);
		game.resize(480, 1200);
		// 480x1200 scales by 480/540, giving 240; 480x800 scales by 800/960, giving 225; 1080x720
		// scales by 720/960, giving 202.5.
		assertEquals(240, play.getWidth(), 0.1f);
		game.resize(480, 800);
		assertEquals(225, play.getWidth(), 0.1f);
		game.resize(1080, 720);
		assertEquals(202.5f, play.getWidth(), 0.1f);

		final int[] liveTextures = {0};
		// Counts live textures: each generated texture adds one and each delete removes one.
		when(Gdx.gl.glGenTexture()).thenAnswer(call -> ++liveTextures[0]);
		doAnswer(call -> liveTextures[0]--).when(Gdx.gl).glDeleteTexture(anyInt());
		game.resize(540, 960);
		int fontTextures = liveTextures[0];
		// The first resize only sets a baseline, so a second resize at the same size must leave
		// the count unchanged.
		game.resize(540, 960);
		assertEquals("a resize releases the fonts it replaces", fontTextures, liveTextures[0]);
	}

	@Test
	public void mapValueMapsOneRangeOntoAnother() {
		// A linear map: 5 is halfway through 0..10, so it maps to 150 in 100..200; with the target
		// reversed, 2 is 20% of the way from 1 to 0, giving 0.8.
		assertEquals(150, SpaceEscape.mapValue(5, 0, 10, 100, 200), 0.001f);
		assertEquals(0.8f, SpaceEscape.mapValue(2, 0, 10, 1, 0), 0.001f);
	}
}
