package dz.sense.molped;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;

/**
 * The launcher. Without a session (the .login file that Connexion and Inscription write) it hands
 * over to Accueil; with one it shows the drawer and Home, or Product for the extra "produit" = 1.
 */
public class MainActivity extends ActionBarActivity {

	private NavigationDrawerFragment navigationDrawer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!getFileStreamPath(".login").exists()) {
			startActivity(new Intent(this, Accueil.class));
			finish();
			return;
		}
		setContentView(R.layout.activity_main);
		navigationDrawer = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
		navigationDrawer.setUp((DrawerLayout) findViewById(R.id.drawer_layout));
		startService(new Intent(this, NotificationService.class));
		startService(new Intent(this, SynchroInfos.class));
		if (savedInstanceState == null) {
			afficher(getIntent());
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		afficher(intent);
	}

	private void afficher(Intent intent) {
		navigationDrawer.selectItem(intent.getIntExtra("produit", 0) == 1 ? 2 : 0);
	}
}
