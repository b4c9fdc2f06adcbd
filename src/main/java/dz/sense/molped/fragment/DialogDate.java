/*
 * Lets the user pick a recent date and record it as the start or the end of a period, depending on
 * the "source" argument. onCreateView builds the labels with getDatesFromCalender and shows them
 * in a NumberPicker, and onValueChange tracks the chosen index. onClick turns the chosen label
 * back into database format with getDateFormatBD and then inserts or updates a Regles row. It then
 * redraws the fragment tagged "Home". The static fields are shared with Home: onCreateView must
 * run before onClick or the static helpers, and onCancel raises dismissVal so that Home's switch
 * listener ignores the switch change it causes.
 */
package dz.sense.molped.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.NumberPicker;
import android.widget.TextView;

import dz.sense.molped.R;
import dz.sense.molped.data.ReglesDAL;
import dz.sense.molped.model.Regles;
import dz.sense.molped.util.Parametres;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DialogDate extends DialogFragment implements View.OnClickListener, NumberPicker.OnValueChangeListener {

    TextView titleDialog;
    ImageButton dismiss;
    Button validez;
    private NumberPicker dateNumberPiker;
    static Context context;
    static int source;
    static String[] values;
    static String returnValueString;
    static int returnValue;
    public static boolean dismissVal = false;

    public DialogDate() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dialog_date, container, false);
        // Get Argument
        Bundle mArgs = getArguments();
        String title = mArgs.getString("title");
        // Source 1 records a start date and source 2 an end date. It is kept static so that
        // onCancel and the static helpers see the same value.
        source = mArgs.getInt("source");
        // Get Views
        titleDialog = (TextView) rootView.findViewById(R.id.titleDialog);
        titleDialog.setText(title);
        // Kept static because getDatesFromCalender and getDateFormatBD are static and need it to
        // resolve the "today" label; they depend on this assignment having run.
        context = getActivity().getApplicationContext();
        dateNumberPiker = (NumberPicker) rootView.findViewById(R.id.dateNumberPiker);
        dismiss = (ImageButton) rootView.findViewById(R.id.dismiss);
        dismiss.setOnClickListener(this);
        validez = (Button) rootView.findViewById(R.id.validez);
        validez.setOnClickListener(this);
        // A start date gets no lower bound from the database. An end date only offers days after
        // Home.debutRegleLast, the start date that Home loaded last.
        if (source == 1) {
            values = getDatesFromCalender(null);
        } else {
            values = getDatesFromCalender(Home.debutRegleLast);
        }
        // The indices 0 to length-1 map one to one onto values. For example, six labels give the
        // range 0..5, and the preselected index 5 is "today". returnValue is set to match because
        // onValueChange only fires when the user moves the wheel.
        dateNumberPiker.setMinValue(0);
        dateNumberPiker.setMaxValue(values.length - 1);
        dateNumberPiker.setValue(values.length - 1);
        returnValue = (values.length - 1);
        dateNumberPiker.setDisplayedValues(values);
        // Without wrapping, scrolling stops at today instead of looping round to the oldest date.
        dateNumberPiker.setWrapSelectorWheel(false);
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so a
        // date can only be chosen with the wheel.
        dateNumberPiker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        dateNumberPiker.setOnValueChangedListener(this);
        return rootView;
    }

    /**
     * getting Dates to dates Tab
     */
    public static String[] getDatesFromCalender(String debutRegleLast) {

        // dates_Str Tab
        List<String> dates = new ArrayList<String>();

        // Builds at most six labels: the five days before today that fall after debutRegleLast, then
        // "today". When debutRegleLast is null, the cutoff is six days ago, so all five dated days
        // pass and the result has 6 entries.
        try {

            Calendar c = Calendar.getInstance(); // current date
            // c starts six days back and is moved forward one day before each use. The candidates
            // are therefore five days ago through today.
            int cnt = 6;
            c.add(Calendar.DATE, -cnt); // Subtract days back from current date
            Date last;
            if (debutRegleLast != null)
                last = Parametres.DATE_CR_BD.parse(debutRegleLast);
            else {
                // The default cutoff equals c's starting day, and the first candidate is one day
                // later, so every dated candidate passes the after() test.
                Calendar cc = Calendar.getInstance(); // current date
                cc.add(Calendar.DATE, -cnt);
                last = new Date(cc.getTimeInMillis());
            }

            // loop over the last days up to today; the last entry is "today"
            for (int i = 0; i < cnt; i++) {
                // add Date
                c.add(Calendar.DATE, 1);
                Date resultdate = new Date(c.getTimeInMillis());
                // The last iteration always adds the "today" label, whatever the cutoff, so a
                // successful parse yields at least one entry.
                if (i != cnt - 1) {
                    // after() is strict, so a candidate equal to the cutoff instant is dropped.
                    if (resultdate.after(last))
                        dates.add(Parametres.DATE_CR_LIST.format(resultdate));
                } else
                    dates.add(context.getResources().getString(R.string.today));
            }
        } catch (ParseException e1) {
            // Parsing happens before the loop, so on a parse failure no label has been added yet.
            e1.printStackTrace();
        }
        // returns dates Tab
        return dates.toArray(new String[dates.size() - 1]);
    }

    /**
     * Reverses the labels from getDatesFromCalender. The "today" label maps to the current date,
     * and any other label is parsed with DATE_CR_LIST and reformatted with DATE_CR_BD. It returns
     * null when the label does not parse.
     */
    public static String getDateFormatBD(String date) {
        Calendar c = Calendar.getInstance();
        String s = null;
        if (date.equals(context.getResources().getString(R.string.today)))
            s = Parametres.DATE_CR_BD.format(c.getTimeInMillis());
        else
            try {
                c.setTime(Parametres.DATE_CR_LIST.parse(date));
                s = Parametres.DATE_CR_BD.format(c.getTimeInMillis());
            } catch (ParseException e) {
                s = null;
                e.printStackTrace();
            }
        return s;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dismiss:
                getDialog().cancel();
                break;
            case R.id.validez:
                // returnValue is the index of the label now showing, so this is the date the user
                // confirmed.
                String dateSave = getDateFormatBD(values[returnValue]);
                ReglesDAL reglesbdd = new ReglesDAL(getActivity());
                reglesbdd.open();
                // Source 1 creates a row whose end date is empty, which Home reads as a period in
                // progress. Source 2 writes the end date into the row returned by selectLastOrder.
                switch (source) {
                    case 1:
                        Regles regle = new Regles(dateSave, "");
                        reglesbdd.insert(regle);
                        break;
                    case 2:
                        Regles regleFromBdd = reglesbdd.selectLastOrder();
                        regleFromBdd.setDate_fin(dateSave);
                        reglesbdd.update((int) regleFromBdd.getId(), regleFromBdd);
                        break;
                }
                reglesbdd.close();
                // Detaching and attaching in one transaction rebuilds Home's view, so its
                // onCreateView rereads the database. This needs a fragment added under the tag
                // "Home".
                Fragment currentFragment = getFragmentManager().findFragmentByTag("Home");
                // refresh the Home fragment
                FragmentTransaction fragTransaction = getFragmentManager().beginTransaction();
                fragTransaction.detach(currentFragment);
                fragTransaction.attach(currentFragment);
                fragTransaction.commit();
                // dismiss() is used rather than cancel, so onCancel does not run and the switch
                // keeps the state the user chose.
                dismiss();
                break;
        }

    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        returnValue = newVal;

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        dialog.dismiss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The flag is raised before the switch is flipped back. Home's listener then clears it
        // instead of opening this dialog again. Source 1 was opened by switching on, so it is
        // reset to off; source 2 was opened by switching off, so it is reset to on.
        dismissVal = true;
        switch (source) {
            case 1:
                Home.debutFinSwitch.setChecked(false);
                break;
            case 2:
                Home.debutFinSwitch.setChecked(true);
                break;

        }
        super.onCancel(dialog);
    }
}
