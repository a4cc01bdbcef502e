/*
 * Draws an intraday price line chart on a TextureView from a background thread. When the surface
 * becomes available, a thread starts that calls draw() about every 200 ms. draw() locks the
 * canvas, clears it, lays out the border and grid, and, once initFlag is set, fills the area under
 * the close-price polyline and strokes the line over it. updateData and updateNew load the rows,
 * the running volume-weighted average and the price and volume extremes; updateNew also derives
 * the symmetric half-range around lastClose. setLastClose and updateNew must run before draw()
 * with initFlag true, because the vertical scale divides by that half-range, and the synchronized
 * methods share this state through the view's lock.
 */
package com.zennoza.gold.b1002price.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.tools.DensityUtil;
import com.zennoza.gold.b1002price.listener.PriceArrangeListener;
import com.zennoza.gold.b1002price.data.KData;

import java.util.ArrayList;
import java.util.List;

//这里只是画折线的时间轴
public class TextureView_timeline extends TextureView implements TextureView.SurfaceTextureListener, Runnable {

	/**
	 * Label text size in pixels, converted from 12dp in the constructor.
	 */
	int textSize;
	int textSizeWhite;
	private float bottomWhite;//底部下方有空位
	private float leftWhite;//左边有空位
	/**
	 * One dp of right margin kept free of chart content.
	 */
	private float rightWhite;
	/**
	 * Top margin, zero dp, so the price area starts at the top edge.
	 */
	private float topWhite;
	private Paint mPaint_bg; //画直线的
	private Paint mPaint_bg_dash;//网格线画笔
	private Path path_bg_dash;
	private Paint mPaint_text;//画表格的文字
	float fontHeight;
	float offY;//字体竖直方向偏移量
	float x_a;
	private Paint mPaint_move_bg;
	private Paint mPaint_area;//画面积图的画笔

	
	/**
	 * Read once per loop pass in run(); doDestroyView clears it so the loop breaks even when no
	 * interrupt arrives.
	 */
	private boolean isThreadRunning = true;
	/**
	 * Set from outside; draw() paints the area and the price line only while it is true, so data
	 * must be loaded first.
	 */
	private boolean initFlag = false;
	private float width;//画布宽度，控件宽度
	private float height;//画布高度，控件高度
	private float maxH;//能画的图像到x轴的最大距离
	private float kHeight;//k图的高度，不包括底部交易量高度
	private float tradeHeight;
	private float tableWidth;//宫格区域的宽度，这里是所有宽度除去左右不能占的距离
	/**
	 * Half the vertical price span, in price units, measured from lastClose; updateNew sets it to
	 * the larger distance from lastClose to the high or the low. Example: lastClose 100, max 103,
	 * min 98 gives 3, so the axis runs from 97 to 103.
	 */
	private float qujian;
	/**
	 * Horizontal pixels per data slot, tableWidth divided by points.
	 */
	private float interval;

	/**
	 * Scratch copies of the current row's low, high and volume, used while scanning the rows.
	 */
	private float tmpMinprice;
	private float tmpMaxprice;
	private float tmpMaxTradeVolume;
	
	/**
	 * maxPrice starts at 0 and minPrice at 1000000, so the first row's high and low replace them.
	 */
	private float maxPrice = 0;
	private float minPrice = 1000000;
	
	/**
	 * Centre of the vertical scale; it must be set through setLastClose before updateNew computes
	 * qujian.
	 */
	private float lastClose = 0;
	
	private float maxTradeVolume = 0f;
	
	/**
	 * Backing value for the overridden getX and setX, kept here rather than as the view's
	 * translation.
	 */
	public float x=-1;
	/**
	 * Rows to plot; shareAverage holds one running average per row, at the same index.
	 */
	public List<KData> ls = null;
	public List<Float> shareAverage = null;
	private int n=1; //用户自定义k线长度
	private String timePeriod="";
	
