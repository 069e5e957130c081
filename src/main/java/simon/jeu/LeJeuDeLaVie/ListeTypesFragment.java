/*
 * Shows the pattern types from Repertoire in a grid and passes the chosen type id, as a string, to
 * the host activity, which onAttach requires to implement OnTypeSelectedListener. The current id
 * lives in mCurTypeId. It is restored from the saved instance state if there is one, otherwise
 * from the default shared preference "idType", and it is written back in onSaveInstanceState.
 * onActivityCreated runs after onCreateView, so the adapter already exists when it decides
 * dual-pane mode from whether the patterns_fragment frame is visible. In that mode it reports the
 * current id at once so the second pane is filled.
 */
package simon.jeu.LeJeuDeLaVie;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;

public class ListeTypesFragment extends Fragment {
    
    public static interface OnTypeSelectedListener {
        public void onTypeSelected(String idType);
    }
  
    /**
     * Set in onAttach; it is used both on grid clicks and in onActivityCreated, so a host without
     * the interface fails early with a clear message.
     */
    private OnTypeSelectedListener typeSelectedListener;
    
    boolean mDualPane;    
    int mCurTypeId = 0;
    
    View rootView;
    ArrayList<Type> types;
    ImageAdapterTypesGrid typesAdapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		getActivity().setProgressBarIndeterminateVisibility(false);
		rootView = inflater.inflate(R.layout.types_activity, container, false);
		
		types = Repertoire.getTypes();
		GridView gridview = (GridView) rootView.findViewById(R.id.gridview_types);
		typesAdapter = new ImageAdapterTypesGrid(getActivity(), types);
        gridview.setAdapter(typesAdapter);

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                
                // In dual-pane mode, clicking the type already shown does nothing. In single-pane
                // mode every click is reported, so the same type can be opened again.
                if (mCurTypeId != types.get(position).type_id || ! mDualPane) {
                	mCurTypeId = types.get(position).type_id;
                    typeSelectedListener.onTypeSelected(""+mCurTypeId);
                    // Redraws the grid cells after the selection changes.
                    typesAdapter.notifyDataSetChanged();
                }
                
            }
        });
        
		return rootView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		
		if (savedInstanceState != null) {
            mCurTypeId = savedInstanceState.getInt("idType", 0);
        }
		else {
			SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
			// The preference is stored as text and parsed here; text that is not a number would
			// throw NumberFormatException.
			mCurTypeId = Integer.valueOf(sharedPref.getString("idType", "0"));
		}
		
        View detailsFrame = getActivity().findViewById(R.id.patterns_fragment);
        mDualPane = detailsFrame != null && detailsFrame.getVisibility() == View.VISIBLE;
        
        if (mDualPane) 
           	typeSelectedListener.onTypeSelected(""+mCurTypeId);
        
        // The adapter gets the mode only here, after the view exists; before this call it keeps
        // its own default.
        typesAdapter.mDualPane = this.mDualPane;
	}
	
	@Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("idType", mCurTypeId);
    }

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // A successful result for request code 999 closes the host activity.
	    if (resultCode == Activity.RESULT_OK && requestCode == 999) {
	    	getActivity().finish();
	    }
	}
	
	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            typeSelectedListener = (OnTypeSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnTypeSelectedListener");
        }
        
    }

}
