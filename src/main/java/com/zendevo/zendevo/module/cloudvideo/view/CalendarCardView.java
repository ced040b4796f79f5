/*
 * Draws a month grid of day numbers for a camera or device, marking the selected day with a filled
 * circle and days that have recordings with a dot, and turns taps into date selections.
 * Construction sets up paints and then calls loadData, which fetches the recorded-date strings,
 * resets the static displayDate to a new calendar and calls buildDays. buildDays fills a fixed 6×7
 * array of WeekRow and DayCell objects, giving each cell a DayType that drawDay later maps to
 * colors and markers. A tap goes through selectCell to onDateClicked, which reports a month offset
 * to the listener and calls refreshCalendar to reload dates, rebuild cells, redraw and re-measure;
 * previousMonth and nextMonth move displayDate and refresh the same way.
 */
package com.zendevo.zendevo.module.cloudvideo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseDevice;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CustomDateCalendar;
import com.zendevo.zendevo.entity.DateUtilCalendar;
import com.zendevo.zendevo.entity.basestation.EDeviceType;
import com.zendevo.zendevo.module.cloudvideo.BSCloudVideoPlayActivity;
import com.zendevo.zendevo.module.cloudvideo.CloudVideoPlayActivity;
import com.zendevo.zendevo.module.setting.NVRPlayBackActivity;
import com.zendevo.zendevo.module.setting.SDPlayBackSetting;

import java.util.ArrayList;
import java.util.List;

public class CalendarCardView extends View {

	private String TAG = "CalendarCard";

	private int viewWidth;

	private int viewHeight;

	/**
	 * Set in onSizeChanged as the integer view width divided by 7; it stays 0 until the first size
	 * change, so drawing and hit-testing depend on layout having happened.
	 */
	private int cellWidth;

	/**
	 * Fixed at 40dp in initPaints; used both to place rows when drawing and to map a tap's y to a
	 * row, independent of the height onMeasure reports.
	 */
	private float cellHeight;

	/**
	 * Shared by every cell; each drawDay sets its color before drawing, so a type that sets no
	 * color draws with whatever color the previous cell left.
	 */
	private Paint textPaint;

	private Paint selectPaint;

	private Paint videoDotPaint;

	private Paint videoDotFadedPaint;

	/**
	 * Maximum finger travel, in pixels, for a down/up pair to count as a tap.
	 */
	private int touchSlop;

	private float downX;

	private float downY;

	/**
	 * Dates that have recordings, as yyyyMMdd strings compared in hasVideo; refilled only in modes
	 * 0 and 1, otherwise it stays the initial empty list and no dots are drawn.
	 */
	private List<String> videoDates = new ArrayList<String>();

	private BaseDevice device;

	private Camera currentCamera;

	/**
	 * Month being shown. Static, so every instance shares it and each loadData resets it;
	 * previousMonth and nextMonth mutate it in place.
	 */
	public static CustomDateCalendar displayDate;

	/**
	 * Six rows are always built, but onDraw draws only getRowCount of them.
	 */
	private WeekRow rows[] = new WeekRow[ROW_COUNT];

	/**
	 * Static, so it is initialized at class load, before the instance field rows that uses it,
	 * even though it is declared later.
	 */
	private static int ROW_COUNT = 6;

	private float density;

	private OnDateSelectListener listener;

	/**
	 * Picks where buildDays reads the selected date from (0 to 4) and whether recorded dates are
	 * loaded (0 and 1). Any other value leaves the selection null, so buildDays stops at the first
	 * cell of the shown month.
	 */
	private int mode = -1;

	private String colorDarkGray = "#48485c";// 灰色

	private String colorLightGray = "#b0b0c7";// 灰色

	private String colorRedDot = "#CCff3732";// 红色

	private String colorCyan = "#09ebff";

	private String colorBackground = "#21212e";

	private String colorOrange = "#ff7800";

	private String colorOrangeFaded = "#33ff7800";

	/**
	 * device is still null here, so the first loadData can only take dates from the global current
	 * camera; a device set later with setCardBelong takes effect on the next refreshCalendar.
	 */
	public CalendarCardView(Context context, OnDateSelectListener listener, int mode) {
		super(context);
		this.listener = listener;
		this.mode = mode;
		initPaints(context);
	}

	/**
	 * Only stores the device; nothing is rebuilt until refreshCalendar or loadData runs. In modes
	 * 0 and 1 a BPI device also changes which screen's selected date buildDays reads.
	 */
	public void setCardBelong(BaseDevice device) {
		this.device = device;
	}

