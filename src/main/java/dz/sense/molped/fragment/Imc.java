/*
 * Collects a weight and a height from two text fields and, when the button is pressed, checks them
 * and hands them to ImcResult for the index calculation. onCreateView keeps the two fields and
 * attaches the button to this fragment's onClick, which reads them later. Empty or out-of-range
 * input only shows a toast. Valid input replaces this fragment in the container.
 */
package dz.sense.molped.fragment;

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
import dz.sense.molped.util.Functions;

public class Imc extends Fragment implements View.OnClickListener {
	
	EditText tailleText = null; 
	EditText poidsText = null; 

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) { 
	
		View view=inflater.inflate(R.layout.fragment_imc, container, false);
		Button btnCalculer = (Button) view.findViewById(R.id.calculerimc);
        tailleText = (EditText) view.findViewById(R.id.tailleImc); 
        poidsText = (EditText) view.findViewById(R.id.poidsImc); 
        btnCalculer.setOnClickListener(this);  

		return view ; 
	}
	@Override 
	public void onClick(View v) { 
		String taille = tailleText.getText().toString();
		String poids = poidsText.getText().toString();
		
		// Empty fields are rejected before any number parsing, so parseDouble below only ever sees
		// text that isNumeric accepted.
		if (!taille.equals("") && !poids.equals(""))
		{
			if (Functions.isNumeric(poids) && Functions.isNumeric(taille))
			{
				// The accepted ranges include their bounds: a weight from 1 to 500 and a height
				// from 1 to 300. The height is read as centimetres because ImcResult divides it by
				// 100.
				if((Double.parseDouble(poids) > 500 || Double.parseDouble(poids) < 1) || (Double.parseDouble(taille) > 300 || Double.parseDouble(taille) < 1))
				{					
					Toast.makeText(getActivity()," Le poids ou la taille indiqué est incorrect ", Toast.LENGTH_LONG).show();
				}
				else
				{
					Bundle b = new Bundle();
			        // The keys "poids" and "taille" must match the ones ImcResult reads from its
			        // arguments.
			        b.putDouble("poids", Double.parseDouble(poids));
			        b.putDouble("taille", Double.parseDouble(taille));
					
					Fragment imcResult = new  ImcResult(); 

					imcResult.setArguments(b);
					
					FragmentManager fragmentManager = getFragmentManager();
	                // replace() takes this fragment out of R.id.container, so the result screen
	                // shows in its place.
	                fragmentManager.beginTransaction().replace(R.id.container, imcResult , null).commit();
				}
			}
			else
			{
				Toast.makeText(getActivity()," Le poids ou la taille indiqué est incorrect ", Toast.LENGTH_LONG).show();
			}
		}
		else
		{
			Toast.makeText(getActivity()," Remplissez tous les champs ", Toast.LENGTH_LONG).show();
		}
		
		
	}
}
