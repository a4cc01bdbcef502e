/*
 * Static indicator math for candlestick charts. Each calcXxx reads its periods from ChartPrefs by
 * indicator key and index, walks the KLineBean list in index order, and returns a
 * float[lines][bars] array whose columns line up with the input bars. Slots before an indicator's
 * warm-up period are left at zero or filled with a raw close, depending on the method. The class
 * has no fields, so calls share no state, except calcFxbs: through fxbsValueAt it writes each
 * bar's DKX and BUJI back onto the beans and reads the previous bar's stored value, so bars must
 * be processed from index 0 upward.
 */
package com.zennoza.gold.chart.kline;

import android.content.Context;

import com.zennoza.gold.m122.bean.KLineBean;
import com.zennoza.gold.chart.prefs.ChartPrefs;

import java.util.List;

/**
 * Every calcXxx takes a Context only to look up its periods through ChartPrefs.getParamValue, so a
 * changed preference takes effect on the next call with nothing else to reset.
 */
public class IndicatorCalculator {
	/**
	 * Simple moving average of close over the n bars ending at dex; for example n=5, dex=4
	 * averages closes 0..4. Before a full window exists (dex < n-1) it returns that bar's own
	 * close instead of a partial average, which is how calcMa fills its warm-up slots.
	 */
	public static float movingAverageAt(List<KLineBean> historicalData, int n, int dex) {
		float result = 0;
		float movingAverage;
		if (dex < n - 1)
			movingAverage = historicalData.get(dex).close;
		else {
			movingAverage = 0;
			for (int i = dex - n + 1; i <= dex; i++) {
				movingAverage += historicalData.get(i).close;
			}
			movingAverage /= n;
		}
		result = movingAverage;
		return result;
	}
	
	/**
	 * 计算均线指标
	 * @param historicalData
	 * @return
	 */
	public static float[][] calcMa(Context context, List<KLineBean> historicalData) {
		float[][] result = null;
		// MA指标: 3条指标线[MA1, MA2, MA3]
		int[] n = new int[3];
		for (int i = 0; i < n.length; i++)
			n[i] = ChartPrefs.getParamValue(context, "ma", i);
		// Rows are the three periods (preference indexes 0 to 2) and columns the bars, so
		// result[j][i] is MA line j at bar i; each slot is recomputed from scratch, costing n
		// additions.
		result = new float[n.length][historicalData.size()];
		for (int i = 0; i < historicalData.size(); i++) {
			for (int j = 0; j < n.length; j++)
				result[j][i] = movingAverageAt(historicalData, n[j], i);
		}
		return result;
	}

	/**
	 * 计算布林线
	 * @param historicalData
	 * @return
	 */
	public static float[][] calcBoll(Context context, List<KLineBean> historicalData) {
		float[][] result = null;
		// BOLL指标: 3条指标线[UPPER, MID, LOWER]
		int[] n = {ChartPrefs.getParamValue(context, "boll", 0), ChartPrefs.getParamValue(context, "boll", 1)};
		result = new float[3][historicalData.size()];
		float[] upper = result[0];
		float[] mid = result[1];
		float[] lower = result[2];
		for (int i = 0; i < historicalData.size(); i++) {
			mid[i] = 0;
			// The middle line is the n[0]-bar simple average; earlier bars keep 0 here and in both
			// bands.
			if (i >= n[0] - 1) {
				for (int j = 0; j < n[0]; j++) {
					mid[i] += historicalData.get(i - j).close;
				}
				mid[i] /= n[0];
			}
		}
		float cogradient2, sd;// 平方梯度总和, 标准差
		cogradient2 = 0;
		// Pre-fills the squared deviations of the n[0]-1 bars starting at the first bar that has a
		// middle value, so the loop below only needs to add one bar to complete a window. With
		// n[0]=20 this sums bars 19..37, and the first band appears at bar 38.
		for (int i = n[0] - 1; i < n[0] + n[0] - 2; i++) {
			if (i >= historicalData.size()) break;
			cogradient2 += (historicalData.get(i).close - mid[i]) * (historicalData.get(i).close - mid[i]);
		}
		// Sliding window: add the newest squared deviation, take the population standard deviation
		// over n[0] terms, then drop the oldest term so the next pass again holds exactly n[0].
		// Each deviation is measured against its own bar's middle value, not the current one.
		for (int i = (n[0] - 1) * 2; i < historicalData.size(); i++) {
			cogradient2 += (historicalData.get(i).close - mid[i]) * (historicalData.get(i).close - mid[i]);
			sd = (float) Math.sqrt(cogradient2 / n[0]) * n[1] / 10;
			upper[i] = mid[i] + sd;
			lower[i] = mid[i] - sd;
			cogradient2 -= (historicalData.get(i - n[0] + 1).close - mid[i - n[0] + 1]) 
					* (historicalData.get(i - n[0] + 1).close - mid[i - n[0] + 1]);
		}
		return result;
	}
	
