package realmmodel;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import sizechartmodel.SizeChart;

/**
 * Gson type of the size chart integration's "sizeCharts" list.
 */
public class SizeChartListToken extends TypeToken<ArrayList<SizeChart>> {
}
