/*
 * Draws a month calendar as a custom view, marks the days that have videos, the selected day and
 * today, and reports taps on days through CalendarCallback. buildMonthCells fills weekRows with
 * DayCell objects for the month held in the static currentDate and gives each cell a DayType.
 * onDraw walks those rows, and each cell picks its text colour and circles from its type. A tap
 * inside touchSlop is mapped to a cell, and onDayClicked tells the listener which month the date
 * falls in. refreshCalendar then re-reads AlarmMessageActivity2.alarmDates, rebuilds the cells,
 * redraws and remeasures; previousMonth and nextMonth use the same refresh.
 */
package com.zendevo.zendevo.module.message;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.entity.CustomDateCalendar;
import com.zendevo.zendevo.entity.DateUtilCalendar;

import java.util.ArrayList;
import java.util.List;

/**
 * The view needs a listener at construction, because building the cells during construction calls
 * getSelectedDate and onMonthChanged on it.
 */
public class VideoCalendarView extends View {

    /**
     * Static, so every instance shares the displayed month, and each new view resets it in
     * initCalendar. Changing month or year here only shows up after refreshCalendar rebuilds the
     * cells.
     */
    public static CustomDateCalendar currentDate;

    /**
     * Each key is the year, then a two-digit month, then a two-digit day. For example, month 3 and
     * day 5 make the year followed by "0305".
     */
    private List<String> datesWithVideo = new ArrayList<>();
    /**
     * Sizes weekRows and bounds the row index that handleCellTap accepts, so a month never gets
     * more than six rows.
     */
    private static int maxWeekRows = 6;
    private WeekRow[] weekRows = new WeekRow[maxWeekRows];

    private String lightGrayColor = "#c8c8c8";
    private String darkGrayColor = "#51585b";
    private String redColor = "#B3ff3732";
    private String cyanColor = "#09ebff";
    private String darkBlueColor = "#21212e";
    private String orangeColor = "#ff7800";
    private String translucentOrangeColor = "#4Dff7800";

    private Paint textPaint;
    private Paint selectedPaint;
    private Paint videoPaint;
    private Paint videoHaloPaint;

    private int viewWidth;
    private int viewHeight;
    private int cellWidth;

    private float downX;
    private float downY;
    private int touchSlop;
    private float cellHeight;

    private CalendarCallback listener;

    private String logTag = "CalendarCardRichMedia";
    private float density;

    enum DayType {
        // 今天
        TODAY_CHOSE_HAVE_VIDEO,// 今天 ，手指选中，有视频
        TODAY_CHOSE_HAVE_NOT_VIDEO,// 今天 ，手指选中，无视频
        TODAY_UNCHOSE_HAVE_VIDEO,// 今天 ，手指未选中，有视频
        TODAY_UNCHOSE_HAVE_NOT_VIDEO,// 今天 ，手指未选中，无视频

        // 当前月日期
        CURRENT_MONTH_DAY_CHOSE_HAVE_VIDEO,// 当前月日期 ，手指选中，有视频
        CURRENT_MONTH_DAY_CHOSE_HAVE_NOT_VIDEO,// 当前月日期 ，手指选中，无视频
        CURRENT_MONTH_DAY_UNCHOSE_HAVE_VIDEO,// 当前月日期 ，手指未选中，有视频
        CURRENT_MONTH_DAY_UNCHOSE_HAVE_NOT_VIDEO,// 当前月日期 ，手指未选中，无视频

        // 上月日期和下月日期
        PAST_MONTH_DAY,// 上月日期
        PAST_MONTH_DAY_HAVE_VIDEO,//上月日期，有视频
        NEXT_MONTH_DAY,// 下月日期
        NEXT_MONTH_DAY_HAVE_VIDEO,//下月日期，有视频
        UNREACH_DAY,//未可达日期
    }

    public interface CalendarCallback {
        /**
         * Read once for each current-month cell while the cells are built, so a changed selection
         * only appears after a rebuild.
         */
        CustomDateCalendar getSelectedDate();

        void onMonthChanged(CustomDateCalendar date);