	/**
	 * 计算EXPMA指数移动平均线
	 * @param historicalData
	 * @return
	 */
	public static float[][] calcExpma(Context context, List<KLineBean> historicalData) {
		float[][] result = null;
		// EXPMA指标: 4条指标线[EXPMA1, EXPMA2, EXPMA3, EXPMA4]
		int[] n = {ChartPrefs.getParamValue(context, "expma", 0), ChartPrefs.getParamValue(context, "expma", 1),
				ChartPrefs.getParamValue(context, "expma", 2), ChartPrefs.getParamValue(context, "expma", 3)};
		result = new float[4][historicalData.size()];
		float[] w = new float[4];// 权重
		float[] sum = new float[4];// 一段时间内的总和，求平均
		int[] ems = new int[4];// 每条指标线的参数n
		// Each line is an EMA with weight 2/(n+1); n=12 gives about 0.154. Before bar n-1 the slot
		// holds the raw close, bar n-1 is seeded with the simple average of the first n closes,
		// and from bar n on the recursive update runs from that seed.
		for (int i = 0; i < 4; i++) {
			ems[i] = n[i];
			w[i] = (float) 2 / (ems[i] + 1);
			sum[i] = 0;
			for (int j = 0; j < historicalData.size(); j++) {
				float tt = historicalData.get(j).close;
				if (j >= ems[i]) {
					result[i][j] = result[i][j - 1] + w[i] * (tt - result[i][j - 1]);
				} else {
					sum[i] += tt;
					result[i][j] = j == ems[i] - 1 ? sum[i] / ems[i] : tt;
				}
			}
		}
		return result;
	}
	
	/**
	 * 计算MACD指标
	 * @param historicalData
	 * @return
	 */
	public static float[][] calcMacd(Context context, List<KLineBean> historicalData) {
		float[][] result = null;
		// MACD指标: 3条指标线[DIFF, DEA, MACD]
		int[] n = {ChartPrefs.getParamValue(context, "macd", 0), ChartPrefs.getParamValue(context, "macd", 1),
				ChartPrefs.getParamValue(context, "macd", 2)};
		result = new float[3][historicalData.size()];
		float[] diff = result[0];
		float[] dea = result[1];
		float[] macd = result[2];
		
		float[] w = new float[3];// 权重
		float[] sum = new float[3];// 一段时间内的总和，求平均
		float e1, e2;// 短期EMA, 长期EMA
		int[] ems = new int[3];// 每条指标线的参数n
		// Indexes 0 and 1 are the short and long EMA periods and index 2 the DEA period; all three
		// use the 2/(n+1) weight.
		for (int i = 0; i < 3; i++) {
			ems[i] = n[i];
			w[i] = (float) 2 / (ems[i] + 1);
			sum[i] = 0;
		}
		e1 = e2 = 0;
		for (int i = 0; i < historicalData.size(); i++) {
			float tt = historicalData.get(i).close;
			
			// 长短期EMA
			if (i >= ems[0]) {
				e1 = e1 + w[0] * (tt - e1);
			} else {
				sum[0] += tt;
				e1 = i == ems[0] - 1 ? sum[0] /ems[0] : 0;
			}
			if (i >= ems[1]) {
				e2 = e2 + w[1] * (tt - e2);
			} else {
				sum[1] += tt;
				e2 = i == ems[1] - 1 ? sum[1] /ems[1] : 0;
			}
			
			// DIFF
			diff[i] = (i >= ems[0] - 1 && i >= ems[1]) ? e1 - e2 : 0;
			// DEA
			if (i >= ems[1] + ems[2]) {
				dea[i] = ((ems[2] - 1) * dea[i - 1]) / (ems[2] + 1) + (2 * diff[i]) / (ems[2] + 1);
			} else {
				sum[2] += diff[i];
				dea[i] = i == ems[1] + ems[2] - 1 ? sum[2] /ems[2] : 0;
			}
			// MACD(BAR)
			macd[i] = 2 * (diff[i] - dea[i]);
		}
		return result;
	}
	