	/**
	 * Combines the cell's position (today, the shown month, the previous or next month) with
	 * whether it is the selected date and whether its date is in videoDates; drawDay maps each
	 * value to a text color, selection circle and dot.
	 */
	enum DayType {
		TODAY_CHOSE_HAVE_VIDEO, // 今日-已选中-有视频
		TODAY_CHOSE_HAVE_NOT_VIDEO,// 今日-已选中-无视频
		TODAY_UNCHOSE_HAVE_VIDEO, // 今日-未选中-有视频
		TODAY_UNCHOSE_HAVE_NOT_VIDEO, // 今日-未选中-无视频
		CURRENT_MONTH_DAY_CHOSE_HAVE_VIDEO,
		CURRENT_MONTH_DAY_CHOSE_HAVE_NOT_VIDEO,
		CURRENT_MONTH_DAY_UNCHOSE_HAVE_VIDEO,
		CURRENT_MONTH_DAY_UNCHOSE_HAVE_NOT_VIDEO,
		PAST_MONTH_DAY,
		PAST_MONTH_DAY_HAVE_VIDEO,
		NEXT_MONTH_DAY,
		NEXT_MONTH_DAY_HAVE_VIDEO,
		UNREACH_DAY,

	}

	/**
	 * Colors depend on themeStyle (0 versus any other value) and are fixed at construction; text
	 * size is left to onSizeChanged. Ends with loadData, so the grid exists before the first
	 * layout.
	 */
	private void initPaints(Context context) {
		density = getContext().getResources().getDisplayMetrics().density;
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		selectPaint.setStyle(Style.FILL);
		selectPaint.setColor(Color.parseColor(AppGlobals.appSetting.variableColorNor));
		videoDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		videoDotPaint.setStyle(Style.FILL);
		videoDotPaint.setColor(Color.parseColor(AppGlobals.appSetting.themeStyle == 0 ? "#FF9500" : "#FF9F0A"));
		videoDotPaint.setStrokeWidth(1);

		videoDotFadedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		videoDotFadedPaint.setStyle(Style.FILL);
		videoDotFadedPaint.setColor(Color.parseColor(AppGlobals.appSetting.themeStyle == 0 ? "#4DFF9500" : "#4DFF9F0A"));
		videoDotFadedPaint.setStrokeWidth(1);

		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		cellHeight = 40 * density;
		loadData();
	}

	/**
	 * Reads the global current camera each time and caches it for refreshCalendar, then resets
	 * displayDate to a fresh calendar and builds the grid.
	 */
	public void loadData() {
                currentCamera = (Camera) ZendevoApplication.getInstance().getExtra("global_current_camera", false);
		if ((mode == 0) || (mode == 1)) {
			if (device != null) {
				videoDates = device.getDateList();
			} else if (currentCamera != null) {
				videoDates = currentCamera.getDateList();
			}
		}
		displayDate = new CustomDateCalendar();
		buildDays();
	}

