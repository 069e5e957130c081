package simon.jeu.LeJeuDeLaVie;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One grid cell a pattern type: its picture and its name. When the patterns are shown beside the
 * grid (mDualPane), the type at indexSelected is highlighted.
 */
public class ImageAdapterTypesGrid extends BaseAdapter {

	/** The type_id of the type last shown, set by ListePatternsFragment.updateType. */
	static int indexSelected;
	boolean mDualPane;

	private final ArrayList<Type> types;
	private final LayoutInflater inflater;

	public ImageAdapterTypesGrid(Context context, ArrayList<Type> types) {
		this.types = types;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return types.size();
	}

	public Object getItem(int position) {
		return types.get(position);
	}

	public long getItemId(int position) {
		return types.get(position).type_id;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(R.layout.list_item_types_grid, parent, false);
		Type type = types.get(position);
		((ImageView) convertView.findViewById(R.id.image)).setImageResource(type.picture_id);
		((TextView) convertView.findViewById(R.id.name)).setText(type.name_id);
		convertView.findViewById(R.id.type_background).setBackgroundResource(
				mDualPane && type.type_id == indexSelected ? R.drawable.btn_orange : 0);
		return convertView;
	}
}
