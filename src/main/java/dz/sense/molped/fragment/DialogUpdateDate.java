/*
 * Asks the user to confirm deleting the recorded period that contains a date passed in as
 * "date_select". onCreateView checks for that period with getRangeDate. When no period is found,
 * it swaps the message and icon and hides the delete button. Deleting calls deleteRangeDate with
 * the same date and then redraws the fragment tagged "Calendar" so that it reloads from the
 * database.
 */
package dz.sense.molped.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import dz.sense.molped.R;
import dz.sense.molped.data.ReglesDAL;
import dz.sense.molped.model.Regles;

public class DialogUpdateDate extends DialogFragment implements View.OnClickListener {

    ImageButton dismiss;
    Button delete;
    String date_select;
    TextView textMesgUpdateDialog;

    public DialogUpdateDate() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dialog_update_date, container, false);
        textMesgUpdateDialog = (TextView) rootView.findViewById(R.id.textMesgUpdateDialog);
        delete = (Button) rootView.findViewById(R.id.delete);
        delete.setOnClickListener(this);
        // Get Argument
        date_select = getArguments().getString("date_select");
        ReglesDAL reglebdd = new ReglesDAL(getActivity());
        reglebdd.open();
        Regles reglesFromBD = reglebdd.getRangeDate(date_select);
        reglebdd.close();
        if (reglesFromBD == null) {
            textMesgUpdateDialog.setText(R.string.msg_dialog_delete_not_possible);
            textMesgUpdateDialog.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_bell, 0, 0);
            // INVISIBLE hides the button but keeps its space in the layout. Because it cannot be
            // pressed, the delete branch of onClick only runs when a period was found.
            delete.setVisibility(View.INVISIBLE);
        }
        dismiss = (ImageButton) rootView.findViewById(R.id.anulerdilogDelete);
        dismiss.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.anulerdilogDelete:
                dismiss();
                break;
            case R.id.delete:
                ReglesDAL reglebdd = new ReglesDAL(getActivity());
                reglebdd.open();
                reglebdd.deleteRangeDate(date_select);
                reglebdd.close();
                // Detaching and attaching rebuilds the Calendar fragment's view. This relies on
                // the tag "Calendar" that Home uses when it opens that screen.
                Fragment currentFragment = getFragmentManager().findFragmentByTag("Calendar");
                // refresh the Calendar fragment
                FragmentTransaction fragTransaction = getFragmentManager().beginTransaction();
                fragTransaction.detach(currentFragment);
                fragTransaction.attach(currentFragment);
                fragTransaction.commit();
                dismiss();
                break;
            default:
                break;
        }

    }
}