	/**
	 * Walks all 42 positions; position p = row*7+column belongs to the shown month when index <= p
	 * < index+days, to the previous month before that and to the next month after it. calCount
	 * counts the shown month's days, so it equals the day number. Example: a month starting at
	 * weekday index 3 with 31 days puts day 1 at position 3 and day 31 at position 33.
	 */
	private void buildDays() {
		int curMonthDay = DateUtilCalendar.getCurrentMonthDay();// 当前号数
		int lastMonthDays = DateUtilCalendar.getMonthDays(displayDate.year, displayDate.month - 1);// 上月天数
		int currentMonthDays = DateUtilCalendar.getMonthDays(displayDate.year, displayDate.month);// 当前月天数
		int currentMonthWeekDayIndex = DateUtilCalendar.getWeekDayFromDate(displayDate.year, displayDate.month);// 本月第一天的星期索引数
		boolean isCurrentMonthShowed = DateUtilCalendar.isCurrentMonth(displayDate);// 是否在这个月显示当前日期
		int rowCount = getRowCount();
		int calCount = 0;// 计算当前日期

		int videoMonth = 0;// 带有视频的月
		int videoDay = 0;// 带有视频的日

		for (int j = 0; j < ROW_COUNT; j++) {
			// Each rebuild replaces all six rows with fresh objects, so cells from the previous
			// build are dropped.
			rows[j] = new WeekRow(j);
			for (int i = 0; i < 7; i++) {
				int positionNum = (j * 7) + i;
				// 当前月
				StringBuffer videoDate = new StringBuffer();
				videoDate.append(displayDate.year);

				if (positionNum >= currentMonthWeekDayIndex && positionNum < currentMonthWeekDayIndex + currentMonthDays) {
					calCount += 1;
					if (displayDate.month < 10) {
						videoDate.append("0" + displayDate.month);
					} else {
						videoDate.append(displayDate.month);
					}
					if (calCount < 10) {
						videoDate.append("0" + calCount);
					} else {
						videoDate.append(calCount);
					}

					// The today types are used only when the shown month is the current one and
					// the counter reaches today's day number.
					if (isCurrentMonthShowed) {
						if (calCount == curMonthDay) {// 显示的日为当天

							CustomDateCalendar todayDate = CustomDateCalendar.modifiDayForObject(displayDate, calCount);
							CustomDateCalendar choseDate = null;
							// The selected date comes from a static field on the screen tied to
							// this mode; in modes 0 and 1 a BPI device switches to the BPI
							// screen's field.
							switch (mode) {
							case 0:
								if ((device != null) && (EDeviceType.BPI == device.getType())) {
									choseDate =
											com.zendevo.zendevo.module.live.BpiLiveVideoActivity.selectedDate;
								} else {
									choseDate = com.zendevo.zendevo.module.live.LiveVideoActivity.selectedDate;
								}
								break;
							case 1:
								if ((device != null) && (EDeviceType.BPI == device.getType())) {
									choseDate = BSCloudVideoPlayActivity.selectedDate;
								} else {
									choseDate = CloudVideoPlayActivity.currentDate;
								}
								break;
							case 2:
								choseDate = SDPlayBackSetting.selectedDate;
								break;
							case 3:
								choseDate = NVRPlayBackActivity.selectedDate;
								break;
							case 4:
								choseDate = NVRPlayBackActivity.selectedDate;
								break;
							}
							// A null selection ends buildDays here: later cells stay null and the
							// listener is not notified.
							if (choseDate == null) {
								return;
							}

							// Compares year, month and day only; the matching cell gets a selected
							// type and all others an unselected type, each split by hasVideo.
							if (choseDate != null && choseDate.year == todayDate.year && choseDate.month == todayDate.month && choseDate.day == todayDate.day) {
								DayType type = hasVideo(videoDate.toString()) ? DayType.TODAY_CHOSE_HAVE_VIDEO : DayType.TODAY_CHOSE_HAVE_NOT_VIDEO;
								rows[j].cells[i] = new DayCell(todayDate, type, i, j);
							} else {
								DayType type = hasVideo(videoDate.toString()) ? DayType.TODAY_UNCHOSE_HAVE_VIDEO : DayType.TODAY_UNCHOSE_HAVE_NOT_VIDEO;
								rows[j].cells[i] = new DayCell(todayDate, type, i, j);
							}
						} else {
							CustomDateCalendar todayDate = CustomDateCalendar.modifiDayForObject(displayDate, calCount);
							CustomDateCalendar choseDate = null;
							switch (mode) {
							case 0:
								if ((device != null) && (EDeviceType.BPI == device.getType())) {
									choseDate =
											com.zendevo.zendevo.module.live.BpiLiveVideoActivity.selectedDate;
								} else {
									choseDate = com.zendevo.zendevo.module.live.LiveVideoActivity.selectedDate;
								}
								break;
							case 1:
								if ((device != null) && (EDeviceType.BPI == device.getType())) {
									choseDate = BSCloudVideoPlayActivity.selectedDate;
								} else {
									choseDate = CloudVideoPlayActivity.currentDate;
								}
								break;
							case 2:
								choseDate = SDPlayBackSetting.selectedDate;
								break;
							case 3:
								choseDate = NVRPlayBackActivity.selectedDate;
								break;
							case 4:
								choseDate = NVRPlayBackActivity.selectedDate;
								break;
							}
							if (choseDate == null) {
								return;
							}
							if (choseDate != null && choseDate.year == todayDate.year && choseDate.month == todayDate.month && choseDate.day == todayDate.day) {
								DayType type = hasVideo(videoDate.toString()) ? DayType.CURRENT_MONTH_DAY_CHOSE_HAVE_VIDEO : DayType.CURRENT_MONTH_DAY_CHOSE_HAVE_NOT_VIDEO;
								rows[j].cells[i] = new DayCell(todayDate, type, i, j);
							} else {
								DayType type = hasVideo(videoDate.toString()) ? DayType.CURRENT_MONTH_DAY_UNCHOSE_HAVE_VIDEO : DayType.CURRENT_MONTH_DAY_UNCHOSE_HAVE_NOT_VIDEO;
								rows[j].cells[i] = new DayCell(todayDate, type, i,j);
							}
						}
					} else {
						// The shown month is not the current one, so no day gets a today type and
						// every day uses the CURRENT_MONTH types.
						CustomDateCalendar todayDate = CustomDateCalendar.modifiDayForObject(displayDate, calCount);
						CustomDateCalendar choseDate = null;
						switch (mode) {
						case 0:
							if ((device != null) && (EDeviceType.BPI == device.getType())) {
								choseDate = com.zendevo.zendevo.module.live.BpiLiveVideoActivity.selectedDate;
							} else {
								choseDate = com.zendevo.zendevo.module.live.LiveVideoActivity.selectedDate;
							}
							break;
						case 1:
							if ((device != null) && (EDeviceType.BPI == device.getType())) {
								choseDate = BSCloudVideoPlayActivity.selectedDate;
							} else {
								choseDate = CloudVideoPlayActivity.currentDate;
							}
							break;
						case 2:
							choseDate = SDPlayBackSetting.selectedDate;
							break;
						case 3:
							choseDate = NVRPlayBackActivity.selectedDate;
							break;
						case 4:
							choseDate = NVRPlayBackActivity.selectedDate;
							break;
						}
						if (choseDate == null) {
							return;
						}
						if (choseDate != null && choseDate.year == todayDate.year && choseDate.month == todayDate.month && choseDate.day == todayDate.day) {
							DayType type = hasVideo(videoDate.toString()) ? DayType.CURRENT_MONTH_DAY_CHOSE_HAVE_VIDEO : DayType.CURRENT_MONTH_DAY_CHOSE_HAVE_NOT_VIDEO;
							rows[j].cells[i] = new DayCell(todayDate, type, i, j);
						} else {
							DayType type = hasVideo(videoDate.toString()) ? DayType.CURRENT_MONTH_DAY_UNCHOSE_HAVE_VIDEO : DayType.CURRENT_MONTH_DAY_UNCHOSE_HAVE_NOT_VIDEO;
							rows[j].cells[i] = new DayCell(todayDate, type, i, j);
						}
					}
					continue;
				} else if (positionNum < currentMonthWeekDayIndex) {// 上个月
					// Wraps month 1 back to 12 of the prior year for both the key and the cell
					// date.
					videoMonth = displayDate.month - 1;
					int videoYear = displayDate.year;
					if (videoMonth < 1) {
						videoMonth = 12;
						videoYear--;
					}
					// Clears the key because the year appended earlier may be wrong after the
					// wrap.
					videoDate.setLength(0);
					videoDate.append(videoYear);
					// Counts back from the previous month's last day. Example: with index 3 and a
					// 30-day previous month, positions 0, 1 and 2 get days 28, 29 and 30.
					videoDay = (lastMonthDays - (currentMonthWeekDayIndex - positionNum - 1));
					if (videoMonth < 10) {
						videoDate.append("0" + videoMonth);
					} else {
						videoDate.append(videoMonth);
					}
					if (videoDay < 10) {
						videoDate.append("0" + videoDay);
					} else {
						videoDate.append(videoDay);
					}
							
					DayType type = hasVideo(videoDate.toString()) ? DayType.PAST_MONTH_DAY_HAVE_VIDEO : DayType.PAST_MONTH_DAY;
					CustomDateCalendar todayDate = new CustomDateCalendar(videoYear, videoMonth, videoDay);
					rows[j].cells[i] = new DayCell(todayDate, type, i, j);
				}

				else if (positionNum >= currentMonthWeekDayIndex + currentMonthDays) {// 下个月
					// Wraps month 12 forward to 1 of the following year.
					videoMonth = displayDate.month + 1;
					int videoYear = displayDate.year;
					if (videoMonth > 12) {
						videoMonth = 1;
						videoYear++;
					}
					videoDate.setLength(0);
					videoDate.append(videoYear);
					// Counts from 1 after the shown month's last cell. Example: index 3 and 31
					// days put next month's day 1 at position 34, so the last position, 41, shows
					// day 8.
					videoDay = (positionNum - currentMonthWeekDayIndex - currentMonthDays) + 1;
					if (videoMonth < 10) {
						videoDate.append("0" + videoMonth);
					} else {
						videoDate.append(videoMonth);
					}
					if (videoDay < 10) {
						videoDate.append("0" + videoDay);
					} else {
						videoDate.append(videoDay);
					}
					DayType type = hasVideo(videoDate.toString()) ? DayType.NEXT_MONTH_DAY_HAVE_VIDEO : DayType.NEXT_MONTH_DAY;
					CustomDateCalendar todayDate = new CustomDateCalendar(videoYear, videoMonth, videoDay);
					rows[j].cells[i] = new DayCell(todayDate, type, i, j);
				}
			}
		}
		// Reports displayDate, not a tapped date, to the listener after every complete build.
		if(listener != null) {
			listener.onDateClicked(displayDate);
		}
	}

