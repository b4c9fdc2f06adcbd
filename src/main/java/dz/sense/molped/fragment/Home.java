/*
 * Builds the main screen. It loads the user profile and the latest Regles row, then shows the next
 * cycle start, the fertility start and a count of days remaining or days late. debutRegleLast and
 * debutFinSwitch are static so that DialogDate can read the last start date and flip the switch
 * when cancelled. Toggling the switch opens DialogDate: switching on records a start date and
 * switching off records an end date. DialogDate.dismissVal suppresses that dialog when a cancel
 * flips the switch back. The other buttons open the mood dialog or replace the container with
 * another screen and update the drawer's selection.
 */
package dz.sense.molped.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;

import dz.sense.molped.NavigationDrawerFragment;
import dz.sense.molped.R;
import dz.sense.molped.data.ReglesDAL;
import dz.sense.molped.data.UserDAL;
import dz.sense.molped.model.Regles;
import dz.sense.molped.model.User;
import dz.sense.molped.util.Functions;
import dz.sense.molped.util.Parametres;

import java.text.ParseException;
import java.util.Date;
import java.util.Map;

public class Home extends Fragment implements View.OnClickListener {

    static Context context;
    public static String debutRegleLast = null;
    String finRegleLast = null;
    String statutDay;
    String day;
    int diff;

    ImageButton calendarImageButton, bt_product, bt_astuces, bt_imc, humeurBouton;
    public static Switch debutFinSwitch;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Get Context
        context = getActivity().getApplicationContext();
        TextView dateDebutCycle = (TextView) view.findViewById(R.id.dateDebutCycle);
        TextView dateDebutFertilite = (TextView) view.findViewById(R.id.dateDebutFertilite);
        TextView dayTextView = (TextView) view.findViewById(R.id.day);
        TextView nbrJourTextView = (TextView) view.findViewById(R.id.nbrJour);
        TextView statutDayTextView = (TextView) view.findViewById(R.id.statutDay);
        // Static so that DialogDate.onCancel can reset it.
        debutFinSwitch = (Switch) view.findViewById(R.id.debutFinSwitch);
        humeurBouton = (ImageButton) view.findViewById(R.id.humeurBtImg);
        calendarImageButton = (ImageButton) view.findViewById(R.id.calendarImageButton);
        bt_product = (ImageButton) view.findViewById(R.id.bt_product);
        bt_astuces = (ImageButton) view.findViewById(R.id.bt_astuces);
        bt_imc = (ImageButton) view.findViewById(R.id.bt_imc);

        // Init Listener
        humeurBouton.setOnClickListener(this);
        calendarImageButton.setOnClickListener(this);
        bt_product.setOnClickListener(this);
        bt_astuces.setOnClickListener(this);
        bt_imc.setOnClickListener(this);

        // Get User Properties
        UserDAL userbdd = new UserDAL(getActivity());
        userbdd.open();
        User user = userbdd.selectAll();
        userbdd.close();

        // Get the last dates regles between the
        // begenning a the end Regles and decide the begin of the
        // regles and it's begext Cycle and the fertility period
        ReglesDAL reglesbdd = new ReglesDAL(getActivity());
        reglesbdd.open();
        Regles regleFromBdd = reglesbdd.selectLastOrder();
        reglesbdd.close();
        // With no recorded period, the start date comes from the user profile and the switch is
        // off.
        if (regleFromBdd != null) {
            debutRegleLast = regleFromBdd.getDate_debut();
            finRegleLast = regleFromBdd.getDate_fin();
            // An empty end date marks a period in progress, as written by DialogDate for a new
            // start, so the switch shows on.
            if (finRegleLast.isEmpty())
                debutFinSwitch.setChecked(true);
            else
                debutFinSwitch.setChecked(false);

        } else {
            debutRegleLast = user.getDate_regle();
            debutFinSwitch.setChecked(false);

        }