        void onDateSelected(CustomDateCalendar CustomDateCalendar, int type);// -1:表示上月，0：表示当前月份，1：表示下个月
    }

    /**
     * initPaints ends by building the cells, so listener.onMonthChanged already fires inside this
     * constructor.
     */
    public VideoCalendarView(Context context, CalendarCallback listener) {
        super(context);
        this.listener = listener;
        initPaints(context);
    }

    private void initPaints(Context context) {
        // Density converts dp to pixels for the cell height, text size and video dot radius.
        density = getContext().getResources().getDisplayMetrics().density;
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setColor(Color.parseColor(AppGlobals.appSetting.variableColorNor));

        videoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        videoPaint.setStyle(Paint.Style.FILL);
        // The dot colour depends on themeStyle: 0 picks the first colour and any other value picks
        // the second.
        videoPaint.setColor(Color.parseColor(AppGlobals.appSetting.themeStyle == 0 ? "#FF9500" : "#FF9F0A"));
        videoPaint.setStrokeWidth(1);

        videoHaloPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        videoHaloPaint.setStyle(Paint.Style.FILL);
        videoHaloPaint.setColor(Color.parseColor(AppGlobals.appSetting.themeStyle == 0 ? "#4DFF9500" : "#4DFF9F0A"));
        videoHaloPaint.setStrokeWidth(1);

        // Finger movement below this distance between down and up counts as a tap; anything larger
        // is ignored.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Row height is 40dp, used both to place drawing and to turn a touch's y position into a
        // row index.
        cellHeight = this.density * 40;
        initCalendar();

    }

    private void initCalendar() {
        // 拿到按天的视频文件列表
        datesWithVideo = AlarmMessageActivity2.alarmDates;

        //1.初始化当前的日期
        currentDate = new CustomDateCalendar();
        buildMonthCells();
    }

