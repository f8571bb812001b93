/*
 * Form that shows the best-time text BnB stored in its help field, read once at construction. Its
 * Back command returns to the game through closeTextScreen.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

//textScreen For HighScore///

class textScreen extends Form implements CommandListener {
    private final BnB midlet;

    textScreen(BnB midlet, String s) {
        super(s);
           this.midlet = midlet;
		   	   append(midlet.help);
           addCommand(new Command("Back", Command.BACK, 1));
           setCommandListener(this);
	}
	public void commandAction(Command c, Displayable s) {
        	midlet.closeTextScreen();
	}
}
