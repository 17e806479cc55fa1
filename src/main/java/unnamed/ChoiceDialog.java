package unnamed;

import android.support.v7.app.AppCompatDialogFragment;

/**
 * A dialog in which the user picks one of several options; its activity hears which.
 */
public abstract class ChoiceDialog extends AppCompatDialogFragment {

    public enum Type {
        PROTOCOL
    }

    public interface Listener {
        void onChoiceSelected(ChoiceDialog dialog, Type type, int selected);
    }

    protected void deliverChoice(Type type, int selected) {
        if (getActivity() instanceof Listener) {
            ((Listener) getActivity()).onChoiceSelected(this, type, selected);
        }
    }
}
