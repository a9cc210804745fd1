/*
 * Turns a dive's samples into a line chart of depth and temperature over time. addSample or
 * addSamples feed points one by one, converting them to the user's preferred units and tracking
 * the extreme depth and temperatures. drawChart must come after all samples have been added. It
 * first remaps the temperature points into the depth range, then builds the two lines and three
 * axes and hands them to the chart view.
 */
package com.syrara.android.logbook.ui.chart;

import android.graphics.Color;

import com.syrara.android.logbook.LogBookApp;
import com.syrara.android.logbook.dao.DiveSample;
import com.syrara.android.util.FormatUtil;
import com.syrara.logbook.R;
import com.syrara.logbook.common.units.UnitConverter;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

public class DiveProfileChartDrawer {

	private final LineChartView chartView;
	private final FormatUtil formatUtil;
	
	/**
	 * Both lists hold points already in display units; tempPoints is rewritten in place by
	 * scaleTemperatures.
	 */
	private List<PointValue> depthPoints = new ArrayList<PointValue>();
	private List<PointValue> tempPoints = new ArrayList<PointValue>();
	
	private int temperatureUnit;
	private int depthUnit;
	
	/**
	 * The extremes are kept unconverted and are converted in scaleTemperatures with the same unit
	 * settings used for each point.
	 */
	private double maxDepth = 0;
	private double minTemp = Double.MAX_VALUE;
	private double maxTemp = -Double.MAX_VALUE;
	private double tempOffset;
	private double tempScale;

	public DiveProfileChartDrawer(LineChartView chartView) {
		this.chartView = chartView;
		formatUtil = new FormatUtil();
		temperatureUnit = LogBookApp.getPreferences().getTemperatureUnits();
		depthUnit = LogBookApp.getPreferences().getDepthUnits();
	}

	/**
	 * Null depth or temperature skips only that series, so the two lists can end up with different
	 * point counts.
	 */
	public void addSample(long diveTime, Double depth, Double temperature) {
		// diveTime is in milliseconds and becomes minutes on the x axis, e.g. 90000 gives 1.5.
		float time = (float) (diveTime / 60000.0);
		if (depth != null) {
			if (depth > maxDepth) {
				maxDepth = depth;
			}
			double depthValue = UnitConverter.convertFromMeters(depth, depthUnit);
			// Depth is negated so that deeper points plot lower, below the zero line.
			depthPoints.add(new PointValue(time, (float) (0 - depthValue)));
		}
		
		if (temperature != null) {
			if (temperature > maxTemp) {
				maxTemp = temperature;
			}
			if (temperature < minTemp) {
				minTemp = temperature;
			}
			double temperatureValue = UnitConverter.convertToFahrenheit(temperature, temperatureUnit);
			tempPoints.add(new PointValue(time, (float)temperatureValue));
		}
	}
	
	
	public void drawChart() {
		scaleTemperatures();
		
		Line lineDepth = new Line(depthPoints);
		lineDepth.setColor(Color.BLUE);
		lineDepth.setHasPoints(false);
		lineDepth.setStrokeWidth(1);
		lineDepth.setFilled(true);
		
		Line lineTemp = new Line(tempPoints);
		lineTemp.setColor(Color.RED);
		lineTemp.setHasPoints(false);
		lineTemp.setStrokeWidth(1);

		List<Line> lines = new ArrayList<Line>();
		lines.add(lineDepth);
		lines.add(lineTemp);
		
		Axis depthAxis = new Axis();
		depthAxis.setName(getStringById(R.string.profile_chart_depth_axis_title) + " [" + formatUtil.getDistanceSymbol() +"]");
		depthAxis.setFormatter(new DepthAxisValueFormatter(0, null, null));
		depthAxis.setTextColor(Color.BLACK);
		depthAxis.setHasSeparationLine(true);
		depthAxis.setHasLines(true);
        
        Axis tempAxis = new Axis();
        tempAxis.setName(getStringById(R.string.profile_chart_temperature_axis_title) + " [" + formatUtil.getTemperatureSymbol() +"]");
        // The temperature axis formatter receives tempOffset and tempScale, which
        // scaleTemperatures has just set at the start of drawChart.
        tempAxis.setFormatter(new TempAxisValueFormatter(0, null, null, tempOffset, tempScale));
        tempAxis.setTextColor(Color.BLACK);
        tempAxis.setHasSeparationLine(true);
        
        Axis timeAxis = new Axis();
        timeAxis.setName(getStringById(R.string.profile_chart_time_axis_title));
        timeAxis.setTextColor(Color.BLACK);
        timeAxis.setHasLines(true);
		
        LineChartData data = new LineChartData();
		data.setLines(lines);
		data.setAxisYLeft(depthAxis);
		data.setAxisYRight(tempAxis);
		data.setAxisXBottom(timeAxis);
        chartView.setValueSelectionEnabled(false);
        chartView.setZoomEnabled(false);
        chartView.setLineChartData(data);
	}

	// Maps the temperature points into the depth range so both lines share one chart
	private void scaleTemperatures() {
		double maxDepth1 = UnitConverter.convertFromMeters(maxDepth, depthUnit);
		double minTemp1 = UnitConverter.convertToFahrenheit(minTemp, temperatureUnit);
		double maxTemp1 = UnitConverter.convertToFahrenheit(maxTemp, temperatureUnit);
		// Equal temperatures would leave no range to scale (a zero divisor below); a one-degree
		// range around them puts the line in the middle of the depth range.
		if (minTemp1 == maxTemp1) {
			minTemp1 -= 0.5d;
			maxTemp1 += 0.5d;
		}
		// The offset and scale map the coldest reading to -0.95 of the max depth and the warmest
		// to -0.05. For example, with min 20, max 26 and max depth 30: offset = (20-494)/18 ≈
		// -26.33 and scale = -28.5/(20-26.33) = 4.5. Then 20 maps to -28.5 and 26 maps to -1.5.
		tempOffset = (minTemp1 - 19d*maxTemp1)/18d;
		// With no depth samples, maxDepth is 0, so the scale is 0 and every temperature point
		// lands on the zero line.
		tempScale = -0.95d*maxDepth1/(minTemp1 + tempOffset); 
		for (PointValue value : tempPoints) {
			value.set(value.getX(), (float)((value.getY() + tempOffset) * tempScale));
		}
	}

	private String getStringById(int resId) {
		return chartView.getContext().getString(resId);
	}

	public void addSamples(List<DiveSample> samples) {
		for (DiveSample sample : samples) {
			addSample(sample.getDiveTime(), sample.getDepth(), sample.getTemperature());
		}
	}
	
}