	/**
	 * 计算相对强弱指标RSI
	 * @param historicalData
	 * @return
	 */
	public static float[][] calcRsi(Context context, List<KLineBean> historicalData) {
		float[][] result = null;
		// RSI指标: 3条指标线[RSI1, RSI2, RSI3]
		int[] n = {ChartPrefs.getParamValue(context, "rsi", 0), ChartPrefs.getParamValue(context, "rsi", 1),
				ChartPrefs.getParamValue(context, "rsi", 2)};
		result = new float[3][historicalData.size()];
		
		// 上涨和/下跌和
		float[] up = new float[3];
		float[] down = new float[3];
		// Seed: total the gains and losses over the first n-1 closing changes and write the first
		// RSI at bar n-1. An unchanged close goes to the down branch with a zero amount, and a
		// window with no movement at all gets 50.
		for (int i = 0; i < up.length; i++) {
			// If too few bars exist for this period, this line keeps only zeros.
			if (historicalData.size() < n[i])
				continue;
			for (int j = 1; j < n[i]; j++) {
				if (historicalData.get(j).close > historicalData.get(j-1).close) {
					up[i] += historicalData.get(j).close - historicalData.get(j-1).close;
				} else {
					down[i] += historicalData.get(j-1).close - historicalData.get(j).close;
				}
			}
			if (up[i] + down[i] == 0)
				result[i][n[i] - 1] = 50;
			else 
				result[i][n[i] - 1] = up[i] / (up[i] + down[i]) * 100;
		}

		// 移出窗口的下跌值/上涨值, 下一次从和中减去
		float[] downAdd = new float[3];
		float[] upAdd = new float[3];
		// From bar n[j] on, each step removes the change recorded on the previous step, adds the
		// change into bar i, then records the change into bar i-n+1 as the next one to drop.
		// Tracing n=6: bar 6 holds changes 1..6, bar 7 drops change 1 and holds 2..7, so each
		// window after the seed spans n changes.
		for (int i = 1; i < historicalData.size(); i++) {
			for (int j = 0; j < up.length; j++) {
				if (i < n[j] || i >= historicalData.size()) continue;
				
				up[j] = up[j] - upAdd[j];
				down[j] = down[j] - downAdd[j];
				if (historicalData.get(i).close > historicalData.get(i-1).close) {
					up[j] += historicalData.get(i).close - historicalData.get(i-1).close;
				} else {
					down[j] += historicalData.get(i-1).close - historicalData.get(i).close;
				}
				// With no gains or losses in the window, the previous RSI is carried forward
				// rather than dividing by zero.
				if (up[j] + down[j] == 0)
					result[j][i] = result[j][i-1];
				else
					result[j][i] = up[j] / (up[j] + down[j]) * 100;
				downAdd[j] = upAdd[j] = 0;
				if (historicalData.get(i-n[j]+1).close > historicalData.get(i-n[j]).close) {
					upAdd[j] = historicalData.get(i-n[j]+1).close - historicalData.get(i-n[j]).close;
				} else {
					downAdd[j] = historicalData.get(i-n[j]).close - historicalData.get(i-n[j]+1).close;
				}
			}
			
		}

		return result;
	}
	
	/**
	 * 计算随机指标KDJ
	 * @param historicalData
	 * @return
	 */
	public static float[][] calcKdj(Context context, List<KLineBean> historicalData) {
		float[][] result = null;
		// KDJ指标: 3条指标线[K, D, J]
		int[] n = {ChartPrefs.getParamValue(context, "kdj", 0), ChartPrefs.getParamValue(context, "kdj", 1),
				ChartPrefs.getParamValue(context, "kdj", 2)};
		result = new float[3][historicalData.size()];
		
		float lowest;// 最低价(N日)
		float highest;// 最高价(N日)
		float rsv;// 未成熟随机值
		
		// The early return below needs as many bars as the largest of the three periods; shorter
		// input gives all-zero K, D and J.
		int maxRange = Math.max(n[0], n[1]);
		maxRange = Math.max(maxRange, n[2]);

		if (historicalData.size() < maxRange)
			return result;
		
		// 最高价和最低价
		highest = historicalData.get(0).high;
		lowest = historicalData.get(0).low;
		for (int i = n[0]-1; i >= 0; i--) {
			if (i < historicalData.size()) {
				if (highest < historicalData.get(i).high)
					highest = historicalData.get(i).high;
				lowest = lowest > historicalData.get(i).low ? historicalData.get(i).low : lowest;
			}
		}
		if (highest <= lowest)
			rsv = 50;
		else
			rsv = (historicalData.get(n[0]-1).close - lowest) / (highest - lowest) * 100;
		
		// K, D and J all start from that first RSV so the smoothing below has a real starting
		// point; earlier bars are zero.
		result[0][n[0]-1] = rsv;
		result[1][n[0]-1] = rsv;
		result[2][n[0]-1] = rsv;
		for (int i = 0; i < n[0] - 1; i++) {
			result[0][i] = 0;
			result[1][i] = 0;
			result[2][i] = 0;
		}
		
		float prevRsv = rsv;// 前一个未成熟随机值
		// Each later RSV spans bars i-n[0]+1 through i. A flat range reuses the last valid RSV,
		// which prevRsv tracks so that a run of flat windows keeps the same value.
		for (int i = n[0]; i < historicalData.size(); i++) {
			// 未成熟随机值
			highest = historicalData.get(i).high;
			lowest = historicalData.get(i).low;
			for (int j = i-1; j > i-n[0]; j--) {
				if (highest < historicalData.get(j).high)
					highest = historicalData.get(j).high;
				lowest = lowest > historicalData.get(j).low ? historicalData.get(j).low : lowest;
			}
			if (highest <= lowest)
				rsv = prevRsv;
			else {
				float newRsv = 100 * ((historicalData.get(i).close - lowest) / (highest - lowest));
				prevRsv = newRsv;
				rsv = newRsv;
			}
			
			// K, D, J
			result[0][i] = result[0][i-1] * (n[1] - 1) / n[1] + rsv/n[1];
			result[1][i] = result[1][i-1] * (n[2] - 1) / n[2] + result[0][i]/n[2];
			result[2][i] = 3*result[0][i] - 2*result[1][i];
		}
		return result;
	}
	
