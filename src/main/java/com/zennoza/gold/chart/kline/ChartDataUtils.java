/*
 * Static helpers that append or drop the newest point of a CombinedChart's line and candle data in
 * place. The line helpers touch every line dataset at the same step, one value per dataset, while
 * the candle helpers touch only the last candle dataset. A new entry takes the dataset's current
 * entry count as its x index, and removal looks up the entry at x index count - 1, so both expect
 * x indices to run 0..count-1 with no gaps. Each helper returns false when the chart has no data
 * of that kind.
 */
package com.zennoza.gold.chart.kline;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.zennoza.gold.m122.bean.KLineBean;

public class ChartDataUtils {
	/**
	 * 添加line ChartDataUtils.addLineEntries(mChart,new float[] {10,15,20});
	 */
	public static boolean addLineEntries(CombinedChart mChart,
			float[] y) {
		boolean result = false;
		LineData data = mChart.getLineData();
		
		if (data != null) {
			// 计算出dataset有几个
			int set = data.getDataSetCount();

			// One success flag per dataset; a null dataset leaves its flag false.
			boolean[] temp = new boolean[set];
			// 添加yVals里面记录的entry 对应的index 应该指 dataset 的index和
			// 它的yVals 里面的index 相对应
			for (int index = 0; index < set; index++) {
				LineDataSet dataSet = (LineDataSet) data.getDataSetByIndex(index);
				if (dataSet != null) {
					int count = dataSet.getEntryCount();
					// y[index] feeds the dataset at the same index, so y needs at least as many
					// values as there are datasets; with 5 entries already present, the new entry
					// gets x index 5.
					temp[index] =  dataSet.addEntry(new Entry(y[index], count));
				}
			}
			// result turns true once the first flag is true, and notifyDataChanged runs once for
			// each leading true flag, stopping at the first false one; with no datasets result
			// stays false.
			for (int index = 0; index < temp.length; index++) {
				if(!temp[index]){
					break;
				}else{
					result = true;
					// 不要忘记了 通知数据更新
					data.notifyDataChanged();
				}
			}
		}
		return result;
	}
	
	/**
	 * 添加candle
	 * ChartDataUtils.addCandleEntry(mChart, new KLineBean())
	 */
	public static boolean addCandleEntry(CombinedChart mChart,KLineBean value) {
		boolean result = false;
		float open = value.open;
		float close = value.close;
		float high = value.high;
		float low = value.low;
		CandleData data = mChart.getCandleData();
		if (data != null) {
			int count = data.getDataSetCount();
			// Only the last candle dataset receives the new candle.
			CandleDataSet dataSet = data.getDataSetByIndex(count - 1);
			if (dataSet != null) {
				count = dataSet.getEntryCount();
				result =  dataSet.addEntry(new CandleEntry(count,high,low,open,close));
				if(result){
					// 不要忘记了 通知数据更新
					dataSet.notifyDataSetChanged();
				}
			}
		}
		return result;
	}
	
	/**
	 * 删除line
	 * ChartDataUtils.removeLineEntries(mChart);
	 */
	public static boolean removeLineEntries(
			CombinedChart mChart) {
		boolean result = false;
		LineData data = mChart.getLineData();

		if (data != null) {
			// 计算出dataset有几个
			int set = data.getDataSetCount();

			boolean[] temp = new boolean[set];
			// 删除每个dataset的最后一个entry
			for (int index = 0; index < set; index++) {
				LineDataSet dataSet = (LineDataSet) data.getDataSetByIndex(index);
				if (dataSet != null) {
					int count = dataSet.getEntryCount();
					// Takes the entry at x index count - 1, which is the last one appended by
					// addLineEntries.
					Entry del = dataSet.getEntryForXIndex(count - 1);
					temp[index] = data.removeEntry(del, index);
				}
			}
			for (int index = 0; index < temp.length; index++) {
				if(!temp[index]){
					break;
				}else{
					result = true;
					// 不要忘记了 通知数据更新
					data.notifyDataChanged();
				}
			}

		}
		return result;
	}
	
	/**
	 * 删除 candle
	 * 
	 * ChartDataUtils.removeCandleEntry(mChart);
	 */
	public static boolean removeCandleEntry(CombinedChart mChart) {
		boolean result = false;
		CandleData data = mChart.getCandleData();
		if (data != null) {
			// The candle removed is the last one of the last candle dataset, the same one
			// addCandleEntry appends to.
			int index = data.getDataSetCount() - 1;
			CandleDataSet dataSet = data.getDataSetByIndex(index);
			if (dataSet != null) {
				int count = dataSet.getEntryCount();
				result =  data.removeEntry(dataSet.getEntryForXIndex(count - 1), index);
				if(result){
					// 不要忘记了 通知数据更新
					data.notifyDataChanged();
				}
			}
		}
		return result;
	}
}
