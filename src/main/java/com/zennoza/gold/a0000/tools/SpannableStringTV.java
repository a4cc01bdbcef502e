package com.zennoza.gold.a0000.tools;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

/**
 * TextView 样式操作
 */
public class SpannableStringTV {
	
	/**
	 * 设置前景色
	 * 
	 * @param <b>tv</b> TextView
	 * @param <b>text</b> 文本
	 * @param <b>txtColor</b> 文本颜色
	 */
	public static void addForeColorSpan(TextView tv, CharSequence text, int txtColor) {
		// Appends instead of replacing, so repeated calls accumulate on the TextView. Built from a
		// Spanned input, the copy keeps that input's spans under the colour.
		SpannableString spannableString = new SpannableString(text);
		// EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge from inheriting the colour.
		spannableString.setSpan(new ForegroundColorSpan(txtColor), 0, text.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.append(spannableString);
	}
	
	/**
	 * 设置前景色
	 * 
	 * @param <b>tv</b> TextView
	 * @param <b>text</b> 文本
	 * @param <b>txtColor</b> 文本颜色
	 */
	public static void addForeColorSpan(TextView tv, String text, int txtColor) {
		SpannableString spannableString = new SpannableString(text);
		spannableString.setSpan(new ForegroundColorSpan(txtColor), 0, text.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.append(spannableString);
	}
	
	/**
	 * 设置前景色
	 * @param <b>tv</b> TextView
	 * @param <b>text</b> 文本
	 * @param <b>spanText</b> Spanned
	 * @param <b>txtColor</b> 文本颜色
	 */
	public static void addForeColorSpan(TextView tv, String text,Spanned spanText, int txtColor) {
		SpannableString spannableString = new SpannableString(text);
		spannableString.setSpan(new ForegroundColorSpan(txtColor), 0, text.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.append(spannableString);
		// The Spanned part goes after the coloured text and gets no colour from this method.
		tv.append(spanText);
	}
	
	/**
	 * 设置前景色，并把 HTML 内容显示到 TextView
	 * 
	 * @param <b>context</b> activity
	 * @param <b>tvFull</b> TextView
	 * @param <b>tvIntro</b> TextView
	 * @param <b>text</b> 文本
	 * @param <b>gdCat</b> HTML 内容
	 * @param <b>txtColor</b> 文本颜色
	 * @param <b>dimen</b> 未使用
	 */
	public static void addForeColorSpan(Context context,TextView tvFull,TextView tvIntro, String text,String gdCat, int txtColor,int dimen) {
		
		int length = 0;
		
		SpannableString SpanString = new SpannableString(text);
		SpanString.setSpan(new ForegroundColorSpan(txtColor), 0, text.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvFull.append(SpanString);
		tvIntro.append(SpanString);
		
		Spanned span = Html.fromHtml(gdCat, new MyImageGetter(context, tvFull), MyImageGetter.tagHandler);
		tvFull.setMovementMethod(LinkMovementMethod.getInstance());
		tvFull.append(span);
		length =span.length();
		// When the HTML is longer than 100 characters, tvIntro's content is replaced by the HTML.
		// Otherwise tvIntro keeps only the appended coloured prefix.
		if(length>100){
			Html.fromHtml(gdCat, new MyImageGetter(context, tvIntro), MyImageGetter.tagHandler);
			tvIntro.setText(span);
			tvIntro.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}
	
	/**
	 * 设置粗斜体
	 *  
	 * @param <b>tv</b> TextView
	 * @param <b>text</b> 文本  
	 */
	public static void addStyleSpan(TextView tv, String text) {
		SpannableString spannableString = new SpannableString(text);
		// Only the first 2 characters become bold italic. Text shorter than 2 makes setSpan throw
		// IndexOutOfBoundsException.
		spannableString.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, 2,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.append(spannableString);
	}
	
	/**
	 * 设置下划线
	 *  
	 * @param <b>tv</b> TextView
	 * @param <b>text</b> 文本  
	 */
	public static void addUnderLineSpan(TextView tv, String text) {
		SpannableString spannableString = new SpannableString(text);
		// Underlines the first 3 characters only. The text must have at least 3 characters or
		// setSpan throws.
		spannableString.setSpan(new UnderlineSpan(), 0, 3,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.append(spannableString);
	}
	
	/**
	 * 设置删除线
	 *  
	 * @param <b>tv</b> TextView
	 * @param <b>text</b> 文本  
	 */
	public static void addStrikeSpan(TextView tv, String text) {
		SpannableString spannableString = new SpannableString(text);
		// Strikes through the first 3 characters only. Needs at least 3 characters.
		spannableString.setSpan(new StrikethroughSpan(), 0, 3,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.append(spannableString);
	}
	
	/**
	 * 设置url
	 * @param <b>tv</b> TextView
	 * @param <b>text</b> 文本
	 * @param <b>url</b> url地址
	 */
	public static void addUrlSpan(TextView tv, String text, String url) {
		SpannableString spannableString = new SpannableString(text);
		// Only the first 3 characters are linked. Clicks reach the URLSpan only if the TextView
		// has LinkMovementMethod set.
		spannableString.setSpan(new URLSpan(url), 0, 3,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.append(spannableString);
	}
	
	/**
	 * <!-- 设置字体大小，单位px -->
	 * @param <b>tv</b> TextView
	 * @param <b>string</b> 文本
	 * @param <b>size</b> 文本大小
	 * */
	public static void addFontSpan(TextView tv, String string, int size) {
		SpannableString spannableString = new SpannableString(string);
		// AbsoluteSizeSpan(int) is in pixels and covers the first 5 characters. Shorter text
		// throws.
		spannableString.setSpan( new AbsoluteSizeSpan(size), 0, 5,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.append(spannableString);
	}
	 
	/**
	 * 设置背景色
	 * 
	 * @param <b>tv</b> TextView
	 * @param <b>string</b> 文本  
	 * @param <b>bgColor</b> 背景颜色
	 * */
	public static void addBackColorSpan(TextView tv, String string, int bgColor) {
		SpannableString spannableString = new SpannableString(string);
		// Only the first 3 characters are highlighted. Needs at least 3 characters.
		spannableString.setSpan( new BackgroundColorSpan(bgColor), 0, 3,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.append(spannableString);
	}
	 
	/**
	 * 图片
	 *  
	 * @param <b>tv</b> TextView
	 * @param <b>context</b> activity 
	 * @param <b>string</b> 文本  
	 * @param <b>resourceId</b> 图片资源id
	 * */
	public static void addImageSpan(TextView tv, Context context,
			String string, int resourceId) {
		SpannableString spannableString = new SpannableString(string);
		Drawable d = context.getResources().getDrawable(resourceId);
		// A Drawable's bounds start at 0,0,0,0. Without this the ImageSpan would draw nothing.
		d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		// The first character is drawn as the image, so the string must not be empty.
		spannableString.setSpan( new ImageSpan(d, ImageSpan.ALIGN_BASELINE), 0, 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.append(spannableString);
	}
	
	public static void addFontColorSizeSpan(TextView tv, String string,int txtColor, int txtSize) {
		SpannableString spannableString = new SpannableString(string);
		spannableString.setSpan(new ForegroundColorSpan(txtColor), 0, string.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan( new AbsoluteSizeSpan(txtSize), 0, string.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.append(spannableString);
	}
	
	public static void addForeColorSpanImg(TextView tv, String text, int txtColor) {
		CharSequence span = Html.fromHtml(text, HtmlImgGetter.imgGetter, null);
		// The copy keeps the image spans from fromHtml. The colour is laid over its full length.
		SpannableString spannableString = new SpannableString(span);
		spannableString.setSpan(new ForegroundColorSpan(txtColor), 0, span.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.append(spannableString);
	}
}