	/**
	 * Exact string match against videoDates; returns false for a null or empty list.
	 */
	private boolean hasVideo(String sb) {
		boolean isContain = false;
		if ((videoDates != null) && (videoDates.size() > 0)) {
			if (videoDates.contains(sb)) {
				isContain = true;
			} else {
				isContain = false;
			}
		}
		return isContain;
	}

	/**
	 * One grid cell; column and row give its drawing position, and date is the object handed to
	 * onDateClicked on a tap.
	 */
	class DayCell {
		public CustomDateCalendar date;
		public DayType type;
		public int column;// 列
		public int row;// 行

		public DayCell(CustomDateCalendar date, DayType type, int column, int row) {
			this.date = date;
			this.type = type;
			this.column = column;
			this.row = row;
		}

		/**
		 * Sets textPaint's color and draws any circle or dot first, then the number on top;
		 * selected types take their text color from drawSelectedCircle.
		 */
		public void drawDay(Canvas canvas) {
			switch (type) {
			case NEXT_MONTH_DAY:
			case PAST_MONTH_DAY:
				// 非本月-无视频，不绘制点
				textPaint.setColor(Color.parseColor(AppGlobals.appSetting.themeStyle == 0 ? "#4D000000" : "#4DFFFFFF"));
				break;
			case PAST_MONTH_DAY_HAVE_VIDEO:
			case NEXT_MONTH_DAY_HAVE_VIDEO:
				// 非本月-有视频，淡色点
				textPaint.setColor(Color.parseColor(AppGlobals.appSetting.themeStyle == 0 ? "#4D000000" : "#4DFFFFFF"));
				drawFadedVideoDot(canvas, column, row);
				break;
			case TODAY_CHOSE_HAVE_VIDEO:
				// 已选中今日-有视频
				drawSelectedCircle(canvas, column, row);
				drawVideoDot(canvas, column, row);
				break;
			case TODAY_CHOSE_HAVE_NOT_VIDEO:
				// 已选中今日-无视频
				drawSelectedCircle(canvas, column, row);
				break;
			case TODAY_UNCHOSE_HAVE_VIDEO:
				// 今日-未选中-有视频
				textPaint.setColor(Color.parseColor(AppGlobals.appSetting.variableColorNor));
				drawVideoDot(canvas, column, row);
				break;
			case TODAY_UNCHOSE_HAVE_NOT_VIDEO:
				// 今日-未选中-无视频
				textPaint.setColor(Color.parseColor(AppGlobals.appSetting.variableColorNor));
				break;
			case CURRENT_MONTH_DAY_CHOSE_HAVE_VIDEO:
				// 当月日期-已选中-有视频
				drawSelectedCircle(canvas, column, row);
				drawVideoDot(canvas, column, row);
				break;
			case CURRENT_MONTH_DAY_CHOSE_HAVE_NOT_VIDEO:
				// 当月日期-已选中-无视频
				drawSelectedCircle(canvas, column, row);
				break;
			case CURRENT_MONTH_DAY_UNCHOSE_HAVE_VIDEO:
				// 当月日期-未选中-有视频
				textPaint.setColor(getResources().getColor(AppGlobals.appSetting.themeStyle == 0 ? R.color.light_text_style_4 : R.color.dark_text_style_4));
				drawVideoDot(canvas, column, row);
				break;
			case CURRENT_MONTH_DAY_UNCHOSE_HAVE_NOT_VIDEO:
				// 当月日期-未选中-无视频
				textPaint.setColor(getResources().getColor(AppGlobals.appSetting.themeStyle == 0 ? R.color.light_text_style_4 : R.color.dark_text_style_4));
				break;
			
			default:
				break;
			}
			// x centers the number's measured width in the column; y puts the baseline at 0.7 of
			// the row height, raised by half the width of the first digit. Example: cellWidth 100,
			// column 2 and text width 20 give x = 250 - 10 = 240.
			String canvasDay = "" + date.day;
			canvas.drawText(canvasDay,
					(float) ((column + 0.5) * cellWidth - textPaint.measureText(canvasDay) / 2), (float) ((row + 0.7) * cellHeight - textPaint.measureText(canvasDay, 0, 1) / 2), textPaint);
		}
	}

