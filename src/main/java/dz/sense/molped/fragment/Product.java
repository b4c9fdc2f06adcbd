/*
 * Shows the products screen by inflating its layout unattached, leaving the fragment manager to
 * place it in the container.
 */
package dz.sense.molped.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import dz.sense.molped.R;

/**
 * The products screen: a title and a short text.
 */
public class Product extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_product, container, false);
	}
}
