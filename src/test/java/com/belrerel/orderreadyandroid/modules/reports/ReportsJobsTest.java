/*
 * Checks the reports screen, where orders made today and stored daily Report rows are drawn as one
 * bar series per service, summed over a week or six months, with the total in a text view. Helpers
 * seed services, live orders and back-dated reports straight through the DAOs before the activity
 * is built, so setup() renders from that data. perService then reads the per-service totals back
 * off the graph.
 */
package com.belrerel.orderreadyandroid.modules.reports;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.belrerel.orderreadyandroid.AppTestCase;
import com.belrerel.orderreadyandroid.R;
import com.belrerel.orderreadyandroid.core.database.dao.ReportDao;
import com.belrerel.orderreadyandroid.core.database.dao.ServiceDao;
import com.belrerel.orderreadyandroid.core.database.entities.Queue;
import com.belrerel.orderreadyandroid.core.database.entities.Report;
import com.belrerel.orderreadyandroid.core.database.entities.Service;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPointInterface;
import com.jjoe64.graphview.series.Series;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/** Orders per service per day over a week and six months, and their total. */
@RunWith(RobolectricTestRunner.class)
public class ReportsJobsTest extends AppTestCase {

    /**
     * Builds and saves a service and returns the id that save gave it, for tagging orders and
     * reports.
     */
    private static long service(String name) {
        Service service = new Service.ServiceBuilder().Name(name).Notes("").StartNumber(1).EndNumber(0)
                .LogoID(R.drawable.service1a).build();
        ServiceDao.save(service);
        return service.getId();
    }

    private static void order(long serviceId) {
        // An order enqueued during the test counts toward today, as the week results below show.
        Queue.enqueue("x", "", "", "", serviceId, "FOR_SERVING", false, System.nanoTime(), 0);
    }

    private static void ordersDaysAgo(long serviceId, int daysAgo, int total) {
        Calendar day = Calendar.getInstance();
        // A report keeps day, month and year apart, so the date is moved back first and then
        // split; Calendar.MONTH is zero-based.
        day.add(Calendar.DATE, -daysAgo);
        ReportDao.save(new Report.ReportBuilder().day(day.get(Calendar.DATE)).month(day.get(Calendar.MONTH))
                .year(day.get(Calendar.YEAR)).total(total).serviceId(serviceId).build());
    }

    /** Orders per bar series (service name), summed over the graph's days. */
    private static Map<String, Integer> perService(ReportsActivity activity) {
        GraphView graph = activity.findViewById(R.id.total_queue_count_graph);
        Map<String, Integer> counts = new TreeMap<>();
        for (Series<?> series : graph.getSeries()) {
            int sum = 0;
            // Points are taken over each series' own lowest-to-highest X range, so every bar
            // counts whatever the viewport shows; each Y is cast to int before summing.
            Iterator<? extends DataPointInterface> points = series.getValues(series.getLowestValueX(), series.getHighestValueX());
            while (points.hasNext()) {
                sum += (int) points.next().getY();
            }
            counts.put(series.getTitle(), sum);
        }
        return counts;
    }

    private static String total(ReportsActivity activity) {
        return ((TextView) activity.findViewById(R.id.total_order_count_text)).getText().toString();
    }

    @Test
    public void reportsCountOrdersPerServiceOverAWeekAndSixMonths() {
        Service.createNoShowService();
        long a = ServiceDao.where("name", "Service A")[0].getId();
        long b = service("Service B");
        order(a);
        order(a);
        ordersDaysAgo(b, 6, 4);
        ordersDaysAgo(a, 7, 3);     // before the week
        ordersDaysAgo(a, 179, 5);
        ordersDaysAgo(b, 180, 9);   // before the six months

        ReportsActivity activity = Robolectric.buildActivity(ReportsActivity.class).setup().get();
        // Week: A counts its 2 orders today while its 3 from 7 days ago fall outside, and B counts
        // its 4 from 6 days ago, so 2 + 4 = 6.
        assertEquals(Map.of("Service A", 2, "Service B", 4), perService(activity));
        assertEquals("6", total(activity));

        activity.findViewById(R.id.six_months).performClick();
        // Six months: A adds the 3 and the 5 from 179 days ago, so 2 + 3 + 5 = 10, while B's 9
        // from 180 days ago stay out, so 10 + 4 = 14.
        assertEquals(Map.of("Service A", 10, "Service B", 4), perService(activity));
        assertEquals("14", total(activity));
    }

    @Test
    public void sixMonthsShowServicesWithNoOrdersThisWeek() {
        long b = service("Service B");
        ordersDaysAgo(b, 60, 5);

        ReportsActivity activity = Robolectric.buildActivity(ReportsActivity.class).setup().get();
        // B's only report is 60 days old, so the week total is 0 until six months is chosen.
        assertEquals("0", total(activity));

        activity.findViewById(R.id.six_months).performClick();
        assertEquals(Map.of("Service B", 5), perService(activity));
        assertEquals("5", total(activity));
    }

    @Test
    public void moreServicesThanColoursAreAllDrawn() {
        for (char name = 'B'; name <= 'H'; name++) {
            order(service("Service " + name));
        }

        ReportsActivity activity = Robolectric.buildActivity(ReportsActivity.class).setup().get();
        // Seven services, B to H, with one order each today give seven series and a total of 7.
        assertEquals(7, perService(activity).size());
        assertEquals("7", total(activity));
    }

    @Test
    public void scrolledLabelsNameTheDaysOfTheBarsBelowThem() {
        ReportsActivity activity = Robolectric.buildActivity(ReportsActivity.class).setup().get();
        activity.findViewById(R.id.two_weeks).performClick();
        GraphView graph = activity.findViewById(R.id.total_queue_count_graph);
        // Scrolling the viewport to X 7..14 checks that a label is named from its bar index, not
        // from the first visible position.
        graph.getViewport().setMinX(7);
        graph.getViewport().setMaxX(14);

        // Bar 0 is 13 days ago, so bar 7 is 6 days ago.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -6);
        assertEquals(new SimpleDateFormat("MMM dd").format(day.getTime()),
                graph.getGridLabelRenderer().getLabelFormatter().formatLabel(7, true));
    }
}
