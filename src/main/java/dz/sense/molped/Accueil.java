/*
 * Launch screen that picks its first fragment from the stored user. No user row shows Connexion. A
 * user with a missing period date, or a zero or negative cycle or period length, shows profil. A
 * complete profile shows Home under the tag "Home". The user store is opened and closed within
 * onCreate, before the fragment is placed into the connexion container.
 */
package dz.sense.molped;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;

import dz.sense.molped.data.UserDAL;
import dz.sense.molped.fragment.Connexion;
import dz.sense.molped.fragment.Home;
import dz.sense.molped.fragment.profil;
import dz.sense.molped.model.User;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class Accueil extends ActionBarActivity {

	private UserDAL userdal=null;

	@Override
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accueil);
		userdal = new UserDAL(this);
		userdal.open();
		User us=userdal.selectAll();
		Fragment fr=null;
		String tagText = null;
		if(us!=null)
		{
			// isDigitsOnly on the printed number rejects negative lengths: -5 prints as "-5",
			// which has a minus sign, so that user is sent to profil like one with a zero length.
			if(us.getDate_regle()==null || us.getDure_regle()==0
					||!TextUtils.isDigitsOnly(Integer.toString(us.getDure_regle())) || us.getDure_cycle()==0
					||!TextUtils.isDigitsOnly(Integer.toString(us.getDure_cycle())))
			{
				fr = new profil();
			}else
			{
				fr = new Home();
				tagText = "Home";
			}
		}else{
			fr = new Connexion();
		}
		userdal.close();
		if(fr!=null)
		{
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.replace(R.id.connexion, fr,tagText);
			ft.commit();
		}
	}


}
