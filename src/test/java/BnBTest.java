/*
 * Starts BnB in MicroEmulator's headless host, keeps the MIDlet and its game canvas in static
 * fields, and has every test drive that one shared canvas through BnB's commandAction and emulated
 * key presses while reading its fields directly. Because the board is shared, each game test first
 * restarts it with a difficulty command.
 */
import static org.junit.Assert.*;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Plays BnB as MicroEmulator's headless host starts it; one host a test JVM, so Exit comes last. */
public class BnBTest {
	static BnB bnb;
	static DisplayClass game;
	static boolean titleAtLaunch;

	@BeforeClass
	public static void launch() throws Exception {
		Headless.main(new String[] {"--usesystemclassloader", "--quiet", "BnB"});
		bnb = (BnB) MIDletBridge.getCurrentMIDlet();
		game = (DisplayClass) shown(DisplayClass.class);
		// Title is captured here because any difficulty or start command clears it, and the tests
		// may run in any order.
		titleAtLaunch = game.Title;
	}

	static Displayable shown(Class c) throws InterruptedException {
		// Polls at most 50 times at 100 ms, about five seconds, and then returns whatever is
		// current, so a caller's cast fails if the screen never appeared.
		for (int i = 0; i < 50 && !c.isInstance(Display.getDisplay(bnb).getCurrent()); i++) Thread.sleep(100);
		return Display.getDisplay(bnb).getCurrent();
	}

	static void key(int code) throws InterruptedException {	// presses it and waits until it is handled
		MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(code);
		CountDownLatch handled = new CountDownLatch(1);
		// The countdown is queued behind the key event, so once it runs the key has been handled.
		// The five-second await is not checked; on timeout the test simply goes on.
		Display.getDisplay(bnb).callSerially(handled::countDown);
		handled.await(5, TimeUnit.SECONDS);
	}

	static void goTo(int x, int y) throws InterruptedException {
		// Each round moves at most one step right and one step down, and the cursor wraps modulo
		// SIZE, so SIZE rounds reach any target: from x 5 to x 2 takes seven steps through 9 and
		// 0.
		for (int i = 0; i < DisplayClass.SIZE; i++) {
			if (game.cursorX != x) key(Canvas.KEY_NUM6);
			if (game.cursorY != y) key(Canvas.KEY_NUM8);
		}
	}

	static int bombs() {
		int n = 0;
		for (int x = 0; x < DisplayClass.SIZE; x++)
			for (int y = 0; y < DisplayClass.SIZE; y++)
				if (game.Feld[x][y] < 0) n++;
		return n;
	}

	static String page(Form f) {
		return ((StringItem) f.get(0)).getText();
	}

	/**
	 * Fields are scanned column by column, and the first match is returned. A bomb is -1, so
	 * find(-1, -1) finds a bomb and find(0, 8) finds any safe field.
	 */
	static int[] find(int from, int to) {	// a closed field whose value lies in [from, to]
		for (int x = 0; x < DisplayClass.SIZE; x++)
			for (int y = 0; y < DisplayClass.SIZE; y++)
				if (!game.Offen[x][y] && game.Feld[x][y] >= from && game.Feld[x][y] <= to) return new int[] {x, y};
		return null;
	}

	@Test
	public void launchShowsTitleCanvas() {
		assertTrue(titleAtLaunch);
	}

	@Test
	public void startAndDifficultiesPlaceTheirBombs() {
		Command[] c = {bnb.leichtCommand, bnb.mittelCommand, bnb.schwerCommand, bnb.alptraumCommand};
		for (int i = 0; i < c.length; i++) {
			bnb.commandAction(c[i], game);
			assertFalse(game.Title);
			// Leicht, mittel, schwer and alptraum give 10, 15, 20 and 25 bombs.
			assertEquals(10 + 5 * i, bombs());
		}
		int[][] before = game.Feld;
		bnb.commandAction(bnb.startCommand, game);
		assertNotSame(before, game.Feld);
		// Start deals a new board but keeps the last bomb count.
		assertEquals(25, bombs());
	}

	@Test
	public void keysMoveTheCursor() throws Exception {
		bnb.commandAction(bnb.leichtCommand, game);
		key(Canvas.KEY_NUM6);
		key(Canvas.KEY_NUM2);
		// Leicht puts the cursor at (5, 5). NUM6 moves it to x 6, and NUM2 moves it to y 4.
		assertEquals(6, game.cursorX);
		assertEquals(4, game.cursorY);
		key(game.getKeyCode(Canvas.LEFT));
		key(Canvas.KEY_NUM4);
		key(game.getKeyCode(Canvas.DOWN));
		key(game.getKeyCode(Canvas.DOWN));
		key(game.getKeyCode(Canvas.UP));
		assertEquals(4, game.cursorX);
		assertEquals(5, game.cursorY);
	}

