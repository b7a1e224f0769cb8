/*
 * Builds an LCDUI Form holding one text field and two commands, whose title and labels come from
 * ConfigStrings entries 59 to 61, and registers the form as its own command listener.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Search text prompt. OK stores the text in MenuItem.text; both OK and cancel return to the canvas.
 */
public class SearchForm extends Form implements CommandListener
{
    public Command okCommand = null;
    public Command cancelCommand = null;
    public TextField searchField = null;

    public SearchForm()
    {
        super(ConfigStrings.getString(59));

        // The field starts empty and accepts up to 15 characters of any kind.
        searchField = new TextField("", "", 15, TextField.ANY);
        append(searchField);

        okCommand = new Command(ConfigStrings.getString(60), Command.OK, 1);
        cancelCommand = new Command(ConfigStrings.getString(61), Command.CANCEL, 2);
        addCommand(okCommand);
        addCommand(cancelCommand);
        setCommandListener(this);

        return;
    }

    public void commandAction(Command c, Displayable d)
    {
        // Commands are matched by identity, so only these two instances react; any other command
        // is ignored.
        if (c == okCommand)
        {
            MenuItem.text = searchField.getString();
            Apps.showScreen(Apps.canvas);
        }
        else if (c == cancelCommand)
        {
            Apps.showScreen(Apps.canvas);
        }

    }
}
