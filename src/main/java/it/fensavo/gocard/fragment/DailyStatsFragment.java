/*
 * Shows the transaction count for each role as a pie chart and as a list. On each onResume,
 * refreshDataInView calls getData. getData queries transactions with a fresh Filter, builds
 * dailyStats as a header row followed by one row per role, and copies each role's count into the
 * stats map. setDataInChart then turns that map into pie slices and empties it. The chart's center
 * text shows a heading and the date, and LabelFormatter prints each slice value as a whole-number
 * count.
 */
package it.fensavo.gocard.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.orhanobut.logger.Logger;

import fr.arnaudguyon.tabstacker.TabStacker;

import io.realm.RealmResults;
import io.realm.Sort;

import it.fensavo.gocard.MainActivity;
import it.fensavo.gocard.R;
import it.fensavo.gocard.adapter.AdapterDailyStat;
import it.fensavo.gocard.model.DailyStat;
import it.fensavo.gocard.model.Filter;
import it.fensavo.gocard.model.Transaction;
import it.fensavo.gocard.utility.DataManager;
import it.fensavo.gocard.utility.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The list adapter is created once over the dailyStats list object, which getData clears and
 * refills in place instead of replacing it.
 */
public class DailyStatsFragment extends Fragment implements TabStacker.TabStackInterface {
    public DailyStatsFragment mFragment;
    public AppCompatActivity mContext;
    public View mView;
    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;
    @BindView(R.id.empty_view)
    public LinearLayout emptyView;
    public AdapterDailyStat adapterDailyStat;

    public PieChart mChart;
    protected Typeface mTfRegular;
    protected Typeface mTfLight;

    public RealmResults<Transaction> transactionList;
    /**
     * Maps role code to count. getData fills it, and setDataInChart empties it entry by entry as
     * it reads.
     */
    public HashMap<String, Integer> stats = new HashMap<>();
    public TextView stats_text;
    /**
     * Row 0 is a header built from string resources; each later row holds one role.
     */
    ArrayList<DailyStat> dailyStats = new ArrayList<>();

    // Override Fragment lifecycle
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Besides inflating and binding, this sets the chart's center text once. Its date is
        // therefore the date when the view was created, not the date of each refresh.
        Logger.d("[FRAGMENT - DailyStatsFragment] onCreateView");

        mContext = (AppCompatActivity) getActivity();
        mFragment = this;

        ((MainActivity) mContext).setCurrentFragment(mFragment);

        mView = inflater.inflate(R.layout.fragment_daily_stats, container, false);

        // Bind Butterknife views
        ButterKnife.bind(this, mView);
        mChart = (PieChart) mView.findViewById(R.id.chart);
        mChart.setCenterText(generateCenterSpannableText());

        // Setup Toolbar
        ((MainActivity) getActivity()).setToolbar(true);

        mTfRegular = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
        mTfLight = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light.ttf");

        return mView;
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        Logger.d("[FRAGMENT - DailyStatsFragment] onViewCreated");
        super.onViewCreated(view, savedInstanceState);

