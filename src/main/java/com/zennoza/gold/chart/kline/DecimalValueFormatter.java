/*
 * Y-axis label formatter that renders each value with the DecimalFormat passed in and ignores the
 * axis argument.
 */
package com.zennoza.gold.chart.kline;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.text.DecimalFormat;

/**
 * value formatter that formats all values with the given DecimalFormat
 */
public class DecimalValueFormatter implements YAxisValueFormatter {
	private DecimalFormat formatter;

	public DecimalValueFormatter(DecimalFormat formatter) {
		this.formatter = formatter;
	}

	@Override
	public String getFormattedValue(float value, YAxis yAxis) {
		// The pattern of the DecimalFormat alone decides the digits and the rounding.
		return formatter.format(value);
	}
}