	int temp_write=this.getResources().getColor(R.color.color_text_hei);
	int temp_write2=getResources().getColor(R.color.color_text_hei);
	int lan_q=Color.argb(120, 50, 180, 230);  
	private int trans_gray=Color.argb(255, 100, 100, 100);
	private int color_time=-7829368;
	private int color_text=-7829368;
	private int color_text_press=-12303292;
	private int color_dkgreen=Color.rgb(37, 155, 36);
	private int color_price_line=getResources().getColor(R.color.timeline_price_line);
	private int color_area=Color.parseColor("#edf5fb");
	private int paint_area_start=Color.argb(250, 249, 200, 10);
	private int paint_area_center1=Color.argb(250, 93, 80, 38);
	private int paint_area_center2=Color.argb(250, 72, 65, 39);
	private int paint_area_center3=Color.argb(250, 51, 46, 42);
	private int paint_area_center4=Color.argb(250, 36, 32, 47);
	private int paint_area_end=Color.argb(250, 33, 30, 45);
	 private SurfaceTexture surfaceTexture;
	  Thread threads;
	  private Paint mPaint = null;
	  /**
	   * Number of horizontal slots across the chart. With the default of 38 and a 380px table
	   * width, each slot is 10px wide.
	   */
	  private int points=38;
	  private PriceArrangeListener drawValueListener;
	  private Canvas canvas;
	  /**
	   * Synchronized, so it cannot run while a frame is being drawn, and a draw() that runs
	   * afterwards sees a null surface.
	   */
	  public synchronized void doDestroyView(){
		  isThreadRunning=false;
		  surfaceTexture = null;
		  // The drawing thread is interrupted so it leaves its pause and ends. A waiting
		  // draw() then finds surfaceTexture null and draws nothing.
		  if (threads != null) {
			  threads.interrupt();
		  }
		 
	  }
		    /**
		     * A new thread is built on each call but started only if a surface exists; the flag is
		     * set back to true so that a view destroyed and later made available draws again.
		     */
		    public synchronized void doDrawView(){
		    	threads = new Thread(this);
		    	if(surfaceTexture != null){
		    		isThreadRunning=true;
		       threads.start();
		    	}
		    }
		  
	        //线程不断执行的内容在这里 
	        @Override
	        public void run() { 
	        	// The loop ends either on interrupt or when doDestroyView clears isThreadRunning.
	        	while (!Thread.currentThread().isInterrupted()) { 
	        	try {
	        		if(!isThreadRunning){
	        			break;
	        		}
	        		draw();	
	                // sleep is static, so it pauses the calling drawing thread whatever the
	                // threads field holds, giving about five frames a second.
	                threads.sleep(200);
	            } catch (InterruptedException e) {
	            	// Restoring the interrupt status makes the while condition fail, so the thread
	            	// exits after an interrupt.
	            	Thread.currentThread().interrupt();
	            	threads = null;
	            }
	        } 
	    }
	        @Override
	        public boolean onTouchEvent(MotionEvent event) {
	        	// Returning false leaves every touch to the parent views.
	        	return false;
	        	
	        }
	        
	        
	        /**
	         * Replaces the rows and rebuilds the averages and the extremes from scratch; it does
	         * not touch qujian, which only updateNew sets.
	         */
	        public synchronized void updateData(List<KData> lsData){
	        	ls=lsData;
	        	shareAverage=new ArrayList<Float>();
	        	maxPrice = 0;
	        	minPrice = 1000000;
	        	maxTradeVolume = 0f;
	        	interval = tableWidth / points;
	        	float sum1=0;
	        	float sum2=0;
	        	for(int i=0;i<ls.size();i++){
	        		float volume=getFloat(ls.get(i).getK_volume());
	        		sum2=sum2+getFloat(ls.get(i).getK_close())*volume;
	        		sum1=sum1+volume;
	        		// Running volume-weighted average of closes. Example: closes 10 and 12 with
	        		// volumes 1 and 3 give 10, then (10+36)/4 = 11.5. While the summed volume is
	        		// still 0, the float division yields NaN.
	        		shareAverage.add(sum2/sum1);
		        	tmpMinprice = getFloat(ls.get(i).getK_low());
		        	tmpMaxprice = getFloat(ls.get(i).getK_high());
		        	tmpMaxTradeVolume =getFloat(ls.get(i).getK_volume());
		        	// maxPrice, minPrice and maxTradeVolume are reset above, so they hold
		        	// the extremes of this data set only.
		        	if(maxPrice < tmpMaxprice){
		        		maxPrice = tmpMaxprice;
		        	}
		        	if(minPrice > tmpMinprice){
		        		minPrice = tmpMinprice;
		        	}
		        	
		        	if(maxTradeVolume < tmpMaxTradeVolume){
		        		maxTradeVolume = tmpMaxTradeVolume;
		        	}
	        	}
	        	
	        }
	        