	/**
	 * 计算顺势指标CCI
	 * @param historicalData
	 * @return 
	 */
	public static float[][] calcCci(Context context, List<KLineBean> historicalData) {
		float[][] result = null;
		// CCI指标: 1条指标线[CCI]
		int[] n = {ChartPrefs.getParamValue(context, "cci", 0)};
		result = new float[1][historicalData.size()];
		float[] cci = result[0];

		// If the period exceeds the bar count, every CCI slot stays zero.
		if (n[0] > historicalData.size())
			return result;

		float tp, tpm, tps;// 典型价格(N日), 典型价格之和(N日), 当日典型价格、总日数(N日)之平均值之和差(N日)
		
		// Per bar: typical price (high+low+close)/3, its n-bar mean tpm, and the mean absolute
		// deviation tps/n from tpm; CCI is the distance of today's typical price from tpm in units
		// of that deviation, divided by 0.015. All three are recomputed over the full window on
		// every bar.
		for (int i = n[0]-1; i < historicalData.size(); i++) {
			// 典型价格
			tp = historicalData.get(i).high + historicalData.get(i).low + historicalData.get(i).close;
			tp /= 3;
			
			// 典型价格之和
			tpm = 0;
			for (int j = i; j >= i - n[0] + 1; j--) {
				tpm += (historicalData.get(j).high + historicalData.get(j).low + historicalData.get(j).close) / 3;
			}
			tpm /= n[0];
			
			// 多日平均
			tps = 0;
			for (int j = i; j >= i - n[0] + 1; j--) {
				tps += Math.abs((historicalData.get(j).high + historicalData.get(j).low + historicalData.get(j).close) / 3 - tpm);
			}
			
			// CCI
			cci[i] = (tp - tpm) / (tps / n[0]) / 0.015F;
		}
		return result;
	}
	
	/**
	 * 计算PSY指标
	 * @param historicalData
	 * @return
	 */
	public static float[][] calcPsy(Context context, List<KLineBean> historicalData) {
		float[][] result = null;
		// PSY指标: 1条指标线[PSY]
		int[] n = {ChartPrefs.getParamValue(context, "psy", 0)};
		result = new float[1][historicalData.size()];
		float[] psy = result[0];

		double temp = 0;// 上涨日数
		
		// Counts rises among the first n-1 changes; a close equal to the previous one is not a
		// rise.
		for (int i = 1; i < n[0] && i < historicalData.size(); i++) {
			if (historicalData.get(i).close > historicalData.get(i-1).close) {
				temp++;
			}
		}
		// Adds the rise into bar i so the window holds n changes, writes the percentage, then
		// removes the change into bar i-n+1 so the next bar can add its own. With n=12 and 7
		// rises, PSY is 7/12*100, about 58.3.
		for (int i = n[0]; i < historicalData.size(); i++) {
			if (historicalData.get(i).close > historicalData.get(i-1).close) {
				temp++;
			}
			psy[i] = (float) (temp / n[0] * 100);
			if (historicalData.get(i-n[0]+1).close > historicalData.get(i-n[0]).close) {
				temp--;
			}
		}
		
		return result;
	}
	
