/*
 * Lets the user choose today's moods from a list and save them against today's date. onCreateView
 * first calls InsertData.insertHumeurs and loads every mood keyed by id. It then reads today's
 * HumeurDate, whose humeur_value holds a comma-separated list of mood ids, and marks those moods
 * as selected. Item clicks flip the selected flag on the shared Humeur objects and update the
 * row's checkbox and icon. The save button collects the selected ids from the adapter and writes
 * one record per date, updating today's record if it exists and inserting one if not.
 */
package dz.sense.molped.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import dz.sense.molped.R;
import dz.sense.molped.adapter.ListeHumeurAdapter;
import dz.sense.molped.data.HumeurDAL;
import dz.sense.molped.data.HumeurDateDAL;
import dz.sense.molped.data.InsertData;
import dz.sense.molped.model.Humeur;
import dz.sense.molped.model.HumeurDate;
import dz.sense.molped.util.Parametres;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.Map;

public class DialogHumeur extends DialogFragment implements
        View.OnClickListener {
    ListeHumeurAdapter dataAdapter = null;

    public DialogHumeur() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dialog_humeur, container, false);
        InsertData.insertHumeurs(getActivity());
        Calendar c = Calendar.getInstance();
        // The DATE_CR_BD string for today is the lookup key. onClick builds it the same way, so
        // the saved record and this lookup match.
        String now = Parametres.DATE_CR_BD.format(c.getTimeInMillis());
        HumeurDAL humeurbdd = new HumeurDAL(getActivity());
        humeurbdd.open();
        Map<Integer, Humeur> humeurList = humeurbdd.selectAll();
        humeurbdd.close();
        HumeurDateDAL humeurdatebdd = new HumeurDateDAL(getActivity());
        humeurdatebdd.open();
        HumeurDate humeurdateFromBdd = humeurdatebdd.selectByDate(now);
        humeurdatebdd.close();

        // Mark the moods already saved for today as selected
        if (humeurdateFromBdd != null && !humeurdateFromBdd.getHumeur_value().isEmpty()) {
            // For example, "2,5" marks the moods with ids 2 and 5. Each stored id is expected to
            // be a key of humeurList.
            String[] arraySplit = humeurdateFromBdd.getHumeur_value().split(",");
            for (String string : arraySplit) {
                humeurList.get(Integer.parseInt(string)).setSelected(true);
            }
        }

        // The adapter receives the same Humeur objects, so the selections made here and in the
        // click listener are the ones onClick reads back.
        dataAdapter = new ListeHumeurAdapter(getActivity(),
                R.layout.row_list_humeur, humeurList);

        final ListView listView = (ListView) rootView.findViewById(R.id.listViewHumeur);
        // Toggle the mood selection on item click
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                // This is the adapter's own Humeur instance, so changing its selected flag is
                // enough for the save step to see it.
                Humeur humeur = (Humeur) parent.getItemAtPosition(position);
                String resString;
                int drawableId;
                if (humeur.isSelected()) {
                    // Checking now unchecked
                    humeur.setSelected(false);
                    ((CheckBox) view.findViewById(R.id.checkBox1)).setChecked(false);
                    // The drawable name is built from the id and the new state. For example,
                    // deselecting id 3 looks up "ic_humeur_3_off", and getIdentifier resolves that
                    // name at runtime.
                    resString = "ic_humeur_" + humeur.getId() + "_off";
                    drawableId = getResources().getIdentifier(resString, "drawable", getActivity().getPackageName());
                    ((ImageView) view.findViewById(R.id.listitem_img)).setImageResource(drawableId);

                } else {
                    // Checking now checked
                    humeur.setSelected(true);
                    ((CheckBox) view.findViewById(R.id.checkBox1)).setChecked(true);
                    resString = "ic_humeur_" + humeur.getId() + "_on";
                    drawableId = getResources().getIdentifier(resString, "drawable", getActivity().getPackageName());
                    ((ImageView) view.findViewById(R.id.listitem_img)).setImageResource(drawableId);
                }
            }
        });

        // Button Selected
        Button findSelected = (Button) rootView.findViewById(R.id.findSelected);
        // Cancel button
        ImageButton annulezDialog = (ImageButton) rootView.findViewById(R.id.annulezDialog);
        // Add ClickListener
        findSelected.setOnClickListener(this);
        annulezDialog.setOnClickListener(this);
        listView.setAdapter(dataAdapter);
        return rootView;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.annulezDialog:
                dismiss();
                break;
            case R.id.findSelected:
                LinkedList<String> list = new LinkedList<String>();
                // Reads the adapter's humeurList field, so the ids are joined in the adapter's
                // order.
                ArrayList<Humeur> humeurList = dataAdapter.humeurList;
                for (int i = 0; i < humeurList.size(); i++) {
                    Humeur humeur = humeurList.get(i);
                    if (humeur.isSelected()) {
                        list.add(String.valueOf(humeur.getId()));
                    }
                }
                // save in DB
                Calendar c = Calendar.getInstance();
                String now = Parametres.DATE_CR_BD.format(c.getTimeInMillis());
                HumeurDate humeurdateSelected = new HumeurDate();
                // With nothing selected, join gives an empty string. That is saved as is, and
                // onCreateView skips parsing when the value is empty.
                humeurdateSelected.setHumeur_value(TextUtils.join(",", list));
                humeurdateSelected.setDate(now);
                HumeurDateDAL humeurdatebdd = new HumeurDateDAL(getActivity());
                humeurdatebdd.open();
                // Checking for an existing record keeps a single HumeurDate per date. Saving again
                // on the same day replaces the earlier moods instead of adding a second row.
                HumeurDate humeurdateFromBdd = humeurdatebdd.selectByDate(now);
                if (humeurdateFromBdd != null)
                    humeurdatebdd.update(humeurdateFromBdd.getId(), humeurdateSelected);
                else
                    humeurdatebdd.insert(humeurdateSelected);
                humeurdatebdd.close();
                dismiss();
                break;
            default:
                break;
        }
    }
}