	        //ls的最后一个和用来更新时记录的lastUpdateData对比下，时间 条件不用再判断
	        private KData lastUpdateData = null;
	        /**
	         * After the first call, each later call overwrites the last row in place with the
	         * real-time values, so ls must be non-empty by then. The averages are rebuilt, but
	         * maxPrice and minPrice are not reset here, so the range can only widen between
	         * updateData calls.
	         */
	        public synchronized void updateNew(KData real)
	        {
	        	float sum1=0;
	        	float sum2=0;
	        	if(lastUpdateData!=null)
	        	{
	        		ls.get(ls.size()-1).getK_timeLong();
	        		real.getK_timeLong();
	        		//用实时数据覆盖最后一条
	        		KData last=ls.get(ls.size()-1);
	        		last.setK_average(real.getK_average());
	        		last.setK_close(real.getK_close());
	        		last.setK_date(real.getK_date());
	        		last.setK_high(real.getK_high());
	        		last.setK_low(real.getK_low());
	        		last.setK_open(real.getK_open());
	        		last.setK_volume(real.getK_volume());
	        	}
	        	
	        	shareAverage=new ArrayList<Float>();
	        	for(int i=0;i<ls.size();i++)
	        	{
	        		float close=getFloat(ls.get(i).getK_close());
		        	sum2=sum2+getFloat(ls.get(i).getK_volume())*close;
		        	sum1=sum1+getFloat(ls.get(i).getK_volume());
		        	shareAverage.add(sum2/sum1);
		        	tmpMinprice = getFloat(ls.get(i).getK_low());
		        	tmpMaxprice = getFloat(ls.get(i).getK_high());
		        	tmpMaxTradeVolume =getFloat(ls.get(i).getK_volume());
		        	if(maxPrice < tmpMaxprice){
		        		maxPrice = tmpMaxprice;
		        	}
		        	if(minPrice > tmpMinprice){
		        		minPrice = tmpMinprice;
		        	}
		        	
		        	if(maxTradeVolume < tmpMaxTradeVolume){
		        		maxTradeVolume = tmpMaxTradeVolume;
		        	}
	        	}
	        	qujian=0;
	        	// Taking the larger side keeps lastClose at the vertical centre while both the
	        	// high and the low stay in view.
	        	qujian=Math.max(Math.abs(maxPrice-lastClose), Math.abs(lastClose-minPrice));
	        	// The listener receives the centre and half-range, so it can label the same scale
	        	// the chart uses; drawValueListener must not be null.
	        	drawValueListener.setPriceArrange(lastClose,qujian);
	        	lastUpdateData = real;
	        }
	 		
