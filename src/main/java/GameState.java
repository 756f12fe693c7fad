import java.io.IOException;
import javax.microedition.lcdui.Image;

public final class GameState {

    static GameState instance;
    int state = 0;
    Image nameFieldImage;
    GameController controller;

    public GameState(GameMidlet midlet) throws IOException {
        // Blank placeholder art: an opaque black strip that the name is drawn over.
        nameFieldImage = Image.createImage("/namefield.png");
        controller = new GameController(midlet);
    }
}