	/**
	 * 计算动量值WR指标
	 * @param historicalData
	 * @return
	 */
	public static float[][] calcWr(Context context, List<KLineBean> historicalData) {
		float[][] result = null;
		// WR指标: 2条指标线[WR, MAWR]
		int[] n = {ChartPrefs.getParamValue(context, "wr", 0), ChartPrefs.getParamValue(context, "wr", 1)};
		result = new float[2][historicalData.size()];

		// Each row is a separate WR with its own period from index 0 or 1; the second row is not
		// computed from the first. WR is 0 when the close sits at the window high and 100 at the
		// window low.
		for (int j = 0; j < n.length; j++) {
			for (int i = n[j]-1; i < historicalData.size(); i++) {
				float highest = historicalData.get(i).high;// N日最高价
				float lowest = historicalData.get(i).low;// N日最低价
				float close = historicalData.get(i).close;// 收盘价
				for (int k = i-n[j]+1; k <= i; k++) {
					highest = highest < historicalData.get(k).high ? historicalData.get(k).high : highest;
					lowest = lowest > historicalData.get(k).low ? historicalData.get(k).low : lowest;
				}
				result[j][i] = 100 * (highest-close) / (highest-lowest);
			}
		}
		return result;
	}
	
	/**
	 * 计算趋向指标DMI
	 * @param historicalData
	 * @return
	 */
	public static float[][] calcDmi(Context context, List<KLineBean> historicalData) {
		float[][] result = null;
		// DMI指标: 4条指标线[DI+, DI--, ADX, ADXR]
		int[] n = {ChartPrefs.getParamValue(context, "dmi", 0), ChartPrefs.getParamValue(context, "dmi", 1)};
		result = new float[4][historicalData.size()];
		float[] pdi = result[0];
		float[] mdi = result[1];
		float[] adx = result[2];
		float[] adxr = result[3];

		float[] tr = new float[historicalData.size()];// 真实波动幅度
		float[] dmp = new float[historicalData.size()];// +DM
		float[] dmm = new float[historicalData.size()];// -DM
		float[] dx = new float[historicalData.size()];
		int maxRange = n[0] + n[1];
		
		// Bar 0 is skipped, so tr, dmp and dmm are 0 there and the first window sum at bar n[0]-1
		// covers only n[0]-1 real values.
		for (int i = 1; i < historicalData.size(); i++) {
			// TR
			float temp1 = Math.abs(historicalData.get(i).high - historicalData.get(i).low);
			float temp2 = Math.abs(historicalData.get(i).high - historicalData.get(i-1).close);
			float temp3 = Math.abs(historicalData.get(i).low - historicalData.get(i-1).close);
			
			// +DM, -DM
			dmp[i] = historicalData.get(i).high - historicalData.get(i-1).high;
			dmm[i] = historicalData.get(i-1).low - historicalData.get(i).low;
			if (dmp[i] < 0)
				dmp[i] = 0;
			if (dmm[i] < 0)
				dmm[i] = 0;

			
			// TR is the largest of the bar's range and its gaps from the previous close. Only the
			// larger directional move survives: the smaller is zeroed, and a tie zeroes both.
			tr[i] = temp1 > temp2 ? temp1 : temp2;
			tr[i] = tr[i] > temp3 ? tr[i] : temp3;
			if (dmp[i] == dmm[i]) {
				dmp[i] = dmm[i] = 0;
			} else if (dmp[i] < dmm[i]) {
				dmp[i] = 0;
			} else {
				dmm[i] = 0;
			}

			
			// +DI, -DI, DX, ADX
			if (i > n[0] - 2) {
				temp1 = temp2 = temp3 = 0;
				for (int j = i - n[0] + 1; j <= i; j++) {
					temp1 += tr[j];
					temp2 += dmp[j];
					temp3 += dmm[j];
				}
				pdi[i] = temp2 / temp1 * 100;
				mdi[i] = temp3 / temp1 * 100;
				dx[i] = Math.abs(pdi[i]-mdi[i]) / (pdi[i]+mdi[i]) * 100;

				// ADX
				temp1 = 0;
				// ADX averages the last n[1] DX values. DX is still 0 before bar n[0]-1 and
				// negative indexes are clamped to bar 0, so early ADX averages include zeros. ADXR
				// averages the current ADX with the one n[1] bars back, clamped the same way.
				for (int j = 0; j < n[1]; j++) {
					int temp = i - j < 0 ? 0 : i - j;
					temp1 += dx[temp];
				}
				adx[i] = temp1 / n[1];
				int index = i - n[1] < 0 ? 0 : i - n[1];
				adxr[i] = (adx[index] + adx[i]) / 2;
			}
		}
		
		return result;
	}
	