	@Test
	public void openingShowsTheNumberOrOpensTheEmptyArea() throws Exception {
		int[] z, n;
		// A new board is dealt until it has a field with no neighbouring bombs.
		do {
			bnb.commandAction(bnb.leichtCommand, game);
			z = find(0, 0);
			n = find(1, 8);
		} while (z == null);
		goTo(n[0], n[1]);
		key(Canvas.KEY_NUM5);
		// A numbered field opens only itself.
		assertEquals(1, game.Offene);
		assertTrue(game.Offen[n[0]][n[1]]);
		goTo(z[0], z[1]);
		key(game.getKeyCode(Canvas.FIRE));
		// Checks the 3x3 area around the empty field, clipped at the board's edges.
		for (int x = Math.max(z[0] - 1, 0); x <= Math.min(z[0] + 1, DisplayClass.SIZE - 1); x++)
			for (int y = Math.max(z[1] - 1, 0); y <= Math.min(z[1] + 1, DisplayClass.SIZE - 1); y++)
				assertTrue(game.Offen[x][y]);
		assertFalse(game.Ende);
	}

	@Test
	public void openingABombLosesAndEndsTheGame() throws Exception {
		bnb.commandAction(bnb.leichtCommand, game);
		int[] b = find(-1, -1);
		goTo(b[0], b[1]);
		key(Canvas.KEY_NUM5);
		assertTrue(game.Ende);
		assertFalse(game.Win);
		key(Canvas.KEY_NUM6);
		key(Canvas.KEY_NUM1);
		// After the game ends, keyPressed returns at once, so neither the move nor the mark takes
		// effect.
		assertEquals(b[0], game.cursorX);
		assertEquals(0, game.Marken);
	}

	@Test
	public void marksAreLimitedToTheBombCount() throws Exception {
		bnb.commandAction(bnb.leichtCommand, game);
		int[] keys = {Canvas.KEY_NUM1, Canvas.KEY_NUM3, Canvas.KEY_STAR};
		// The first ten presses mark (0,0) through (9,0), which uses up all ten bombs, so the
		// eleventh press, on (0,1), is refused.
		for (int i = 0; i <= 10; i++) {
			goTo(i % DisplayClass.SIZE, i / DisplayClass.SIZE);
			key(keys[i % 3]);
		}
		assertEquals(10, game.Marken);
		assertFalse(game.Markiert[0][1]);
		goTo(0, 0);
		key(Canvas.KEY_STAR);
		assertFalse(game.Markiert[0][0]);
		assertEquals(9, game.Marken);
	}

	@Test
	public void winningSetsTheBestTimeThatTheBestzeitPageShows() throws Exception {
		bnb.commandAction(bnb.highscoreCommand, game);
		textScreen t = (textScreen) shown(textScreen.class);
		assertTrue(page(t).indexOf("Es wurde noch keine") >= 0);
		t.commandAction(null, t);
		bnb.commandAction(bnb.leichtCommand, game);
		// Opens safe fields until none is closed. With 10 bombs, the game is won when 90 fields
		// are open.
		for (int[] f; (f = find(0, 8)) != null; ) {
			goTo(f[0], f[1]);
			key(Canvas.KEY_NUM5);
		}
		assertTrue(game.Win);
		assertEquals(game.timeFull, game.Bestzeit);
		bnb.commandAction(bnb.highscoreCommand, game);
		t = (textScreen) shown(textScreen.class);
		assertTrue(page(t).indexOf("Heutige Bestzeit:\n" + game.Bestzeit) >= 0);
		t.commandAction(null, t);
	}

	@Test
	public void hilfeShowsTheHelpPageAndBackReturns() throws Exception {
		bnb.commandAction(bnb.hilfeCommand, game);
		HelpScreen h = (HelpScreen) shown(HelpScreen.class);
		assertTrue(page(h).indexOf("Die Steuerung") >= 0);
		h.commandAction(null, h);
		assertSame(game, shown(DisplayClass.class));
	}

	@Test
	public void pauseKeepsTheGameAndStopsTheClock() throws Exception {
		bnb.commandAction(bnb.leichtCommand, game);
		int[][] feld = game.Feld;
		// 1300 ms is enough for the clock to pass at least one full second.
		Thread.sleep(1300);
		assertNotEquals("0:00", game.timeFull);
		bnb.pauseApp();
		// Gives the 100 ms clock loop time to see the pause before the time is read.
		Thread.sleep(200);
		String time = game.timeFull;
		Thread.sleep(1300);
		assertEquals(time, game.timeFull);
		bnb.startApp();
		assertSame(feld, game.Feld);
		assertSame(game, shown(DisplayClass.class));
		Thread.sleep(1300);
		assertNotEquals(time, game.timeFull);
	}

	@AfterClass
	public static void exitStopsTheClockAndLeaves() throws Exception {
		// The thread is kept in a local variable because stopAll sets game.thread to null, which
		// is what ends the run loop.
		Thread clock = game.thread;
		java.lang.reflect.Field exit = BnB.class.getDeclaredField("exitCommand");
		exit.setAccessible(true);
		bnb.commandAction((Command) exit.get(bnb), game);
		clock.join(1000);
		assertFalse(clock.isAlive());
		assertNotSame(bnb, MIDletBridge.getCurrentMIDlet());
	}
}
