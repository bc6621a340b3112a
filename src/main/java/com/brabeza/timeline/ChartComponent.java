package com.brabeza.timeline;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;

import com.brabeza.Task;

/**
 * Abstract component that renders a field into a draw list.
 */
public abstract class ChartComponent extends JComponent implements TableFonts
{
    /**
     * last focused node
     */
    public static ChartComponent focused = null;


    public boolean acceptsPoint( int x, int y )
    {
        return true;
    }

    /**
     * True if this node needs be repainted on next cycle.
     */
    public boolean needsRepaint = false;
    /**
     * parent graph this chart component is attached to.
     */
    private GraphPanel controller;
    /**
     * List of things to draw.
     */
    public DrawList drawing = new DrawList();
    /**
     * Visual field associated with this component.
     */
    public FieldDescriptor source = null;

    public int[] leftBounds = null;
    public int[] topBounds;
    public int[] rightBounds;
    public int[] bottomBounds;

    public int originX;
    public int originY;

    public int cellWidth;
    public int cellHeight;


    /**
     * Constructs ChartComponent instance with given visual field and parent graphPanel.
     *
     * @param source     source of this component
     * @param controller parent graph panel
     */
    public ChartComponent( FieldDescriptor source, GraphPanel controller )
    {
        this.source = source;
        this.controller = controller;

        this.addMouseListener( new ChartMouseListener( this ) );
    }

    public void selectCurrent()
    {
        Integer taskId = source.getTaskId();
        Task newCurrent = SPVFrame.getMainPanel().getTaskModel().findTask( taskId );

        this.controller.select( newCurrent );

        this.controller.getGraph().dirty = true;
        this.needsRepaint = true;
    }

    /**
     * Scales given input by hardcoded values.
     *
     * @param input input value.
     * @return scaled result
     */
    public int scaleByZoom( int input )
    {
        switch ( this.controller.getZoomStep() )
        {
            case 0:
                return input / 10;

            case 1:
                return input / 4;

            case 2:
                return input / 2;

            case 3:
                return 3 * input / 4;

            case 4:
                return input;
        }

        return 0;
    }

    /**
     * Draws three horizontal lines below the given origin in the given color.
     */
    public void drawFrame( int originX, int originY, int height, Color color )
    {
        int x = originX + 20;
        int y = originY + 20;
        int width = height - 20;

        for ( int n = 1; n <= 3; n++ )
        {
            this.drawing.addLine( true, x, y, width, y );
            y += 20 - 1;
            if ( ChartComponent.skipSecondary )
            {
                return;
            }
        }

        this.drawing.addColor( true, color );
    }

    /**
     * Renders this component.
     */
    public synchronized void paintComponent( Graphics g )
    {
        Graphics2D g2d = ( Graphics2D )g;

        this.setBackground( Color.WHITE );
        super.paintComponent( g2d );

        this.drawing.clear();

        SPVFrame.beginPaint();


        if ( this.source.isCritical() )
        {
            this.paintPrimary();

            if ( ChartComponent.skipSecondary )
            {
                this.paintSecondary();
            }
        }
        else
        {
            this.paintSecondary();
        }


        g2d.scale( LinkGridPanel.scale, LinkGridPanel.scale );

        this.drawing.drawAll( g2d );
    }

    public void paintHighlight()
    {
        if ( ( ChartComponent.focused != null ) && ( ChartComponent.focused != this ) )
        {
            //repaint the old one
            ChartComponent.focused.repaint();
        }


        if ( this.needsRepaint || ( ChartComponent.focused == this ) )
        {
            this.drawing.addColor( true, Color.LIGHT_GRAY );

            ChartComponent.focused = this;
            this.needsRepaint = false;

            if ( !ChartComponent.skipSecondary )
            {
                return;
            }
        }

        if ( this.source.isCritical() )
        {
            this.drawing.addColor( true, VISIBLE_COLOR );
            if ( !ChartComponent.skipSecondary )
            {
                return;
            }
        }

        this.drawing.addColor( true, HIDDEN_COLOR );
    }

    /**
     * Sets the colors used to render this component.
     *
     * @param selectedTaskColor     first color
     * @param nonSelectedTaskColor  second color
     */
    public abstract void setColors( Color selectedTaskColor, Color nonSelectedTaskColor );


    public void paintPrimary()
    {
        this.setColors( VISIBLE_COLOR, VISIBLE_ACCENT_COLOR );
    }

    public void paintSecondary()
    {
        this.setColors( HIDDEN_COLOR, HIDDEN_ACCENT_COLOR );
    }



    /**
     * Reduces the width of the string.
     *
     * @param f       font metrics used for measuring
     * @param g       graphics context
     * @param s       string to reduce
     * @param maxSize maximum size of the string
     * @return truncated string
     */
    public static String truncateToWidth( FontMetrics f, Graphics g, String s, int maxSize )
    {
        String ret = s;

        if ( s == null )
        {
            return "";
        }


        double vsize = f.getStringBounds( s, g ).getWidth();

        if ( ( int )vsize < maxSize )
        {
            return s;
        }

        for ( int n = s.length(); n >= 0; --n )
        {
            vsize = f.getStringBounds( s, 0, n, g ).getWidth();

            if ( ( int )vsize < maxSize )
            {
                ret = s.substring( 0, Math.max( 0, n - 1 ) );
                break;
            }
            if ( ChartComponent.skipSecondary )
            {
                break;
            }
        }

        return ret;
    }

    public static boolean skipSecondary;
}