	/**
	 * 计算变化速率ROC指标
	 * @param historicalData
	 * @return
	 */
	public static float[][] calcRoc(Context context, List<KLineBean> historicalData) {
		float[][] result = null;
		// ROC指标: 2条指标线[ROC, MAROC]
		int[] n = {ChartPrefs.getParamValue(context, "roc", 0), ChartPrefs.getParamValue(context, "roc", 1)};
		result = new float[2][historicalData.size()];
		float[] roc = result[0];
		float[] maROC = result[1];
		
		// ROC is the percent change of the close over n[0] bars; closes 100 then 105 give 5. Its
		// n[1]-value average clamps indexes to bar 0 and counts any leading zero slots.
		for (int i = n[0]; i < historicalData.size(); i++) {
			roc[i] = (historicalData.get(i).close - historicalData.get(i-n[0]).close) / historicalData.get(i-n[0]).close * 100;
			float tt = 0;
			for (int j = 0; j < n[1]; j++) {
				int index = i - j < 0 ? 0 : i - j;
				tt += roc[index];
			}
			maROC[i] = tt / n[1];
		}
		
		return result;
	}
	
	/**
	 * 计算TRIX指标
	 * @param historicalData
	 * @return
	 */
	public static float[][] calcTris(Context context, List<KLineBean> historicalData) {
		float[][] result = null;
		// TRIX指标: 2条指标线[TRIX, MATRIX]
		int[] n = {ChartPrefs.getParamValue(context, "tris", 0), ChartPrefs.getParamValue(context, "tris", 1)};
		result = new float[2][historicalData.size()];
		
		float[] ema1 = new float[historicalData.size()];
		float[] ema2 = new float[historicalData.size()];
		float[] ema3 = new float[historicalData.size()];
		
		float[] trix = result[0];
		float[] maTrix = result[1];

		// All three EMAs use period n[0] and start at the first close; each step weights the new
		// input by 2/(n+1) and the previous value by (n-1)/(n+1), feeding ema1 into ema2 and ema2
		// into ema3.
		ema1[0] = historicalData.get(0).close;
		ema2[0] = ema1[0];
		ema3[0] = ema2[0];
		for (int i = 1; i < historicalData.size(); i++) {
			ema1[i] = 2*historicalData.get(i).close / (n[0]+1) + ema1[i-1]*(n[0]-1) / (n[0]+1);
			ema2[i] = 2*ema1[i] / (n[0]+1) + ema2[i-1]*(n[0]-1) / (n[0]+1);
			ema3[i] = 2*ema2[i] / (n[0]+1) + ema3[i-1]*(n[0]-1) / (n[0]+1);
			
			// TRIX is the one-bar percent change of the triple-smoothed EMA.
			if (i > 11)
				trix[i] = (ema3[i] - ema3[i-1]) / ema3[i-1] * 100;
			// The average line is a plain mean of the last n[1] TRIX slots, including any
			// still-zero ones.
			if (i > n[1]-1) {
				float tt = 0;
				for (int j = 0; j < n[1]; j++) {
					tt += trix[i - j];
				}
				maTrix[i] = tt / n[1];
			}
				

		}
		
		return result;
	}
	
	/**
	 * 计算动量指标MTM
	 * @param historicalData
	 * @return
	 */
	public static float[][] calcMtm(Context context, List<KLineBean> historicalData) {
		float[][] result = null;
		// MTM指标: 2条指标线[MTM, MAMTM]
		int[] n = {ChartPrefs.getParamValue(context, "mtm", 0), ChartPrefs.getParamValue(context, "mtm", 1)};
		result = new float[2][historicalData.size()];
		float[] mtm = result[0];
		float[] maMtm = result[1];
		
		float[] closes = new float[historicalData.size()];// 收盘价
		
		for (int i = 0; i < historicalData.size(); i++) {
			closes[i] = historicalData.get(i).close;
			// MTM is the close minus the close n[0] bars earlier, and zero before that.
			if (i < n[0]) {
				mtm[i] = 0;
			} else {
				mtm[i] = closes[i] - closes[i-n[0]];
			}
		}
		for (int i = 0; i < historicalData.size(); i++) {
			// The average starts at bar n[0]+n[1]-1, the first bar whose n[1]-slot window holds
			// only computed MTM values.
			if (i < n[0] + n[1] - 1) {
				maMtm[i] = 0;
			} else {
				float temp = 0;
				for (int j = 0; j < n[1]; j++) {
					temp += mtm[i-j];
				}
				maMtm[i] = temp / n[1];
			}
		}
		
		return result;
	}
	