	/**
	 * Holds the seven cells of one grid row; cells can be null when buildDays stopped early, so
	 * drawRow skips them.
	 */
	class WeekRow {
		public DayCell[] cells = new DayCell[7];// 7天
		public int index;// 行索引

		WeekRow(int index) {
			this.index = index;
		}

		public void drawRow(Canvas canvas) {
			for (int i = 0; i < cells.length; i++) {
				if (cells[i] != null)
					cells[i].drawDay(canvas);
			}
		}

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Only the rows the month needs are drawn; for five-row months the built sixth row is
		// skipped.
		int rowCount = getRowCount();

		for (int i = 0; i < rowCount; i++) {
			if (rows[i] != null) {
				rows[i].drawRow(canvas);
			}
		}
	}

	/**
	 * Rows needed is the ceiling of (first-weekday index + days in month) / 7. Example: index 5
	 * and 31 days give 36, and 36 % 7 = 1, so 6 rows; index 0 and 28 days give exactly 4.
	 */
	public int getRowCount() {
		int monthDays = DateUtilCalendar.getMonthDays(displayDate.year, displayDate.month);
		int currentMonthWeekDayIndex = DateUtilCalendar.getWeekDayFromDate(displayDate.year, displayDate.month);// 本月第一天的星期索引数
		int totalDayCount = currentMonthWeekDayIndex + monthDays;
		int r = totalDayCount % 7;
		if (r != 0) {
			return (totalDayCount / 7 + 1);
		} else {
			return (totalDayCount / 7);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		viewHeight = h;
		// Integer division, so leftover pixels stay unused at the right edge.
		cellWidth = viewWidth / 7;
                // Text size is 15dp converted to pixels with density.
                textPaint.setTextSize((int) (density * 15));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 每行高度(dp)
		int cellCount = getRowCount() == 6 ? 42 : 41;
		// Width ignores the measure specs and comes from AppGlobals.baseStationCount less 30dp.
		int width = (int) (AppGlobals.baseStationCount - 30 * density);
		// Example: 5 rows at 41dp with density 3 gives 615 px.
		int height = (int) (getRowCount() * cellCount * density);
		setMeasuredDimension(width, height);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only DOWN and UP are handled; returning true for DOWN keeps the following UP coming to
		// this view.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			float upX = event.getX();
			float upY = event.getY();
			float deltaX = upX - downX;
			float deltaY = upY - downY;
			// A tap counts only if the finger moved less than touchSlop on both axes, and the down
			// position, not the up position, picks the cell.
			if (Math.abs(deltaX) < touchSlop && Math.abs(deltaY) < touchSlop) {
				// rowPos holds the column index (x / cellWidth) and columnPos the row index (y /
				// cellHeight), and selectCell uses them the same way. Example: x 250 with
				// cellWidth 100 gives column 2.
				int rowPos = (int) (downX / cellWidth);
				int columnPos = (int) (downY / cellHeight);
				selectCell(rowPos, columnPos);
			}
			break;
		}
		return true;
	}

