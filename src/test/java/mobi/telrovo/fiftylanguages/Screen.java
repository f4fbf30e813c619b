package mobi.telrovo.fiftylanguages;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.util.ReflectionHelpers;

/**
 * What the host does for the tests and the launcher: runs the main looper while background tasks finish, reads the
 * texts of the visible views of every window (activity, dialogs, popups), taps a view by its text and draws the
 * screen to a PNG.
 */
public final class Screen {

	private Screen() {
	}

	/** Runs the main looper until background work has settled (at most about the given time). */
	public static void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return;
			}
		} while (System.currentTimeMillis() < end);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The root views of all windows, the top one last. */
	public static List<View> windows() {
		List<View> views = new ArrayList<View>();
		List<View> all = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
		for (View view : all) {
			if (view.getVisibility() == View.VISIBLE && view.getWindowVisibility() == View.VISIBLE) {
				views.add(view);
			}
		}
		return views;
	}

	/** The view with this id that is shown in any window, the top window first; null if none is. */
	public static View shown(int id) {
		List<View> windows = windows();
		for (int i = windows.size() - 1; i >= 0; i--) {
			View view = shown(windows.get(i), id);
			if (view != null) {
				return view;
			}
		}
		return null;
	}

	private static View shown(View view, int id) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view.getId() == id) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = shown(group.getChildAt(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The texts of the visible views, window by window, in layout order. */
	public static List<String> texts() {
		List<String> texts = new ArrayList<String>();
		for (View window : windows()) {
			collect(window, texts);
		}
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				texts.add(text.toString().trim());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}

	/**
	 * Taps the visible view whose text is the given one (or starts with it), searching the top window first. A row
	 * of a list or grid is clicked through its AdapterView; other views through the nearest clickable view.
	 */
	public static boolean tap(String text) {
		return tapShown(text) || (scrollTo(text) && tapShown(text));
	}

	private static boolean tapShown(String text) {
		List<View> windows = windows();
		for (int i = windows.size() - 1; i >= 0; i--) {
			TextView found = find(windows.get(i), text, true);
			if (found == null) {
				found = find(windows.get(i), text, false);
			}
			if (found != null) {
				click(found);
				return true;
			}
		}
		return false;
	}

	/** Scrolls a list or grid of the top window that has it to the row showing the text. */
	private static boolean scrollTo(String text) {
		List<View> windows = windows();
		for (int i = windows.size() - 1; i >= 0; i--) {
			AdapterView<?> list = scrollTo(windows.get(i), text);
			if (list != null) {
				return true;
			}
		}
		return false;
	}

	private static AdapterView<?> scrollTo(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
			AdapterView<?> list = (AdapterView<?>) view;
			for (int row = 0; row < list.getAdapter().getCount(); row++) {
				View item = list.getAdapter().getView(row, null, (ViewGroup) list);
				if (find(item, text, true) != null || find(item, text, false) != null) {
					list.setSelection(row);
					settle(300);
					return list;
				}
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				AdapterView<?> found = scrollTo(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static TextView find(View view, String text, boolean exact) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView) {
			String own = String.valueOf(((TextView) view).getText()).trim();
			if (exact ? own.equalsIgnoreCase(text) : own.toLowerCase().startsWith(text.toLowerCase()) && own.length() > 0) {
				return (TextView) view;
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				TextView found = find(group.getChildAt(i), text, exact);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static void click(View view) {
		View child = view;
		for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			if (v.getParent() instanceof AdapterView && !v.hasOnClickListeners()) {
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				int position = list.getPositionForView(v);
				list.performItemClick(v, position, list.getItemIdAtPosition(position));
				return;
			}
			if (v.hasOnClickListeners()) {
				v.performClick();
				return;
			}
			child = v;
		}
		child.performClick();
	}

	/** Draws the activity and every window above it, centred, to a PNG file. */
	public static void screenshot(Activity activity, File file) throws Exception {
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		for (View window : windows()) {
			int save = canvas.save();
			canvas.translate((bitmap.getWidth() - window.getWidth()) / 2f, window == decor ? 0 : (bitmap.getHeight() - window.getHeight()) / 2f);
			window.draw(canvas);
			canvas.restoreToCount(save);
		}
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
