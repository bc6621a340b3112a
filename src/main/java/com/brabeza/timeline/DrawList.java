/*
 * Keeps an ordered list of painters, each created by an add method with this list as its parent
 * and placed at the front or the back. drawAll paints them one after another, so later entries are
 * drawn over earlier ones. Painters call the static intersectsClip and boundsOf helpers with their
 * list to skip drawing outside the Graphics2D clip, which happens only while cullingEnabled is
 * set. drawAll holds this list's monitor while it paints.
 */
package com.brabeza.timeline;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.ImageObserver;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * List of graphics elements that are painted in order onto a Graphics2D
 */
public class DrawList extends LinkedList<Painter>
    {
    /**
     * While false, both intersectsClip variants report an intersection, so every painter draws
     * regardless of the clip.
     */
    public boolean cullingEnabled = false;

    public DrawList()
        {
        }

    /**
     * Returns false only when culling is on, bounds is non-null, the current clip is a Rectangle
     * and the two do not overlap. A null or non-rectangular clip counts as intersecting.
     */
    private boolean intersectsClip(Graphics2D g, Rectangle bounds)
        {
        if (!cullingEnabled)
            return true;
        if (bounds == null)
            return true;
        if (g.getClip() instanceof Rectangle)
            {
            return (bounds.intersects((Rectangle)g.getClip()));
            }
        return true;
        }

    /**
     * Same test for any shape, using Shape.intersects against the clip rectangle; bounds must be
     * non-null whenever culling is on and the clip is a Rectangle.
     */
    private boolean intersectsClip(Graphics2D g, Shape bounds)
        {
        if (!cullingEnabled)
            return true;

        if (g.getClip() instanceof Rectangle)
            {
            return (bounds.intersects((Rectangle)g.getClip()));
            }
        return true;
        }

    /**
     * Builds the smallest rectangle holding the first points vertices; points must not exceed
     * either array's length. Example: xs {2,8,5} and ys {1,4,9} give x 2, y 1, width 6, height 8.
     * With points 0 the extremes keep their start values, and the subtraction wraps to a 1-by-1
     * rectangle at Integer.MAX_VALUE.
     */
    private Rectangle boundsOf(int[] bx, int[] by, int points)
        {
        int rx, ry, rw, rh;
        rx = Integer.MAX_VALUE;
        ry = Integer.MAX_VALUE;
        int x2, y2;
        x2 = Integer.MIN_VALUE;
        y2 = Integer.MIN_VALUE;
        for (int i = 0; i < points; i++)
            {
            int x = bx[i];
            int y = by[i];
            if (x < rx)
                rx = x;
            if (x > x2)
                x2 = x;
            if (y < ry)
                ry = y;
            if (y > y2)
                y2 = y;
            }
        Rectangle bounds;
        // On any exception the message is logged and null is returned, which the Rectangle
        // intersectsClip treats as intersecting.
        try
            {
            bounds = new Rectangle(rx, ry, x2 - rx, y2 - ry);
            } catch (Exception e)
            {
            Logger.error(s);
            return null;
            }

        return bounds;
        }

    /**
     * Builds the box around a segment, widened by one pixel on every side so a horizontal or
     * vertical line still has area. Example: (10,5) to (4,5) gives x 3, y 4, width 8, height 2.
     */
    private Rectangle boundsOf(int x1, int y1, int x2, int y2)
        {
        int rx = Math.min(x1, x2) - 1;
        int ry = Math.min(y1, y2) - 1;
        int rx2 = Math.max(x1, x2) + 1;
        int ry2 = Math.max(y1, y2) + 1;
        Rectangle bounds;
        try
            {
            bounds = new Rectangle(rx, ry, rx2 - rx, ry2 - ry);
            } catch (Exception e)
            {
            Logger.error(s);
            return null;
            }

        return bounds;
        }

    /**
     * Every add method wraps its arguments in a painter tied to this list. When front is true, the
     * painter is painted before all existing entries; when false, it is painted last, on top of
     * them.
     */
    public void addImage(boolean front, Image im, float x, float y, ImageObserver observer)
        {
        DrawImage j = new DrawImage(this, im, x, y, observer);
        if (front)
            addFirst(j);
        else
            addLast(j);
        }

    public void addDoubleText(boolean front, String text, double x, double y, double radians, Font f, Double align_x, Double align_y)
        {
        RotatedText j = new RotatedText(this, text, x, y, radians, f, align_x, align_y);
        if (front)
            addFirst(j);
        else
            addLast(j);
        }

    public void addColor(boolean front, Color c)
        {
        ColorPainter j = new ColorPainter(this, c);
        if (front)
            addFirst(j);
        else
            addLast(j);
        }

    public void addFont(boolean front, Font f)
        {
        FontOperation j = new FontOperation(this, f);
        if (front)
            addFirst(j);
        else
            addLast(j);
        }

    public void addPolygon(boolean front, int[] xPoints, int[] yPoints, int nPoints)
        {
        PolygonPainter j = new PolygonPainter(this, xPoints, yPoints, nPoints);
        if (front)
            addFirst(j);
        else
            addLast(j);
        }

    public void addFilledPolygon(boolean front, int[] xPoints, int[] yPoints, int nPoints)
        {
        PolygonShape j = new PolygonShape(this, xPoints, yPoints, nPoints);
        if (front)
            addFirst(j);
        else
            addLast(j);
        }

    public void addRect(boolean front, float x, float y, float width, float height)
        {
        OutlineRect j = new OutlineRect(this, x, y, width, height);
        if (front)
            addFirst(j);
        else
            addLast(j);
        }

    public void addCircle(boolean front, float x1, float y1, float r)
        {
        DrawCircle j = new DrawCircle(this, x1, y1, r);
        if (front)
            addFirst(j);
        else
            addLast(j);
        }

    public void addFilledRect(boolean front, float x, float y, float width, float height)
        {
        ClippedRect j = new ClippedRect(this, x, y, width, height);
        if (front)
            addFirst(j);
        else
            addLast(j);
        }

    public void addFilledRoundRect(boolean front, float x, float y, float width, float height, float arcWidth, float arcHeight)
        {
        RoundRectShape j = new RoundRectShape(this, x, y, width, height, arcWidth, arcHeight);
        if (front)
            addFirst(j);
        else
            addLast(j);
        }

    public void addFilledArc(boolean front, float x, float y, float width, float height, float startAngle, float arcAngle)
        {
        FillArc j = new FillArc(this, x, y, width, height, startAngle, arcAngle);
        if (front)
            addFirst(j);
        else
            addLast(j);
        }

    public void addText(boolean front, String text, float x, float y)
        {
        DrawText j = new DrawText(this, text, x, y);
        if (front)
            addFirst(j);
        else
            addLast(j);
        }

    public void addText(boolean front, String text, float x, float y, Shape clip)
        {
        DrawText j = new DrawText(this, text, x, y, clip);
        if (front)
            addFirst(j);
        else
            addLast(j);
        }

    public void addCenteredText(boolean front, String text, float x, float y)
        {
        CenteredText j = new CenteredText(this, text, x, y);
        if (front)
            addFirst(j);
        else
            addLast(j);
        }

    public void addLine(boolean front, float x1, float y1, float x2, float y2)
        {
        DrawOval j = new DrawOval(this, x1, y1, x2, y2);
        if (front)
            addFirst(j);
        else
            addLast(j);
        }

    /**
     * Walks one iterator for exactly the size read before the loop, calling paint on each painter
     * in list order.
     */
    public synchronized void drawAll(Graphics2D g)
        {
        if (isEmpty())
            return;
        Iterator<Painter> i = iterator();
        // The local s here shadows the static message string within the loop.
        for (int t = 0, s = size(); t < s; t++)
            {
            Painter j = i.next();
            j.paint(g);
            }
        }

    // Access to the clip and bounds helpers for the painters of this list
    static boolean intersectsClip(DrawList list, Graphics2D g, Rectangle bounds)
        {
        return list.intersectsClip(g, bounds);
        }

    static Rectangle boundsOf(DrawList list, int[] bx, int[] by, int points)
        {
        return list.boundsOf(bx, by, points);
        }

    static boolean intersectsClip(DrawList list, Graphics2D g, Shape bounds)
        {
        return list.intersectsClip(g, bounds);
        }

    static Rectangle boundsOf(DrawList list, int x1, int y1, int x2, int y2)
        {
        return list.boundsOf(x1, y1, x2, y2);
        }

    public static int FLAGx;

    /**
     * Message logged by both boundsOf variants when a Rectangle cannot be built.
     */
    private static final String s;
    static
        {
        // Chars are XORed with five keys cycling by index, then the string is interned.
        char[] f = "".toCharArray();
        int i = 0;
        while (i < f.length)
            {
            switch (i % 5)
                {
                case 0:
                    f[i] = (char)(f[i] ^ (char)79);
                    break;

                case 1:
                    f[i] = (char)(f[i] ^ (char)114);
                    break;

                case 2:
                    f[i] = (char)(f[i] ^ (char)120);
                    break;

                case 3:
                    f[i] = (char)(f[i] ^ (char)28);
                    break;

                default:
                    f[i] = (char)(f[i] ^ (char)111);
                    break;
                }
            i++;
            }
        s = (new String(f)).intern();
        }
    }