        ((MainActivity) getActivity()).restoreView(this, view);

    }

    @Override
    public void onResume() {
        Logger.d("[FRAGMENT - DailyStatsFragment] onResume");

        super.onResume();

        refreshDataInView();
    }

    // TabStackInterface
    @Override
    public void onTabFragmentPresented(TabStacker.PresentReason presentReason) {
        Logger.d("[FRAGMENT - DailyStatsFragment] onTabFragmentPresented");
    }

    @Override
    public void onTabFragmentDismissed(TabStacker.DismissReason dismissReason) {
        Logger.d("[FRAGMENT - DailyStatsFragment] onTabFragmentDismissed");

    }

    @Override
    public View onSaveTabFragmentInstance(Bundle outState) {
        return mView;
    }

    @Override
    public void onRestoreTabFragmentInstance(Bundle savedInstanceState) {
    }


    /**
     * Tally example: transactions of types 2, 1 and 4 for role A. The first one creates A's row
     * with count 0, and the other two raise it to 2.
     */
    public void getData() {
        Filter filter = new Filter();

        // rebuild the stats from scratch on every refresh
        dailyStats.clear();

        // Newest first, so roles are added to the list in the order of their most recent
        // transaction.
        transactionList = DataManager.getInstance().getTransactionList(filter)
                .sort("datetime", Sort.DESCENDING);

        // With no transactions, dailyStats stays empty and stats gets nothing, so the chart is
        // given no slices.
        if (transactionList != null && transactionList.size() > 0) {
            DailyStat item = new DailyStat();
            item.setRoleCode(Utils.getString(R.string.role_code));
            item.setRoleName(Utils.getString(R.string.role_name));

            dailyStats.add(item);

            for (Transaction transaction : transactionList) {
                DailyStat stat = new DailyStat();
                stat.setRoleCode(transaction.getRole_code());
                stat.setRoleName(transaction.getRole_name());

                try {
                    // a role not yet in the list makes get(-1) throw and is added below
                    int idx = dailyStats.indexOf(stat);
                    stat = dailyStats.get(idx);

                    // Only types 1 and 4 raise the count; any other type leaves it as it is.
                    switch (transaction.getTransaction_type_id()) {
                        case 1:
                            stat.setNumberOfTransitions(stat.getNumberOfTransitions() + 1);
                            break;
                        case 4:
                            stat.setNumberOfTransitions(stat.getNumberOfTransitions() + 1);
                            break;
                    }

                    dailyStats.set(idx, stat);
                } catch(Exception e) {
                    // A role's first transaction starts its count at 1 when it is of type 1 or 4,
                    // at 0 otherwise.
                    int type = transaction.getTransaction_type_id();
                    stat.setNumberOfTransitions(type == 1 || type == 4 ? 1 : 0);
                    dailyStats.add(stat);
                }
            }

            // The chart shows each role's count; the header row at index 0 is not a role.
            for (DailyStat stat : dailyStats.subList(1, dailyStats.size()))
                stats.put(stat.getRoleCode(), stat.getNumberOfTransitions());
        }

        // Built on the first call only; later calls refill the same dailyStats list it was given.
        if (adapterDailyStat == null) {
            adapterDailyStat = new AdapterDailyStat(dailyStats);
        }
    }

    /**
     * getData must come first, because it fills stats and sets transactionList, which the isEmpty
     * check below needs. setDataInChart empties stats after reading it, so each refresh charts
     * only the counts just computed.
     */
    public void refreshDataInView() {
        getData();
        setDataInChart(stats);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapterDailyStat);

        if (transactionList.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Each map entry becomes a slice labelled with the role string and the code. For example, code
     * "03" with count 5 gives a slice of value 5.0 labelled with the role string followed by "
     * 03". Each entry is removed from the map as it is read, leaving the map empty.
     */
    private void setDataInChart(HashMap<String, Integer> stats) {

        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();


        Iterator<Map.Entry<String, Integer>> iter = stats.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, Integer> entry = iter.next();

            // The Integer passes through its string form to a float, so 5 becomes 5.0f.
            entries.add(
                    new PieEntry(
                            new Float(entry.getValue().toString()).floatValue(),
                            Utils.getString(R.string.role) + " " + entry.getKey()
                    )
            );

            iter.remove();
        }

        PieDataSet dataSet = new PieDataSet(entries, "Ruoli");

        dataSet.setDrawIcons(false);

        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);

        // add a lot of colors

        ArrayList<Integer> colors = new ArrayList<Integer>();

        // Five ColorTemplate palettes plus holo blue make one long color list, so many roles can
        // get distinct slice colors.
        for (int c : ColorTemplate.VORDIPLOM_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.JOYFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.COLORFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.LIBERTY_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.PASTEL_COLORS)
            colors.add(c);

        colors.add(ColorTemplate.getHoloBlue());

        dataSet.setColors(colors);
        dataSet.setHighlightEnabled(false);

        PieData data = new PieData();
        data.addDataSet(dataSet);
        // Slice values are printed by LabelFormatter instead of as raw floats.
        data.setValueFormatter(new LabelFormatter());
        data.setValueTextSize(16);

        mChart.setData(data);

        // undo all highlights
        mChart.highlightValues(null);

        // invalidate makes the chart redraw with the new data.
        mChart.invalidate();

    }

    /**
     * The heading is 23 characters long, so the first span covers exactly the heading at double
     * size. From index 23, the newline and the dd/MM/yyyy date (10 characters, 34 in total) are
     * drawn at 1.6 times size in gray. Changing the heading means changing the 23 as well.
     */
    private SpannableString generateCenterSpannableText() {

        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

        SpannableString s = new SpannableString("Passaggi della giornata\n" + dateFormat.format(date));
        s.setSpan(new RelativeSizeSpan(2f), 0, 23, 0);
        s.setSpan(new RelativeSizeSpan(1.6f), 23, s.length(), 0);
        s.setSpan(new ForegroundColorSpan(Color.GRAY), 23, s.length(), 0);

        return s;
    }

    /**
     * Casts each entry to PieEntry, so it only works with pie data. The float is truncated to an
     * int: a value of 3.0 prints as the transitions string followed by " 3".
     */
    public class LabelFormatter implements IValueFormatter {

        public LabelFormatter() {

        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            PieEntry pieEntry = (PieEntry) entry;
            int value_int = (int) pieEntry.getValue();
            return Utils.getString(R.string.transitions) + " " + value_int;
        }

    }

}
