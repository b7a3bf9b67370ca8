package com.zaltenor.spaceescape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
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
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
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
	private InputProcessor input;
	private Music music;
	private Music boom;

	@BeforeClass
	public static void loadNatives() {
		try {
			HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
			config.renderInterval = -1;
			new HeadlessApplication(new ApplicationAdapter() {}, config);
			new SharedLibraryLoader().load("gdx-freetype");
		} catch (Throwable e) {
			Assume.assumeNoException("libGDX 1.9.6 has desktop natives for x86 only", e);
		}
	}

	@Before
	public void createGame() {
		GL20 gl = mock(GL20.class);
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		doAnswer(status(GL20.GL_COMPILE_STATUS)).when(gl).glGetShaderiv(anyInt(), anyInt(), any(IntBuffer.class));
		doAnswer(status(GL20.GL_LINK_STATUS)).when(gl).glGetProgramiv(anyInt(), anyInt(), any(IntBuffer.class));
		Gdx.gl = gl;
		Gdx.gl20 = gl;
		Gdx.graphics = mock(Graphics.class);
		when(Gdx.graphics.getWidth()).thenReturn(540);
		when(Gdx.graphics.getHeight()).thenReturn(960);
		when(Gdx.graphics.getDeltaTime()).thenReturn(0.016f);
		Gdx.input = mock(Input.class);
		doAnswer(call -> input = call.getArgument(0)).when(Gdx.input).setInputProcessor(any());
		music = mock(Music.class);
		boom = mock(Music.class);
		Gdx.audio = mock(Audio.class);
		when(Gdx.audio.newMusic(any())).thenAnswer(call -> ((FileHandle) call.getArgument(0)).name().startsWith("explosion") ? boom : music);

		gamesService = mock(ActionResolver.class);
		game = new SpaceEscape(gamesService);
		game.create();
		game.resize(540, 960);
	}

	@After
	public void closeGame() {
		game.dispose();
	}

	private static Answer<Void> status(final int flag) {
		return call -> {
			((IntBuffer) call.getArgument(2)).put(0, (Integer) call.getArgument(1) == flag ? 1 : 0);
			return null;
		};
	}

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

	private void touch(String button) throws Exception {
		Actor actor = get(button);
		tap((int) (actor.getX() + actor.getWidth() / 2), (int) (960 - actor.getY() - actor.getHeight() / 2));
	}

	private void tap(int x, int y) {
		input.touchDown(x, y, 0, 0);
		input.touchUp(x, y, 0, 0);
	}

	/** Lets the two 4 s splash screens pass, then renders the menu. */
	private void skipSplashes() throws Exception {
		set("startTime", (Long) get("startTime") - 8000);
		game.render();
	}

	/** From the menu: play, then the tap that dismisses the instruction. */
	private void startRun() throws Exception {
		skipSplashes();
		touch("buttonP");
		tap(270, 300);
		game.render();
	}

	@Test
	public void startShowsSplashesThenTheMenuWhosePlayButtonStartsARun() throws Exception {
		game.render();
		touch("buttonP");
		assertFalse(get("splashEnded"));
		assertFalse(get("startGame"));
		verify(music).play();

		skipSplashes();
		assertTrue(get("splashEnded"));
		touch("buttonP");
		assertTrue(get("startGame"));
		for (int i = 0; i < 5; i++) {
			game.render();
		}
		Array<Rectangle> planets = get("planetDrops");
		assertEquals("the instruction waits for the first tap", 0, planets.size);
		tap(270, 300);
		game.render();
		assertTrue(get("tappedIntruct"));
		assertEquals(1, planets.size);
	}

	@Test
	public void tiltingMovesTheShipAndKeepsItOnScreen() throws Exception {
		startRun();
		Rectangle ship = get("bucket");
		float start = ship.x;
		when(Gdx.input.getAccelerometerX()).thenReturn(9f);
		game.render();
		assertTrue("tilted left", ship.x < start);
		for (int i = 0; i < 10; i++) {
			game.render();
		}
		assertEquals(-20, ship.x, 0);
		when(Gdx.input.getAccelerometerX()).thenReturn(-9f);
		for (int i = 0; i < 20; i++) {
			game.render();
		}
		assertEquals(540 - 20, ship.x, 0);
	}
}
