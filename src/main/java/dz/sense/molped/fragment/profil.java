/*
 * Profile form that loads the stored user and lets them edit age, height, weight, period date and
 * durations, intensity and the notification choice. Saving writes the profile locally, may record
 * a first period, and sends the profile to the server. onCreateView fills the fields from
 * UserDAL.selectAll() and attaches the save and date-picker listeners, and the save handler reads
 * the fields that onCreateView assigned. After saving, the retour value given at construction
 * decides between showing Home and starting MainActivity. The upload runs in sendProfilAsync only
 * when a connection is detected, and the id it returns is written back through the same UserDAL.
 */
package dz.sense.molped.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import dz.sense.molped.MainActivity;
import dz.sense.molped.R;
import dz.sense.molped.data.ReglesDAL;
import dz.sense.molped.data.UserDAL;
import dz.sense.molped.model.Regles;
import dz.sense.molped.model.User;
import dz.sense.molped.util.Functions;
import dz.sense.molped.util.Parametres;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class  profil  extends Fragment {
	/**
	 * Assigned at the end of onCreateView, after the save listener is attached. The listener only
	 * reads it on a click, by which time it is set.
	 */
	private EditText dateregle;
	private int year;
	private int month;
	private int day;
	Spinner intensite = null;
	private UserDAL userdal = null;
	View rootView = null;
	User use = null;
	/**
	 * Decides where to go after saving: "home" replaces the container with Home, and any other
	 * value starts MainActivity. Inscription passes "connexion".
	 */
	String retour = "home" ;
	EditText editAge = null;
	EditText editTaille = null; 
	EditText editPoids = null;
	EditText editDureregle = null;
	EditText editDurecycle = null;
	EditText editDateregle = null;
	/**
	 * Its state is stored on the user as 1 or 0. It is checked by default when no user is stored.
	 */
	Switch recevoirnotif = null ;
	
	// bdd reglesBDD
	ReglesDAL reglesbdd = null ; 
	/**
	 * Last stored period, fetched only to decide whether a first one needs to be inserted.
	 */
	Regles regleFromBdd = null;
	
	
	/**
	 * This constructor leaves retour as "home". The framework uses the no-argument constructor
	 * when it recreates a fragment, so a restored instance returns to Home.
	 */
	public profil(){		
	}
	
	public profil(String rtr){
		this.retour = rtr ;
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) { 
			
		
	
		rootView=inflater.inflate(R.layout.profil, container, false);
		
		userdal = new UserDAL(getActivity());
		userdal.open();

		intensite=(Spinner) rootView.findViewById(R.id.intensite_regle);
		
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.intensite_regle,R.layout.spinner_item);
		((TextView)adapter.getView(0, null, null)).setGravity(Gravity.LEFT);
		intensite.setAdapter(adapter);
		
		//selectionner le user connecter depuis base de donnee
		use = userdal.selectAll();
		
		recevoirnotif = (Switch)  rootView.findViewById(R.id.recevoirnotif); 
		editTaille = (EditText) rootView.findViewById(R.id.taille);
		editPoids = (EditText) rootView.findViewById(R.id.poids);
		editDurecycle = (EditText) rootView.findViewById(R.id.dure_cycle);
		editDateregle = (EditText) rootView.findViewById(R.id.date_regle);
		
		// With no stored user, only the notification switch gets a value. Otherwise each field is
		// filled from the stored user, where 0 or null means the value is not set.
		if (use!= null)
		{
			editAge = (EditText) rootView.findViewById(R.id.age); 
			if(use.getAge() != 0)
			{
				editAge.setText(Integer.toString(use.getAge()));
			}
			if(use.getTaille() != null)
			{
				editTaille.setText(use.getTaille());
			}
			else
			{
				editTaille.setText("");
			}
			editPoids.setText(use.getPoids());
			
			editDureregle = (EditText) rootView.findViewById(R.id.dure_regle); 
			if(use.getDure_regle() != 0)
			{
				editDureregle.setText(Integer.toString(use.getDure_regle()));
			}
			
			if(use.getDure_cycle() != 0)
			{
				editDurecycle.setText(Integer.toString(use.getDure_cycle()));
			}
	
			if (use.getDate_regle() != null && !use.getDate_regle().equals(""))
			{
				// Masquer la date des règles déjà renseignée
				RelativeLayout layout_date_regle = (RelativeLayout) rootView.findViewById(R.id.layout_date_regle);
				layout_date_regle.setVisibility(View.GONE);
				editDateregle.setText(use.getDate_regle());
			}
			else
			{
				// Without a stored date, the field defaults to today in yyyy-MM-dd, the same
				// format the date picker writes.
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
				String date = df.format(Calendar.getInstance().getTime());
				editDateregle.setText(date);
			}
			
			if (use.getIntensite_regle() != null && !use.getIntensite_regle().equals(""))
			{
				// The stored intensity is a spinner position kept as a string. It is written at
				// save time from getItemIdAtPosition, which for an ArrayAdapter returns the
				// position, so the same item comes back.
				intensite.setSelection(Integer.parseInt(use.getIntensite_regle()));
			}
			
			RelativeLayout layout_intensite_regle = (RelativeLayout) rootView.findViewById(R.id.layout_intensite_regle);
			layout_intensite_regle.setVisibility(View.GONE);
			
			if (use.getRecevoirnotif() !=0)
			{
				recevoirnotif.setChecked(true); 
			}
			else
			{
				recevoirnotif.setChecked(false); 
			}
						
		}
		else
		{
			recevoirnotif.setChecked(true); 
		}
		
		Button button = (Button) rootView.findViewById(R.id.modifierprofil);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Name, email and password are copied from the loaded user, so those three stay
				// unchanged through updateProfil.
				User prof = new User(); 
				prof.setName(use.getName());
				prof.setEmail(use.getEmail());
				prof.setPassword(use.getPassword()); 
				
				String age = editAge.getText().toString();
				String taille = editTaille.getText().toString();
				String poids = editPoids.getText().toString();
				String dureregle = editDureregle.getText().toString();
				String durecycle = editDurecycle.getText().toString();
				if (recevoirnotif.isChecked())
				{
					prof.setRecevoirnotif(1);
				}
				else
				{
					prof.setRecevoirnotif(0);
				}
				
				// All six fields must be non-empty before any parsing. The date is read through
				// dateregle, which is the same view as editDateregle.
				if ((age.equals("") || taille.equals("") || poids.equals(""))
						|| (dateregle.getText().toString().equals("") || dureregle.equals("") || durecycle.equals("")))
				{
					Toast.makeText(getActivity()," Remplissez  tous les champs ", Toast.LENGTH_LONG).show();
				}
				else if (!TextUtils.isDigitsOnly(age) || !TextUtils.isDigitsOnly(dureregle) || !TextUtils.isDigitsOnly(durecycle)
						|| !Functions.isNumeric(poids) || !Functions.isNumeric(taille))
				{
					Toast.makeText(getActivity()," Age, durée des règles et durée de cycle sont des nombre entiers "
							+ " ,  poids et taille sont des nombres réels ", Toast.LENGTH_LONG).show();
				}
				else				
				{
					// Age and both durations passed isDigitsOnly, so parseInt only sees digits.
					// Height and weight are kept as the strings that were typed.
					prof.setAge(Integer.parseInt(age));
					prof.setTaille(taille);
					prof.setPoids(poids);
					prof.setDate_regle(((EditText)rootView.findViewById(R.id.date_regle)).getText().toString());
					// The position's item id, which equals the position for this adapter, is what
					// onCreateView later passes back to setSelection.
					long intens = intensite.getItemIdAtPosition(intensite.getSelectedItemPosition());
					prof.setIntensite_regle(Long.toString(intens));
					prof.setDure_regle(Integer.parseInt(dureregle));
					prof.setDure_cycle(Integer.parseInt(durecycle));
					
					User us= userdal.selectAll();
					// The row is found by the id of the user read again here, not by the id on
					// use.
					userdal.updateProfil(us.getUser_id(), prof);
					
					// ajout la nouvelle regle déclarée à la base de donnée locale
					try {
						// dateR is the last day of the declared period, the start plus the
						// duration minus one. A 5-day period starting on day D ends on D+4.
						String dateR = Functions.addDays(prof.getDate_regle() , (prof.getDure_regle() - 1));
						// Today is formatted and parsed with the same DATE_CR_BD format as dateR,
						// so the two dates are compared at that format's precision.
						String dateAct = Parametres.DATE_CR_BD.format(new Date());
						Date dateRegle = Parametres.DATE_CR_BD.parse(dateR);
						Date date_ac = Parametres.DATE_CR_BD.parse(dateAct);
						// A period is recorded only if it ends today or later and no period is
						// stored yet. Otherwise the local table is left as it is.
						if (dateRegle.compareTo(date_ac) >= 0)
						{
							reglesbdd = new ReglesDAL(getActivity());
							reglesbdd.open();
							regleFromBdd = reglesbdd.selectLastOrder();
							if (regleFromBdd == null)
							{
								reglesbdd.insert(new Regles(prof.getDate_regle(), dateR));
							}
						}
					} catch (ParseException e) {
						
					}
					
					
					
					Functions.context = getActivity();
					// The upload is started and the navigation below happens at once. The task
					// therefore outlives this fragment, which is why it captures the activity when
					// it is created.
					if(Functions.VerifierConnexion())
					{					
					// si la tache asyn retourne des erreurs on envoiera à l'interface client
						new sendProfilAsync().execute(prof);						
					}
					else
					{							
						Toast.makeText(getActivity(),"Vérifier votre connexion internet ", Toast.LENGTH_LONG).show();
					}
					if (retour.equals("home"))
					{
						Fragment home = new Home();					
						getFragmentManager().beginTransaction().replace(R.id.container, home ,"Home").commit();
					}
					else
					{
						startActivity(new Intent(getActivity(), MainActivity.class));
					}
				}
			}
		});
		
	  
        dateregle = (EditText) rootView.findViewById(R.id.date_regle);  
         
        final Calendar c = Calendar.getInstance();
        year  = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day   = c.get(Calendar.DAY_OF_MONTH);
        
        
        dateregle.setOnClickListener(new View.OnClickListener() {
        	
           @SuppressWarnings("deprecation")
		@Override
           public void onClick(View v) {
              DialogFragment picker = new DatePickerFragment();
              // The picker is a framework DialogFragment, so it is shown through the activity's
              // framework fragment manager rather than the support one.
              picker.show(getActivity().getFragmentManager(), "datePicker");
           }
        });
        
		return rootView ; 
		
	}
	
	@SuppressLint("ValidFragment")
	public static class DatePickerFragment extends DialogFragment  implements DatePickerDialog.OnDateSetListener {

	   @SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	   public Dialog onCreateDialog(Bundle savedInstanceState) {
	      final Calendar c = Calendar.getInstance();
	      int year = c.get(Calendar.YEAR);
	      int month = c.get(Calendar.MONTH);
	      int day = c.get(Calendar.DAY_OF_MONTH);
	      DatePickerDialog dpd = new DatePickerDialog(getActivity(), this, year, month, day);
	      // The latest day that can be picked is today, so future dates cannot be chosen.
	      dpd.getDatePicker().setMaxDate(new Date().getTime());
	      return dpd;
	   }

	   
	   @Override
	   public void onDateSet(DatePicker view, int year, int month, int day) {
		   Calendar c = Calendar.getInstance(); 
           // DatePicker gives a zero-based month, which is what Calendar.set expects, so no
           // adjustment is needed.
           c.set(year, month, day);	           
           SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); 
               
           // Looked up in the activity, as a restored picker has no profil instance of its own.
           ((EditText) getActivity().findViewById(R.id.date_regle)).setText(sdf.format(c.getTime())); 
	   }
	}
	
	/**
	 * Same result handling as sendProfilAsync, but it runs on the calling thread and reaches the
	 * activity through getActivity().
	 */
	public void sendProfil(User pr){
		String serveur =  getActivity().getResources().getString(R.string.serveur);
		String urlInscription = serveur + "save_inscription.html";
		
		try {
			int resultat = Functions.setInfosProfil(pr, urlInscription);
			if (resultat == -1)
			{
				Toast.makeText(getActivity()," Mis a jour echouée", Toast.LENGTH_LONG).show();
			}
			else if (resultat == -2)
			{
				Toast.makeText(getActivity()," remplir tous les champs", Toast.LENGTH_LONG).show();
			}
			else if (resultat == -3)
			{
				Toast.makeText(getActivity()," cette email existe déja ", Toast.LENGTH_LONG).show();
			}
			else
			{
				User us= userdal.selectAll();
				int idNew =  resultat;
				int idOld =  us.getUser_id();
				us.setUser_id(idNew);
				userdal.update(idOld, us);
			}					
		} catch (Exception e) {
			Toast.makeText(getActivity()," Erreur de recupération des données ", Toast.LENGTH_LONG).show();
		}
	}
	
	private class sendProfilAsync extends AsyncTask<User,Integer, Integer>{
		/**
		 * Keeps the profile passed to execute. In onPostExecute the task uses userdal from the
		 * enclosing fragment, which this fragment opened in onCreateView.
		 */
		User profilToSend = null;
		// Taken on the click: the fragment is replaced right after, and getActivity() is then null.
		Activity activite = getActivity();
		@Override
		protected void onPreExecute(){
		} 

		@Override
		protected Integer doInBackground(User... params) {	
			// Stays null when the call fails, so nothing is stored.
			Integer resultat = null;
			profilToSend = params[0];
			String serveur =  activite.getResources().getString(R.string.serveur);
			String urlInscription = serveur + "save_inscription.html";
			
			try {
				resultat =  Functions.setInfosProfil(profilToSend, urlInscription);
			} catch (Exception e) {
				// a Toast can only be shown from the UI thread
				activite.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(activite," Erreur de recupération des données ", Toast.LENGTH_LONG).show();
					}
				});
			}
			return resultat; 		
		}

		@Override
		protected void onProgressUpdate(Integer... progress){			
		}

		@Override
		protected void onPostExecute(Integer resultat){
			super.onPostExecute(resultat);
			// Null is tested before unboxing. Any value other than -1, -2 or -3 is taken as the
			// server id and replaces the stored one.
			if (resultat==null);
			else if (resultat == -1)
			{
				Toast.makeText(activite," Mis a jour echouée", Toast.LENGTH_LONG).show();
			}
			else if (resultat == -2)
			{
				Toast.makeText(activite," remplir tous les champs", Toast.LENGTH_LONG).show();
			}
			else if (resultat == -3)
			{
				Toast.makeText(activite," cette email existe déja ", Toast.LENGTH_LONG).show();
			}
			else
			{
				// The stored row is looked up by its current id and rewritten with the id the
				// server returned.
				User us= userdal.selectAll();
				int idNew =  resultat;
				int idOld =  us.getUser_id();
				us.setUser_id(idNew);
				userdal.update(idOld, us);
			}
		}
	}

}
