/*
 * Swing panel that paints a bar chart of per-date counts along a timeline. While the static
 * painting flag is set, paintComponent clears a DrawList and records labels, bars, grid lines, a
 * current-time line and ticks into it, then clears the flag. Every paint replays that list onto
 * the Graphics, so setPainting(true) followed by refresh rebuilds the picture. initColors sets the
 * colors and loads the rows and pages that showPage reads. Bars and grid share one vertical scale
 * built from totalCount, stepSize and the provider's grid step, and the bottom 13 pixels are kept
 * for labels.
 */
package com.brabeza.timeline;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import javax.swing.JPanel;

public class TimelinePanel extends JPanel {

    private float borderColors = 0;
    private float barScale = 0;
    private int pageIndex = 0;

    /**
     * Number of horizontal grid divisions; setStep and drawGrid both overwrite it.
     */
    private int stepSize = 5;
    /**
     * Value range for the current page's vertical scale; showPage resets it to 100 before asking
     * the provider.
     */
    private int totalCount = 100;
    private int offset = 0;

    /**
     * Static, so shared by every panel: true means the next paint rebuilds the draw list.
     */
    private static boolean painting = true;

    DataProvider provider = null;
    TimelineRange state = null;
    Clock timeFields = null;

    /**
     * Recorded drawing commands, replayed on each paint.
     */
    DrawList canvas = null;
    private LinkedList   rows  = null;
    private LinkedList   pages = null;
    private HashMap      currentPage = null;

    private Color textColor       = null,
                  backgroundColor = null,
                  barColor        = null,
                  barFillColor    = null,
                  gridColor       = null,
                  nowColor        = null,
                  axisColor       = null,
                  alertColor      = null,
                  alertFillColor  = null;

    DateScale scale = null;
    Date now = null;

    private static final String[] texts = { decode(""), decode("") };

    // XOR-decodes an embedded string.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 13;
                    break;
                case 1:
                    key = 92;
                    break;
                case 2:
                    key = 105;
                    break;
                case 3:
                    key = 119;
                    break;
                default:
                    key = 27;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public TimelinePanel(DataProvider source) {
        super();
        this.provider = source;
        this.state = source.getRange();
        this.canvas = new DrawList();
    }

    public void initColors() {

        gridColor       = new Color(195, 195, 195);
        textColor       = new Color(0,    0,   0);
        backgroundColor = new Color(255, 255, 255);
        barColor        = new Color(0,     0, 255);
        barFillColor    = new Color(200, 200, 255);
        nowColor        = new Color(255, 0 ,    0);
        axisColor       = new Color(120, 120, 120);
        alertColor      = new Color(255, 0 ,    0);
        alertFillColor  = new Color(255, 200, 200);

        setDoubleBuffered(false);

        // The range, rows and pages are fetched again here, so data loaded after construction is
        // picked up.
        this.state = provider.getRange();
        this.rows = new LinkedList();
        this.rows = provider.getRows();
        this.timeFields = new Clock();
        this.pages = new LinkedList();
        this.pages = provider.getPages();
        this.currentPage = new HashMap();
    }

    @Override
    protected synchronized void paintComponent(Graphics g) {

        int pv = DataProvider.flag;

        // now is the range end, not the clock time; it bounds how far the labels, grid and ticks
        // extend.
        now = state.getEnd();

        Graphics2D gg = (Graphics2D) g;

        // Setting the background before super.paintComponent makes the panel's fill use it.
        setBackground(backgroundColor);

        super.paintComponent(gg);

        scale = state.getScale();

        gg.getFont();

        if (scale != null) {
            if (painting) {
                /* Begin drawing on the canvas */
                SPVFrame.beginPaint();

                canvas.clear();

                // With items present, the provider's current page is drawn. Otherwise only the
                // empty label strip and a 100-range grid are drawn.
                if(provider.getItems().size() != 0) {
                    this.showPage(provider.getPageIndex());

                    if(pv != 0) {
                        drawLabel("", 0);
                        drawGrid(100);
                    }
                } else
                {
                    drawLabel("", 0);
                    drawGrid(100);
                }
                drawNowLine();

                // Tick spacing is 40 pixels times the factor: 280 for period 0, 120 for 3 and 480
                // for 4. With DataProvider.flag zero only one case runs, and other periods draw no
                // ticks.
                switch (state.period) {
                    case 0: {
                        drawTicks(7);

                        if(pv == 0) {
                            break;
                        }
                    }
                    case 3: {
                        drawTicks(3);

                        if(pv == 0) {
                            break;
                        }
                    }
                    case 4: {
                        drawTicks(12);
                    }
                }
                painting = false;
                /* End drawing on the canvas */
                SPVFrame.endPaint();
            }
            // Runs on every paint, including those that skip rebuilding.
            canvas.drawAll(gg);
        }
    }

