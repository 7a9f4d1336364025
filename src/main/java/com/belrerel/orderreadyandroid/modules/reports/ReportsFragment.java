package com.belrerel.orderreadyandroid.modules.reports;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.belrerel.orderreadyandroid.R;
import com.belrerel.orderreadyandroid.core.database.dao.ServiceDao;
import com.belrerel.orderreadyandroid.core.database.entities.Report;
import com.belrerel.orderreadyandroid.core.database.entities.Service;
import com.jjoe64.graphview.DefaultLabelFormatter;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.helper.StaticLabelsFormatter;
import com.jjoe64.graphview.series.BarGraphSeries;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ReportsFragment extends Fragment{
    /**
     * Holds the instance most recently made by newInstance(); each call replaces it.
     */
    static ReportsFragment fragment;
    private TextView oneWeek;
    private TextView twoWeeks;
    private TextView oneMonth;
    private TextView threeMonths;
    private TextView sixMonths;
    private TextView orderTotalCount;
    private ArrayList<TextView> dateRanges;

    private GraphView totalQueueCountGraph;

    private int[] colors = {
        Color.parseColor("#063951"),
        Color.parseColor("#0D95BC"),
        Color.parseColor("#A2B969"),
        Color.parseColor("#EBCB38"),
        Color.parseColor("#F36F13"),
        Color.parseColor("#C13018")
    };

    /**
     * One Report[] per day, index 0 being today and the last index the oldest day.
     */
    private ArrayList<Report[]> mTotalQueueData;
    /**
     * Service IDs with no duplicates, in order of first appearance from the oldest day forward.
     * Series i is drawn in colors[i].
     */
    private ArrayList<Long> allServiceIDs;
    /**
     * One "MMM dd" label per day, oldest first and ending today.
     */
    private ArrayList<String> datesOfTheWeek;


    public static ReportsFragment newInstance(){
        Bundle args = new Bundle();
        fragment = new ReportsFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reports, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        totalQueueCountGraph = view.findViewById(R.id.total_queue_count_graph);
        oneWeek = view.findViewById(R.id.one_week);
        twoWeeks = view.findViewById(R.id.two_weeks);
        oneMonth = view.findViewById(R.id.one_month);
        threeMonths = view.findViewById(R.id.three_months);
        sixMonths = view.findViewById(R.id.six_months);
        orderTotalCount = view.findViewById(R.id.total_order_count_text);

        // The order here gives the index used by highlightSelected and by the onClick cases: 0 one
        // week through 4 six months.
        dateRanges = new ArrayList<>();
        dateRanges.add(oneWeek);
        dateRanges.add(twoWeeks);
        dateRanges.add(oneMonth);
        dateRanges.add(threeMonths);
        dateRanges.add(sixMonths);

        //Setup the listeners for the range choosers
        setupListeners();

        //Retrieve the data for a week by default
        retrieveData(6);
        //Gather all the services within the dataset
        servicesWithinReports();

        //Setup the selected range choosers
        highlightSelected(0);

        //Generate dates of the last week by default
        datesOfTheWeek(6);
        setUpTotalQueueCountReports(totalQueueCountGraph, 6);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the highlight and the label list to the one-week state; data and series are not
        // rebuilt here.
        highlightSelected(0);
        datesOfTheWeek(6);

    }

    //This function sets up the listeners for the range choosers the user can select
    private void setupListeners(){
        oneWeek.setOnClickListener(onClick);
        twoWeeks.setOnClickListener(onClick);
        oneMonth.setOnClickListener(onClick);
        threeMonths.setOnClickListener(onClick);
        sixMonths.setOnClickListener(onClick);
    }

    //Highlight the range the user has selected
    private void highlightSelected(int selected){
        // count tracks the position in dateRanges, so selected must use the same 0 to 4 order.
        int count = 0;
        for(TextView range : dateRanges){
            if(count==selected){
                range.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                range.setTextColor(getResources().getColor(R.color.white));
            }else{
                range.setBackgroundColor(getResources().getColor(R.color.white));
                range.setTextColor(getResources().getColor(R.color.black));
            }
            count++;
        }
    }

    //Generate the dates of the week for the selected date range
    private void datesOfTheWeek(int daysBack){
        Calendar now = Calendar.getInstance();
        // Starts daysBack days ago and steps forward, giving daysBack + 1 labels: 6 gives 7
        // labels, from six days ago through today.
        now.add(Calendar.DATE, -daysBack);
        Date date;

        // Month names follow the device's default locale.
        DateFormat dateFormat = new SimpleDateFormat("MMM dd");

        datesOfTheWeek = new ArrayList<>();

        for(int i=0; i<=daysBack; i++){
            date = now.getTime();
            try{
                datesOfTheWeek.add(dateFormat.format(date));
            }catch (Exception e){
                //Do nothing
            }
            now.add(Calendar.DATE, 1);
        }
    }

    //Retrieve data from the database based on the number of days selected by the user
    private void retrieveData(int daysBack){
        ArrayList<Report[]> tempArrayList = new ArrayList<>();
        Calendar root = Calendar.getInstance();
        // Walks backwards from today, so the list is newest first, the reverse of the label order.
        root.setTimeInMillis(System.currentTimeMillis());
        //code that fetches reports for reports graph for the given number of days back
        for (int i = 0; i <= daysBack; i++) {
            int q_dayOfMonth = root.get(Calendar.DAY_OF_MONTH);
            // Calendar.MONTH is zero-based (January is 0) and is passed to getByDates as is.
            int q_month = root.get(Calendar.MONTH);
            int q_year = root.get(Calendar.YEAR);
            Report[] temp = Report.getByDates(q_dayOfMonth,q_month,q_year);
            Log.d("Size of temp", temp.length + "");
            tempArrayList.add(temp);
            // Calendar rolls over month and year boundaries, so going back from the 1st lands on
            // the previous month's last day.
            root.add(Calendar.DAY_OF_MONTH, -1);//continue to subtract 1 from the root to backtrack
        }
        // The list is replaced only once the loop ends, so readers see either the old range or the
        // full new one.
        mTotalQueueData = tempArrayList;
    }

    //Create the menu items in this fragment
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
        super.onCreateOptionsMenu(menu, inflater);
    }

    //Go through the data and find any serviceIDs within the size of the array
    private void servicesWithinReports(){
        //Collect all the services in the data set
        allServiceIDs = new ArrayList<>();
        // Needs retrieveData to have run first. Walks from the oldest day so IDs are added in
        // chronological order of first appearance.
        for (int i = mTotalQueueData.size(); i > 0; i--) {
            Report[] reportForTheDay = mTotalQueueData.get(i-1);
            Log.d("Size of Report[]", reportForTheDay.length + "");
            for(int j=0; j<reportForTheDay.length; j++){
                Log.d("Current Report ID", "" + reportForTheDay[j].getServiceId());

                long current_id = reportForTheDay[j].getServiceId();
                // A service ID already in the list is never added again, so each service gets
                // exactly one series.
                if(allServiceIDs.size()==0){
                    allServiceIDs.add(current_id);
                }else{
                    for(int k=0; k<allServiceIDs.size(); k++){
                        if(!allServiceIDs.contains(current_id)){
                            allServiceIDs.add(current_id);
                        }else{
                            continue;
                        }
                    }
                }
            }
        }
    }

    //Create the data points for the total queue count graph
    private void setUpTotalQueueCountReports(GraphView graphTQC, int daysBack) {
        int orderCount = 0;
        servicesWithinReports();

        for (int i = 0; i < allServiceIDs.size(); i++) {
            long allowed_id = allServiceIDs.get(i);
            // daysBack + 1 day points plus one empty point at the end: for 6, points 0 to 6 are
            // days and point 7 is the spacer.
            DataPoint[] values = new DataPoint[daysBack+2];
            int index = 0;
            // Iterates from the last index (oldest day) down, so x = 0 is the oldest day and
            // matches the first label.
            for (int j = mTotalQueueData.size(); j > 0; j--) {
                Report[] reportForTheDay = mTotalQueueData.get(j-1);
                boolean containsDataForDay = false;
                for (int k = 0; k < reportForTheDay.length; k++) {
                    //Get the data for each day if it exists in the array
                    //Code that fetches total queue count for reports graph for the given number of days back
                    if(reportForTheDay[k].getServiceId() == allowed_id){
                        // If a service has more than one report on the same day, the last one in
                        // the array sets the bar.
                        values[index] = new DataPoint(index, reportForTheDay[k].getTotal());
                        containsDataForDay = true;
                    }
                    //Count every report once, not once per service
                    if (i == 0) {
                        orderCount += reportForTheDay[k].getTotal();
                    }
                }
                // Days with no report for this service still get a zero point, so the index stays
                // aligned with the dates.
                if(reportForTheDay.length==0 || containsDataForDay == false){
                    values[index] = new DataPoint(index, 0);
                }
                index++;
            }
            //Important: Include an empty field at the end to space out your labels
            values[values.length-1] = new DataPoint(index, 0);

            Log.d("Size of DataPoint[]", values.length + "");
            BarGraphSeries<DataPoint> series = new BarGraphSeries<>(values);
            // Colour and legend title follow the service's position in allServiceIDs.
            series.setColor(colors[i % colors.length]);
            // The legend name comes from the Service looked up by ID; the ID must exist in the
            // database.
            Service temp = ServiceDao.find(new Service.ServiceBuilder().Id(allowed_id).build());
            series.setTitle(temp.getName());
            series.setSpacing(20);

            graphTQC.addSeries(series);
        }

        //Setup the graph that will hold all the bars
        graphTQC.getLegendRenderer().setVisible(true);
        graphTQC.getLegendRenderer().setFixedPosition(0,0);
        graphTQC.getLegendRenderer().setBackgroundColor(Color.parseColor("#73CACACA"));
        graphTQC.getLegendRenderer().setTextColor(Color.parseColor("#564037"));

        //Setup the viewport of the graph and range we would like to show at one time
        graphTQC.getViewport().setXAxisBoundsManual(true);

        //Display a label for each date
        // There is one label per day, which is one fewer than the number of points because of the
        // spacer.
        String[] horizontalLabels = new String[datesOfTheWeek.size()];
        for(int i=0; i<datesOfTheWeek.size(); i++){
            horizontalLabels[i] = datesOfTheWeek.get(i);
        }

        // Each x label is the date of the bar at that x, so the labels move with the bars when the
        // graph scrolls; the spacer point gets none. Eight labels fall on x 0 to 7 of the window.
        graphTQC.getGridLabelRenderer().setLabelFormatter(new DefaultLabelFormatter() {
            @Override
            public String formatLabel(double value, boolean isValueX) {
                int day = (int) Math.round(value);
                if (!isValueX) {
                    return super.formatLabel(value, false);
                }
                return day >= 0 && day < horizontalLabels.length ? horizontalLabels[day] : "";
            }
        });
        graphTQC.getGridLabelRenderer().setNumHorizontalLabels(8);

        //Set the size of the labels
        graphTQC.getGridLabelRenderer().setLabelVerticalWidth(50);
        graphTQC.getGridLabelRenderer().setHumanRounding(false);
        graphTQC.getViewport().setScalable(true);
        graphTQC.getViewport().setScalableY(true);
        graphTQC.getViewport().setXAxisBoundsManual(true);
        // The viewport shows x 0 to 7 at once, about one week; longer ranges are reached by
        // scrolling or scaling.
        graphTQC.getViewport().setMaxX(7);
        // Redraws after series, labels and bounds are all set.
        graphTQC.onDataChanged(false,false);
        graphTQC.refreshDrawableState();

        //Place the order total for the selected range in this view to be reflected to the user
        orderTotalCount.setText(Integer.toString(orderCount));
    }

    private void setUpAverageWaitingTimeReports(GraphView graphAWT){
        //Display the average waiting time queue count graph
        //assume it always goes to 7
        for (int i = 0; i < allServiceIDs.size(); i++) {
            long allowed_id = allServiceIDs.get(i);
            DataPoint[] values = new DataPoint[7];
            int index = 0;

            // code that fetches average wait time for report graph for each day
            for (int j = mTotalQueueData.size(); j > 0; j--) {
                Report[] reportForTheDay = mTotalQueueData.get(j-1);
                boolean containsDataForDay = false;
                for (int k = 0; k < reportForTheDay.length; k++) {
                    //Get the data for each day if it exists in the array
                    if(reportForTheDay[k].getServiceId() == allowed_id){
                        values[index] = new DataPoint(index, (float)reportForTheDay[k].getSumWaitTime()/(60*1000));
                        containsDataForDay = true;
                    }
                }
                if(reportForTheDay.length==0 || containsDataForDay == false){
                    values[index] = new DataPoint(index, 0);
                }
                index++;
            }

            Log.d("Size of DataPoint[]", values.length + "");
            LineGraphSeries<DataPoint> series = new LineGraphSeries<>(values);
            series.setColor(colors[i % colors.length]);
            Service temp = ServiceDao.find(new Service.ServiceBuilder().Id(allowed_id).build());
            series.setTitle(temp.getName());

            graphAWT.addSeries(series);
        }

        graphAWT.getLegendRenderer().setVisible(true);
        graphAWT.getLegendRenderer().setFixedPosition(0,0);
        graphAWT.getLegendRenderer().setBackgroundColor(Color.parseColor("#73CACACA"));
        graphAWT.getLegendRenderer().setTextColor(Color.parseColor("#564037"));
        graphAWT.getViewport().setXAxisBoundsManual(true);
        graphAWT.getViewport().setMaxX(7);
        // Display the appropriate labels for each day
        StaticLabelsFormatter staticLabelsFormatterAWT = new StaticLabelsFormatter(graphAWT);
        String[] horizontalLabelsAWT = new String[datesOfTheWeek.size()];
        staticLabelsFormatterAWT.setHorizontalLabels(horizontalLabelsAWT);
        graphAWT.getGridLabelRenderer().setLabelFormatter(staticLabelsFormatterAWT);
        graphAWT.getGridLabelRenderer().setNumHorizontalLabels(4);
        graphAWT.getGridLabelRenderer().setHumanRounding(true);
        graphAWT.getGridLabelRenderer().setLabelVerticalWidth(60);
        graphAWT.getViewport().setScrollable(true);
        graphAWT.setTitle("Average Waiting Time (minutes)");
    }

    //Assign onClick functions in this fragment
    private View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch(view.getId()){
                case R.id.one_week:
                    highlightSelected(0);
                    // one week in days = 6
                    datesOfTheWeek(6);
                    retrieveData(6);
                    //Remove all the series in the reports before plotting new data on the same graph
                    totalQueueCountGraph.removeAllSeries();
                    setUpTotalQueueCountReports(totalQueueCountGraph, 6);
                    break;
                case R.id.two_weeks:
                    highlightSelected(1);
                    // two weeks in days = 13
                    datesOfTheWeek(13);
                    retrieveData(13);
                    //Remove all the series in the reports before plotting new data on the same graph
                    totalQueueCountGraph.removeAllSeries();
                    setUpTotalQueueCountReports(totalQueueCountGraph, 13);
                    break;
                case R.id.one_month:
                    highlightSelected(2);
                    // one month in days = 29
                    datesOfTheWeek(29);
                    retrieveData(29);
                    //Remove all the series in the reports before plotting new data on the same graph
                    totalQueueCountGraph.removeAllSeries();
                    setUpTotalQueueCountReports(totalQueueCountGraph, 29);
                    break;
                case R.id.three_months:
                    highlightSelected(3);
                    // three months in days = 89
                    datesOfTheWeek(89);
                    retrieveData(89);
                    //Remove all the series in the reports before plotting new data on the same graph
                    totalQueueCountGraph.removeAllSeries();
                    setUpTotalQueueCountReports(totalQueueCountGraph, 89);
                    break;
                case R.id.six_months:
                    highlightSelected(4);
                    // six months in days = 179
                    datesOfTheWeek(179);
                    retrieveData(179);
                    //Remove all the series in the reports before plotting new data on the same graph
                    totalQueueCountGraph.removeAllSeries();
                    setUpTotalQueueCountReports(totalQueueCountGraph, 179);
                    break;
            }
        }
    };
}
