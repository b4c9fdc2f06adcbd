/*
 * Keeps a daily noon notification alarm scheduled for the stored user who has opted in. Both
 * onStartCommand and onDestroy read the user through getStoredUser and call scheduleNotification
 * only when getRecevoirnotif() is 1. scheduleNotification opens NotificationDAL, seeds the
 * notification table from the notifications.txt asset when the table query returns null, and
 * closes the DAL. It then registers a repeating broadcast to NotificationPublisher. Seeding must
 * happen between open and close, because setNotifications inserts through the shared
 * notificationDal field.
 */
package dz.sense.molped;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import dz.sense.molped.data.HumeurDateDAL;
import dz.sense.molped.data.NotificationDAL;
import dz.sense.molped.data.ReglesDAL;
import dz.sense.molped.data.UserDAL;
import dz.sense.molped.model.HumeurDate;
import dz.sense.molped.model.Notif;
import dz.sense.molped.model.Regles;
import dz.sense.molped.model.User;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class NotificationService extends Service {

	public static final long NOTIFY_INTERVAL = 15 * 1000; // 15 seconds

	private UserDAL userdal = null;
	String debutRegleLast = null;
	String finRegleLast = null;
	UserDAL userbdd=null;
	HumeurDateDAL humeurdatebdd=null;
	HumeurDate humeurdateFromBdd=null;
	User user=null;
	ReglesDAL reglesbdd=null;
	Regles regleFromBdd=null;

	static final String ACTION = "NotifyServiceAction";

	private NotificationDAL notificationDal = null;

	@Override
	public IBinder onBind(Intent arg0) { return null; }


	@Override
	public void onCreate() 	{
	}


	static final String STOP_SERVICE = "";
	static final int RQS_STOP_SERVICE = 1;


	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		User us=getStoredUser();
		
		// A missing user, or any flag value other than 1, leaves the alarm untouched. START_STICKY
		// lets the system restart the service, and the intent that may then be null is never read
		// here.
		if ( (us !=null) && (us.getRecevoirnotif() == 1)){
			scheduleNotification();
		}
			
		return Service.START_STICKY;
	}



	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Calling scheduleNotification again is harmless: it builds an equal PendingIntent, so
		// AlarmManager replaces the earlier alarm rather than adding a second one.
		User us=getStoredUser();
		if ( (us !=null) && (us.getRecevoirnotif() == 1)){
			scheduleNotification();
		}
		
	}
	
	/**
	 * Reads assets/notifications.txt, one notification per line, as
	 * periode;type;declencheur;humeur id;envoyer;texte. Fields 3 and 4 must be integers. Each line
	 * is inserted into the database before it is added to the list, so notificationDal must already
	 * be open.
	 */
	public List<Notif> setNotifications(){
		List<Notif> astuces = new ArrayList<Notif>();
		BufferedReader br = null;
		try {

			// The asset is decoded as ISO-8859-1, so accented text in the file must be saved in
			// that encoding.
			br = new BufferedReader(new InputStreamReader(getApplicationContext().getAssets().open("notifications.txt"), Charset.forName("ISO-8859-1")));
			String line = null;
			while ((line = br.readLine()) != null) {

				// split drops trailing empty fields, so a line like "a;b;c;1;0;" yields 5 fields
				// and tab[5] throws. That exception, like a non-numeric field 3 or 4, is caught
				// below and ends the loop, leaving earlier lines inserted and listed. A ';' inside
				// the text cuts it at the sixth field.
				String[] tab = line.split(";");
				Notif as = new Notif();
				as.setPeriode(tab[0]);
				as.setType(tab[1]);
				as.setDeclencheur(tab[2]);
				as.setNotification_humeur_id(Integer.parseInt(tab[3]));
				as.setEnvoyer(Integer.parseInt(tab[4]));
				as.setTexte(tab[5]);
				notificationDal.insert(as);
				
				astuces.add(as);
				

			}

		}
		catch (FileNotFoundException e) {
		}
		catch (IOException e){
		}
		catch (Exception e){
			
		}
		finally {
			// Runs on every path, including the swallowed exceptions, so the asset stream is
			// closed.
			try {
				if (br != null) br.close();
			} catch (IOException e) {
			}
		}

		// Empty if the asset cannot be opened; partial if a line failed to parse.
		return astuces;
	}

	public void scheduleNotification(){

		
		notificationDal = new NotificationDAL(getApplicationContext());
		notificationDal.open();
		//initialiser la listes des messages de l'utiisateur et les ajouter a la BDD s'il exitent pas 
		//recuperer la listes des messages de la BDD

		List<Notif> notifications = notificationDal.selectAll(" 1 ", null);
		// Only a null result seeds the table; a non-null list, even an empty one, is kept as it
		// is.
		if (notifications == null){
			notifications = setNotifications();

		}
		notificationDal.close();

		Intent notificationIntent = new Intent(this, NotificationPublisher.class);
		notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_ID, 1);

		// Request code 0 with FLAG_UPDATE_CURRENT returns the same PendingIntent on every call,
		// updating its extras, so one alarm exists at a time.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

	
		// set alarm
		// mettre a jour la notification automatiquement chaque jour une seul fois a 12h 
		Calendar alarmStartTime = Calendar.getInstance();
		Calendar now = Calendar.getInstance();
		alarmStartTime.set(Calendar.HOUR_OF_DAY, 12);
		alarmStartTime.set(Calendar.MINUTE, 0);
		alarmStartTime.set(Calendar.SECOND, 0);
		
		// The start time becomes the next noon. At 15:30 it moves to tomorrow at 12:00:00, and at
		// 09:00 it stays today. MILLISECOND keeps the current value.
		if (now.after(alarmStartTime)) {
		    alarmStartTime.add(Calendar.DATE, 1);
		}

		// Repeats every INTERVAL_DAY. On newer Android releases setRepeating is inexact, so
		// delivery may drift from noon.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, alarmStartTime.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);

   }
	
	/**
	 * Returns whatever UserDAL.selectAll() gives. Callers check for null.
	 */
	public User getStoredUser() {  
		// Each call opens and closes its own UserDAL and also stores the result in the user field.
		userbdd = new UserDAL(getApplicationContext());
		userbdd.open();
		user = userbdd.selectAll();
		userbdd.close();
		return user;
	}
	
	


}