	/**
	 * Ignores taps past the seventh column or the sixth row.
	 */
	private void selectCell(int rowPos, int columnPos) {
		if (rowPos >= 7 || columnPos >= ROW_COUNT) {
			return;
		}
		if (rows[columnPos] != null) {
			final CustomDateCalendar selecteCalendar = rows[columnPos].cells[rowPos].date;
			// Stores the column index in the date's week field before passing it on, which changes
			// the cell's own date object.
			selecteCalendar.week = rowPos;
			onDateClicked(selecteCalendar);
		}
	}

	/**
	 * Also sets textPaint to the selected text color, which drawDay then uses for the number. The
	 * circle is centered in the cell with a radius of 1.5 times the width of one '0' glyph.
	 */
	private void drawSelectedCircle(Canvas canvas, int column, int row) {
		textPaint.setColor(getResources().getColor(R.color.dark_text_style_3));
		canvas.drawCircle((float) ((column + 0.5) * cellWidth), (float) ((row + 0.5) * cellHeight),
				(float) (1.5 * textPaint.measureText("00", 0, 1)), selectPaint);
	}

	/**
	 * The dot sits below the number: x at the cell center, y at 0.6 of the row height plus 1.5
	 * times a digit width, radius 3dp.
	 */
	private void drawVideoDot(Canvas canvas, int column, int row) {
		canvas.drawCircle((column * cellWidth) + (cellWidth / 2),
				(float) ((row + 0.6) * cellHeight + 1.5 * textPaint.measureText("00", 0, 1)), 3 * density, videoDotPaint);

	}

