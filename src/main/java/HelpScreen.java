/*
 * Form that shows the fixed German game instructions: the goal, how the numbers count adjacent
 * bombs, X marks limited to the bomb count, and the key controls. Its Back command returns to the
 * game through BnB.closeTextScreen.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

class HelpScreen extends Form implements CommandListener {
private final BnB midlet;
    	HelpScreen(BnB midlet, String s) {
        super(s);
        this.midlet = midlet;
		   	   // The whole text is built as one string and appended as a single form item.
		   	   String midlettext = "";
    	   	           midlettext +="Ziel des Spiels ist es alle Felder aufzudecken, die keine Bomben enthalten.\n";
		   	   midlettext+="Anfangs bleibt auch dem geuebten Bombenjaeger nichts anderes uebrig, als sich auf sein Glueck zu verlassen.\n";
		   	   midlettext+="Ist erstmal ein wenig Freiraum geschaffen, kann man sich an den Zahlen orientieren, um sich weiter vorsichtig voran zu tasten.\n";
		   	   midlettext+="Die Zahl eines Feldes gibt an, wieviele Bomben an dem Feld anliegen.\n";
		   	   midlettext+="Um das Ganze ein wenig einfacher zu gestalten, hat man die Moeglichkeit Felder, unter denen man Bomben vermutet, mit einem X zu markieren.\n";
		   	   midlettext+="Allerdings kann man nur genau so viele Felder markieren, wie auch Bomben gesucht werden.\n";
			   midlettext+="\n";
           	   midlettext+="Die Steuerung:\n";
           	   midlettext+="Der Bombensucher wird mit dem Steuerkreuz oder mit den Tasten  2, 4, 6, 8 bewegt, die Menuetaste oder die Taste 5 deckt ein Feld auf.\n";
		   	   midlettext+="Felder koennen wahlweise durch die Tasten 1, 3 oder * markiert werden.\n";  
			   midlettext+="\n";
			   midlettext+="Viel Spass\n";
			   midlettext+="beim Spielen...\n";
		   	   append(midlettext);
	           // Back is the only command on this form, so commandAction does not check which
	           // command fired.
	           addCommand(new Command("Back", Command.BACK, 1));
        	   setCommandListener(this);
    	}

 	public void commandAction(Command c, Displayable s) {
        	midlet.closeTextScreen();
	}
}
