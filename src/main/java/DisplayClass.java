import java.util.Random;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The game canvas: title screen, playfield with cursor and marks, clock and best time. BnB's
 * commands drive it through its flags and InitGame, go4it and stopAll.
 */
public class DisplayClass
extends Canvas
implements Runnable {

/**
 * Arrays are indexed [x][y], column first, as every loop and the cursor use them.
 */
static final int SIZE = 10;	//the playfield is SIZE x SIZE fields

public boolean Title = true, Win, GamePaused, DrawFullPlayfield, clean = true;
public String Bestzeit = "", timeFull = "0:00";

int[][] Feld;		//-1 is a bomb, else the number of neighbouring bombs
boolean[][] Offen, Markiert;
int Bomben = 10, Marken, Offene, cursorX, cursorY;
boolean Laeuft, Ende, Verloren, Meldung;	//clock running, game over, lost, end message shown
long Spielzeit, Bestwert;	//milliseconds
Thread thread;

public DisplayClass(Display display, Command leicht, Command mittel, Command schwer,
	Command alptraum, Command hilfe, Command back, Command start, Command highscore) {
	addCommand(start);
	addCommand(leicht);
	addCommand(mittel);
	addCommand(schwer);
	addCommand(alptraum);
	addCommand(back);
	addCommand(highscore);
	addCommand(hilfe);
	InitGame(Bomben);
	thread = new Thread(this);
	thread.start();
	display.setCurrent(this);
	}

/**
 * A new game with the given number of bombs at random places: cursor in the middle, clock at
 * zero, no marks.
 */
public void InitGame(int bombs) {
	Random r = new Random();
	Feld = new int[SIZE][SIZE];
	Offen = new boolean[SIZE][SIZE];
	Markiert = new boolean[SIZE][SIZE];
	Bomben = bombs;
	// n grows only when a new bomb is placed, so repeated positions are redrawn; bombs must not
	// exceed SIZE * SIZE or this loop never ends.
	for (int n = 0; n < bombs; ) {
		int x = r.nextInt(SIZE), y = r.nextInt(SIZE);
		if (Feld[x][y] >= 0) {
			Feld[x][y] = -1;
			n++;
			// Neighbours that are bombs are skipped, so they stay -1; a field that becomes a bomb
			// later loses its count.
			for (int i = x - 1; i <= x + 1; i++)
				for (int j = y - 1; j <= y + 1; j++)
					if (i >= 0 && j >= 0 && i < SIZE && j < SIZE && Feld[i][j] >= 0) Feld[i][j]++;
			}
		}
	Marken = Offene = 0;
	cursorX = cursorY = SIZE / 2;
	Spielzeit = 0;
	timeFull = "0:00";
	Win = Ende = Verloren = Meldung = false;
	// The clock stays off while the title shows, which is why go4it clears Title before calling
	// this.
	Laeuft = !Title;
	repaint();
	}

public void go4it() {
	Title = false;
	InitGame(Bomben);
	}

public void stopAll() {
	thread = null;
	}

/** The clock: counts the time of a running game and repaints once a second or when a flag asks. */
public void run() {
	long last = System.currentTimeMillis();
	while (thread == Thread.currentThread()) {
		long now = System.currentTimeMillis();
		// last is advanced on every pass, even when paused, so time spent paused is never added on
		// resume.
		if (Laeuft && !GamePaused) {
			long sek = Spielzeit / 1000;
			Spielzeit += now - last;
			timeFull = zeit(Spielzeit);
			// Repaints only when the whole second changes, e.g. 950 ms to 1050 ms.
			if (Spielzeit / 1000 != sek) repaint();
			}
		last = now;
		if (clean || DrawFullPlayfield) repaint();
		try { Thread.sleep(100); } catch (InterruptedException e) {}
		}
	}

static String zeit(long ms) {
	long s = ms / 1000;
	// For example, 65000 ms gives "1:05" and 600000 ms gives "10:00".
	return s / 60 + (s % 60 < 10 ? ":0" : ":") + s % 60;
	}

protected void keyPressed(int key) {
	// After the title and after a game ends, keys do nothing until InitGame.
	if (Title || Ende) return;
	int a = getGameAction(key);
	if (key == KEY_NUM1 || key == KEY_NUM3 || key == KEY_STAR) {
		if (Markiert[cursorX][cursorY]) {
			Markiert[cursorX][cursorY] = false;
			Marken--;
		} else if (!Offen[cursorX][cursorY] && Marken < Bomben) {
			Markiert[cursorX][cursorY] = true;
			Marken++;
			}
	} else if (key == KEY_NUM5 || a == FIRE) {
		if (Markiert[cursorX][cursorY]) return;
		if (Feld[cursorX][cursorY] < 0) {
			Verloren = true;
		} else {
			aufdecken(cursorX, cursorY);
			// For example, with 10 bombs the game is won once 90 fields are open.
			Win = Offene == SIZE * SIZE - Bomben;
			}
		if (Verloren || Win) {
			Ende = Meldung = true;
			Laeuft = false;
			timeFull = zeit(Spielzeit);
			// An empty Bestzeit means no win yet, so the first win always counts; times are
			// compared in milliseconds.
			if (Win && (Bestzeit.length() == 0 || Spielzeit < Bestwert)) {
				Bestwert = Spielzeit;
				Bestzeit = timeFull;
				}
			}
	} else if (key == KEY_NUM2 || a == UP) {
		// Adding SIZE - 1 keeps the operand non-negative, so 0 wraps to 9.
		cursorY = (cursorY + SIZE - 1) % SIZE;
	} else if (key == KEY_NUM8 || a == DOWN) {
		cursorY = (cursorY + 1) % SIZE;
	} else if (key == KEY_NUM4 || a == LEFT) {
		cursorX = (cursorX + SIZE - 1) % SIZE;
	} else if (key == KEY_NUM6 || a == RIGHT) {
		cursorX = (cursorX + 1) % SIZE;
		}
	repaint();
	}

/** Opens a field; one with no neighbouring bombs opens its neighbours in turn. */
void aufdecken(int x, int y) {
	// Marked fields stay closed even inside a cascade, and open ones stop the recursion.
	if (x < 0 || y < 0 || x >= SIZE || y >= SIZE || Offen[x][y] || Markiert[x][y]) return;
	Offen[x][y] = true;
	Offene++;
	if (Feld[x][y] == 0)
		for (int i = x - 1; i <= x + 1; i++)
			for (int j = y - 1; j <= y + 1; j++) aufdecken(i, j);
	}

/**
 * Every paint draws the whole screen, as a full repaint must; clean and DrawFullPlayfield are
 * reset here, and DrawFullPlayfield also takes the end message away to show the board.
 */
protected void paint(Graphics g) {
	int w = getWidth(), h = getHeight(), fh = g.getFont().getHeight();
	g.setColor(0xFFFFFF);
	g.fillRect(0, 0, w, h);
	g.setColor(0);
	if (DrawFullPlayfield) Meldung = false;
	clean = DrawFullPlayfield = false;
	if (Title) {
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));
		g.drawString("BnB", w / 2, h / 3, Graphics.HCENTER | Graphics.BASELINE);
		return;
		}
	// For example, 240x320 with fh 20 gives c = 24 and x0 = 0; the top fh rows hold the counter
	// and clock.
	int c = Math.min(w, h - fh) / SIZE, x0 = (w - c * SIZE) / 2;
	g.drawString("X: " + (Bomben - Marken) + "   " + timeFull, x0, 0, Graphics.LEFT | Graphics.TOP);
	for (int x = 0; x < SIZE; x++)
		for (int y = 0; y < SIZE; y++) {
			int px = x0 + x * c, py = fh + y * c;
			String s = Markiert[x][y] ? "X" : "";
			if (Offen[x][y] || Verloren && Feld[x][y] < 0) s = Feld[x][y] < 0 ? "*" : Feld[x][y] > 0 ? "" + Feld[x][y] : "";
			else {
				g.setColor(0xB0B0B0);
				g.fillRect(px, py, c, c);
				}
			g.setColor(x == cursorX && y == cursorY ? 0xFF0000 : 0x808080);
			g.drawRect(px, py, c - 1, c - 1);
			g.setColor(0);
			g.drawString(s, px + c / 2, py + 1, Graphics.HCENTER | Graphics.TOP);
			}
	if (Meldung) {
		// my = c * SIZE / 2, which centres the 2 * fh box on the board.
		int my = fh + c * SIZE / 2 - fh;
		g.setColor(0xFFFF80);
		g.fillRect(x0, my, c * SIZE, 2 * fh);
		g.setColor(0);
		g.drawString(Verloren ? "BUMM! Verloren" : "Gewonnen! " + timeFull, w / 2, my + fh / 2,
			Graphics.HCENTER | Graphics.TOP);
		}
	}
}