        // The next start is derived from the last start and the cycle length. It comes back in
        // DATE_CR_BD form and is reformatted with DATE_CR for display.
        String dateProchainCycle = Functions.getDateProchainCycle(debutRegleLast,
                user.getDure_cycle());
        try {
            dateDebutCycle.setText(Parametres.DATE_CR.format(Parametres.DATE_CR_BD.parse(dateProchainCycle)));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Set Fertil Period
        Map<String, String> dateResults = Functions.getDateFertilite(debutRegleLast,
                user.getDure_cycle(),
                user.getDure_regle());
        try {
            // The fertility start is read from the map key "DebutFertilite", parsed from
            // DATE_CR_BD and shown in DATE_CR form.
            dateDebutFertilite.setText(Parametres.DATE_CR.format(Parametres.DATE_CR_BD.parse(dateResults.get("DebutFertilite"))));

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The Time
        String nbrJour = "";
        String now = Parametres.DATE_CR_BD.format(new Date());

        // Days remaining until, or late past, the next cycle
        Date date1;
        Date date2;
        try {
            // Formatting then re-parsing today gives both sides the same DATE_CR_BD precision
            // before subtracting. For example, a next cycle three days ahead gives 259200000 ms,
            // and 259200000 / 86400000 = 3; rounding keeps a day that a clock change made an hour
            // shorter or longer.
            date1 = Parametres.DATE_CR_BD.parse(now);
            date2 = Parametres.DATE_CR_BD.parse(dateProchainCycle);
            // Before the next start, the screen shows the days remaining. On the day itself it
            // shows a "J" label, and after it the number of days late.
            if (date1.compareTo(date2) < 0) {
                // milliseconds per day
                diff = (int) Math.round((date2.getTime() - date1.getTime())
                        / 86400000.0);
                day = context.getResources().getString(R.string.day)
                        + context.getResources().getString(R.string.pluriel);
                statutDay = context.getResources().getString(R.string.restant)
                        + context.getResources().getString(R.string.pluriel);
                // A count of exactly 1 drops the plural suffix from both labels.
                if (diff == 1) {
                    day = context.getResources().getString(R.string.day);
                    statutDay = context.getResources().getString(R.string.restant);
                }
                nbrJour = Integer.toString(diff);
            } else if (date1.compareTo(date2) == 0) {
                // On the exact day, nbrJour stays empty, so only the labels are shown.
                day = context.getResources().getString(R.string.dayCaps) + " J";
                statutDay = "r\u00e8gles";

            } else {
                // For example, a next start two days ago gives 172800000 / 86400000 = 2 days late.
                diff = (int) Math.round((date1.getTime() - date2.getTime())
                        / 86400000.0);
                day = context.getResources().getString(R.string.day)
                        + context.getResources().getString(R.string.pluriel);
                statutDay = context.getResources().getString(R.string.retard)
                        + context.getResources().getString(R.string.pluriel);
                if (diff == 1) {
                    day = context.getResources().getString(R.string.day);
                    statutDay = context.getResources().getString(R.string.retard);
                }
                nbrJour = Integer.toString(diff);

            }
            dayTextView.setText(day);
            nbrJourTextView.setText(nbrJour + " ");
            statutDayTextView.setText(statutDay);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The listener is attached after the setChecked calls above, so setting the initial state
        // does not open a dialog.
        debutFinSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // When the flag is raised, the change came from DialogDate.onCancel. Clearing the
                // flag and doing nothing stops the dialog from reopening.
                if (isChecked)
                    if (DialogDate.dismissVal) {
                        DialogDate.dismissVal = false;
                    } else {
                        // Creation Argument
                        Bundle args = new Bundle();
                        // Launch Fragment
                        args.putString("title", context.getResources().getString(R.string.titre_date_debut)); // title
                        // Source 1 makes DialogDate insert a new period with this start date.
                        args.putInt("source", 1);
                        FragmentManager fm = getFragmentManager();
                        DialogDate dialogFragment = new DialogDate();
                        dialogFragment.setArguments(args);
                        dialogFragment.show(fm, "Debut Fragment");
                    }
                else if (DialogDate.dismissVal)
                    DialogDate.dismissVal = false;
                else {
                    // Creation Argument
                    Bundle args = new Bundle();
                    // Launch Fragment
                    args.putString("title", context.getResources().getString(R.string.titre_date_fin));
                    // Source 2 makes DialogDate set the end date of the latest period. It also
                    // limits the choices to days after debutRegleLast.
                    args.putInt("source", 2);
                    FragmentManager fm = getFragmentManager();
                    DialogDate dialogFragment = new DialogDate();
                    dialogFragment.setArguments(args);
                    dialogFragment.show(fm, "Fin Fragment");
                }
            }
        });

        return view;
    }

    @Override
    public void onClick(View v) {

        // The drawer fragment is looked up so that its highlighted entry can follow the screen
        // opened here.
        NavigationDrawerFragment nav = (NavigationDrawerFragment) getFragmentManager()
                .findFragmentById(R.id.navigation_drawer);
        FragmentManager fm = getFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        Fragment mFragment = null;
        switch (v.getId()) {
            case R.id.humeurBtImg:
                new DialogHumeur().show(fm, "Debut Fragment");
                break;

            case R.id.calendarImageButton:
                mFragment = new Calendars();
                // Fragment Replace
                fragmentTransaction.replace(R.id.container, mFragment, "Calendar");
                fragmentTransaction.commit();
                // Update drawer
                nav.updateSelected(1);
                break;

            case R.id.bt_product:
                mFragment = new Product();
                fragmentTransaction.replace(R.id.container, mFragment, "Produit");
                fragmentTransaction.commit();
                // Update drawer
                nav.updateSelected(2);
                break;
            case R.id.bt_astuces:
                mFragment = new Astuce();
                fragmentTransaction.replace(R.id.container, mFragment, "Astuces");
                fragmentTransaction.commit();
                // Update drawer
                nav.updateSelected(3);
                break;
            case R.id.bt_imc:
                mFragment = new Imc();
                fragmentTransaction.replace(R.id.container, mFragment, "IMC");
                fragmentTransaction.commit();
                // Update drawer
                nav.updateSelected(4);
                break;
        }
    }
}
