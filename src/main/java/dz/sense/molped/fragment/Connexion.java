/*
 * Provides a login form that first checks credentials against the local user table, then falls
 * back to a remote check when a connection is available. On success it saves or updates the local
 * profile and writes a ".login" marker file before starting MainActivity. A second button swaps in
 * the registration fragment.
 */
package dz.sense.molped.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import dz.sense.molped.MainActivity;
import dz.sense.molped.R;
import dz.sense.molped.data.UserDAL;
import dz.sense.molped.model.User;
import dz.sense.molped.util.Functions;

import java.io.FileWriter;
import java.io.IOException;

public class Connexion extends Fragment{
	private EditText editEmail;
	private EditText editPassword;
	private UserDAL userdal =null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View rootView= inflater.inflate(R.layout.connexion, container, false);
		
		// The DAL opened here is shared by the click handler and RegisterInfos, and it is closed
		// in onDestroyView.
		userdal = new UserDAL(getActivity());
		userdal.open();
		
		editEmail= (EditText)rootView.findViewById(R.id.email);
		editPassword=(EditText)rootView.findViewById(R.id.password);
		Button button = (Button)rootView.findViewById(R.id.validerconnexion); 
		button.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
							
						String url=new StringBuilder().append(Connexion.this.getResources().getString(R.string.serveur))
						.append("authentification.html").toString();
						String email=editEmail.getText().toString();
						String pwd=editPassword.getText().toString();
						
						// Both fields must be non-empty and the email valid before any lookup
						// runs.
						if(!email.equals("") && !pwd.equals("") && Functions.isEmailValid(email))
						{
							// The local match is tried first, so a known user logs in without the
							// network.
							User u = userdal.login(email, pwd);
							if(u!=null)
							{
								CreateSession();
							}
							else{
																
								// The static context on Functions is set before its connectivity
								// check and authentication call.
								Functions.context=getActivity();
								if(Functions.VerifierConnexion()){
									User resultat =Functions.authentifier(url,email,pwd);
									if (resultat != null ) 
									{										
										RegisterInfos(resultat);
										CreateSession();
								
									}else{
										Toast.makeText(getActivity(),"Email ou mot de passe est incorrecte ",Toast.LENGTH_LONG).show();
									}						
								}else{
									Toast.makeText(getActivity(),"Vérifier votre connexion internet ",Toast.LENGTH_LONG).show();
								}					
							}			
						}else{
							Toast.makeText(getActivity()," Saisissez un email valide et un mot de passe ",Toast.LENGTH_LONG).show();
						}			
					}

			
		});
		Button sinscrire = (Button)rootView.findViewById(R.id.sinscrire); 
		sinscrire.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				Fragment ins= new Inscription();
				FragmentManager fragmentManager =  Connexion.this.getFragmentManager();
				   fragmentManager.beginTransaction()
				   .replace(R.id.connexion, ins, "incription")
				   .commit();
				
			}
			
});

		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		userdal.close();
	}
	/**
	 * Creates an empty ".login" file in the app's private files directory as the session marker,
	 * then opens MainActivity. An IO error only prints the trace and skips navigation.
	 */
	public void CreateSession(){
		FileWriter fichier = null;
		try {
			fichier = new FileWriter(getActivity().getFileStreamPath(".login"));				
			fichier.close();
			Intent intent=new Intent(getActivity(),MainActivity.class);
			startActivity(intent);
		} catch (IOException e) {

			e.printStackTrace();
		}
	}
	/**
	 * If a local user row exists, its id and the server profile's email are passed to updateId;
	 * otherwise the whole profile is inserted.
	 */
	public void RegisterInfos(User profil){	
	    User us = userdal.selectAll();
	    if ( us != null)
	    {
	    	userdal.updateId(us.getUser_id(),profil.getEmail());
	    }
	    else
	    {
	    	userdal.insert(profil);	
	    }	
		Toast.makeText(getActivity(),
				" Bienvenue Sur Molped ",
				Toast.LENGTH_LONG)
				.show();
	
	}


}