	        /**
	         * Registers itself as its own surface listener, so surface events drive the start and
	         * stop of the drawing thread.
	         */
	        public TextureView_timeline(Context context,PriceArrangeListener drawValueListener) {
	                super(context);
	                setSurfaceTextureListener(this);
	                this.drawValueListener=drawValueListener;
	                textSize=DensityUtil.dip2px(context, 12);
	        		textSizeWhite=DensityUtil.dip2px(context, 2);
	        		bottomWhite = DensityUtil.dip2px(context, 1);
	        		leftWhite = DensityUtil.dip2px(context, 0);
	        		rightWhite = DensityUtil.dip2px(context, 1);
	        		topWhite = DensityUtil.dip2px(context, 0);
	        		mPaint_bg = new Paint();
	        		mPaint_bg.setStyle(Paint.Style.FILL);
	        		mPaint_bg.setStrokeWidth(1);
	        		mPaint_bg.setColor(temp_write);
	        		mPaint_bg_dash = new Paint();
	        		mPaint_bg_dash.setStyle(Paint.Style.STROKE);
	        		mPaint_bg_dash.setColor(temp_write2); 
	        		
	        		path_bg_dash = new Path();
	        		mPaint_text = new Paint();
	        		mPaint_text.setStyle(Paint.Style.FILL);
	        		mPaint_text.setPathEffect(null);
	        		mPaint_text.setStrokeWidth(1);
	        		mPaint_text.setAntiAlias(true);
	        		mPaint_text.setTextSize(textSize);
	        		Paint.FontMetrics fm = mPaint_text.getFontMetrics();
	        		fontHeight = fm.bottom - fm.top;
	        		// Adding offY to a y coordinate places text so it is vertically centred on
	        		// that coordinate.
	        		offY = fontHeight / 2 - fm.bottom;
	        		x_a=leftWhite-textSizeWhite;
	        		mPaint_move_bg = new Paint();
	        		mPaint_move_bg.setStyle(Paint.Style.STROKE);
	        		mPaint_move_bg.setColor(Color.RED);
	        		
	        		mPaint = new Paint();
	        		mPaint.setStyle(Paint.Style.FILL);
	        		mPaint.setPathEffect(null);
	        		mPaint.setStrokeWidth(1);
	        		mPaint.setAntiAlias(true);
	        		
	        		mPaint_area=new Paint();
	        		mPaint_area.setStyle(Paint.Style.FILL);
	        		mPaint_area.setStrokeWidth(1);
	        }
	       
	        
	        
	        @Override
	        public void onSurfaceTextureAvailable(SurfaceTexture mSurfaceTexture,
	                        int width, int height) {
	                // Only the first available surface starts a thread; doDestroyView nulls
	                // surfaceTexture, so a surface that becomes available again restarts drawing.
	                if (surfaceTexture == null) {
	                	surfaceTexture = mSurfaceTexture;
	                	doDrawView();
	                }
	        }

