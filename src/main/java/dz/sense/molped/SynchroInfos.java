package dz.sense.molped;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import dz.sense.molped.data.UserDAL;
import dz.sense.molped.model.User;
import dz.sense.molped.util.Functions;

/**
 * Sends the stored user profile to the server's save_inscription.html and stores the id the server
 * returns as the local user id.
 */
public class SynchroInfos extends Service {
	private UserDAL userdal = null;

	@Override
	public IBinder onBind(Intent arg0) {

		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// Kept in the field because onPostExecute uses it after the background call.
		userdal = new UserDAL(getApplicationContext());
		userdal.open();

		User us = userdal.selectAll();
		
		if (us !=null){
			
			new sendProfilAsync().execute(us);

		} else {
			userdal.close();
			stopSelf();
		}

		
		// START_NOT_STICKY: the service is not recreated after being killed, so a lost sync waits
		// for the next explicit start.
		return Service.START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	
	/**
	 * Runs the network call on the calling thread. Result codes: -1 update failed, -2 missing
	 * fields, -3 email already exists. Any other value is taken as the server's user id.
	 */
	public void sendProfil(User profil) {
		
		Functions.context = getApplicationContext() ; 
		String url = getResources().getString(R.string.serveur) + "save_inscription.html";
		try {

			int resultat = Functions.setInfosProfil(profil,url);

			if (resultat == -1) {
				Toast.makeText(getApplicationContext(), " Mis a jour echouée", Toast.LENGTH_LONG).show();
			} else {
				
				if (resultat == -2) {
					Toast.makeText(getApplicationContext(), " remplir tous les champs", Toast.LENGTH_LONG).show();
				} else {
					
					
					if (resultat == -3) {
						Toast.makeText(getApplicationContext(), " cette email existe déja ", Toast.LENGTH_LONG).show();
					} else {
						// mise a jour de l'identifiant avec celle du serveur
						
						User us = userdal.selectAll();

						int idNew = resultat;
						int idOld= us.getUser_id();

						us.setUser_id(idNew);
						// update is keyed on the old id, so that id must be read before setUser_id
						// replaces it.
						userdal.update(idOld, us);


					}

				}
			}
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), " Erreur de recupération des données ", Toast.LENGTH_LONG).show();
		}
	}
	private class sendProfilAsync extends AsyncTask<User, Integer, Integer> {
		User profil = null;
		// The DAL of the start that made this task, closed when it ends; a later start replaces
		// the service's field with its own.
		UserDAL userdal = SynchroInfos.this.userdal;

		protected void onPreExecute() {

		}

		@Override
		protected Integer doInBackground(User... params) {

			this.profil = params[0];
			// Stays null when the call fails, so nothing is stored.
			Integer resultat = null;
		
			
			String url = getApplicationContext().getResources().getString(R.string.serveur) + "save_inscription.html";
			try {
				resultat = Functions.setInfosProfil(this.profil,url);

			} catch (Exception e) {
				// a Toast can only be shown from the main thread
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getApplicationContext(), " Erreur de recupération des données ", Toast.LENGTH_LONG).show();
					}
				});
			}
			return resultat;

		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			
		}

		@Override
		protected void onPostExecute(Integer resultat) {
			super.onPostExecute(resultat);
			
			if (resultat != null) {

				// -1, -2 and -3 are errors, as in sendProfil. Every other value is written as the new
				// user id.
				if (resultat == -1) {
					Toast.makeText(getApplicationContext(), " Mis a jour echouée", Toast.LENGTH_LONG).show();
				} else {
					
					if (resultat == -2) {
						Toast.makeText(getApplicationContext(), " remplir tous les champs", Toast.LENGTH_LONG).show();
					} else if (resultat == -3) {
						Toast.makeText(getApplicationContext(), " cette email existe déja ", Toast.LENGTH_LONG).show();
					} else {
						
							// mise a jour de l'identifiant avec celle du serveur
							
							User us = userdal.selectAll();

							int idNew = resultat;
							int idOld= us.getUser_id();

							us.setUser_id(idNew);
							userdal.update(idOld, us);


					}
				}
			}
			userdal.close();
			stopSelf();
		}
	}
}