    public void showPage(int index) {

        int pv = DataProvider.flag;

        // Each page is a map from an epoch-millisecond Long to an Integer count.
        this.currentPage = (HashMap) pages.get(index);
        // The range starts at 100, so an empty page still gets a 5-step grid.
        this.totalCount = 100;

        this.setStep(this.totalCount);

        if(currentPage.size() != 0) {
            // The provider's total for the page becomes the range, and setStep recomputes stepSize
            // from it.
            this.totalCount = provider.getTotal(currentPage);

            Iterator i = currentPage.entrySet().iterator();
            this.setStep(this.totalCount);

            while (i.hasNext())
            {
                Map.Entry entry = (Map.Entry) i.next();

                // Gives the entry's date the Clock's time of day, using the deprecated Date
                // setters in local time.
                Date date = new Date( ((Long) entry.getKey()).longValue() );
                date.setHours( timeFields.getHours() );
                date.setSeconds( timeFields.getSeconds() );
                date.setMinutes( timeFields.getMinutes() );

                float x = scale.toPixels(date);

                float scaled = 40.0f;

                // Snaps x to the nearest multiple of 40, then shifts it 2 pixels right: 97 becomes
                // round(2.425) * 40 = 80, then 82.
                x = ( (float) Math.round(x / scaled) ) * scaled;

                x += 2;

                drawLabel(((Integer) entry.getValue()).toString(), x);

                drawBar((Integer) entry.getValue(), x);

                // With DataProvider.flag nonzero only the first entry is drawn, and the method
                // returns before drawGrid.
                if(pv != 0) {
                    return;
                }
                if(pv != 0) {
                    break;
                }
            }
            if(pv != 0) {
                drawLabel("", 0);
            }
        } else {
            drawLabel("", 0);
        }
        drawGrid(this.totalCount);
    }

    public void drawLabel(String str, float x) {

        int pv = DataProvider.flag;

        float tx = 0, w = 0, step = 40;

        // The label strip spans the bottom 13 pixels; its top and bottom edges run from 0 to the
        // now position.
        float ty = getHeight() - 13;

        tx = 0;
        w = scale.toPixels(now);

        canvas.addLine(true, tx, ty, w, ty);
        canvas.addLine(true, tx, ty + 13 - 1, w, ty + 13 - 1);
        canvas.addText(true, texts[1], -60, getHeight()-2);
        // Draw the ticks
        float i = 0;
        // Draws a vertical tick every 40 pixels from 0 to the now position. With DataProvider.flag
        // nonzero the method returns after the first tick and draws no text.
        while (i <= w)
        {
            canvas.addColor(true, textColor);

            canvas.addLine(true, i, ty, i, getHeight());
            i += step;
            if(pv != 0) {
                return;
            }
            if(pv != 0) {
                break;}}

        /* Output text label */
        if (!str.equals(""))
        {
            // Labels longer than four characters are replaced by texts[0] at x. Shorter ones are
            // offset by half their length in whole pixels, e.g. "123" is drawn at x + 1.
            if (str.length() > 4)
            {
                canvas.addText(true, texts[0], x, getHeight() - 2);

                if(pv != 0) {
                    canvas.addText(true, str + "", x + (str + "").length() / 2, getHeight() - 2);}}
            else
            {
                canvas.addText(true, str + "", x + (str + "").length() / 2, getHeight() - 2);}

            canvas.addColor(true, textColor);}}

    /**
     * Above 100, the step count is the threshold divided by the provider's grid step, rounded up:
     * 250 with a grid step of 100 gives 3. Otherwise it is 5.
     */
    public void setStep(int threshold) {

        int pv = DataProvider.flag;

        int step = 0;

        if(threshold > 100) {
            step = (int) Math.ceil(threshold / (float) provider.getGridStep(threshold));

            if(pv != 0) {
                step = 5;
            }} else {
            step = 5;
        }
        this.stepSize = step;
    }

    public void drawBar(int count, float x) {

        // At 37 pixels wide, bars leave a 3-pixel gap at the 40-pixel spacing showPage snaps to.
        float w = 37;

        /* The height of the grid */
        int frame = getHeight() - 13;

        /* The given y offset */
        int yOffset = 0;
        /* The maximum allowable y value to fit inside the given parameters */
        int maxAllowableHeight = frame - 2;
        /* The actual y value to be drawn use to set x and y coordinate of the
         * rect
         */
        int ay;
        /* Set the range of the graph to 0 to this number */
        int rangeLimit = totalCount;

        int displayNumber = this.provider.getGridStep(rangeLimit);

        // Pixel height of the 100 mark: a maximum height of 298, stepSize 5 and grid step 50 give
        // 298 / 5 = 59 (integer division) times 2 = 118.
        int ypos = (int) (maxAllowableHeight / this.stepSize  * (100.0 /  (float) displayNumber));

        // Above 100, one bar is drawn up to the 100 mark in bar colors, and a second rect from the
        // count's height down to that mark in alert colors. With DataProvider.flag zero the method
        // returns there.
        if(count > 100) {
            canvas.addRect(true, x, yOffset + frame - ypos, w, ypos);
            canvas.addColor(true, barColor);
            canvas.addFilledRect(true, x, yOffset + frame - ypos, w, ypos);

            canvas.addColor(true, barFillColor);

            // Height is whole grid steps times the per-step pixel unit plus the remainder's share:
            // count 130, grid step 50, unit 59 gives 2 * 59 + 59 / 50 * 30 = 153.
            int v = count / displayNumber;
            int rest = count % displayNumber;
            int unit = maxAllowableHeight / stepSize;
            int height = (int) (unit * v + (float) unit / displayNumber * rest);

            ay = yOffset + frame - height;

            canvas.addRect(true, x, ay, w, height - ypos);
            canvas.addColor(true, alertColor);
            canvas.addFilledRect(true, x, ay, w, height - ypos);

            canvas.addColor(true, alertFillColor);

            if(DataProvider.flag == 0) {
                return;
            }
        }
        if (count < 10) {
            count = 10; /* Set an arbitrary minimum value for the rectangle display to something larger than 0 */
        }

        int v = count / displayNumber;
        int rest = count % displayNumber;
        int unit = maxAllowableHeight / stepSize;

        int height = (int) (unit * v + (float) unit / displayNumber * rest);

        // y grows downward, so the bar's top is the frame bottom minus its height.
        ay = yOffset + frame - height;
        canvas.addRect(true, x, ay, w, height);
        canvas.addColor(true, barColor);
        canvas.addFilledRect(true, x, ay, w, height);
        canvas.addColor(true, barFillColor);
    }

