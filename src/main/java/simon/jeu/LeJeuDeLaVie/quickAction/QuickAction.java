package simon.jeu.LeJeuDeLaVie.quickAction;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import simon.jeu.LeJeuDeLaVie.R;

/**
 * A popup shown at the touched view, holding the added items in rows of the given number of
 * columns. A touch on an item runs that item's listener.
 */
public class QuickAction {

	private final View anchor;
	private final View root;
	private final LinearLayout tracks;
	private final int columns;
	private final PopupWindow window;
	private LinearLayout row;
	private int animStyle;

	public QuickAction(View anchor, int layout, int columns) {
		this.anchor = anchor;
		this.columns = columns;
		LayoutInflater inflater = LayoutInflater.from(anchor.getContext());
		root = inflater.inflate(layout, null);
		tracks = (LinearLayout) root.findViewById(R.id.tracks);
		window = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		window.setOutsideTouchable(true);
	}

	public void addActionItem(ActionItem item) {
		if (row == null || row.getChildCount() == columns) {
			row = new LinearLayout(anchor.getContext());
			tracks.addView(row);
		}
		TextView view = (TextView) LayoutInflater.from(anchor.getContext()).inflate(R.layout.action_item_btn, row, false);
		view.setText(item.title);
		view.setCompoundDrawablesWithIntrinsicBounds(null, item.icon, null, null);
		view.setOnClickListener(item.listener);
		row.addView(view);
	}

	/**
	 * Any style other than 0 animates the popup, growing from the row down, or up when the row is
	 * in the lower half of the screen.
	 */
	public void setAnimStyle(int animStyle) {
		this.animStyle = animStyle;
	}

	public void show() {
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		Rect screen = new Rect();
		anchor.getRootView().getWindowVisibleDisplayFrame(screen);
		root.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		boolean above = location[1] + anchor.getHeight() / 2 > screen.centerY();
		if (animStyle != 0)
			window.setAnimationStyle(above ? R.style.Animations_PopUpMenu : R.style.Animations_PopDownMenu);
		int y = above ? location[1] - root.getMeasuredHeight() : location[1] + anchor.getHeight();
		window.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], Math.max(0, y));
	}

	public void dismiss() {
		window.dismiss();
	}
}
