/*
 * Checks the events screen opened from a home-screen menu row. Before each test, four events and
 * three events menu rows are stored, one of the events already in the past. Each test then builds
 * the activity, taps a row and inspects the laid-out list. The untyped row expects the upcoming
 * events sorted by time, whatever their insertion order. Each typed row matches its string value
 * against the event's type number, and a type with no events expects the placeholder.
 */
package pl.wm.zamkigotyckie.events;

import static org.junit.Assert.assertEquals;
import static pl.wm.zamkigotyckie.TrailsTestSupport.laidOut;
import static pl.wm.zamkigotyckie.TrailsTestSupport.shownView;
import static pl.wm.zamkigotyckie.TrailsTestSupport.tapMenuRow;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import pl.wm.database.DaoSession;
import pl.wm.database.events;
import pl.wm.database.menus;
import pl.wm.mobilneapi.data.MObjects;
import pl.wm.zamkigotyckie.R;
import pl.wm.zamkigotyckie.TrailsTestSupport;
import pl.wm.zamkigotyckie.ZamkiActivity;

@RunWith(RobolectricTestRunner.class)
public class ZamkiEventsListTest {

    /**
     * One day in milliseconds, 86,400,000, so event times can be set relative to the current
     * clock.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * Kept as fields so the first test compares the shown time text with each event's own
     * getReadableTime, rather than with a fixed format or time zone.
     */
    private events tomorrow;
    private events inTwoDays;

    @Before
    public void rows() {
        TrailsTestSupport.skipAssistantQuestion();
        long now = System.currentTimeMillis();
        tomorrow = new events(1L, "Turniej rycerski", "<b>Pokazy walk</b>", "Malbork", null, now + DAY, 1L, null);
        inTwoDays = new events(2L, "Nocne zwiedzanie", null, null, null, now + 2 * DAY, 1L, null);
        DaoSession session = MObjects.getDaoSession();
        // Inserted out of time order (two days, past, three days, one day), so the shown order
        // must come from sorting. Event 3 lies two days back, and event 4 is the only one with
        // type 2.
        session.getEventsDao().insertInTx(
                inTwoDays,
                new events(3L, "Jarmark", null, "Gniew", null, now - 2 * DAY, 1L, null),
                new events(4L, "Koncert na dziedzińcu", null, "Gniew", null, now + 3 * DAY, 2L, null),
                tomorrow);
        // Row 1 has no value and lists every upcoming event. Row 2's value "2" matches event 4's
        // type, and row 3's value "9" matches no event.
        session.getMenusDao().insertInTx(
                new menus(1L, "Wydarzenia", null, "a", "events", null, 1),
                new menus(2L, "Koncerty", null, "b", "events", "2", 2),
                new menus(3L, "Wystawy", null, "c", "events", "9", 3));
    }

    @Test
    public void eventsRowShowsUpcomingEventsInTimeOrder() {
        ZamkiActivity activity = Robolectric.buildActivity(ZamkiActivity.class).setup().get();
        tapMenuRow(activity, 1L);

        RecyclerView list = laidOut((RecyclerView) shownView(activity, "EventsListFragment").findViewById(R.id.recyclerView));
        // Three rows: the past event 3 is dropped, leaving tomorrow, two days and three days in
        // that order.
        assertEquals(3, list.getChildCount());
        View first = list.getChildAt(0);
        assertEquals("Turniej rycerski", text(first, R.id.eventName));
        assertEquals("Malbork", text(first, R.id.eventPlace));
        assertEquals(tomorrow.getReadableTime(), text(first, R.id.eventTime));
        View second = list.getChildAt(1);
        assertEquals("Nocne zwiedzanie", text(second, R.id.eventName));
        // Event 2 has a null place, so its place view is hidden rather than shown empty.
        assertEquals(View.GONE, second.findViewById(R.id.eventPlace).getVisibility());
        assertEquals(inTwoDays.getReadableTime(), text(second, R.id.eventTime));
        assertEquals("Koncert na dziedzińcu", text(list.getChildAt(2), R.id.eventName));

        // Tapping the row's ripple layout opens a dialog whose content is the description with its
        // bold HTML tags rendered, so only the plain text remains.
        first.findViewById(R.id.rippleLayout).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Turniej rycerski", dialog.getTitleView().getText().toString());
        assertEquals("Pokazy walk", dialog.getContentView().getText().toString());
    }

    @Test
    public void typedEventsRowShowsOnlyThatType() {
        ZamkiActivity activity = Robolectric.buildActivity(ZamkiActivity.class).setup().get();
        tapMenuRow(activity, 2L);

        RecyclerView list = laidOut((RecyclerView) shownView(activity, "EventsListFragment").findViewById(R.id.recyclerView));
        assertEquals(1, list.getChildCount());
        assertEquals("Koncert na dziedzińcu", text(list.getChildAt(0), R.id.eventName));
    }

    @Test
    public void typeWithoutEventsShowsThePlaceholder() {
        ZamkiActivity activity = Robolectric.buildActivity(ZamkiActivity.class).setup().get();
        tapMenuRow(activity, 3L);

        View screen = shownView(activity, "EventsListFragment");
        // Zero rows with a visible placeholder means an empty filter result is shown as the
        // placeholder, not as a blank list.
        assertEquals(0, laidOut((RecyclerView) screen.findViewById(R.id.recyclerView)).getChildCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.placeholder).getVisibility());
    }

    /**
     * Reads a row's TextView text by id; a view of another type fails the cast.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