    public void drawGrid(int count) {

        int pv = DataProvider.flag;

        /* The maximum number of y values to be drawn excluding the origin */
        if(count > 100) {
            stepSize = (int) Math.ceil(count / (float) provider.getGridStep(count));
            if(pv != 0) {
                stepSize = 5;
            }
        } else {
            stepSize = 5;
        }
        /* The height of the grid */
        int frame = getHeight() - 13;
        /* The given y offset */
        int yOffset = 0;
        /* The maximum allowable y value to fit inside the given parameters */
        int maxAllowableHeight = frame - 2;
        /* The actual y value to be drawn. Use to set the x and y coordinate of the rect */
        int y;
        /* Set the range of the graph to 0 to this number */
        int rangeLimit = totalCount;
        /* How much to increment the number of bars on the left of the graph */
        int displayNumber = provider.getGridStep(rangeLimit);
        // dx converts grid steps into the 100 mark, so ypos is the same height drawBar uses.
        double dx = (100.0 / displayNumber);

        /* How often to increase the y value by one */
        int ypos = (int) (maxAllowableHeight / stepSize * (dx));
        /* Draw the grid lines */ int t = 1;

        // Draws one line per step from x -5 to the now position, skipping the line that lands on
        // the 100 mark. With DataProvider.flag nonzero the method returns before drawing anything.
        while (t <= stepSize) {
            y = maxAllowableHeight / stepSize * t + yOffset;

            if(pv != 0) {
                return;
            }
            if (frame - ypos != frame - y)
            {
                canvas.addLine(true, -5, frame - y, scale.toPixels( now ), frame - y);}
            canvas.addColor(true, gridColor);

                   ++t; if(pv != 0) {
                break;}}
        // The 100 mark is drawn as two lines one pixel apart, forming a 2-pixel rule.
        canvas.addLine(true, -5, frame - ypos + 1, scale.toPixels( now ), frame - ypos + 1);
        canvas.addLine(true, -5, frame - ypos, scale.toPixels( now ), frame - ypos);
        canvas.addColor(true, Color.BLACK);}

    public void refresh() {

        revalidate();
        repaint(); }

    /**
     * Set true, then call refresh, to rebuild the drawing on the next paint.
     */
    public void setPainting(boolean painting) {

        TimelinePanel.painting = painting; }

    // Draws the lines on the time scale
    void drawTicks(int scale) {

        int pv = DataProvider.flag;

        int x = 0;

        int sy = getHeight() - 13;

        // The int parameter shadows the scale field, hence this.scale.
        int ex = (int) this.scale.toPixels( now );

        while (x <= ex)
        {
            canvas.addLine(true, x, 0, x, sy);
            canvas.addColor(true, gridColor);

            // Spacing is 40 pixels times the factor, truncated to int.
            x = (int) (x + 40.0f * scale);
            if(pv != 0) {
                break;}}}

    // Draws the current date/time line down the timeline
    void drawNowLine() {

        canvas.addColor(true, backgroundColor);

        // Unlike the now field, which holds the range end, this reads the system clock, so the
        // line marks the real current time.
        Date currentDateTime = new Date();
        float line = scale.toPixels(currentDateTime);

        int baseline = getHeight() - 13;

        canvas.addLine(true, line, 0, line, baseline);
        canvas.addColor(true, nowColor); }

    @Override
    public Dimension getPreferredSize() {

        // Width reaches the range end's pixel position and height keeps the current height; before
        // a scale exists the JPanel default is used.
        DateScale scale  = state.getScale();

        if (scale != null) {
            int width  = (int) scale.toPixels( state.getEnd() );
            int height = this.getHeight();

            return new Dimension(width, height);

        } else return super.getPreferredSize(); }

}
