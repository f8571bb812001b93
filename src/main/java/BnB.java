/*
 * MIDlet that creates the game canvas and routes that canvas's menu commands to it. On the first
 * start, startApp builds one DisplayClass. It passes the difficulty, help, back, start and
 * highscore commands to that object and registers this MIDlet as its listener. commandAction then
 * sets shared flags on that object (Title, Win, clean, GamePaused, DrawFullPlayfield) or starts a
 * game with a bomb count. The help and best-time forms return through closeTextScreen. pauseApp
 * sets the paused flag so that the next startApp resumes the game instead of rebuilding it.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class BnB
extends MIDlet
implements CommandListener {

public Command leichtCommand;
public Command mittelCommand;
public Command schwerCommand;
public Command emptyCommand;
public Command alptraumCommand;
public Command hilfeCommand;
public Command highscoreCommand;
public Command backCommand;

/**
 * Filled by the highscore branch of commandAction before a textScreen is constructed. textScreen
 * copies it in its constructor, so it must be set first.
 */
String help="";	//String for the HighScoreScreen

private Command exitCommand;
public Command startCommand;

public Display myDisplay;
private DisplayClass myDisplayClass;

/**
 * Set by pauseApp. On the next startApp call it selects the resume branch, so the existing
 * DisplayClass and its game are kept.
 */
boolean paused=false;

public BnB() {
        super();

        exitCommand    = new Command("Exit", Command.SCREEN, 1);
        startCommand   = new Command("Start", Command.SCREEN, 1);
        leichtCommand  = new Command("Leicht (10 Bombs)", Command.SCREEN, 1);
        mittelCommand  = new Command("Mittel (15 Bombs)", Command.SCREEN, 1);
        schwerCommand  = new Command("Schwer (20 Bombs)", Command.SCREEN, 1);
        alptraumCommand= new Command("Ultra! (25 BOMBS)", Command.SCREEN, 1);
        highscoreCommand=new Command("Bestzeit", Command.SCREEN, 1);
        hilfeCommand   = new Command("Hilfe", Command.SCREEN, 1);
        backCommand    = new Command("Zurueck", Command.SCREEN, 1);

        }

    	public void commandAction(Command c, Displayable s) {
        	// Every command first sets clean to true. Only the back branch sets it to false again.
        	myDisplayClass.clean = true;

    	// The DisplayClass is stopped before the MIDlet reports itself destroyed.
    	if(c == exitCommand){
    	    myDisplayClass.stopAll();
        	destroyApp(false);
        	notifyDestroyed();
        }
    	if(c == startCommand){
        	myDisplayClass.go4it();
        }

    	// Each difficulty leaves the title view and starts a game with its bomb count: leicht 10,
    	// mittel 15, schwer 20, alptraum 25. Win is cleared after InitGame.
    	if(c == leichtCommand){
        	myDisplayClass.Title = false;
        	myDisplayClass.InitGame(10);
            myDisplayClass.Win=false;
        	}
    	if(c == mittelCommand){
        	myDisplayClass.Title = false;
        	myDisplayClass.InitGame(15);
            myDisplayClass.Win=false;

   	        }
    	if(c == schwerCommand){
        	myDisplayClass.Title = false;
        	myDisplayClass.InitGame(20);
            myDisplayClass.Win=false;
        	}
    	if(c == alptraumCommand){
        	myDisplayClass.Title = false;
        	myDisplayClass.InitGame(25);
            myDisplayClass.Win=false;
        	}

    	if(c == backCommand) {
        	myDisplayClass.DrawFullPlayfield=true;
            myDisplayClass.clean = false;
        	}
    	if(c == highscoreCommand){
            	// The game stays paused while the form is shown. closeTextScreen sets GamePaused
            	// to false again.
            	myDisplayClass.GamePaused = true;
            	// With no stored best time, only a two-line notice is shown. Otherwise the text
            	// lists today's best time followed by the current play time.
            	if (myDisplayClass.Bestzeit == "" || myDisplayClass.Bestzeit == "null"){
            		help="";
            		help +="Es wurde noch keine\n";
            		help +="Bestzeit erspielt.\n";
        		} else {
            		help="";
            		help +="\n";
            		help +="Heutige Bestzeit:\n";
            		help +=myDisplayClass.Bestzeit;
            		help +="\n";
            		help +="Aktuelle Spielzeit\n";
            		help +=myDisplayClass.timeFull;
            		help +="\n";
        		}
        	getAppProperty("MIDlet-Name");
            	// The form reads help while it is being built, so the text above must be complete
            	// before this line.
            	textScreen scr = new textScreen(this, "HighScore:");
        	Display.getDisplay(this).setCurrent(scr);
			}
            if(c == hilfeCommand) {
            	getAppProperty("MIDlet-Name");
            	HelpScreen hlp = new HelpScreen(this, "Anleitung:");
        	Display.getDisplay(this).setCurrent(hlp);
        	}
        }

public void startApp() {
        if (!paused){ //damn dirty hack....
        // Reached only on the first start, when paused is false.
        myDisplay=Display.getDisplay(this);
        myDisplayClass = new DisplayClass (myDisplay, leichtCommand, mittelCommand,
        	schwerCommand, alptraumCommand, hilfeCommand, backCommand,
        	startCommand, highscoreCommand);

        // Exit is the only command added here. The other commands are handed to the DisplayClass
        // constructor.
        myDisplayClass.addCommand(exitCommand);
        myDisplayClass.setCommandListener(this);
        }
        else {
        	// resuming after pauseApp: continue the running game
        	paused = false;
        	myDisplayClass.GamePaused = false;
        	myDisplayClass.DrawFullPlayfield = true;
		myDisplayClass.clean=false;
            }
        }

/**
 * Called by the Back command of both forms. It clears the pause and win flags, requests a full
 * playfield redraw and switches back to the canvas, then sets clean to false.
 */
public void closeTextScreen() {
	myDisplayClass.DrawFullPlayfield=true;
	myDisplayClass.GamePaused = false;
    	myDisplayClass.Win = false;
    	Display.getDisplay(this).setCurrent(myDisplayClass);
	myDisplayClass.clean = false;
    }


public void pauseApp() {
	myDisplayClass.clean = true;
        myDisplayClass.GamePaused = true;
	paused = true;
        }

/**
 * Only logs a message. Cleanup on exit is done by stopAll in commandAction.
 */
public void destroyApp(boolean unconditional) {
        System.out.println("Anwendung wurde beendet ...");
        }

}