	/**
	 * 计算分析线MACD指标
	 * @param historicalData
	 * @return
	 */
	public static float[][] calcFxbs(Context context, List<KLineBean> historicalData) {
		float[][] result = null;
		// 分析线指标: 2条指标线[DKX, BUJI]
		int[] n = {ChartPrefs.getParamValue(context, "fxbs", 0), ChartPrefs.getParamValue(context, "fxbs", 1),
				ChartPrefs.getParamValue(context, "fxbs", 2)};
		result = new float[2][historicalData.size()];
		
		int[] type = {1, 2};
		// DKX (type 1) and BUJI (type 2) are computed bar by bar in index order, which fxbsValueAt
		// depends on because it reads the previous bar's stored value.
		for (int i = 0; i < historicalData.size(); i++) {
			for (int j = 0; j < type.length; j++) {
				result[j][i] = fxbsValueAt(historicalData, i, type[j], n);
			}
		}
		
		return result;
	}

	/**
	 * Returns one value and also stores it on the bar's bean, DKX through setAngel and BUJI
	 * through setDevil. The recursive branches read getAngel or getDevil from bar i-1, so that bar
	 * must already be done in the same pass; any other type returns 0 and stores nothing.
	 */
	public static float fxbsValueAt(List<KLineBean> historicalData, int i, int type, int[] n) {
		float temp;
		
		// DKX
		if (type == 1) {
			// DKX starts at the first close, then applies an EMA with weight 2/(n[0]+1) to the
			// close.
			if (i == 0) {
				temp = historicalData.get(i).close;
			} else {
				float tt = 2 * historicalData.get(i).close;
				tt += (n[0] - 1) * historicalData.get(i-1).getAngel();
				temp = tt / (n[0] + 1);
			}
			historicalData.get(i).setAngel(temp);
		} else if (type == 2) {// BUJI
			float a;// A
			float sumXY, sumXX;// sumXY = ∑(x-avgx)(y-avgy) == ∑yixi; sumXX = ∑(x-avgx)(x-avgx) == ∑xi^2
			float avgX, avgY;// 方程式中的x平均值xavg和y平均值yavg
			float[] x = new float[n[2]];
			float[] y = new float[n[2]];
			// BUJI is the raw close until n[2] closes exist.
			if (i < n[2]-1) {
				temp = historicalData.get(i).close;
			} else {
				avgY = 0;
				// y平均值
				for (int j = n[2] - 1; j >= 0; j--) {
					avgY += historicalData.get(i-j).close;
				}
				avgY /= n[2];
				
				// x和y与xavg, yavg的差值
				avgX = i - (n[2]-1) / 2f;
				for (int j = 0; j < n[2]; j++) {
					x[j] = i - (n[2]-1) + j - avgX;
					y[j] = historicalData.get(i - (n[2]-1) + j).close - avgY;
				}
				sumXY = sumXX= 0;
				for (int j = 0; j < n[2]; j++) {
					sumXY += x[j] * y[j];
					sumXX += x[j] * x[j];
				}
				a = sumXY / sumXX;
				// The close is pushed forward along the slope by n[2]-1 bars; the first such value
				// stands alone and later ones are EMA-smoothed with period n[1].
				if (i == n[2]-1) {
					temp = historicalData.get(i).close + a*(n[2] - 1);
				} else {
					float tt = 2 * (historicalData.get(i).close + a*(n[2] - 1));
					tt += (n[1] - 1) * historicalData.get(i - 1).getDevil();
					temp = tt / (n[1] + 1);
				}
			}
			historicalData.get(i).setDevil(temp);
		} else {
			temp = 0;
		}
		return temp;
	}
	
	/**
	 * 计算分析线MACD_1指标
	 * @param historicalData
	 * @return
	 */
	public static float[][] calcFxbs1(Context context, List<KLineBean> historicalData) {
		float[][] result = null;
		// 分析线指标: 2条指标线[DIF, DEA]
		int[] n = {ChartPrefs.getParamValue(context, "fxbs1", 0), ChartPrefs.getParamValue(context, "fxbs1", 1),
				ChartPrefs.getParamValue(context, "fxbs1", 2)};
		result = new float[2][historicalData.size()];
		float[] diff = result[0];
		float[] dea = result[1];
		
		float[][] ems = new float[2][historicalData.size()];// [0]EMA1, [1]EMA2
		float[] w = new float[3];// 权重
		float[] sum = new float[3];// 一段时间内的总和，求平均
		
		int[] emsn = new int[3];// 每条指标线的参数n
		// Only the first two periods are EMAs of the close here, built as in calcExpma: raw close
		// before bar n-1, simple-average seed there, recursive after.
		for (int i = 0; i < ems.length; i++) {
			emsn[i] = n[i];
			w[i] = (float) 2 / (emsn[i] + 1);
			sum[i] = 0;
			for (int j = 0; j < historicalData.size(); j++) {
				if (j >= emsn[i]) {
					ems[i][j] = ems[i][j-1] + w[i] * (historicalData.get(j).close - ems[i][j-1]);
				} else {
					sum[i] += historicalData.get(j).close;
					ems[i][j] = j == emsn[i] - 1 ? sum[i] /emsn[i] : historicalData.get(j).close;
				}
			}
		}
		sum[2] = 0;
		// DIF is the gap between the two EMAs on every bar, with no warm-up zeros. DEA smooths DIF
		// with period n[2]: equal to DIF before bar n[2]-1 and seeded there by the average of the
		// first n[2] DIF values.
		for (int i = 0; i < historicalData.size(); i++) {
			// DIF
			diff[i] = ems[0][i] - ems[1][i];
			// DEA
			emsn[2] = n[2];
			w[2] = (float) 2 / (emsn[2] + 1);
			if (i >= emsn[2]) {
				dea[i] = dea[i-1] + w[2] * (diff[i] - dea[i-1]);
			} else {
				sum[2] += diff[i];
				dea[i] = i ==  emsn[2] - 1 ? sum[2] /emsn[2] : diff[i];
			}
		}
		
		return result;
	}

