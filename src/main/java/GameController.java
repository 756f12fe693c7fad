import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

public final class GameController implements Runnable {

    private GameMidlet midlet;
    private NameEntryCanvas nameEntry;
    int screen = -1;

    public GameController(GameMidlet midlet) {
        this.midlet = midlet;
    }

    public final void switchTo(int screen) {
        if (screen == 1) {
            nameEntry = new NameEntryCanvas(midlet);
            Display.getDisplay(midlet).setCurrent(nameEntry);
        } else {
            // Screens 0 and 2 belong to the rest of the game, which this project does not hold:
            // a plain placeholder titled with the screen's number stands in for them.
            Display.getDisplay(midlet).setCurrent(new Form("Screen " + screen));
        }
        this.screen = screen;
    }

    // Ticks the name-entry screen every 100 ms while it is shown.
    public final void run() {
        while (true) {
            if (screen == 1) {
                nameEntry.onTick();
                nameEntry.repaint();
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
