/*
 * Builds the shared GameState on the first startApp, starts its controller's tick thread, and then
 * shows the name-entry screen (1). If GameState creation throws IOException, that failure is
 * rethrown as MIDletStateChangeException.
 */
import java.io.IOException;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public final class GameMidlet extends MIDlet {

    public final void startApp() throws MIDletStateChangeException {
        // Guarding on the static instance keeps one state and one tick thread across repeated
        // startApp calls.
        if (GameState.instance == null) {
            try {
                GameState.instance = new GameState(this);
            } catch (IOException e) {
                throw new MIDletStateChangeException(e.toString());
            }
            new Thread(GameState.instance.controller).start();
        }
        GameState.instance.controller.switchTo(1);
    }

    public final void pauseApp() {
    }

    public final void destroyApp(boolean unconditional) {
    }
}
