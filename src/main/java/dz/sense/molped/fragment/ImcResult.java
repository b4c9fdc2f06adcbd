/*
 * Computes the body mass index from the weight and height passed as fragment arguments, then shows
 * it with a category label, a detail message and a background colour. The caller must set the
 * arguments, as Imc does, because getArguments() is read with no null test. The index is rounded
 * to two decimals before it is classified, so the thresholds apply to the value that is shown.
 */
package dz.sense.molped.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import dz.sense.molped.R;

public class ImcResult extends Fragment {
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) { 

		View view=inflater.inflate(R.layout.fragment_imc_result, container, false);
		TextView resultatVal = (TextView) view.findViewById(R.id.resultatVal); 
		TextView resultatMsg = (TextView) view.findViewById(R.id.resultatMsg); 
		TextView resultatMsgDetail = (TextView) view.findViewById(R.id.resultatMsgDetail); 
		LinearLayout layoutImcColor = (LinearLayout) view.findViewById(R.id.layoutImcColor); 
		Bundle mArgs = getArguments();
		double poids = mArgs.getDouble("poids");
		double taille = mArgs.getDouble("taille");
		double imc = 0;
		int color = 0;
		
		// converting heigth to meters
		taille = taille / 100;
	  
		// calculating IMC with the formula poids/(taille*taille)
		imc = poids/(taille*taille);

		// Math.round returns a long, and the cast makes the division by 100 a floating one. For 70
		// kg and 175 cm: 70 / 3.0625 = 22.857, × 100 = 2285.7, which rounds to 2286, and / 100
		// gives 22.86.
		imc = (double)Math.round(imc * 100) / 100;
		
	  String message  = null , messageDetail = null ;
	  
	  // The branches are tested in order, so each bound includes its edge: 18.5 counts as
	  // underweight, 25 as normal and 30 as overweight. Values above 30 and below 40 count as
	  // moderate obesity, and 40 or more as severe obesity. The index 22.86 from the example above
	  // lands in the normal branch.
	  if(imc <= 18.5)
	  {
	   message = getResources().getString(R.string.maigreur);
	   messageDetail = getResources().getString(R.string.maigreurMsg);
	   color = R.color.maigreurColor;
	  }
	  else if(imc <= 25)
	  {
	   message = getResources().getString(R.string.normal);
	   messageDetail = getResources().getString(R.string.normalMsg);
	   color = R.color.normalColor;
	  }
	  else if(imc <= 30)
	  {
	   message = getResources().getString(R.string.surpoids);
	   messageDetail = getResources().getString(R.string.surpoidsMsg);
	   color = R.color.surpoidsColor;
	  }
	  else if(imc <= 35){
	   message = getResources().getString(R.string.obesitemoderee);
	   messageDetail = getResources().getString(R.string.obesitemodereeMsg);
	   color = R.color.obesitemodereeColor;
	  }
	  else if(imc < 40){
		   message = getResources().getString(R.string.obesitemoderee);
		   messageDetail = getResources().getString(R.string.obesitemodereeMsg);
		   color = R.color.obesitemodereeColor;
		  }
	  else if(imc >= 40){
	   message = getResources().getString(R.string.obesitesevere);
	   messageDetail = getResources().getString(R.string.obesitesevereMsg);
	   color = R.color.obesitesevereColor;
	  }

	resultatVal.setText((String.valueOf(imc)) + " "+ getResources().getString(R.string.uniteMesure) ); 
	resultatMsg.setText(String.valueOf(message) );
	resultatMsgDetail.setText(String.valueOf(messageDetail) );
	// color holds a colour resource id, and getColor turns it into the colour value that is set as
	// the background.
	layoutImcColor.setBackgroundColor(getResources().getColor(color));
	
	return view;
	} 
}