	        @Override
	        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
	                        int height) {

	        }

	        @Override
	        public boolean onSurfaceTextureDestroyed(SurfaceTexture mSurfaceTexture) {
	        	doDestroyView();
                // Returning true tells the TextureView that it may release the SurfaceTexture
                // itself.
                return true;
	        }

	        @Override
	        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

	        }

	        @Override
	        protected void onVisibilityChanged(View changedView, int visibility) {
	        	super.onVisibilityChanged(changedView, visibility);
	        }

	        @Override
	        protected void onWindowVisibilityChanged(int visibility) {
	        	super.onWindowVisibilityChanged(visibility);
	        }
	
	        public int getN() {
				return n;
			}

			public void setN(int n) {
				this.n = n;
			}
			
			@Override
			public void setX(float x) {
				this.x = x;
			}
			
			public void setLastClose(float lastClose) {
				this.lastClose = lastClose;
			}	
	  /**
		 * 绘画主方法
		 */
		public synchronized void draw() {
			// Layout is recomputed from the canvas size on every frame, so size changes need no
			// handling in onSurfaceTextureSizeChanged.
			try{
				if (surfaceTexture != null) {
					canvas =lockCanvas();
					// SRC mode replaces every pixel, alpha included, which wipes the previous
					// frame.
					canvas.drawColor(this.getResources().getColor(R.color.trans), PorterDuff.Mode.SRC);
					
					height = canvas.getHeight();
					width = canvas.getWidth();
					maxH = height - bottomWhite;
					kHeight = maxH - topWhite;
					tableWidth = width-rightWhite- leftWhite;//宫格区域宽度=控件总宽度-左右空位
					interval = tableWidth / points;
					// Pixels per price unit. Example: kHeight 300 and qujian 3 give 50px per unit;
					// a qujian of 0 makes the scale infinite.
					double yprice = (kHeight) / (qujian * 2);
					
					if(initFlag){
			            float yzx=0;
						if(maxTradeVolume>0){
			    			yzx=tradeHeight/maxTradeVolume;
			    		}
				    		mPaint_text.setColor(Color.RED);
			            	mPaint_text.setTextSize(textSize);
			            	mPaint_text.setTextAlign(Paint.Align.RIGHT);
			            	Paint.FontMetrics fm = mPaint_text.getFontMetrics();
			            	float offY = (fm.bottom-fm.top)/2-fm.bottom;
			            	float x_a=leftWhite-textSizeWhite;
			        
			            mPaint.setStyle(Paint.Style.STROKE);
						int n =ls.size();
						//收盘价折线下方的面积图
			            for(int i=0;i<n && i<shareAverage.size();i++){
			            	if(i>0 && shareAverage.size()>0){
			            	// Point i sits at the centre of slot i, interval*i + interval/2 past
			            	// the left margin; the "before" x is one slot to the left.
			            	float beforeAverage=interval * i + interval / 2 + leftWhite-interval;
			            	// The bottom of the price area stands for lastClose - qujian. Example:
			            	// close 101, lastClose 100, qujian 3 and 50px per unit give
			            	// (101-97)*50 = 200, so y is 100px below the top.
			            	float beforeYProcess = (float) (topWhite + kHeight - (getFloat(ls.get(i-1).getK_close()) - (lastClose - qujian)) * yprice);
			            	float afterAverage =  interval * i + interval / 2 + leftWhite;
			            	float afterYProcess = (float) (topWhite + kHeight - (getFloat(ls.get(i).getK_close()) - (lastClose - qujian)) * yprice);
			            	// A closed trapezoid from the two line points down to the bottom of
			            	// the price area, filled with a mirrored bitmap shader.
			            	Path path1=new Path();
							path1.moveTo(beforeAverage, beforeYProcess);
							path1.lineTo(afterAverage, afterYProcess);
							path1.lineTo(afterAverage, topWhite + kHeight);
							path1.lineTo(beforeAverage, topWhite + kHeight);
							path1.close();
							
							Bitmap bm=((BitmapDrawable) getResources().getDrawable(
							R.drawable.area_moren)).getBitmap();
							BitmapShader home_bgshader = new BitmapShader(bm, Shader.TileMode.MIRROR,
							Shader.TileMode.MIRROR);
							mPaint_area.setShader(home_bgshader);
					        canvas.drawPath(path1, mPaint_area);
			            	}
			             
		                    mPaint.setStrokeWidth(1);  
		                    mPaint.setColor(Color.RED);
		                    
		                    if(i>0 && getFloat(ls.get(i-1).getK_close())>getFloat(ls.get(i).getK_close()))
		                    		mPaint.setColor(color_dkgreen);
			            }
			            
					}
					//画原始的 X -- Y轴
					canvas.drawLine(leftWhite, topWhite + kHeight, width-rightWhite,topWhite + kHeight, mPaint_bg);
					// Outer frame: the x axis, the bottom edge, the top edge, then the left and
					// right sides.
					canvas.drawLine(leftWhite, maxH, width-rightWhite, maxH,mPaint_bg);//底部(还是x轴)
					canvas.drawLine(leftWhite, topWhite, width-rightWhite,topWhite, mPaint_bg);
					canvas.drawLine(leftWhite, maxH, leftWhite, topWhite, mPaint_bg);//左(和是y轴)
					canvas.drawLine(width-rightWhite, maxH, width-rightWhite, topWhite, mPaint_bg);
					//画表格
					path_bg_dash.reset();
					// Horizontal grid at quarter heights for i = 1 to 3; i = 4 is skipped because
					// the axis already marks the bottom, and i = 5 uses tradeHeight.
					for (int i = 1; i < 6; i++) {
					    if (i != 4)
					    {
					    	//x轴方向的虚线网格
				    		if(i==5)
				    		{
				    			//画表格下边的白线
					    		path_bg_dash.moveTo(leftWhite, topWhite + kHeight+tradeHeight/2);
								path_bg_dash.lineTo(width-rightWhite, topWhite + kHeight+tradeHeight/2);
				    		}
				    		else
				    		{
				    			path_bg_dash.moveTo(leftWhite, topWhite + kHeight * i / 4);
				    			path_bg_dash.lineTo(width-rightWhite, topWhite + kHeight * i / 4);
				    		}
				    		//X轴网格
					    		canvas.drawPath(path_bg_dash, mPaint_bg_dash);
					    }
					}
					// Vertical grid lines at one, two and three quarters of the table width,
					// reaching from the top to the bottom margin.
					for (int i = 1; i < 4; i++) {
						//对x轴进行四项等分，在每个等分点处画竖直的网格线
					    path_bg_dash.moveTo(leftWhite+tableWidth * i / 4, topWhite);
					    path_bg_dash.lineTo(leftWhite+tableWidth * i / 4, height-bottomWhite);
					    canvas.drawPath(path_bg_dash, mPaint_bg_dash);
					}
					// Second pass, run after the grid, so the price line is drawn on top of both
					// the area fill and the grid lines.
					if(initFlag){
			            float yzx=0;
			    		if(maxTradeVolume>0)
			    			yzx=tradeHeight/maxTradeVolume;
			    		mPaint_text.setColor(Color.RED);
		            	mPaint_text.setTextSize(textSize);
		            	mPaint_text.setTextAlign(Paint.Align.RIGHT);
		            	Paint.FontMetrics fm = mPaint_text.getFontMetrics();
		            	float offY = (fm.bottom-fm.top)/2-fm.bottom;
		            	float x_a=leftWhite-textSizeWhite;
			            mPaint.setStyle(Paint.Style.STROKE);
						int n =ls.size();
						//收盘价折线
			            for(int i=0;i<n && i<shareAverage.size();i++){
			            	if(i>0&&shareAverage.size()>0){
			            	float beforeAverage=interval * i + interval / 2 + leftWhite-interval;
			            	float beforeYProcess = (float) (topWhite + kHeight - (getFloat(ls.get(i-1).getK_close()) - (lastClose - qujian)) * yprice);
			            	float afterAverage =  interval * i + interval / 2 + leftWhite;
			            	float afterYProcess = (float) (topWhite + kHeight - (getFloat(ls.get(i).getK_close()) - (lastClose - qujian)) * yprice);
			            	// The price line always uses color_price_line at 2px width.
			            	mPaint.setColor(this.color_price_line);//绘制颜色
			            	mPaint.setStrokeWidth(2);
			            	canvas.drawLine(beforeAverage, beforeYProcess, afterAverage, afterYProcess, mPaint);
			            	}
			            
		                    mPaint.setStrokeWidth(1);  
		                    mPaint.setColor(Color.RED);
		                    
		                    if(i>0 && getFloat(ls.get(i-1).getK_close())>getFloat(ls.get(i).getK_close()))
		                    		mPaint.setColor(color_dkgreen);
			            }
					}
				}
			}catch(Exception e){
					// Errors are only printed; the finally block still posts the canvas so the
					// surface is not left locked.
					e.printStackTrace();
				}finally {
					// A locked canvas has to be posted before the next lockCanvas can succeed.
					if (canvas != null) {
						try {
							unlockCanvasAndPost(canvas);
						} catch (Exception e2){		
					} 				
					}			 
				}
			
		}
		/**
		 * Parses a row field, returning 0 for null or unparsable text. Example: "12.5" gives
		 * 12.5f, while "abc" gives 0.
		 */
		public float getFloat(String s) {
			float value;
			try {
				value = Float.valueOf(s);
			} catch (Exception e) {
				value = 0.0f;
			}
			return value;
		}
		@Override
		public float getX() {
			return x;
		}

		/**
		 * A non-numeric argument is swallowed and points keeps its previous value.
		 */
		public void setPoints(String points) {
			try {
				this.points = Integer.parseInt(points);
			} catch (Exception e) {
			}
			
		}

		/**
		 * Only orgCode is used, as the slot count; unlike setPoints, a non-numeric value throws
		 * NumberFormatException to the caller.
		 */
		public void setCode(String code,String orgCode,String name) {
			this.points=Integer.parseInt(orgCode);
			
		}

		/**
		 * @return the initFlag
		 */
		public boolean isInitFlag() {
			return initFlag;
		}

		/**
		 * @param initFlag the initFlag to set
		 */
		public void setInitFlag(boolean initFlag) {
			this.initFlag = initFlag;
		}
		   
}