    /// 1.构建日历
    private void buildMonthCells() {
        // 1.1获取当前月 多少天
        // 上个月多少天
        int currentMonthDay = DateUtilCalendar.getCurrentMonthDay();
        // Each cell's day is compared with this value, but only when the shown month is the
        // current month, to pick the TODAY types.
        int currentDay = currentMonthDay;
        // 上个月份
        int preMonthDays = DateUtilCalendar.getMonthDays(currentDate.year, currentDate.month - 1);
        int currentMonthDays = DateUtilCalendar.getMonthDays(currentDate.year, currentDate.month);
        //1.2 计算当前月第一天是星期几
        //设置在当前月日历中的第一周的第几天
        int firstDateDayInWeeK = DateUtilCalendar.getWeekDayFromDate(currentDate.year, currentDate.month);
        //1.3 计算当前月日历共有几行
        boolean currentMonth = DateUtilCalendar.isCurrentMonth(currentDate);
        // Example: first day at index 3 in a 31-day month gives 34 cells and 5 rows. Indices 0 to
        // 2 are the previous month, 3 to 33 are days 1 to 31, and 34 is day 1 of the next month.
        int weekRowCount = this.getWeekRowCount();
        // 1.4 遍历每一个日历格子
        int monthDay = 0;
        for (int week = 0; week < weekRowCount; week++) {
            weekRows[week] = new WeekRow(week);
            for (int day = 0; day < 7; day++) {
                // Flattens the row and column into a single position counted from the top-left
                // cell.
                int index = week * 7 + day;
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append(currentDate.year);
                // 1.4.1筛选出当前月的日期添加日历格子中
                if (index >= firstDateDayInWeeK && index < firstDateDayInWeeK + currentMonthDays) {
                    monthDay++;
                    // The month and day are zero-padded so the key matches the format of the
                    // entries in datesWithVideo.
                    stringBuffer.append(currentDate.month < 10 ? "0" + currentDate.month : currentDate.month);
                    stringBuffer.append(monthDay < 10 ? "0" + monthDay : monthDay);
                    CustomDateCalendar selectedDate = listener.getSelectedDate();
                    // 1.4.2是否有视频以及拿到日期格子样式
                    if (currentMonth) {
                        // 是否是今天
                        if (monthDay == currentDay) {
                            CustomDateCalendar cdc = CustomDateCalendar.modifiDayForObject(currentDate, monthDay);
                            // A cell counts as selected only when the year, month and day all
                            // equal the listener's selected date; a null selection leaves every
                            // cell unselected.
                            if (selectedDate != null && selectedDate.year == cdc.year && selectedDate.month == cdc.month && selectedDate.day == cdc.day) {
                                if (hasVideo(stringBuffer.toString())) {
                                    weekRows[week].cells[day] = new DayCell(cdc, DayType.TODAY_CHOSE_HAVE_VIDEO, day, week);
                                } else {
                                    weekRows[week].cells[day] = new DayCell(cdc, DayType.TODAY_CHOSE_HAVE_NOT_VIDEO, day, week);
                                }
                            } else {
                                if (hasVideo(stringBuffer.toString())) {
                                    weekRows[week].cells[day] = new DayCell(cdc, DayType.TODAY_UNCHOSE_HAVE_VIDEO, day, week);
                                } else {
                                    weekRows[week].cells[day] = new DayCell(cdc, DayType.TODAY_UNCHOSE_HAVE_NOT_VIDEO, day, week);
                                }
                            }
                        } else {
                            CustomDateCalendar cdc = CustomDateCalendar.modifiDayForObject(currentDate, monthDay);
                            if (selectedDate != null && selectedDate.year == cdc.year && selectedDate.month == cdc.month && selectedDate.day == cdc.day) {
                                if (hasVideo(stringBuffer.toString())) {
                                    weekRows[week].cells[day] = new DayCell(cdc, DayType.CURRENT_MONTH_DAY_CHOSE_HAVE_VIDEO, day, week);
                                } else {
                                    weekRows[week].cells[day] = new DayCell(cdc, DayType.CURRENT_MONTH_DAY_CHOSE_HAVE_NOT_VIDEO, day, week);
                                }
                            } else {
                                if (hasVideo(stringBuffer.toString())) {
                                    weekRows[week].cells[day] = new DayCell(cdc, DayType.CURRENT_MONTH_DAY_UNCHOSE_HAVE_VIDEO, day, week);
                                } else {
                                    weekRows[week].cells[day] = new DayCell(cdc, DayType.CURRENT_MONTH_DAY_UNCHOSE_HAVE_NOT_VIDEO, day, week);
                                }
                            }
                        }
                    } else {
                        // When the shown month is not the current month, no TODAY type is used,
                        // and selection is still decided by the same year-month-day match.
                        CustomDateCalendar cdc = CustomDateCalendar.modifiDayForObject(currentDate, monthDay);
                        if (selectedDate != null && selectedDate.year == cdc.year && selectedDate.month == cdc.month && selectedDate.day == cdc.day) {
                            if (hasVideo(stringBuffer.toString())) {
                                weekRows[week].cells[day] = new DayCell(cdc, DayType.CURRENT_MONTH_DAY_CHOSE_HAVE_VIDEO, day, week);
                            } else {
                                weekRows[week].cells[day] = new DayCell(cdc, DayType.CURRENT_MONTH_DAY_CHOSE_HAVE_NOT_VIDEO, day, week);
                            }
                        } else {
                            if (hasVideo(stringBuffer.toString())) {
                                weekRows[week].cells[day] = new DayCell(cdc, DayType.CURRENT_MONTH_DAY_UNCHOSE_HAVE_VIDEO, day, week);
                            } else {
                                weekRows[week].cells[day] = new DayCell(cdc, DayType.CURRENT_MONTH_DAY_UNCHOSE_HAVE_NOT_VIDEO, day, week);
                            }
                        }
                    }
                } else if (index < firstDateDayInWeeK) {
                    //上一个月的日期
                    int month = currentDate.month - 1;
                    int year = currentDate.year;
                    // A previous month of 0 wraps to December of the year before.
                    if (month < 1) {
                        month = 12;
                        year--;
                    }
                    // Clears the key built so far so it can be rebuilt with the possibly adjusted
                    // year.
                    stringBuffer.setLength(0);
                    stringBuffer.append(year);
                    // Counts back from the end of the previous month. For example, with 30 days
                    // and the first day at index 3, index 0 gives 28 and index 2 gives 30.
                    int curDay = preMonthDays - (firstDateDayInWeeK - index) + 1;
                    DayType dayType = hasVideo(stringBuffer.append(month < 10 ? ("0" + month) : month).append(curDay < 10 ? ("0" + curDay) : curDay).toString()) ? DayType.PAST_MONTH_DAY_HAVE_VIDEO : DayType.PAST_MONTH_DAY;
                    CustomDateCalendar pastMonthDay = new CustomDateCalendar(year, month, curDay);
                    weekRows[week].cells[day] = new DayCell(pastMonthDay, dayType, day, week);
                } else if (index >= firstDateDayInWeeK + currentMonthDays) {
                    //下一个月的日期
                    int month = currentDate.month + 1;
                    int year = currentDate.year;
                    if (month > 12) {
                        month = 1;
                        year++;
                    }
                    stringBuffer.setLength(0);
                    stringBuffer.append(year);
                    // Counts forward from 1. For example, with the first day at index 3 and 31
                    // days, index 34 gives 3 + 31 subtracted from 34, plus 1, which is day 1.
                    int curDay = index - firstDateDayInWeeK - currentMonthDays + 1;
                    DayType dayType = hasVideo(stringBuffer.append((month) < 10 ? ("0" + month) : month).append(curDay < 10 ? ("0" + curDay) : curDay).toString()) ? DayType.NEXT_MONTH_DAY_HAVE_VIDEO : DayType.NEXT_MONTH_DAY;
                    CustomDateCalendar pastMonthDay = new CustomDateCalendar(year, month, curDay);
                    weekRows[week].cells[day] = new DayCell(pastMonthDay, dayType, day, week);
                }
            }
        }
        // Fires after every rebuild: at construction, on a day tap and on each month change.
        if (listener != null) {
            listener.onMonthChanged(currentDate);
        }
    }

