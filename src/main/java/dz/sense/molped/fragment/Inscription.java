/*
 * Registration screen that reads a name, an email and a password, checks that all three are filled
 * and that the email is valid, then stores the user locally unless one is already stored. The
 * UserDAL opened in onCreateView is shared by the click handler and by the server helpers. After a
 * local insert, CreateSession writes an empty .login file and swaps in the profil screen. A user
 * who is already registered is sent to Connexion instead. sendProfil and sendProfilAsync post a
 * user to save_inscription.html on the configured server and, on a positive answer, replace the
 * stored user id with the one returned.
 */
package dz.sense.molped.fragment;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import dz.sense.molped.R;
import dz.sense.molped.data.UserDAL;
import dz.sense.molped.model.User;
import dz.sense.molped.util.Functions;

import java.io.FileWriter;
import java.io.IOException;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class Inscription extends Fragment {
	
	/**
	 * Created and opened in onCreateView, so the handlers and helpers depend on the view having
	 * been built first.
	 */
	private UserDAL userdal = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) { 
	
		final View rootView=inflater.inflate(R.layout.inscription, container, false);
		userdal = new UserDAL(getActivity());
		userdal.open();
		Button button = (Button) rootView.findViewById(R.id.modifierprofil);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				User prof = new User(); 
				prof.setName(((EditText) rootView.findViewById(R.id.nom)).getText().toString());
				prof.setEmail(((EditText) rootView.findViewById(R.id.emailinscrit)).getText().toString());
				prof.setPassword(((EditText) rootView.findViewById(R.id.passwordinscrit)).getText().toString());
				
				if (prof.getName().equals("") || prof.getEmail().equals("") || prof.getPassword().equals(""))
				{
					Toast.makeText(getActivity()," Remplissez  tous les champs ", Toast.LENGTH_LONG).show();
				}
				else if (!Functions.isEmailValid(prof.getEmail()))
				{
					Toast.makeText(getActivity(),"Saisissez un email valide ", Toast.LENGTH_LONG).show();
				}
				else
				{
					// selectAll returns the stored user or null. Any non-null result means a
					// registration already exists, so this screen never adds a second one.
					User userSelected = userdal.selectAll();
					if(userSelected != null )
					{
						Toast.makeText(getActivity(),"  Vous etes déja inscrit sur Molped Diali", Toast.LENGTH_LONG).show();
						Fragment ins = new Connexion();
						FragmentManager fragmentManager = getFragmentManager();
						fragmentManager.beginTransaction().replace(R.id.connexion, ins ,"connexion").commit();
					}
					else
					{
						// The local id starts at 1. The server helpers below can later swap it for
						// the id the server returns.
						prof.setUser_id(1);
						userdal.insert(prof);
						// CreateSession runs before the connectivity check, so the local account
						// and the session file exist whether or not a network is available. The
						// check only shows a warning.
						CreateSession();
						// VerifierConnexion takes no argument, so the context it works with is set
						// on Functions just before the call.
						Functions.context = getActivity();
						if(!Functions.VerifierConnexion())
						{							
							Toast.makeText(getActivity(),"Vérifier votre connexion internet ", Toast.LENGTH_LONG).show();
						}
					}
				}
			}
		});
		
		Button retour = (Button) rootView.findViewById(R.id.retour);
		retour.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {			
				Fragment ins = new Connexion();
				FragmentManager fragmentManager = getFragmentManager();
				fragmentManager.beginTransaction().replace(R.id.connexion, ins ,"connexion").commit();
			}
		});

		return rootView ; 

	}    

	public void CreateSession() {  
		try
		{
			// The file is created empty and closed at once, so only its presence carries meaning.
			// If creating it throws, the profile screen is not shown, because the navigation sits
			// in the same try block.
			FileWriter fichier = new FileWriter(getActivity().getFileStreamPath(".login"));
	        
			fichier.close();
			
			// Passing "connexion" makes profil start MainActivity after saving instead of going
			// back to Home.
			Fragment prof = new profil("connexion"); 

			FragmentManager fragmentManager = getFragmentManager();
			fragmentManager.beginTransaction().replace(R.id.connexion, prof ,"connexion").commit();
		}
		catch(IOException ioe)
		{			

		}
	}		
	
	/**
	 * Runs the upload on the calling thread. The answers -1, -2 and -3 each show their own error
	 * toast. Any other value is taken as the new user id, and update(idOld, us) finds the row by
	 * its old id before rewriting it.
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
	
	/**
	 * Background version of the upload. setInfosProfil runs off the UI thread, and the result is
	 * handled in onPostExecute on the UI thread. Both steps call getActivity(), so the fragment
	 * must still be attached when they run.
	 */
	private class sendProfilAsync extends AsyncTask<User,Integer, Integer>{
		User profil = null;
		@Override
		protected void onPreExecute(){
		} 

		@Override
		protected Integer doInBackground(User... params) {	
			// resultat starts at 0 and stays 0 when setInfosProfil throws.
			int resultat = 0;
			profil = params[0];
			String serveur =  getActivity().getResources().getString(R.string.serveur);
			String urlInscription = serveur + "save_inscription.html";
			
			try {
				resultat =  Functions.setInfosProfil(profil, urlInscription);
			} catch (Exception e) {
				// a Toast can only be shown from the UI thread
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getActivity()," Erreur de recupération des données ", Toast.LENGTH_LONG).show();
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
			// There is no branch for -3 here. Only -1 and -2 show an error, and every other value
			// goes to the id update and its toast.
			if (resultat==null);
			else if (resultat == -1)
			{
				Toast.makeText(getActivity()," Mis a jour echouée", Toast.LENGTH_LONG).show();
			}
			else if (resultat == -2)
			{
				Toast.makeText(getActivity()," remplir tous les champs", Toast.LENGTH_LONG).show();
			}
			else
			{
				User us= userdal.selectAll();
				int idNew =  resultat;
				int idOld =  us.getUser_id();
				us.setUser_id(idNew);
				userdal.update(idOld, us);
				Toast.makeText(getActivity()," Mis a jour de l ID User ", Toast.LENGTH_LONG).show();	
			}
		}
	}
	

}