	/**
	 * Same position as drawVideoDot but with the translucent paint, used for recorded days outside
	 * the shown month.
	 */
	private void drawFadedVideoDot(Canvas canvas, int column, int row) {
		canvas.drawCircle((column * cellWidth) + (cellWidth / 2),
				(float) ((row + 0.6) * cellHeight + 1.5 * textPaint.measureText("00", 0, 1)), 3 * density, videoDotFadedPaint);
	}

	/**
	 * onDateClicked receives displayDate after each build; onMonthOffsetChanged receives a tapped
	 * date with -1, 0 or 1 for whether it lies before, in or after the shown month.
	 */
	public interface OnDateSelectListener {
		void onDateClicked(CustomDateCalendar cal);
		
		void onMonthOffsetChanged(CustomDateCalendar cal, int monthADummer);
	}

	/**
	 * Compares the tapped date's year and month with displayDate to pick the offset; the three
	 * branches cover every case, so exactly one runs. Example: tapping a trailing cell for month 1
	 * while month 12 is shown gives offset 1 because its year is larger. It then rebuilds through
	 * refreshCalendar, which ends with the listener's onDateClicked.
	 */
	public void onDateClicked(CustomDateCalendar cal) {
		Logger.debug(TAG,"手指点击的日期------->" + cal.year + "--" + cal.month + "--" + cal.day);
		if (cal.year == displayDate.year && cal.month == displayDate.month) {
			// 不切换
			listener.onMonthOffsetChanged(cal, 0);
		} else if (cal.year < displayDate.year || (cal.year == displayDate.year && cal.month < displayDate.month)) {// cal比当前月份小--跳到上个月
			// 向前切换
			listener.onMonthOffsetChanged(cal, -1);
		} else if (cal.year > displayDate.year || (cal.year == displayDate.year && cal.month > displayDate.month)) {// cal比当前月份大--跳到下个月
			// 向后切换
			listener.onMonthOffsetChanged(cal, 1);
		}
		String monthStr = "", dayStr = "";
		if (cal.month < 10) {
			monthStr = "0" + cal.month;
		} else {
			monthStr = cal.month + "";
		}
		if (cal.day < 10) {
			dayStr = "0" + cal.day;
		} else {
			dayStr = cal.day + "";
		}
		refreshCalendar();
	}

	/**
	 * Moves the shared displayDate back one month, wrapping month 1 to 12 of the previous year,
	 * then rebuilds.
	 */
	public void previousMonth() {
		if (displayDate.month == 1) {
			displayDate.month = 12;
			displayDate.year--;
		} else {
			displayDate.month--;
		}
		refreshCalendar();
	}

	/**
	 * Moves the shared displayDate forward one month, wrapping month 12 to 1 of the next year,
	 * then rebuilds.
	 */
	public void nextMonth() {
		if (displayDate.month == 12) {
			displayDate.month = 1;
			displayDate.year++;
		} else {
			displayDate.month++;
		}
		refreshCalendar();
	}

	/**
	 * Reloads recorded dates for modes 0 and 1, using the camera cached by the last loadData when
	 * no device is set. invalidate redraws the new cells; requestLayout is needed because the row
	 * count, and so the measured height, can change between months.
	 */
	public void refreshCalendar() {
		if ((mode == 0) || (mode == 1)) {
			if (device != null) {
				videoDates = device.getDateList();
			} else if (currentCamera != null) {
				videoDates = currentCamera.getDateList();
			}
		}
		buildDays();
		invalidate();
		requestLayout();
	}
}