    /**
     * 是否存在该日期的视频
     */
    private boolean hasVideo(String day) {
        // A null or empty list means no day has a video.
        if (datesWithVideo != null && datesWithVideo.size() > 0) {
            return datesWithVideo.contains(day);
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only the rows the current month needs are drawn. A longer earlier month can leave a
        // sixth row in the array, and that row is skipped here.
        int weekRowCount = this.getWeekRowCount();
        for (int i = 0; i < weekRowCount; i++) {
            if (weekRows[i] != null) {
                weekRows[i].draw(canvas);
            }
        }
    }

    /**
     * 计算月历行数
     */
    public int getWeekRowCount() {
        int monthDay = DateUtilCalendar.getMonthDays(currentDate.year, currentDate.month);
        int firstDateDayInWeeK = DateUtilCalendar.getWeekDayFromDate(currentDate.year, currentDate.month);
        int dayCount = firstDateDayInWeeK + monthDay;
        // Rounds the cell count up to whole weeks: 34 cells give 5 rows, 35 give 5, and 36 give 6.
        int weekRowCount = dayCount % 7 != 0 ? (dayCount / 7) + 1 : dayCount / 7;
        return weekRowCount;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // Integer division, so any width left over after dividing by 7 lies to the right of the
        // last column.
        cellWidth = viewWidth / 7;
        // The text size is set here and not in initPaints, so text is only sized after the first
        // layout pass.
        textPaint.setTextSize((int) (15 * density));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int weekRowCount = this.getWeekRowCount();
        int width = AppGlobals.baseStationCount;
        // The parent's measure specs are ignored. The height is 42dp per row and the width is
        // taken from AppGlobals.baseStationCount as it stands.
        int height = (int) (weekRowCount * 42 * density);
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float deltaX = event.getX() - downX;
                float deltaY = event.getY() - downY;
                // The cell is chosen from the down position, not the up position, and only when
                // both axes stay under touchSlop.
                if (Math.abs(deltaX) < touchSlop && Math.abs(deltaY) < touchSlop) {
                    int columnIndex = (int) (downX / cellWidth);
                    int rowIndex = (int) (downY / cellHeight);
                    handleCellTap(columnIndex, rowIndex);
                }
                break;
            default:
                break;
        }
        // Returning true for every event keeps this view receiving the ACTION_UP that follows each
        // ACTION_DOWN.
        return true;
    }

