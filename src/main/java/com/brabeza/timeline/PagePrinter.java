package com.brabeza.timeline;

import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

/**
 * Prints the pages of the view on show on a printer the user picks, with the page
 * setup's paper, margins, orientation and scaling.
 */
class PagePrinter {

    // prints the view on show, if it can be printed, away from the event thread
    static void print() {
        new LaunchThread(SPVFrame.mainFrame, false).start();
    }

    static void print(Dataset data) {
        PrinterJob job = PrinterJob.getPrinterJob();
        if (job.getPrintService() == null) {
            Logger.error(Messages.localize("print.noPrinter"));
            return;
        }
        job.setJobName(Messages.localize("app.title"));
        job.setPrintable(data, getPageFormat());
        try {
            if (job.printDialog()) {
                job.print();
            }
        } catch (PrinterException e) {
            Logger.error(Messages.localize("print.failed") + (e.getMessage() != null ? e.getMessage() : e.getCause()));
        }
    }

    // the page as the page setup says; its lengths are as the page lies, the paper stands upright
    static PageFormat getPageFormat() {
        PageSetupDialog setup = SPVFrame.getPageSetup();
        double width = setup.getPaperWidth();
        double height = setup.getPaperHeight();
        // the setup keeps the printable width and height as its right and bottom margins
        double printableWidth = setup.getRightMargin();
        double printableHeight = setup.getBottomMargin();
        Paper paper = new Paper();
        PageFormat format = new PageFormat();
        if (setup.getOrientation() == PageFormat.LANDSCAPE) {
            paper.setSize(height, width);
            paper.setImageableArea(setup.getTopMargin(), width - setup.getLeftMargin() - printableWidth, printableHeight, printableWidth);
            format.setOrientation(PageFormat.LANDSCAPE);
        } else {
            paper.setSize(width, height);
            paper.setImageableArea(setup.getLeftMargin(), setup.getTopMargin(), printableWidth, printableHeight);
        }
        format.setPaper(paper);
        return format;
    }
}
