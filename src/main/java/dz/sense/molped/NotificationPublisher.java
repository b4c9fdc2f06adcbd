/*
 * Posts one reminder or tip notification each time the broadcast arrives, chosen from the
 * notification table by the user's cycle dates and today's recorded mood. onReceive calls
 * genererNotification, which opens the notification and user stores, finds the latest period start
 * and derives a map of fertility dates. It hands that map to getNotificationByCriteria, which
 * builds a SQL where clause and order. The chosen row is turned into a notification by
 * generateNotification and marked as sent. getNotificationByCriteria reads notificationDal and
 * debutRegleLast as genererNotification leaves them, so it must run inside that call while the
 * store is open.
 */
package dz.sense.molped;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import dz.sense.molped.data.HumeurDateDAL;
import dz.sense.molped.data.NotificationDAL;
import dz.sense.molped.data.ReglesDAL;
import dz.sense.molped.data.UserDAL;
import dz.sense.molped.model.HumeurDate;
import dz.sense.molped.model.Notif;
import dz.sense.molped.model.Regles;
import dz.sense.molped.model.User;
import dz.sense.molped.util.Functions;
import dz.sense.molped.util.Parametres;

import java.text.ParseException;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class NotificationPublisher extends BroadcastReceiver {

	/**
	 * Intent extra key for the id passed to NotificationManager.notify. A missing extra gives id
	 * 0, so posts that share an id replace each other.
	 */
	public static String NOTIFICATION_ID = "notification-id";
    public static String NOTIFICATION = "notification";
    private UserDAL userdal=null;
    /**
     * Start of the last period as a DATE_CR_BD string, set by genererNotification and parsed by
     * getNotificationByCriteria. It keeps its earlier value when neither a regles row nor an
     * entered user date supplies one.
     */
    String debutRegleLast=null;
    String finRegleLast=null;
    final static String STOP_SERVICE="";
    final static int RQS_STOP_SERVICE = 1;
    final static String ACTION = "NotifyServiceAction";
    
    
 // Database access for user table
  	UserDAL userbdd = null; 
  	// Database access for HumeurDate table
  	HumeurDateDAL humeurdatebdd = null;
  	// Variable for HumeurDate Notif table
  	HumeurDate humeurdateFromBdd = null;
  	//Check if user is registred or not
  	User user = null; 
  	// Database access for regles table
    ReglesDAL reglesbdd = null; 
    // periode regles
    Regles regleFromBdd = null; 
  	// Database access for Notification table
  	private NotificationDAL notificationDal = null; 
    
  	
  
  	
    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // update notification
        Notification notification = genererNotification(context);
        // only if a notification was generated
        if(notification!=null)
        {
	        // Auto-cancel removes the notification once tapped. Sound and vibration are OR-ed into
	        // defaults so anything the builder already set is kept.
	        notification.flags |= Notification.FLAG_AUTO_CANCEL;
	        notification.defaults |= Notification.DEFAULT_SOUND;
	        notification.defaults |= Notification.DEFAULT_VIBRATE;
	
	        int id = intent.getIntExtra(NOTIFICATION_ID, 0);
	        notificationManager.notify(id, notification);
        }
    }
    
	/**
	 * Returns the notification to post, or null when no user is stored, either length is zero or
	 * no row matches. The period start comes from the newest regles row, falling back to the date
	 * the user entered. A picked row is marked sent and rescheduled, and its type's rotation
	 * restarts once exhausted.
	 */
	public Notification genererNotification(Context context) {
		Notification notification = null;
		// The store stays open to the end of this method because getNotificationByCriteria queries
		// it through this field.
		notificationDal = new NotificationDAL(context);
		notificationDal.open();
		userbdd = new UserDAL(context);
		userbdd.open();
		user = userbdd.selectAll();	
		if(user != null) // user is registred 
		{
			reglesbdd = new ReglesDAL(context);
			reglesbdd.open();
			regleFromBdd = reglesbdd.selectLastOrder();
			// Get last date regles 
			if(regleFromBdd!=null)
			{
				debutRegleLast = regleFromBdd.getDate_debut();
				finRegleLast = regleFromBdd.getDate_fin();
			}else
			{
				// Used only when no regles row exists. An empty entered date leaves debutRegleLast
				// as it was.
				if(!user.getDate_regle().equals(""))
				{
					debutRegleLast = user.getDate_regle();
				}
			}	
			// A zero cycle or period length means no dates can be derived, so nothing is selected
			// or sent.
			if(user.getDure_regle() != 0 && user.getDure_cycle() != 0)
			{
				// Keys read below are debutreglessuivantes (next period start), finregles,
				// Ovulation and DebutFertilite. They are compared as strings with
				// DATE_CR_BD-formatted days and also parsed back to dates.
				Map<String, String> maps = Functions.getDateFertilite(debutRegleLast, user.getDure_cycle(), user.getDure_regle());
				//get Texte notification 
				Notif notif = getNotificationByCriteria(context, maps);			
				if(notif != null) {
					
					notification = generateNotification(context, notif);
					// update notification		
					ContentValues values = new ContentValues();
					// Marks a rotation row (envoyer 0) as sent, keeps a reminder's slot (1 to 5), and sets the
					// next send date to the next period start.
					if (notif.getEnvoyer() == 0) values.put("envoyer", 1);
					values.put("prochain_envoi", maps.get("debutreglessuivantes"));
					notificationDal.updateField(notif.getNotification_id(), values);
					// check type notification produit or astuce 
					// if rotation is finished
					if(notif.getType().equals("produit"))
					{
						// When no produit row is left with envoyer 0, every other produit row is
						// reset to 0 so the random draw starts over. The row just sent is left out
						// so it cannot come up again at once. With products A, B and C sent in
						// that order, A and B return to 0 while C stays 1.
						ContentValues valuesRotation = new ContentValues();
						valuesRotation.put("envoyer", 0);
						String criteriaRotation = " type = 'produit' and envoyer = 0 ";
						Notif selectForRotation = notificationDal.selectByCriteria(criteriaRotation, " RANDOM() limit 1 ");
						if(selectForRotation == null){
							notificationDal.updateFieldsAll( valuesRotation ," type = 'produit' and notification_id != "+ notif.getNotification_id());
						}
					}
					else if(notif.getType().equals("astuce")) 
					{	
						// Same rotation restart for tips. It filters on type alone, so mood-linked
						// and general tips are reset together.
						ContentValues valuesRotation = new ContentValues();
						valuesRotation.put("envoyer", 0);
						String criteriaRotation = " type = 'astuce' and envoyer = 0 ";
						Notif selectForRotation = notificationDal.selectByCriteria(criteriaRotation, " RANDOM() limit 1 ");
						if(selectForRotation == null){
							notificationDal.updateFieldsAll( valuesRotation ," type = 'astuce' and notification_id != "+ notif.getNotification_id());
						}
					}
				}
			}
			reglesbdd.close();
		}
		userbdd.close();
		notificationDal.close();
	    return notification ;
	}
	// select Notification by criteria
	public Notif getNotificationByCriteria(Context context, Map<String, String> maps)
	{
		// Builds one where clause and order for notificationDal and returns the matching row, or
		// null. Reminder days are tested first and win outright. Otherwise a due product is
		// preferred, then a tip for today's mood, then a general tip, each narrowed to the current
		// phase of the cycle.
		Notif notif = null;
		// Today formatted like the stored dates. Exact-day matches below are string equality
		// between this, shifted by addDays, and the map values.
		String date_actuel = Parametres.DATE_CR_BD.format(new Date());
		Date date_ac = Functions.removeTime(new Date()); // today at 00:00, like the dates parsed below
		Date prochain_envoi = null;
		String criteria = "";
		String orderby = null;
		String humeursSt="";
		Boolean produit = false;
		Boolean CheckProduit =false;
		Boolean CheckAstuce=false;
		Boolean astuceselect = false;
		Boolean astuceselectcheck = false;
		String c_AstuceNotif = null;
		String c_AstuceNotifCheck = null;
		String c_notifProduit = null;
		String[] humeurs = null;
		Notif notifProduit =null;
		// check debut regle suiavant 
		if(Functions.addDays(date_actuel,3).equals(maps.get("debutreglessuivantes")))
		{
			// Reminder rows use envoyer as a fixed slot rather than a sent flag. Three days before
			// the next period is slot 1, one day before is slot 2, the day after the expected
			// start is slot 3, ovulation day is slot 4 and three days before ovulation is slot 5.
			// The first test that matches wins.
			criteria = " periode = 'preregles'  and envoyer = 1 ";
		}
		else if(Functions.addDays(date_actuel,1).equals(maps.get("debutreglessuivantes")))
		{
			criteria = " periode = 'preregles'  and envoyer = 2 ";
		}
		else if(Functions.addDays(date_actuel,-1).equals(maps.get("debutreglessuivantes")))
		{
			criteria = " periode = 'preregles'  and envoyer = 3 ";
		}
		else if(Functions.addDays(date_actuel,0).equals(maps.get("Ovulation")))// Ovulation start day ( First day )
		{
			criteria = " periode = 'jour-ovulation'  and envoyer = 4 ";
		}
		else if(Functions.addDays(date_actuel,3).equals(maps.get("Ovulation")))// Ovulation 3 jours avant debut Ovulation periode
		{
			criteria = " periode = 'periode-ovulatoire'  and envoyer = 5 ";
		}
		else
		{
			// check if Humeur 
			Date debutRegles = null;
			Date finRegles = null;
			try {
				// A parse failure is swallowed and leaves that date null.
				debutRegles = Parametres.DATE_CR_BD.parse(debutRegleLast);
				finRegles   = Parametres.DATE_CR_BD.parse(maps.get("finregles"));
			} catch (ParseException e1) {
			}
			// check if humeur is not null or empty 
			humeurdatebdd = new HumeurDateDAL(context);
	       	 humeurdatebdd.open();
	       	 // Today's mood entry holds a comma-separated list of mood ids. The list is split for
	       	 // the id-4 test and inserted as-is into the SQL IN lists below.
	       	 humeurdateFromBdd = humeurdatebdd.selectByDate(date_actuel);
	       	 humeurdatebdd.close();
	       	if(humeurdateFromBdd!=null && !humeurdateFromBdd.getHumeur_value().isEmpty() )	{
       		 	humeurs = humeurdateFromBdd.getHumeur_value().split(",");
       		 	humeursSt = humeurdateFromBdd.getHumeur_value();
       	 	}
	    	// check if any notif of type produit 
	       	c_notifProduit = "  type = 'produit' and envoyer = 1  ";
	       	// Newest sent product by next send date. A product is due again only once today
	       	// reaches that date. When no product has been sent, one is always chosen.
	       	notifProduit = notificationDal.selectByCriteria(c_notifProduit, " prochain_envoi DESC ");	
	       	if(notifProduit != null){
	       		try
	       		{
	       			prochain_envoi = Parametres.DATE_CR_BD.parse(notifProduit.getProchain_envoi());
	       		}catch(ParseException e){}	
	       		if(prochain_envoi != null){ // means we have record
	       			//check if last envoi is inferieur 
	       			if(date_ac.compareTo(prochain_envoi)>=0){
	       				// check if humeur is 4 and there's notif of type produit humeur id 4
	       	       		 if (humeurdateFromBdd!=null){                      
	    	                   // Mood id 4 has its own product rows. One is used only if today's
	    	                   // moods include 4 and the first such row found is still unsent.
	    	                   // Otherwise the clause is rebuilt below for general products.
	    	                   criteria =   " type='produit' and notification_humeur_id = 4  ";
	    	                   Notif notifProduitCheck = notificationDal.selectByCriteria(criteria, null);
	    	                   if(humeurs != null && Arrays.asList(humeurs).contains("4") && notifProduitCheck != null 
	    	                		   && notifProduitCheck.getEnvoyer() == 0 )
	    	                   {
	    	                	   CheckProduit = true;
	    	                	   produit = true ;
	    	                   }
	       	       		 }
	       	       		// humeur is not 4
	       	       		 if(!CheckProduit){ 
	       					criteria= " type='produit' and notification_humeur_id = 0 and envoyer = 0 ";
	       					// Product phases: period start to end inclusive is regles, so the end
	       					// day lands here and postregles covers only the two days after. With a
	       					// period ending on day 5, days 1 to 5 are regles, days 6 and 7
	       					// postregles, and anything else is preregles.
	       					if( date_ac.compareTo(debutRegles)>=0 && date_ac.compareTo(finRegles)<=0)   {
	       		                criteria += " and periode = 'regles'   ";  
	       		                orderby =" RANDOM() limit 1 ";
	       		                // Setting produit before the query runs skips every tip branch. If
	       		                // no product row then matches, null is returned.
	       		                produit = true ;
	       				    }
	       				    else if(date_ac.compareTo(finRegles)==0 || Functions.addDays(date_actuel,-1).equals(maps.get("finregles"))
	       				    		|| Functions.addDays(date_actuel,-2).equals(maps.get("finregles"))) {
	       				    	criteria += " and periode = 'postregles'  ";   
	       		                orderby =" RANDOM() limit 1 ";
	       		                produit = true ;
	       				    }
	       	       		 	else {
	       						criteria += " and periode = 'preregles'  ";   
	       					    orderby =" RANDOM() limit 1 ";
	       					    produit = true ;
	       			        }
	       	       		 }			       				
	       			}
	       		}	       			       		
	       	}else { 
	       	 	// check if humeur 4 notif 
	       		if (humeurdateFromBdd!=null){                      
	                   criteria =   " type='produit' and notification_humeur_id = 4  ";
	                   Notif notifProduitCheck = notificationDal.selectByCriteria(criteria, null);
	                   if(humeurs != null && Arrays.asList(humeurs).contains("4") && notifProduitCheck != null 
	                		   && notifProduitCheck.getEnvoyer() == 0 )
	                   {
	                	   CheckProduit = true;
	                	   produit = true ;
	                   }
	       		}
	       		// Same choice as above, used when no product has been sent yet.
	       		if(!CheckProduit){
					criteria= " type='produit' and notification_humeur_id = 0 and envoyer = 0 ";
					if( date_ac.compareTo(debutRegles)>=0 && date_ac.compareTo(finRegles)<=0)   {
		                criteria += " and periode = 'regles'  ";  
		                orderby =" RANDOM() limit 1 ";
		                produit = true ;
				    }
				    else if(date_ac.compareTo(finRegles)==0 || Functions.addDays(date_actuel,-1).equals(maps.get("finregles"))
				    		|| Functions.addDays(date_actuel,-2).equals(maps.get("finregles"))) {
				    		criteria += " and periode = 'postregles'  ";   
		                orderby =" RANDOM() limit 1 ";
		                produit = true ;
				    }
	       			else
					{
	       				criteria += " and periode = 'preregles' ";   
					    orderby =" RANDOM() limit 1 ";
					    produit = true ;
					}
	       		 }
	       	}  	
			// if no produit found then get notification astuce by criteria 
			if(!produit) { 
				// Mood tips are paced like general tips. When at least two have been sent, one is
				// chosen only if either of the two latest next-send dates has been reached. With
				// fewer than two sent, one is chosen at once.
				if(humeurdateFromBdd!=null){   
						c_AstuceNotifCheck = " type='astuce' and notification_humeur_id in ("+humeursSt+")  and envoyer = 1 ";
				    	List<Notif> AstuceNotifCheck = notificationDal.selectAll(c_AstuceNotifCheck, " prochain_envoi DESC LIMIT 2");
				    	if(AstuceNotifCheck != null && AstuceNotifCheck.size()>=2){
				    		for(Notif not : AstuceNotifCheck){
				    			 try {
				    				  prochain_envoi = Parametres.DATE_CR_BD.parse(not.getProchain_envoi());
				    			  }catch (ParseException e) { }
				    			  if(prochain_envoi != null){
				    				  if(date_ac.compareTo(prochain_envoi)>=0)
				    				  {
				    					  astuceselectcheck = true;
				    				  }
				    		    }	
				    		}
				    		if(astuceselectcheck)
				    		{				    		
				    				criteria = " type='astuce' and notification_humeur_id in ("+humeursSt+") ";
					       			// For tips the period end is exclusive. With a period ending
					       			// on day 5, days 1 to 4 are regles and days 5, 6 and 7 are
					       			// postregles.
					       			if( date_ac.compareTo(debutRegles)>=0 && date_ac.compareTo(finRegles) < 0){
					    			   criteria += " and periode = 'regles'  and envoyer = 0 ";   
					    			    orderby = " RANDOM() limit 1 ";
					    			    CheckAstuce =true;
					    		    }
					    		    else if(date_ac.compareTo(finRegles)==0 || Functions.addDays(date_actuel,-1).equals(maps.get("finregles"))
					    		    		|| Functions.addDays(date_actuel,-2).equals(maps.get("finregles")))
					    		    {
					    		    	criteria += " and periode = 'postregles'  and envoyer = 0 ";
					    			    orderby = " RANDOM() limit 1 ";
					    			    CheckAstuce =true;
					    		    }
					    			else
					    			{
					    				criteria += " and  periode = 'preregles'  and envoyer = 0 ";   
					    			    orderby = " RANDOM() limit 1 ";
					    			    CheckAstuce =true;
					    			}    			
				    		
				    		}
				    		
				    	}else{		    		
							criteria = " type='astuce' and notification_humeur_id in ("+humeursSt+")   and envoyer = 0 ";   
			    			if( date_ac.compareTo(debutRegles)>=0 && date_ac.compareTo(finRegles)<0)   {
			    			   		criteria += " and periode = 'regles'  ";   
			    			    	orderby = " RANDOM() limit 1 ";
			    			    CheckAstuce =true;
			    		    }
			    		    else if(date_ac.compareTo(finRegles)==0 || Functions.addDays(date_actuel,-1).equals(maps.get("finregles"))
			    		    		|| Functions.addDays(date_actuel,-2).equals(maps.get("finregles")))
			    		    {
			    		    	criteria += " and periode = 'postregles'  ";   
			    			    orderby = " RANDOM() limit 1 ";
			    			    CheckAstuce =true;
			    		    }
			    			else
			    			{
			    				criteria += " and periode = 'preregles' ";   
			    			    orderby = " RANDOM() limit 1 ";
			    			    CheckAstuce =true;
			    			}
				    	} 
	    		// if no humeur for today
				}else { 
					// With no mood entry today, only general tips are considered.
					CheckAstuce = false ;
				}
					
                // General tips (mood id 0) are reached when no mood tip was chosen, including when
                // mood tips exist but none is due yet.
                if(!CheckAstuce)
    			{	    			
	    			Date dateOvulation = null;
	    		    Date DebutFertilite = null;
	    		    try {
	    		    	dateOvulation = Parametres.DATE_CR_BD.parse(maps.get("Ovulation"));
	    		    	DebutFertilite = Parametres.DATE_CR_BD.parse(maps.get("DebutFertilite"));
					} catch (ParseException e) { }
	    			// Same two-latest pacing check as for mood tips, applied to general tips.
	    			c_AstuceNotif = "  type='astuce' and envoyer = 1 and notification_humeur_id = 0 ";   
			    	List<Notif> AstuceNotif = notificationDal.selectAll(c_AstuceNotif, " prochain_envoi DESC LIMIT 2 ");
			    // if at least two records were sent, check the two most recent
			    	if(AstuceNotif != null && AstuceNotif.size()>=2){
			    		for(Notif not : AstuceNotif){
			    			 try {
			    				  prochain_envoi = Parametres.DATE_CR_BD.parse(not.getProchain_envoi());
			    			  }catch (ParseException e) { }
			    			  if(prochain_envoi != null){
			    				  if(date_ac.compareTo(prochain_envoi)>=0)
			    				  {
			    					  astuceselect = true;
			    				  }
			    		    }
			    		}
			    		// If neither recent tip is due, this block builds no clause and criteria
			    		// keeps whatever earlier branches left.
			    		if(astuceselect)
			    		{		
			    			criteria = " type='astuce' and notification_humeur_id = 0 and envoyer = 0 ";
			    			if( date_ac.compareTo(debutRegles)>=0 && date_ac.compareTo(finRegles)<0)   {
			    			   criteria += " and periode = 'regles' ";   
			    			    orderby = " RANDOM() limit 1 ";
			    		    }
			    		    else if(date_ac.compareTo(finRegles)!=0 
			    		    		&& !Functions.addDays(date_actuel,-1).equals(maps.get("finregles"))
			    		    		&& !Functions.addDays(date_actuel,-2).equals(maps.get("finregles")))
			    		    {
			    		    	// Outside the period and the two days after it, ovulation day gets
			    		    	// jour-ovulation tips. Days from DebutFertilite through ovulation
			    		    	// get periode-ovulation tips, and the rest get preregles.
			    		    	if(Functions.addDays(date_actuel,0).equals(maps.get("Ovulation")))
				    		    {
				    		    	criteria += " and periode = 'jour-ovulation' ";   
				    		    	orderby = " RANDOM() limit 1 ";
				    		    }
				    		    else if( date_ac.compareTo(DebutFertilite)>=0 && date_ac.compareTo(dateOvulation)<=0)   {
				    		    	criteria += " and periode = 'periode-ovulation' ";   
				    		    	orderby = " RANDOM() limit 1 ";
				    		    }
			    		    	else
			    		    	{
						    		criteria += " and  periode = 'preregles'  ";   
						    		orderby = " RANDOM() limit 1 ";
			    		    	}
			    		    }
			    			else
			    			{
					    		criteria += " and periode = 'postregles'  ";   
					    		orderby = " RANDOM() limit 1 ";
			    			}
			    		}
			    		
			    	}else{
			    		criteria = " type='astuce' and notification_humeur_id = 0 and envoyer = 0 ";
			    		if( date_ac.compareTo(debutRegles)>=0 && date_ac.compareTo(finRegles)<0)   {
						    criteria += " and periode = 'regles'   ";   
						    orderby = " RANDOM() limit 1 ";
					    }
			    		else if(date_ac.compareTo(finRegles)!=0 && !Functions.addDays(date_actuel,-1).equals(maps.get("finregles"))
			    				&& !Functions.addDays(date_actuel,-2).equals(maps.get("finregles"))) {	
				    		   // Same ovulation test, done directly on today's string. The null
				    		   // checks send a missing fertility date through to preregles.
				    		   if(date_actuel.equals(maps.get("Ovulation")))
				    		    {
				    		    	criteria += " and periode = 'jour-ovulation'  ";   
				    		    	orderby = " RANDOM() limit 1 ";
				    		    }
				    		    else if(DebutFertilite != null && date_ac.compareTo(DebutFertilite)>=0 && dateOvulation != null && date_ac.compareTo(dateOvulation)<=0)   {
				    		    	criteria += " and periode = 'periode-ovulation'  ";   
				    		    	orderby = " RANDOM() limit 1 ";
				    		    }
			    		    	else
			    		    	{
						    		criteria += " and periode = 'preregles'  ";   
						    		orderby = " RANDOM() limit 1 ";
			    		    	}
			    		}
			    	    else
			    		{
				    	    criteria += " and periode = 'postregles'   ";   
				    	    orderby = " RANDOM() limit 1 ";	    				    	    
			    		} 
			    	}
    			}
			}			
		}		
		// An empty clause means no branch chose a category, so nothing is queried and null is
		// returned.
		if(!criteria.equals("")) notif = notificationDal.selectByCriteria(criteria,orderby);
		return notif;
	}
	//generate notifications 
	public Notification generateNotification(Context context, Notif notif) {
		// Tapping opens MainActivity with extra produit set to 1 for product rows and 0 otherwise.
		// The icon follows the row type, with the calendar icon for any other type.
		Intent notificationIntent = new Intent(context, MainActivity.class);
		int sproduit = 0;
		int icon = R.drawable.ic_calendar; //defalt icon for notification
	    if(notif.getType().equals("produit")){
	         sproduit = 1; 
	         icon = R.drawable.ic_product; // icon if type prodcut
	    }
	    else if(notif.getType().equals("astuce")){
	    	icon = R.drawable.ic_astuce_menu; // icon if type astuce
	    }
	    // if produit add extra value
	    notificationIntent.putExtra("produit", sproduit);
	    // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the front instead of
	    // stacking a new copy.
	    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_SINGLE_TOP);
	    // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one PendingIntent
	    // whose extras are overwritten. An older notification still showing therefore opens with
	    // the latest produit value.
	    PendingIntent intentP =PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
	    										.setSmallIcon(icon)
	 	    									.setContentTitle("Molped Dyali")
	 	    									.setContentText(notif.getTexte())
	 	    									.setContentIntent(intentP);	
	    
	    // Big text style shows the whole text when the notification is expanded, where the single
	    // content line would be cut short.
	    NotificationCompat.BigTextStyle bigTextStyle =  new NotificationCompat.BigTextStyle();
	    bigTextStyle.setBigContentTitle("Molped Dyali");
        bigTextStyle.bigText(notif.getTexte());
        mBuilder.setStyle(bigTextStyle);
		return mBuilder.build();
	}
}