    private void handleCellTap(int columnIndex, int rowIndex) {
        // Rejects columns from 7 up and rows from maxWeekRows up, which can come from touches
        // beyond the grid's drawn width or height.
        if (columnIndex < 7 && rowIndex < maxWeekRows) {
            if (weekRows[rowIndex] != null) {
                CustomDateCalendar date = weekRows[rowIndex].cells[columnIndex].date;
                // Writes the column into the shared date object of that cell before passing it on,
                // so the listener receives the weekday column.
                date.week = columnIndex;
                onDayClicked(date);
            }
        }
    }

    private void drawSelectedCircle(Canvas canvas, int column, int row) {
        textPaint.setColor(getResources().getColor(R.color.dark_text_style_3));
        // The circle is centred in the cell with a radius of 1.5 times the width of one "0" glyph;
        // measureText over range 0 to 1 measures only the first character.
        canvas.drawCircle((float) ((column + 0.5) * cellWidth), (float) ((row + 0.5) * cellHeight),
                (float) (1.5 * textPaint.measureText("00", 0, 1)), selectedPaint);
    }

    private void drawVideoDot(Canvas canvas, int column, int row) {
        // The dot sits below the number at 0.6 of the row height plus 1.5 glyph widths, with a 3dp
        // radius.
        canvas.drawCircle(column * cellWidth + cellWidth / 2, (float) ((row + 0.6) * cellHeight + 1.5 * textPaint.measureText("00", 0, 1)), 3 * density, videoPaint);
    }

    private void drawVideoHalo(Canvas canvas, int column, int row) {
        canvas.drawCircle(column * cellWidth + cellWidth / 2, (float) ((row + 0.6) * cellHeight + 1.5 * textPaint.measureText("00", 0, 1)), 3 * density, videoHaloPaint);
    }

    public void onDayClicked(CustomDateCalendar date) {
        Logger.debug(logTag, "手指点击的日期------->" + date.year + "--" + date.month + "--" + date.day);
        // The tapped date is classed against the shown month: 0 for the same month, -1 for
        // earlier, 1 for later. For example, with the view on January, a December date of the year
        // before gives -1 through the year comparison.
        if (date.year == currentDate.year && date.month == currentDate.month) {
            listener.onDateSelected(date, 0);
        } else if (date.year < currentDate.year || date.year == currentDate.year && date.month < currentDate.month) {
            listener.onDateSelected(date, -1);
        } else if (date.year > currentDate.year || date.year == currentDate.year && date.month > currentDate.month) {
            listener.onDateSelected(date, 1);
        }
        // The rebuild lets cells pick up whatever getSelectedDate now returns, so the highlight
        // moves to the new selection.
        refreshCalendar();
    }

    /**
     * 上个月
     */
    public void previousMonth() {
        // Going back from January wraps to December and lowers the year, so the month stays in 1
        // to 12.
        if (currentDate.month == 1) {
            currentDate.month = 12;
            currentDate.year--;
        } else {
            currentDate.month--;
        }
        refreshCalendar();
    }

    /**
     * 下个月
     */
    public void nextMonth() {
        // Going forward from December wraps to January and raises the year.
        if (currentDate.month == 12) {
            currentDate.month = 1;
            currentDate.year++;
        } else {
            currentDate.month++;
        }
        refreshCalendar();
    }

    public void refreshCalendar() {
        // 拿到按天的视频文件列表
        datesWithVideo = AlarmMessageActivity2.alarmDates;
        buildMonthCells();
        // invalidate redraws the cells. requestLayout is needed because the row count, and so the
        // measured height, can change between months.
        invalidate();
        requestLayout();
    }

    /**
     * One grid cell: its date, its drawing type and its grid position, all fixed when
     * buildMonthCells creates it.
     */
    class DayCell {
        public CustomDateCalendar date;
        public DayType type;
        public int row;
        public int column;

