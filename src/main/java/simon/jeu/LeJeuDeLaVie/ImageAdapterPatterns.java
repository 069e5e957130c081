/*
 * List adapter that shows each Pattern as a row with its picture, its name and, when Util.ratings
 * has an entry for its unique_id, a rating bar and a vote count. Rows are recycled through a
 * ViewHolder kept as the view's tag, so findViewById runs only when a row is first inflated.
 */
package simon.jeu.LeJeuDeLaVie;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.ArrayList;

public class ImageAdapterPatterns extends BaseAdapter {

	private ArrayList<Pattern> patterns;
	private Resources resources;
	private String by;
	private LayoutInflater myInflater;

	public ImageAdapterPatterns(Context localContext, ArrayList<Pattern> p) {
		myInflater = LayoutInflater.from(localContext);
		patterns = p;
		resources = localContext.getResources();
		by = resources.getString(R.string.by);

	}

	public int getCount() {
		return patterns.size();
	}

	public Object getItem(int position) {
		return patterns.get(position);

	}

	public long getItemId(int position) {
		return patterns.get(position).hashCode();

	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = myInflater.inflate(R.layout.affichageitem, null);

			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.img);
			holder.name = (TextView) convertView.findViewById(R.id.titre);
			holder.rating = (RatingBar) convertView.findViewById(R.id.rating);
			holder.number = (TextView) convertView.findViewById(R.id.number);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A string resource name takes priority, with "**" replaced by the localised "by" text.
		// With no name at all, the text is cleared so a recycled row shows no leftover name.
		if (patterns.get(position).name_id != 0) holder.name.setText(resources.getString(patterns.get(position).name_id)
				.replace("**", by));
		else
			if (patterns.get(position).name != null) holder.name.setText(patterns.get(position).name);
			else holder.name.setText("");

		holder.image.setImageDrawable(resources.getDrawable(patterns.get(position).picture_id));
		findRating(holder.rating, holder.number, patterns.get(position).unique_id);

		return convertView;
	}

	public void findRating(RatingBar r, TextView t, int id) {
		// If Util.ratings is null, neither view is touched. If it has no entry for this id, both
		// views are hidden. The first matching entry shows its rating and its number in
		// parentheses.
		if (Util.ratings != null) {
			for (int i = 0; i < Util.ratings.size(); i++) {
				if (Util.ratings.get(i).id_pattern == id) {
					r.setRating(Util.ratings.get(i).rating);
					r.setVisibility(View.VISIBLE);
					t.setText("(" + Util.ratings.get(i).number + ")");
					t.setVisibility(View.VISIBLE);
					return;
				}
			}
			r.setVisibility(View.GONE);
			t.setVisibility(View.GONE);
		}
	}

	private static class ViewHolder {
		public ImageView image;
		public RatingBar rating;
		public TextView number;
		public TextView name;

	}

}