	/**
	 * 计算分析线MACD_2指标
	 * @param historicalData
	 * @return
	 */
	public static float[][] calcFxbs2(Context context, List<KLineBean> historicalData) {
		float[][] result = null;
		// 分析线指标: 3条指标线
		int[] n = {ChartPrefs.getParamValue(context, "fxbs2", 0), ChartPrefs.getParamValue(context, "fxbs2", 1),
				ChartPrefs.getParamValue(context, "fxbs2", 2), ChartPrefs.getParamValue(context, "fxbs2", 3)};
		result = new float[3][historicalData.size()];
		
		float[] ty = new float[historicalData.size()];// 典型价格
		float[] lowest = new float[historicalData.size()];// N日内最低价
		float[] highest = new float[historicalData.size()];// N日内最高价
		
		float[] sum = new float[3];// 一段时间内的总和，求平均
		
		for (int i = 0; i < historicalData.size(); i++) {
			// The typical price counts the close twice: (2*close + high + low)/4. The high and low
			// below run over up to n[0] bars ending at i, shortened at the start of the data.
			ty[i] = (2 * historicalData.get(i).close + historicalData.get(i).high + historicalData.get(i).low) / 4;
			
			lowest[i] = historicalData.get(i).low;
			highest[i] = historicalData.get(i).high;
			
			for (int j = i - n[0] + 1 < 0 ? 0 : i - n[0] + 1; j < i; j++) {
				lowest[i] = Math.min(lowest[i], historicalData.get(j).low);
				highest[i] = Math.max(highest[i], historicalData.get(j).high);
			}
			// Row 1 is the typical price's position within that range in percent, smoothed with
			// period n[1]: raw values before bar n[1]-1, a simple-average seed there, then an EMA.
			if (i < n[1]) {
				sum[1] += (ty[i] - lowest[i]) / (highest[i] - lowest[i]) * 100;
				result[1][i] = i == n[1] - 1 ? sum[1] / n[1] : (ty[i] - lowest[i]) / (highest[i] - lowest[i]) * 100;
			} else {
				result[1][i] = (2 * (ty[i] - lowest[i]) / (highest[i] - lowest[i]) * 100 + (n[1] - 1) * result[1][i-1]) / (n[1] + 1);
			}
			// Row 2 blends the previous and current row-1 values at 0.667 and 0.333 (bar 0 uses
			// its own value twice) and smooths the blend with period n[2] the same way, so it must
			// run after row 1 for bar i.
			if (i < n[2]) {
				sum[2] += 0.667 * (i == 0 ? result[1][0] : result[1][i-1]) + 0.333 * result[1][i];
				result[2][i] = i == n[2] - 1 ? (sum[2] / n[2]) : (float) (0.667 * (i == 0 ? result[1][0] : result[1][i-1]) + 0.333 * result[1][i]);
			} else {
				result[2][i] = (float) (2 * (0.667 * result[1][i-1] + 0.333 * result[1][i]) + (n[2] - 1) * result[2][i-1]) / (n[2] + 1);
			}
			// Row 0 smooths row 2 with period n[3]; it is computed last in each bar even though it
			// is stored first.
			if (i < n[3]) {
				sum[0] += result[2][i];
				result[0][i] = i == n[3] - 1 ? sum[0] / n[3] : result[2][i];
			} else {
				result[0][i] = (2 * result[2][i] + (n[3] - 1) * result[0][i-1]) / (n[3] + 1);
			}
		}
		
		return result;
	}
}