        public DayCell(CustomDateCalendar date, DayType type, int column, int row) {
            this.date = date;
            this.type = type;
            this.column = column;
            this.row = row;
        }

        public void draw(Canvas canvas) {
            // textPaint is shared by all cells, so each case sets its colour before the text is
            // drawn. UNREACH_DAY sets none and keeps whatever colour the previously drawn cell
            // left.
            switch (type) {
                case UNREACH_DAY:

                    break;
                case TODAY_CHOSE_HAVE_VIDEO:
                    // drawSelectedCircle also sets the text colour, so these cases need no
                    // separate colour call.
                    drawSelectedCircle(canvas, column, row);
                    drawVideoDot(canvas, column, row);
                    break;
                case TODAY_CHOSE_HAVE_NOT_VIDEO:
                    drawSelectedCircle(canvas, column, row);
                    break;
                case TODAY_UNCHOSE_HAVE_VIDEO:
                    textPaint.setColor(Color.parseColor(AppGlobals.appSetting.variableColorNor));
                    drawVideoDot(canvas, column, row);
                    break;
                case TODAY_UNCHOSE_HAVE_NOT_VIDEO:
                    textPaint.setColor(Color.parseColor(AppGlobals.appSetting.variableColorNor));
                    break;
                case CURRENT_MONTH_DAY_CHOSE_HAVE_VIDEO:
                    drawSelectedCircle(canvas, column, row);
                    drawVideoDot(canvas, column, row);
                    break;
                case CURRENT_MONTH_DAY_CHOSE_HAVE_NOT_VIDEO:
                    drawSelectedCircle(canvas, column, row);
                    break;
                case CURRENT_MONTH_DAY_UNCHOSE_HAVE_VIDEO:
                    textPaint.setColor(getResources().getColor(AppGlobals.appSetting.themeStyle == 0 ? R.color.light_text_style_4 : R.color.dark_text_style_4));
                    drawVideoDot(canvas, column, row);
                    break;
                case CURRENT_MONTH_DAY_UNCHOSE_HAVE_NOT_VIDEO:
                    textPaint.setColor(getResources().getColor(AppGlobals.appSetting.themeStyle == 0 ? R.color.light_text_style_4 : R.color.dark_text_style_4));
                    break;
                case NEXT_MONTH_DAY:
                case PAST_MONTH_DAY:
                    textPaint.setColor(Color.parseColor(AppGlobals.appSetting.themeStyle == 0 ? "#4D000000" : "#4DFFFFFF"));
                    break;
                case NEXT_MONTH_DAY_HAVE_VIDEO:
                case PAST_MONTH_DAY_HAVE_VIDEO:
                    textPaint.setColor(Color.parseColor(AppGlobals.appSetting.themeStyle == 0 ? "#4D000000" : "#4DFFFFFF"));
                    // Days outside the shown month get the translucent halo in place of the solid
                    // dot, drawn at the same place.
                    drawVideoHalo(canvas, column, row);
                    break;
            }
            String dateStr = date.day + "";
            // The number is centred horizontally. Its baseline sits at 0.7 of the row height,
            // raised by half the width of its first glyph.
            canvas.drawText(dateStr, (float) ((column + 0.5) * cellWidth - textPaint.measureText(dateStr) / 2), (float) ((row + 0.7) * cellHeight - textPaint.measureText(dateStr, 0, 1) / 2), textPaint);
        }
    }

    /**
     * Holds the seven cells of one displayed week; buildMonthCells creates a new row each rebuild.
     */
    class WeekRow {
        public DayCell[] cells;
        public int weekIndex;

        {
            cells = new DayCell[7];
        }

        WeekRow(int weekIndex) {
            this.weekIndex = weekIndex;
        }

        public void draw(Canvas canvas) {
            for (int i = 0; i < cells.length; i++) {
                // A null cell is skipped, so any slot that buildMonthCells left unset is simply
                // not drawn.
                if (cells[i] != null) {
                    cells[i].draw(canvas);
                }
            }
        }
    }

}
